// Stand-in for the ad service's interstitial ad: no network, loads at once, shows without a screen.
package com.google.android.gms.ads.d0;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.f;
import com.google.android.gms.ads.l;

public class a_2 {
    private l callback;

    public static void a(Context context, String adUnitId, f request, b_2 loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.b(new a_2()));
    }

    public void b(l callback) {
        this.callback = callback;
    }

    public void c(Activity activity) {
        if (callback != null) {
            callback.d();
            callback.a();
        }
    }
}
