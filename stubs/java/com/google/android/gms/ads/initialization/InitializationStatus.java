// Stand-in for the ad service's initialization status.
package com.google.android.gms.ads.initialization;

/**
 * An empty class here; the SDK's is an interface with adapter statuses.
 */
public class InitializationStatus {
}
