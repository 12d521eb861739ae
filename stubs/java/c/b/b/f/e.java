// Stand-in for the consent service's form error.
package c.b.b.f;

public class e {
    public interface ErrorListener {
        void onError(e error);
    }
}
