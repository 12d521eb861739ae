// Stand-in for the ad service's ad listener.
package com.google.android.gms.ads;

/**
 * Lacks the SDK listener's onAdClicked, onAdClosed and onAdImpression.
 */
public class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdOpened() {
    }
}
