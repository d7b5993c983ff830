package app.words;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in the SharedPreferences file "SharedPreference". MainActivity reads
 * runningKey and the startup flag from that file directly, so their names are fixed. The setters
 * store at once.
 */
public final class SettingsPrefs {
    public final SharedPreferences preferences;
    public final String delayKey = "delay";
    public final String checkKey = "check";
    public final String textSizeKey = "text_size";
    public final String themeKey = "light_theme";
    public final String runningKey = "is_running";
    private final String startupKey = "start_startup";
    private final String minutesKey = "minutes";

    public SettingsPrefs(Context context) {
        this.preferences = context.getSharedPreferences("SharedPreference", Context.MODE_PRIVATE);
    }

    public final boolean isRunning() {
        return this.preferences.getBoolean(this.runningKey, false);
    }

    /**
     * The countdown length. 0 means no countdown.
     */
    public final int getMinutes() {
        return this.preferences.getInt(this.minutesKey, 0);
    }

    public final void setMinutes(int minutes) {
        this.preferences.edit().putInt(this.minutesKey, minutes).apply();
    }

    public final boolean isStartup() {
        return this.preferences.getBoolean(this.startupKey, false);
    }

    public final void setStartup(boolean startup) {
        this.preferences.edit().putBoolean(this.startupKey, startup).apply();
    }

    public final boolean isLightTheme() {
        return this.preferences.getBoolean(this.themeKey, false);
    }
}
