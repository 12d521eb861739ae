// Stand-in for the consent service's entry point: one consent information per app, no network.
package c.b.b.f;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class f {
    static boolean inEea;
    private static c_2 information;

    public static void setInEea(boolean value) {
        inEea = value;
        information = null;
    }

    public static c_2 a(Context context) {
        if (information == null) {
            information = new c_2();
        }
        return information;
    }

    public static void b(Context context, FormLoadedListener onLoaded, e.ErrorListener onError) {
        c_2 info = a(context);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (info.c()) {
                onLoaded.onLoaded(new b_2(info));
            } else {
                onError.onError(new e());
            }
        });
    }

    public interface FormLoadedListener {
        void onLoaded(b_2 form);
    }
}
