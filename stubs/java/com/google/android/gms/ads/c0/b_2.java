// Stand-in for the ad service's initialization status.
package com.google.android.gms.ads.c0;

public class b_2 {
}
