// Stand-in for the ad service's ad request.
package com.google.android.gms.ads;

public class f {
    public static class a_2 {
        public f d() {
            return new f();
        }
    }
}
