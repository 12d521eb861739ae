// Stand-in for the consent service's debug settings: the EEA debug geography puts the user in the EEA.
package com.google.android.ump;

import android.content.Context;

public class ConsentDebugSettings {
    final int geography;

    ConsentDebugSettings(int geography) {
        this.geography = geography;
    }

    public static class DebugGeography {
        public static final int DEBUG_GEOGRAPHY_EEA = 1;
    }

    public static class Builder {
        private int geography;

        public Builder(Context context) {
        }

        public Builder setDebugGeography(int geography) {
            this.geography = geography;
            return this;
        }

        /**
         * The ID is ignored, so debug geography applies on every device, unlike the real service.
         */
        public Builder addTestDeviceHashedId(String deviceId) {
            return this;
        }

        public ConsentDebugSettings build() {
            return new ConsentDebugSettings(geography);
        }
    }
}
