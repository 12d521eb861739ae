// Stand-in for the consent service's form: showing it closes it at once with consent obtained.
package c.b.b.f;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class b_2 {
    private final c_2 information;

    b_2(c_2 information) {
        this.information = information;
    }

    public void a(Activity activity, DismissedListener onDismissed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            information.status = 3;
            onDismissed.onDismissed(null);
        });
    }

    public interface DismissedListener {
        void onDismissed(e error);
    }
}
