// Stand-in for the mobile ads SDK, which no registry here serves: it only lets the app's code run.
package b.b.b.a.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * An interstitial. With no network, loading makes a placeholder ad ready, and showing it opens a
 * dialog with the word "Ad": tapping it reports I(), closing it reports a().
 */
public final class i {
    public final Loader a_5 = new Loader();
    private final Context context;
    private String unitId;
    private b_2 listener = new b_2();

    public i(Context context) {
        this.context = context;
    }

    public void a(String unitId) {
        this.unitId = unitId;
    }

    public void a(b_2 listener) {
        this.listener = listener;
    }

    public final class Loader {
        private boolean loaded;

        public void a(Bundle request) {
            this.loaded = true;
        }

        public boolean b() {
            return this.loaded;
        }

        public void c() {
            if (!this.loaded) {
                return;
            }
            this.loaded = false;
            new AlertDialog.Builder(context)
                    .setTitle(unitId)
                    .setMessage("Ad")
                    .setPositiveButton("Ad", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.I();
                        }
                    })
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            listener.a();
                        }
                    })
                    .show();
        }
    }
}
