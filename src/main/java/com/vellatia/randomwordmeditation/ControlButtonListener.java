/*
 * Handles MainActivity's start/stop button and its two text-size buttons. A start/stop click goes
 * through toggleSession in toggle mode and may then show the interstitial. A size click moves the
 * activity's textSize by 2 sp and converts it to pixels for the word view. It then updates the
 * size label and writes the whole-number size under textSizeKey, so onCreate restores it.
 */
package com.vellatia.randomwordmeditation;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import app.words.SettingsPrefs;

import com.google.android.gms.ads.InterstitialAd;

import kotlin.random.Random;

/**
 * One listener class for several buttons, chosen by action. activity always holds the MainActivity.
 * For action 0, labelOrPrefs holds the SettingsPrefs and prefsOrAd the interstitial. For actions 1
 * and 2, they hold the size label and the SettingsPrefs.
 */
public final class ControlButtonListener implements View.OnClickListener {
    public final Object activity;
    public final Object prefsOrAd;
    public final Object labelOrPrefs;
    /**
     * Set once by the constructor; any value other than 0, 1 or 2 makes onClick throw a
     * NullPointerException.
     */
    public final int action;

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                Log.e("start stop", "called 1");
                ((MainActivity) this.activity).toggleSession(((MainActivity) this.activity).toggleMode);
                // isRunning is read after toggleSession has written the new running flag, so the
                // ad branch follows a click that stopped the session.
                if (!((SettingsPrefs) this.labelOrPrefs).isRunning()) {
                    // nextInt(0, 10) yields 0 to 9; with the default threshold of 7 only 8 and 9
                    // pass, a 2 in 10 chance, and once the threshold reaches 9 no draw passes.
                    if (((InterstitialAd) this.prefsOrAd).isLoaded() && Random.Default.nextInt(0, 10) > ((MainActivity) this.activity).getAdThreshold()) {
                        ((InterstitialAd) this.prefsOrAd).show();
                        return;
                    }
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                    return;
                }
                return;
            case 1:
                ((MainActivity) this.activity).setTextSize(((MainActivity) this.activity).getTextSize() + 2);
                float size = ((MainActivity) this.activity).getTextSize();
                Application application = ((MainActivity) this.activity).getApplication();
                Resources resources = application.getResources();
                // COMPLEX_UNIT_SP scales by the display's scaled density, and the result is then
                // set as pixels so the word view does not scale it a second time.
                float applyDimension = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, resources.getDisplayMetrics());
                TextView wordView = ((MainActivity) this.activity).getWordView();
                wordView.setTextSize(TypedValue.COMPLEX_UNIT_PX, applyDimension);
                TextView textView = (TextView) this.labelOrPrefs;
                textView.setText(String.valueOf((int) ((MainActivity) this.activity).getTextSize()));
                SettingsPrefs settingsPrefs = (SettingsPrefs) this.prefsOrAd;
                int textSize = (int) ((MainActivity) this.activity).getTextSize();
                SharedPreferences.Editor edit = settingsPrefs.preferences.edit();
                edit.putInt(settingsPrefs.textSizeKey, textSize);
                edit.apply();
                return;
            case 2:
                MainActivity mainActivity = (MainActivity) this.activity;
                mainActivity.setTextSize(mainActivity.getTextSize() - 2);
                // Floor of 2 sp: 3 drops to 1 and is raised to 2, and 2 stays 2.
                if (((MainActivity) this.activity).getTextSize() <= 2) {
                    ((MainActivity) this.activity).setTextSize(2.0f);
                }
                float size2 = ((MainActivity) this.activity).getTextSize();
                Application application2 = ((MainActivity) this.activity).getApplication();
                Resources resources2 = application2.getResources();
                float applyDimension2 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size2, resources2.getDisplayMetrics());
                TextView wordView2 = ((MainActivity) this.activity).getWordView();
                wordView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, applyDimension2);
                TextView textView2 = (TextView) this.labelOrPrefs;
                textView2.setText(String.valueOf((int) ((MainActivity) this.activity).getTextSize()));
                SettingsPrefs settingsPrefs2 = (SettingsPrefs) this.prefsOrAd;
                int textSize2 = (int) ((MainActivity) this.activity).getTextSize();
                SharedPreferences.Editor edit2 = settingsPrefs2.preferences.edit();
                edit2.putInt(settingsPrefs2.textSizeKey, textSize2);
                edit2.apply();
                return;
            default:
                throw null;
        }
    }

    public ControlButtonListener(int action, Object activity, Object labelOrPrefs, Object prefsOrAd) {
        this.action = action;
        this.activity = activity;
        this.labelOrPrefs = labelOrPrefs;
        this.prefsOrAd = prefsOrAd;
    }
}
