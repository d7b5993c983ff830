// Stand-in for the mobile ads SDK, which no registry here serves: it only lets the app's code run.
package b.b.b.a.e.a;

import android.content.Context;

import b.b.b.a.a.t.b_2;
import b.b.b.a.a.t.c_2;

/**
 * The ads runtime: b() gives the one instance, and a(...) initialises it and reports to
 * the listener.
 */
public final class be2 {
    private static final be2 INSTANCE = new be2();

    public static be2 b() {
        return INSTANCE;
    }

    public void a(Context context, String appId, c_2 listener) {
        if (listener != null) {
            listener.a(new b_2());
        }
    }
}
