// Stand-in for the ad service's ad listener.
package com.google.android.gms.ads;

public class c_2 {
    public void Z() {
    }

    public void H(n error) {
    }

    public void T() {
    }
}
