// Stand-in for the app store's update service: answers "no update" (1) unless a test sets 2.
package c.b.b.e.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class c_2 {
    private static int updateAvailability = 1;

    public static void setUpdateAvailability(int value) {
        updateAvailability = value;
    }

    public static Manager a(Context context) {
        return new Manager();
    }

    public static class Manager {
        public Task a() {
            return new Task();
        }
    }

    public static class Task {
        public Task b(SuccessListener listener) {
            int availability = updateAvailability;
            new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(new a_2(availability)));
            return this;
        }
    }

    public interface SuccessListener {
        void onSuccess(a_2 info);
    }
}
