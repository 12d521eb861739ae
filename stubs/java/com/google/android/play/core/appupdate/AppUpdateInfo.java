// Stand-in for the app store's update info: the availability, as UpdateAvailability names it.
package com.google.android.play.core.appupdate;

/**
 * Holds only the availability, unlike Play Core's richer info.
 */
public class AppUpdateInfo {
    private final int availability;

    AppUpdateInfo(int availability) {
        this.availability = availability;
    }

    public int updateAvailability() {
        return availability;
    }
}
