// Stand-in for the consent service's debug settings: geography 1 puts the user in the EEA.
package c.b.b.f;

import android.content.Context;

public class a_2 {
    final int geography;

    a_2(int geography) {
        this.geography = geography;
    }

    public static class a_3 {
        private int geography;

        public a_3(Context context) {
        }

        public a_3 c(int geography) {
            this.geography = geography;
            return this;
        }

        public a_3 a(String deviceId) {
            return this;
        }

        public a_2 b() {
            return new a_2(geography);
        }
    }
}
