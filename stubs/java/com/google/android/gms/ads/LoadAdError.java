// Stand-in for the ad service's load error.
package com.google.android.gms.ads;

/**
 * Does not extend AdError here, unlike the SDK.
 */
public class LoadAdError {
}
