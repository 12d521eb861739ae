// Stand-in for the ad service's interstitial load callback.
package com.google.android.gms.ads.d0;

import com.google.android.gms.ads.n;

public abstract class b_2 {
    public abstract void a(n error);

    public abstract void b(a_2 ad);
}
