// Stand-in for the consent service's entry point: one consent information per app, no network.
package com.google.android.ump;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UserMessagingPlatform {
    static boolean inEea;
    private static ConsentInformation information;

    /**
     * The real class lacks this method; it also drops the stored information, so the next one
     * starts at status 0.
     */
    public static void setInEea(boolean value) {
        inEea = value;
        information = null;
    }

    public static ConsentInformation getConsentInformation(Context context) {
        if (information == null) {
            information = new ConsentInformation();
        }
        return information;
    }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener onLoaded,
            OnConsentFormLoadFailureListener onError) {
        ConsentInformation info = getConsentInformation(context);
        // Nothing is fetched: success only if the last update marked a form available, else an
        // empty error.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (info.isConsentFormAvailable()) {
                onLoaded.onConsentFormLoadSuccess(new ConsentForm(info));
            } else {
                onError.onConsentFormLoadFailure(new FormError());
            }
        });
    }

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm form);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError error);
    }
}
