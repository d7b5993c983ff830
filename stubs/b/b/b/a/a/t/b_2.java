// Stand-in for the mobile ads SDK, which no registry here serves: it only lets the app's code run.
package b.b.b.a.a.t;

/**
 * The initialisation status that c_2 receives.
 */
public final class b_2 {
}
