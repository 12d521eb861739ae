// Stand-in for the ad service's ad size: the given width in dp, 50 dp high.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    final int width;
    final int height;

    AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        // Height is fixed at 50 dp here; the SDK derives it from the screen.
        return new AdSize(widthDp, 50);
    }
}
