package com.vellatia.randomwordmeditation;

import b.b.b.a.a.t.b_2;
import b.b.b.a.a.t.c_2;

/**
 * A single shared instance. Its callback ignores the status it receives.
 */
public final class EmptyInitListener implements c_2 {
    public static final EmptyInitListener INSTANCE = new EmptyInitListener();

    public final void a(b_2 status) {
    }
}
