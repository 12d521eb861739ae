// Stand-in for the ad service's entry point: initializes at once, no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.c0.InitializationListener;
import com.google.android.gms.ads.c0.b_2;

public class q {
    public static void a(Context context, InitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitialized(new b_2()));
    }

    public static void b(float volume) {
    }

    public static void c(t configuration) {
    }
}
