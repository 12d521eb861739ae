// Stand-in for the ad service's ad size: the given width in dp, 50 dp high.
package com.google.android.gms.ads;

import android.content.Context;

public class g {
    final int width;
    final int height;

    g(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static g a(Context context, int widthDp) {
        return new g(widthDp, 50);
    }
}
