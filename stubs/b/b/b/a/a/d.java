// Stand-in for the mobile ads SDK, which no registry here serves: it only lets the app's code run.
package b.b.b.a.a;

import android.os.Bundle;

/**
 * An ad request, built by new d.a_2().a(). Its field a holds what the loader takes.
 */
public final class d {
    public final Bundle a;

    private d(Bundle extras) {
        this.a = extras;
    }

    public static final class a_2 {
        private final Bundle extras = new Bundle();

        public d a() {
            return new d(this.extras);
        }
    }
}
