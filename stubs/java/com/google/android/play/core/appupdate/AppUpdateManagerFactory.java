// Stand-in for the app store's update service: answers "no update" unless a test makes one available.
package com.google.android.play.core.appupdate;

import android.content.Context;

import com.google.android.play.core.install.model.UpdateAvailability;

public class AppUpdateManagerFactory {
    static int updateAvailability = UpdateAvailability.UPDATE_NOT_AVAILABLE;

    public static void setUpdateAvailability(int value) {
        updateAvailability = value;
    }

    /**
     * Context is ignored here; the real factory uses it.
     */
    public static AppUpdateManager create(Context context) {
        return new AppUpdateManager();
    }
}
