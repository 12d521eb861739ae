// Stand-in for the consent service's consent information: status 0 unknown, 1 not required, 2 required, 3 obtained.
package c.b.b.f;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class c_2 {
    int status;
    private boolean formAvailable;

    public void a(Activity activity, d params, UpdatedListener onUpdated, e.ErrorListener onError) {
        boolean inEea = f.inEea || (params.debugSettings != null && params.debugSettings.geography == 1);
        new Handler(Looper.getMainLooper()).post(() -> {
            formAvailable = inEea;
            status = !inEea ? 1 : status == 3 ? 3 : 2;
            onUpdated.onUpdated();
        });
    }

    public int b() {
        return status;
    }

    public boolean c() {
        return formAvailable;
    }

    public interface UpdatedListener {
        void onUpdated();
    }
}
