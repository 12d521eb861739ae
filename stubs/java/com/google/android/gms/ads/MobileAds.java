// Stand-in for the ad service's entry point: initializes at once, no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus()));
    }

    public static void setAppVolume(float volume) {
    }

    /**
     * Ignored here; the SDK applies the configuration to later requests.
     */
    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }
}
