// Stand-in for the app store's update info: n() is the availability, 1 none, 2 available.
package c.b.b.e.a.a;

public class a_2 {
    private final int availability;

    a_2(int availability) {
        this.availability = availability;
    }

    public int n() {
        return availability;
    }
}
