/*
 * Shows a random word from WordList at a chosen delay, optionally speaks it with TextToSpeech,
 * runs an optional countdown and keeps its settings in shared preferences through SettingsPrefs.
 * The session counter binds background work to the run that started it. The word loop remembers
 * the session it began in and ends once session changes or stopped is set, and TimerRunnable is
 * handed the session number when it starts. toggleSession starts or stops a run, flips the stored
 * running flag and relabels the button; the listener classes work through its getters and setters.
 * onCreate restores the stored settings, wires the listeners and loads an interstitial, then
 * starts a run when one was stored as running or launch startup is set.
 */
package com.vellatia.randomwordmeditation;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import app.words.SettingsPrefs;
import app.words.SpeakRunnable;
import app.words.TimerRunnable;
import app.words.WordList;

import kotlin.random.Random;

import java.text.DecimalFormat;

public final class MainActivity extends AppCompatActivity {
    /**
     * Used by the word loop for short delays; onDestroy shuts it down, and the startWordLoop call
     * in onCreate has created it by then.
     */
    public TextToSpeech tts;
    /**
     * Raised by startWordLoop, toggleSession and onDestroy; the word loop compares the value it
     * began with against it to know when to end.
     */
    public int session;
    public final int stopOnlyMode = 1;
    public final int toggleMode = 2;
    /**
     * Left at 0, so it never equals stopOnlyMode or toggleMode.
     */
    public int restartMode;
    /**
     * Set false in onCreate and true in onDestroy; the word loop ends at its next check once it is
     * true.
     */
    public boolean stopped;
    /**
     * Starts at 7. ControlButtonListener shows the interstitial only when
     * Random.Default.nextInt(0, 10) returns more than this, so each increment makes that less
     * likely.
     */
    public int adThreshold = 7;
    /**
     * Wall-clock time in milliseconds at which the countdown ends; the countdown buttons move it
     * by 60000.
     */
    public long endTime;
    public LinearLayout bottomLayout;
    public String currentWord = "";
    public int maxWordIndex;
    /**
     * Overwritten in onCreate from the stored delay; the 1000 ms floor is kept only by the
     * decrease button.
     */
    public int delayMs = 1500;
    /**
     * At most one decimal place, so 1500 ms shows as 1.5 and 1000 ms as 1.
     */
    public final DecimalFormat timeFormat = new DecimalFormat("#.#");
    /**
     * Measured in sp; the word view receives it only after conversion to pixels.
     */
    public float textSize = 18;
    public TextView timeCountView;
    public TextView wordView;
    /**
     * An empty thread until startWordLoop replaces it; toggleSession is where it gets started.
     */
    public Thread wordThread = new Thread();
    public String formattedTime = "";

    public final void setAdThreshold(int adThreshold) {
        this.adThreshold = adThreshold;
    }

    public final void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public final void setCurrentWord(String currentWord) {
        this.currentWord = currentWord;
    }

    public final void setDelayMs(int delayMs) {
        this.delayMs = delayMs;
    }

    public final void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public final int getAdThreshold() {
        return this.adThreshold;
    }

    public final long getEndTime() {
        return this.endTime;
    }

    public final String getCurrentWord() {
        return this.currentWord;
    }

    public final int getDelayMs() {
        return this.delayMs;
    }

    public final int getMaxWordIndex() {
        return this.maxWordIndex;
    }

    public final float getTextSize() {
        return this.textSize;
    }

    public final TextToSpeech getTts() {
        return this.tts;
    }

    public final TextView getTimeCountView() {
        return this.timeCountView;
    }

    public final TextView getWordView() {
        return this.wordView;
    }

    public final void setDelayText() {
        TextView textView = (TextView) findViewById(R.id.textViewTime);
        // Example: 1600 ms gives 1.6 and the label reads "1.6 Seconds".
        textView.setText(this.timeFormat.format(((double) this.delayMs) / 1000) + " Seconds");
    }

    public final void setButtonStartStopText() {
        Button button;
        String text;
        Context applicationContext = getApplicationContext();
        // Reads the running flag by its raw key from the "SharedPreference" file rather than
        // through SettingsPrefs; STOP while running, START otherwise.
        if (applicationContext.getSharedPreferences("SharedPreference", Context.MODE_PRIVATE).getBoolean("is_running", false)) {
            View view = findViewById(R.id.buttonStartStop);
            button = (Button) view;
            text = "STOP";
        } else {
            View view2 = findViewById(R.id.buttonStartStop);
            button = (Button) view2;
            text = "START";
        }
        button.setText(text);
    }

    public final void toggleSession(int mode) {
        Log.e("start stop", "called inside startStop 1");
        Context applicationContext = getApplicationContext();
        // A fresh SettingsPrefs is built on each call; the branch below is chosen by the flag as
        // it stands before this call writes it.
        SettingsPrefs settingsPrefs = new SettingsPrefs(applicationContext);
        // When mode equals restartMode, a stored running flag is cleared first so the call falls
        // through to the start branch. onCreate passes restartMode, so a session stored as running
        // is restarted, not stopped.
        if (this.restartMode == mode && settingsPrefs.isRunning()) {
            SharedPreferences.Editor edit = settingsPrefs.preferences.edit();
            edit.putBoolean(settingsPrefs.runningKey, false);
            edit.apply();
        }
        // The back button passes stopOnlyMode, so it can stop a session but never start one.
        if (this.stopOnlyMode == mode && !settingsPrefs.isRunning()) {
            return;
        }
        Log.e("start stop", "called inside startStop 2");
        // a new session number ends the loops of the previous one
        if (settingsPrefs.isRunning()) {
            // Stop branch: endTime is reset to now plus the stored minutes, so 10 minutes give now
            // + 600000 ms.
            this.session++;
            this.endTime = System.currentTimeMillis() + settingsPrefs.getMinutes() * 60 * 1000;
        } else {
            // Start branch: session is raised here and again inside startWordLoop, and the new
            // loop reads the value after both increments.
            this.session++;
            startWordLoop();
            // The thread must be the one startWordLoop just built, because a Thread can be started
            // only once.
            this.wordThread.start();
            // With 0 stored minutes no countdown thread starts and endTime keeps its old value.
            if (settingsPrefs.getMinutes() != 0) {
                Context applicationContext2 = getApplicationContext();
                SettingsPrefs settingsPrefs2 = new SettingsPrefs(applicationContext2);
                // Captured after startWordLoop's increment, so the timer carries the same session
                // number the word loop reads.
                int i2 = this.session;
                this.endTime = System.currentTimeMillis() + settingsPrefs2.getMinutes() * 60 * 1000;
                new Thread(new TimerRunnable(this, settingsPrefs2, i2)).start();
            }
        }
        // Flips the stored flag: the branch taken while running writes false, the other writes
        // true.
        boolean running = !settingsPrefs.isRunning();
        SharedPreferences.Editor editor = settingsPrefs.preferences.edit();
        editor.putBoolean(settingsPrefs.runningKey, running);
        editor.apply();
        // apply() updates the in-memory preferences at once, so the label reads the value just
        // written.
        setButtonStartStopText();
        Log.e("start stop", "called set setIsRunning to: " + settingsPrefs.isRunning());
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // requestWindowFeature has to be called before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        setContentView(R.layout.activity_main);
        this.stopped = false;
        View bottomView = findViewById(R.id.linearLayoutBottom);
        this.bottomLayout = (LinearLayout) bottomView;
        LinearLayout linearLayout = this.bottomLayout;
        // The word view can only be sized once the bottom bar has a measured height, which this
        // callback waits for.
        linearLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // only the first layout pass sizes the word view
            private int layoutCount = 0;

            @Override
            public final void onGlobalLayout() {
                if (layoutCount == 0) {
                    MainActivity.adjustLayoutFor(MainActivity.this);
                    Context context = MainActivity.this.getApplicationContext();
                    SharedPreferences sharedPreferences = context.getSharedPreferences("SharedPreference", Context.MODE_PRIVATE);
                    Log.e("getStartup: ", String.valueOf(sharedPreferences.getBoolean("start_startup", false)));
                    Log.e("getStartup: ", "contains: " + String.valueOf(sharedPreferences.contains("start_startup")));
                    // With neither launch startup nor a stored running session, the title text
                    // fills the empty word view.
                    if (!sharedPreferences.getBoolean("start_startup", false)
                            && !sharedPreferences.getBoolean("is_running", false)) {
                        MainActivity.this.getWordView().setText("Random Words Meditation");
                    }
                }
                layoutCount++;
            }
        });
        View wordFound = findViewById(R.id.word);
        this.wordView = (TextView) wordFound;
        TextView textSizeLabel = (TextView) findViewById(R.id.textView);
        Context applicationContext = getApplicationContext();
        final SettingsPrefs settingsPrefs = new SettingsPrefs(applicationContext);
        // Keeps the display on while this window is shown, so the screen does not time out during
        // a run.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Highest index of the word array, used as the bound for the random pick.
        this.maxWordIndex = WordList.Companion.getWordlist().length - 1;
        // Stored delay in ms, 1500 when nothing is stored.
        this.delayMs = settingsPrefs.preferences.getInt(settingsPrefs.delayKey, 1500);
        setDelayText();
        ((Button) findViewById(R.id.btnIncreaseDelay)).setOnClickListener(new AdjustButtonListener(0, this, settingsPrefs));
        ((Button) findViewById(R.id.btnDecreaseDelay)).setOnClickListener(new AdjustButtonListener(1, this, settingsPrefs));
        View timeCountFound = findViewById(R.id.textViewTimeCount);
        this.timeCountView = (TextView) timeCountFound;
        // Seconds for the stored minutes: 5 minutes give 300 and the label shows 05:00.
        int minutes = settingsPrefs.getMinutes() * 60;
        String time = formatTime(minutes);
        this.timeCountView.setText(time);
        ((Button) findViewById(R.id.btnCountDownTimeIncrease)).setOnClickListener(new AdjustButtonListener(2, this, settingsPrefs));
        ((Button) findViewById(R.id.btnCountDownTimeDecrease)).setOnClickListener(new AdjustButtonListener(3, this, settingsPrefs));
        ((Button) findViewById(R.id.buttonTextIncrease)).setOnClickListener(new ControlButtonListener(1, this, textSizeLabel, settingsPrefs));
        ((Button) findViewById(R.id.buttonTextDecrease)).setOnClickListener(new ControlButtonListener(2, this, textSizeLabel, settingsPrefs));
        this.textSize = settingsPrefs.preferences.getInt(settingsPrefs.textSizeKey, 18);
        textSizeLabel.setText(String.valueOf((int) this.textSize));
        float f = this.textSize;
        Application application = getApplication();
        Resources resources = application.getResources();
        // The stored size is in sp and is scaled by the display metrics, then set as pixels.
        float applyDimension = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, f, resources.getDisplayMetrics());
        this.wordView.setTextSize(TypedValue.COMPLEX_UNIT_PX, applyDimension);
        this.wordView.setText(this.currentWord);
        View checkBoxFound = findViewById(R.id.checkBox);
        ((CheckBox) checkBoxFound).setChecked(settingsPrefs.preferences.getBoolean(settingsPrefs.checkKey, true));
        ((CheckBox) findViewById(R.id.checkBox)).setOnCheckedChangeListener(new CheckBoxListener(1, settingsPrefs));
        View themeFound = findViewById(R.id.checkBoxLightTheme);
        ((CheckBox) themeFound).setChecked(settingsPrefs.isLightTheme());
        ((CheckBox) findViewById(R.id.checkBoxLightTheme)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                SharedPreferences.Editor edit = settingsPrefs.preferences.edit();
                edit.putBoolean(settingsPrefs.themeKey, isChecked);
                edit.apply();
                // Recreating the activity makes the new night mode take effect on its views.
                AppCompatDelegate.setDefaultNightMode(settingsPrefs.isLightTheme() ? AppCompatDelegate.MODE_NIGHT_NO : AppCompatDelegate.MODE_NIGHT_YES);
                MainActivity.this.recreate();
            }
        });
        // A light-theme setting gives MODE_NIGHT_NO and anything else MODE_NIGHT_YES, applied on
        // each create.
        AppCompatDelegate.setDefaultNightMode(settingsPrefs.isLightTheme() ? AppCompatDelegate.MODE_NIGHT_NO : AppCompatDelegate.MODE_NIGHT_YES);
        View startupFound = findViewById(R.id.checkBoxStartup);
        ((CheckBox) startupFound).setChecked(settingsPrefs.isStartup());
        ((CheckBox) findViewById(R.id.checkBoxStartup)).setOnCheckedChangeListener(new CheckBoxListener(0, settingsPrefs));
        // Builds the engine and the word thread without starting it; only toggleSession calls
        // start on the word thread.
        startWordLoop();
        final InterstitialAd interstitialAd = new InterstitialAd(this);
        ((Button) findViewById(R.id.buttonStartStop)).setOnClickListener(new ControlButtonListener(0, this, settingsPrefs, interstitialAd));
        MobileAds.initialize(this, EmptyInitListener.INSTANCE);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // After an ad is closed the next one is requested, so isLoaded can be true again at a
        // later stop.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                AdRequest nextRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(nextRequest);
            }

            @Override
            public void onAdClicked() {
                MainActivity activity = MainActivity.this;
                // Example: a click moves the threshold from 7 to 8, after which only a draw of 9
                // shows an ad.
                activity.setAdThreshold(activity.getAdThreshold() + 1);
                super.onAdClicked();
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        // Until this first request completes, isLoaded is false and a stop shows no ad.
        interstitialAd.loadAd(adRequest);
        if (settingsPrefs.isStartup() || settingsPrefs.isRunning()) {
            Log.e("start stop", "called 2 START");
            toggleSession(this.restartMode);
        }
        setButtonStartStopText();
    }

    /**
     * Landscape gives the word view the full screen height. Portrait gives it the screen height
     * minus the bottom bar's height, plus getStatusBarHeight. Example: a 2000 px screen, a 600 px
     * bar and a 0 offset give 1400 px.
     */
    public final void adjustLayout() {
        Context applicationContext = getApplicationContext();
        if (applicationContext != null) {
            Resources resources = applicationContext.getResources();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            float density = displayMetrics.density;
            float heightPixels = (float) displayMetrics.heightPixels;
            float heightDp = heightPixels / density;
            float widthDp = ((float) displayMetrics.widthPixels) / displayMetrics.density;
            // Both sides are divided by the same density, so this compares as raw pixels would; a
            // square screen counts as landscape.
            if (widthDp >= heightDp) {
                this.wordView.getLayoutParams().height = displayMetrics.heightPixels;
                this.wordView.requestLayout();
                Log.e("config", "change1");
            } else {
                ViewGroup.LayoutParams layoutParams = this.wordView.getLayoutParams();
                // getHeight is 0 until the bar is laid out, which is why the first call comes from
                // the global-layout callback.
                layoutParams.height = getStatusBarHeight() + (displayMetrics.heightPixels - this.bottomLayout.getHeight());
                this.wordView.requestLayout();
                Log.e("config", "change11 " + this.bottomLayout.getHeight());
                Log.e("config", "change11 " + getStatusBarHeight());
            }
            Log.e("config", "change2");
        }
        Log.e("config", "change3");
    }

    public final int getStatusBarHeight() {
        Rect rect = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        int i = rect.top;
        View content = window.findViewById(android.R.id.content);
        // The content view's top minus the top of the decor view's visible display frame.
        return content.getTop() - i;
    }

    /**
     * Raises session so an earlier loop ends at its next check, then builds a new word thread
     * without starting it.
     */
    public final void startWordLoop() {
        this.session++;
        // A new engine is created on every call, and the previous one is shut down.
        if (this.tts != null) {
            this.tts.shutdown();
        }
        this.tts = new TextToSpeech(getApplicationContext(), null);
        TextToSpeech textToSpeech = this.tts;
        textToSpeech.speak("", TextToSpeech.QUEUE_FLUSH, null, "ID");
        this.wordThread = new Thread(new Runnable() {
            @Override
            public final void run() {
                try {
                    // the loop runs until the session changes or the activity is destroyed
                    int startSession = MainActivity.this.session;
                    MainActivity activity;
                    do {
                        // Picking and showing the word is posted to the UI thread; the worker
                        // thread only checks the session and sleeps.
                        MainActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public final void run() {
                                MainActivity.this.setCurrentWord(WordList.Companion.getWordlist()[Random.Default.nextInt(0, MainActivity.this.getMaxWordIndex())]);
                                TextView view = MainActivity.this.getWordView();
                                String word = MainActivity.this.getCurrentWord();
                                // capitalizes the first letter
                                if (word.length() > 0 && Character.isLowerCase(word.charAt(0))) {
                                    word = word.substring(0, 1).toUpperCase() + word.substring(1);
                                }
                                view.setText(word);
                                View checkBox = MainActivity.this.findViewById(R.id.checkBox);
                                // The speak checkbox is read for each word, so changing it applies
                                // from the next word.
                                if (((CheckBox) checkBox).isChecked()) {
                                    MainActivity current = MainActivity.this;
                                    // At 1000 ms or less the word is spoken at once, flushing
                                    // speech still queued; longer delays hand off to SpeakRunnable
                                    // on its own thread.
                                    if (current.delayMs <= 1000) {
                                        current.tts.speak(current.wordView.getText(), TextToSpeech.QUEUE_FLUSH, null, "ID");
                                    } else {
                                        new Thread(new SpeakRunnable(current)).start();
                                    }
                                }
                            }
                        });
                        MainActivity current = MainActivity.this;
                        // The check follows the post, so this pass's word is still shown when the
                        // session has just ended.
                        if (startSession != current.session || current.stopped) {
                            return;
                        }
                        // The delay is read on each pass, so the delay buttons take effect from
                        // the next word.
                        Thread.sleep(current.getDelayMs());
                        activity = MainActivity.this;
                    } while (startSession == activity.session && !activity.stopped);
                } catch (Throwable throwable) {
                    // Any throwable, including an InterruptedException from sleep, ends the thread
                    // carrying that same exception.
                    throw rethrow(throwable);
                }
            }

            // passes the exception on unchanged without declaring it
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // Recomputes the word view height for the new display metrics.
        adjustLayout();
        super.onConfigurationChanged(configuration);
    }

    @Override
    public void onDestroy() {
        // Setting stopped and raising session together end the word loop at its next check.
        this.tts.shutdown();
        this.stopped = true;
        this.session++;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // With no callback registered, the dispatcher ends in Android's own back, which finishes
        // the activity.
        toggleSession(this.stopOnlyMode);
        getOnBackPressedDispatcher().onBackPressed();
    }

    /**
     * Formats seconds as MM:SS, or HH:MM:SS from one hour up: 300 gives 05:00, 3725 gives 01:02:05
     * and -90 gives -01:30. The result is also kept in formattedTime.
     */
    public final String formatTime(int seconds) {
        // Widened to long, so negating Integer.MIN_VALUE does not overflow.
        long total = seconds;
        boolean negative = total < 0L;
        if (negative) {
            total *= -1L;
        }
        long hours = total / 3600;
        String text;
        if (hours > 0L) {
            // %02d sets only a minimum width, so 100 hours print as 100:00:00.
            text = String.format("%02d:%02d:%02d", hours, (total % 3600) / 60, total % 60);
        } else {
            text = String.format("%02d:%02d", (total % 3600) / 60, total % 60);
        }
        this.formattedTime = text;
        if (negative) {
            this.formattedTime = "-" + this.formattedTime;
        }
        return this.formattedTime;
    }

    public static final String formatTimeFor(MainActivity mainActivity, int seconds) {
        return mainActivity.formatTime(seconds);
    }

    /**
     * Static bridge called from the layout listener in onCreate.
     */
    public static final void adjustLayoutFor(MainActivity mainActivity) {
        mainActivity.adjustLayout();
    }
}
