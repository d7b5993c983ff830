/*
 * Saves a checkbox state when it changes, chosen by action: 0 hands it to
 * SettingsPrefs.setStartup, and 1 writes it under checkKey, which onCreate reads back to restore
 * the speak checkbox, defaulting to ticked.
 */
package com.vellatia.randomwordmeditation;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import app.words.SettingsPrefs;

public final class CheckBoxListener implements CompoundButton.OnCheckedChangeListener {
    public final Object prefs;
    public final int action;

    public CheckBoxListener(int action, Object prefs) {
        this.action = action;
        this.prefs = prefs;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (this.action) {
            case 0:
                ((SettingsPrefs) this.prefs).setStartup(isChecked);
                return;
            case 1:
                SettingsPrefs settingsPrefs = (SettingsPrefs) this.prefs;
                SharedPreferences.Editor edit = settingsPrefs.preferences.edit();
                edit.putBoolean(settingsPrefs.checkKey, isChecked);
                edit.apply();
                return;
            default:
                // Any other action throws a NullPointerException.
                throw null;
        }
    }
}
