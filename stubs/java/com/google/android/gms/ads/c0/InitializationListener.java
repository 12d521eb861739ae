// Stand-in for the ad service's initialization listener.
package com.google.android.gms.ads.c0;

public interface InitializationListener {
    void onInitialized(b_2 status);
}
