// Stand-in for the consent service's form: showing it closes it at once with consent obtained.
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class ConsentForm {
    private final ConsentInformation information;

    ConsentForm(ConsentInformation information) {
        this.information = information;
    }

    public void show(Activity activity, OnConsentFormDismissedListener onDismissed) {
        // Shows no UI and marks consent obtained (3) without waiting for the user.
        new Handler(Looper.getMainLooper()).post(() -> {
            information.status = 3;
            onDismissed.onConsentFormDismissed(null);
        });
    }

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
