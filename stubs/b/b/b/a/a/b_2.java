// Stand-in for the mobile ads SDK, which no registry here serves: it only lets the app's code run.
package b.b.b.a.a;

/**
 * The interstitial's listener: a() when a shown ad is closed, I() when it is tapped.
 */
public class b_2 {
    public void a() {
    }

    public void I() {
    }
}
