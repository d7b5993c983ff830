/*
 * Handles MainActivity's four adjustment buttons. The action fixed at construction picks whether a
 * click changes the word delay or the countdown, and in which direction. Delay clicks move the
 * activity's delayMs by 100 ms, write it under delayKey and refresh the delay label. Countdown
 * clicks shift endTime by one minute; while no session is running they also change the stored
 * minutes. They then redraw the countdown label through formatTime.
 */
package com.vellatia.randomwordmeditation;

import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import app.words.SettingsPrefs;

/**
 * activity holds the MainActivity and prefs the SettingsPrefs. Actions 0 and 1 change the
 * word delay, and 2 and 3 change the countdown.
 */
public final class AdjustButtonListener implements View.OnClickListener {
    public final Object prefs;
    public final Object activity;
    /**
     * Values outside 0 to 3 make onClick throw a NullPointerException, since throwing null does
     * so.
     */
    public final int action;

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                ((MainActivity) this.activity).setDelayMs(((MainActivity) this.activity).getDelayMs() + 100);
                SettingsPrefs settingsPrefs = (SettingsPrefs) this.prefs;
                int delayMs = ((MainActivity) this.activity).getDelayMs();
                SharedPreferences.Editor edit = settingsPrefs.preferences.edit();
                edit.putInt(settingsPrefs.delayKey, delayMs);
                edit.apply();
                ((MainActivity) this.activity).setDelayText();
                return;
            case 1:
                ((MainActivity) this.activity).setDelayMs(((MainActivity) this.activity).getDelayMs() - 100);
                // Floor of 1000 ms: 1050 drops to 950 and is raised back to 1000, so this button
                // never goes below one second.
                if (((MainActivity) this.activity).getDelayMs() <= 1000) {
                    ((MainActivity) this.activity).setDelayMs(1000);
                }
                SettingsPrefs settingsPrefs2 = (SettingsPrefs) this.prefs;
                int delayMs2 = ((MainActivity) this.activity).getDelayMs();
                SharedPreferences.Editor edit2 = settingsPrefs2.preferences.edit();
                edit2.putInt(settingsPrefs2.delayKey, delayMs2);
                edit2.apply();
                ((MainActivity) this.activity).setDelayText();
                return;
            case 2:
                ((MainActivity) this.activity).setEndTime(((MainActivity) this.activity).getEndTime() + 60000);
                // Whole seconds left, rounded toward zero; a past endTime gives a negative value,
                // which becomes 0 below.
                long secondsLeft = (((MainActivity) this.activity).getEndTime() - System.currentTimeMillis()) / 1000;
                long shown = 0;
                if (secondsLeft > 0) {
                    shown = secondsLeft;
                }
                // While stopped, the label shows the stored minutes rather than endTime: 5 minutes
                // become 6 and 360 seconds shows as 06:00.
                if (!((SettingsPrefs) this.prefs).isRunning()) {
                    SettingsPrefs settingsPrefs3 = (SettingsPrefs) this.prefs;
                    settingsPrefs3.setMinutes(settingsPrefs3.getMinutes() + 1);
                    shown = ((SettingsPrefs) this.prefs).getMinutes() * 60;
                }
                ((MainActivity) this.activity).getTimeCountView().setText(((MainActivity) this.activity).formatTime((int) shown));
                Log.e("prefCount", String.valueOf(((SettingsPrefs) this.prefs).getMinutes()));
                return;
            case 3:
                ((MainActivity) this.activity).setEndTime(((MainActivity) this.activity).getEndTime() - 60000);
                long shownSeconds = (((MainActivity) this.activity).getEndTime() - System.currentTimeMillis()) / 1000;
                // A step that would leave no time is undone: with 40 s left, subtracting a minute
                // gives -20, so the minute is added back and 00:00 is shown.
                if (shownSeconds <= 0) {
                    ((MainActivity) this.activity).setEndTime(((MainActivity) this.activity).getEndTime() + 60000);
                    shownSeconds = 0;
                }
                if (!((SettingsPrefs) this.prefs).isRunning()) {
                    SettingsPrefs settingsPrefs4 = (SettingsPrefs) this.prefs;
                    int minutes = settingsPrefs4.getMinutes() - 1;
                    // Stored minutes stay at 0 or above, so a decrease at 0 writes 0 again.
                    if (minutes <= 0) {
                        minutes = 0;
                    }
                    settingsPrefs4.setMinutes(minutes);
                    shownSeconds = ((SettingsPrefs) this.prefs).getMinutes() * 60;
                }
                ((MainActivity) this.activity).getTimeCountView().setText(((MainActivity) this.activity).formatTime((int) shownSeconds));
                Log.e("prefCount", String.valueOf(((SettingsPrefs) this.prefs).getMinutes()));
                return;
            default:
                throw null;
        }
    }

    public AdjustButtonListener(int action, Object activity, Object prefs) {
        this.action = action;
        this.activity = activity;
        this.prefs = prefs;
    }
}
