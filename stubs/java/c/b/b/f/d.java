// Stand-in for the consent service's request parameters.
package c.b.b.f;

public class d {
    final c.b.b.f.a_2 debugSettings;

    d(c.b.b.f.a_2 debugSettings) {
        this.debugSettings = debugSettings;
    }

    public static class a_2 {
        private c.b.b.f.a_2 debugSettings;

        public a_2 b(c.b.b.f.a_2 debugSettings) {
            this.debugSettings = debugSettings;
            return this;
        }

        public d a() {
            return new d(debugSettings);
        }
    }
}
