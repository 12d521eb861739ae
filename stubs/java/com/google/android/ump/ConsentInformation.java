// Stand-in for the consent service's consent information: status 0 unknown, 1 not required, 2 required, 3 obtained.
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    int status;
    private boolean formAvailable;

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener onUpdated, OnConsentInfoUpdateFailureListener onError) {
        boolean inEea = UserMessagingPlatform.inEea || (params.debugSettings != null
                && params.debugSettings.geography == ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA);
        // The region comes from a static flag rather than a network request, and onError is never
        // called, unlike the real service.
        new Handler(Looper.getMainLooper()).post(() -> {
            formAvailable = inEea;
            status = !inEea ? 1 : status == 3 ? 3 : 2;
            onUpdated.onConsentInfoUpdateSuccess();
        });
    }

    public int getConsentStatus() {
        return status;
    }

    public boolean isConsentFormAvailable() {
        return formAvailable;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }
}
