// Stand-in for the mobile ads SDK, which no registry here serves: it only lets the app's code run.
package b.b.b.a.a.t;

/**
 * Told when the ads runtime has initialised.
 */
public interface c_2 {
    void a(b_2 status);
}
