// Stand-in for the app store's update manager: its task answers with the availability the factory holds.
package com.google.android.play.core.appupdate;

import com.google.android.play.core.tasks.Task;

public class AppUpdateManager {
    public Task<AppUpdateInfo> getAppUpdateInfo() {
        // Reads the factory's static value instead of asking the app store.
        return new Task<>(new AppUpdateInfo(AppUpdateManagerFactory.updateAvailability));
    }
}
