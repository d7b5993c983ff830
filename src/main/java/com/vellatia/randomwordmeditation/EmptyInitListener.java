/*
 * Gives MobileAds.initialize a single shared completion callback that ignores the initialization
 * status, so nothing runs when ad setup finishes.
 */
package com.vellatia.randomwordmeditation;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class EmptyInitListener implements OnInitializationCompleteListener {
    public static final EmptyInitListener INSTANCE = new EmptyInitListener();

    public final void onInitializationComplete(InitializationStatus status) {
    }
}
