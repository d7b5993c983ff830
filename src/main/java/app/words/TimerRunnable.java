package app.words;

import com.vellatia.randomwordmeditation.MainActivity;

/**
 * The countdown of one session. About once a second it shows the time left until the activity's
 * endTime, which the minute buttons may move while it runs. At zero it stops the session as the
 * back button does. It ends once the activity's session no longer matches its own.
 */
public final class TimerRunnable implements Runnable {
    public final MainActivity activity;
    public final SettingsPrefs prefs;
    public final int session;

    public TimerRunnable(MainActivity activity, SettingsPrefs prefs, int session) {
        this.activity = activity;
        this.prefs = prefs;
        this.session = session;
    }

    @Override
    public final void run() {
        try {
            while (this.activity.session == this.session && !this.activity.stopped) {
                long left = (this.activity.getEndTime() - System.currentTimeMillis()) / 1000;
                final int shown = (int) Math.max(left, 0);
                this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        if (activity.session != session) {
                            return;
                        }
                        activity.getTimeCountView().setText(MainActivity.formatTimeFor(activity, shown));
                        if (shown == 0) {
                            activity.toggleSession(activity.stopOnlyMode);
                        }
                    }
                });
                if (left <= 0) {
                    return;
                }
                Thread.sleep(1000);
            }
        } catch (InterruptedException e) {
            // an interrupted countdown ends
        }
    }
}
