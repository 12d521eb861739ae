// Stand-in for the ad service's full-screen content callback.
package com.google.android.gms.ads;

public class l {
    public void a() {
    }

    public void b(a_2 error) {
    }

    public void d() {
    }
}
