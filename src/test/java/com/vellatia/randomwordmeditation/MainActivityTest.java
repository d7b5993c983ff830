/*
 * Drives the launcher activity through Robolectric, one behaviour per test. Each test writes any
 * settings it needs through SettingsPrefs on the same application context, then calls launch,
 * which tears down the last activity before building a fresh one. It clicks views by id, reads
 * their text and pumps the main looper with await while the activity's background loops post work.
 * Settings persist across launches within a test, so a second launch checks what the first one
 * stored.
 */
package com.vellatia.randomwordmeditation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import app.words.SettingsPrefs;
import app.words.WordList;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * One test for each thing that the app does, then the rules that they rest on. Each starts
 * MainActivity as the launcher does.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Uses the same application context as the activity, so values written here are the ones it
     * reads at launch.
     */
    private final SettingsPrefs prefs = new SettingsPrefs(app);
    /**
     * The activity built last, kept so endLoops can finish its lifecycle. A test that destroys it
     * itself sets this to null.
     */
    private ActivityController<? extends MainActivity> controller;
    private MainActivity activity;

    @Before
    public void resetNightMode() {
        // The default night mode is static, process-wide state that the light-theme test changes,
        // so each test starts from following the system.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    @After
    public void endLoops() {
        if (controller != null) {
            // Pauses, stops and destroys the activity built last, so its session does not keep
            // running into the next test.
            controller.pause().stop().destroy();
        }
    }

    private void launch() throws Exception {
        // Ends any earlier activity first, so a second launch in one test starts fresh from the
        // stored settings.
        endLoops();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Finds the launcher class through the package's launch intent rather than naming it.
        // asSubclass throws if that class is not a MainActivity.
        Class<?> launcher = Class.forName(intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(launcher.asSubclass(MainActivity.class), intent).setup();
        activity = controller.get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private CheckBox box(int id) {
        return activity.findViewById(id);
    }

    /** Runs posted UI work until done holds, for five seconds at most. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        // Each pass first runs every task queued on the main looper, then checks the condition.
        // The 20 ms sleep lets background threads post more UI work. The assertion fails once 5000
        // ms have passed.
        for (shadowOf(Looper.getMainLooper()).idle(); !done.getAsBoolean(); shadowOf(Looper.getMainLooper()).idle()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    private boolean showsAWord() {
        String word = text(R.id.word);
        // The launch title "Random Words Meditation" fails this check, because "random words
        // meditation" is not in the list. This way, waiting on it waits for a real word.
        return !word.isEmpty() && Character.isUpperCase(word.charAt(0))
                && Arrays.asList(WordList.Companion.getWordlist()).contains(word.toLowerCase());
    }

    private String spoken() {
        // Reads the last text given to the activity's current speech engine, which changes with
        // each start.
        return shadowOf(activity.getTts()).getLastSpokenText();
    }

    @Test
    public void opensTheMainScreenWithTheStoredSettings() throws Exception {
        // Uses commit rather than apply, so the values are written before launch reads them. A
        // delay of 2000 ms shows as "2 Seconds", and 5 minutes shows as "05:00".
        prefs.preferences.edit().putInt(prefs.delayKey, 2000).putInt(prefs.textSizeKey, 20)
                .putBoolean(prefs.checkKey, false).putBoolean(prefs.themeKey, true).commit();
        prefs.setMinutes(5);
        launch();
        assertEquals("Random Words Meditation", text(R.id.word));
        assertEquals("2 Seconds", text(R.id.textViewTime));
        assertEquals("05:00", text(R.id.textViewTimeCount));
        assertEquals("20", text(R.id.textView));
        assertFalse(box(R.id.checkBox).isChecked());
        assertTrue(box(R.id.checkBoxLightTheme).isChecked());
        assertFalse(box(R.id.checkBoxStartup).isChecked());
        assertEquals("START", text(R.id.buttonStartStop));
    }

    @Test
    public void startShowsOneRandomWordAfterAnother() throws Exception {
        launch();
        TextToSpeech engine = activity.getTts();
        click(R.id.buttonStartStop);
        assertEquals("STOP", text(R.id.buttonStartStop));
        await(this::showsAWord);
        String first = text(R.id.word);
        await(() -> showsAWord() && !text(R.id.word).equals(first));
        // each start makes a new speech engine and shuts the last one down, and so does destroy
        assertTrue(shadowOf(engine).isShutdown());
        // Destroys the activity by hand, then clears controller so endLoops does not run the
        // lifecycle a second time.
        controller.pause().stop().destroy();
        controller = null;
        assertTrue(shadowOf(activity.getTts()).isShutdown());
    }

    @Test
    public void countdownCountsDownAndStopsTheSessionAtZero() throws Exception {
        prefs.setMinutes(1);
        launch();
        click(R.id.buttonStartStop);
        // mm:ss labels of the same length compare as the times do
        await(() -> text(R.id.textViewTimeCount).compareTo("01:00") < 0);
        String first = text(R.id.textViewTimeCount);
        await(() -> text(R.id.textViewTimeCount).compareTo(first) < 0);
        // Sets the end 1.5 s ahead. The timer computes 1500/1000 = 1 and shows "00:01", then 0 a
        // second later, shows "00:00" and stops the session.
        activity.setEndTime(System.currentTimeMillis() + 1500);
        await(() -> text(R.id.buttonStartStop).equals("START"));
        assertEquals("00:00", text(R.id.textViewTimeCount));
        // Stopping at zero also clears the stored running flag.
        assertFalse(prefs.isRunning());
    }

    @Test
    public void stopEndsTheWordsAndShowsNoAdThatHasNotLoaded() throws Exception {
        launch();
        activity.setAdThreshold(-1);
        click(R.id.buttonStartStop);
        click(R.id.buttonStartStop);
        assertEquals("START", text(R.id.buttonStartStop));
        assertFalse(prefs.isRunning());
        // with no network here the interstitial never loads, so none is shown
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        // One more word may come up to one delay after a stop, then none.
        Thread.sleep(1700);
        shadowOf(Looper.getMainLooper()).idle();
        String last = text(R.id.word);
        Thread.sleep(1700);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(last, text(R.id.word));
    }

    @Test
    public void delayButtonsChangeAndKeepTheDelay() throws Exception {
        launch();
        click(R.id.btnIncreaseDelay);
        click(R.id.btnIncreaseDelay);
        click(R.id.btnDecreaseDelay);
        // Two increases and one decrease land on 1.6 s.
        assertEquals("1.6 Seconds", text(R.id.textViewTime));
        launch();
        // After a relaunch the stored delay comes back, and getDelayMs returns 1600, matching the
        // "1.6 Seconds" label.
        assertEquals("1.6 Seconds", text(R.id.textViewTime));
        assertEquals(1600, activity.getDelayMs());
    }

    @Test
    public void minuteButtonsChangeTheStoredMinutesOrOnlyThisSession() throws Exception {
        launch();
        // From the unset default of 0 minutes, two increases and one decrease give 1 minute, which
        // is stored.
        click(R.id.btnCountDownTimeIncrease);
        click(R.id.btnCountDownTimeIncrease);
        click(R.id.btnCountDownTimeDecrease);
        assertEquals("01:00", text(R.id.textViewTimeCount));
        assertEquals(1, prefs.getMinutes());
        click(R.id.buttonStartStop);
        long end = activity.getEndTime();
        click(R.id.btnCountDownTimeIncrease);
        // While a session runs, an increase moves the end time by exactly 60000 ms but leaves the
        // stored minutes alone.
        assertEquals(end + 60000, activity.getEndTime());
        click(R.id.btnCountDownTimeDecrease);
        // less than a minute is left, so this cut is undone
        click(R.id.btnCountDownTimeDecrease);
        assertEquals(end, activity.getEndTime());
        assertEquals("00:00", text(R.id.textViewTimeCount));
        // Changes made during the session never reach the stored minutes, which stay at 1.
        assertEquals(1, prefs.getMinutes());
    }

    @Test
    public void textSizeButtonsResizeTheWordAndKeepTheSize() throws Exception {
        // the size is in sp, so at density 2 it is drawn at twice as many pixels
        RuntimeEnvironment.setQualifiers("xhdpi");
        launch();
        // The word view starts at 18 sp, which is 36 px at density 2.
        assertEquals(36, activity.getWordView().getTextSize(), 0.01);
        // One increase gives 20 sp, which is 40 px. A relaunch keeps 20, and one decrease returns
        // to 18 sp, or 36 px.
        click(R.id.buttonTextIncrease);
        assertEquals("20", text(R.id.textView));
        assertEquals(40, activity.getWordView().getTextSize(), 0.01);
        launch();
        assertEquals("20", text(R.id.textView));
        click(R.id.buttonTextDecrease);
        assertEquals("18", text(R.id.textView));
        assertEquals(36, activity.getWordView().getTextSize(), 0.01);
    }

    @Test
    public void checkedWordsAreSpokenDirectlyOrAfterTheLastOne() throws Exception {
        launch();
        // Tries both delays so that both ways of speaking named in the test are used. Each round
        // waits until the engine's last text equals the shown word.
        for (int delay : new int[] {1000, 1500}) {
            activity.setDelayMs(delay);
            click(R.id.buttonStartStop);
            await(() -> showsAWord() && text(R.id.word).equals(spoken()));
            click(R.id.buttonStartStop);
        }
        // Unchecking is stored. After a relaunch the box stays unchecked, and 300 ms after a word
        // appears the new engine has spoken nothing.
        box(R.id.checkBox).setChecked(false);
        launch();
        assertFalse(box(R.id.checkBox).isChecked());
        click(R.id.buttonStartStop);
        await(this::showsAWord);
        Thread.sleep(300);
        assertEquals("", spoken());
    }

    @Test
    public void lightThemeIsKeptAndShownAndTheSessionGoesOn() throws Exception {
        launch();
        // With the light-theme setting unset and the system following its default, the activity
        // runs dark.
        assertEquals(Configuration.UI_MODE_NIGHT_YES, activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        click(R.id.buttonStartStop);
        MainActivity dark = activity;
        box(R.id.checkBoxLightTheme).setChecked(true);
        // Checking light theme recreates the activity. Idling lets that happen, and controller.get
        // then returns the new instance.
        shadowOf(Looper.getMainLooper()).idle();
        activity = controller.get();
        assertNotSame(dark, activity);
        assertTrue(prefs.isLightTheme());
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        assertEquals(Configuration.UI_MODE_NIGHT_NO, activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        // The running session survives the recreation: the button still reads STOP and new words
        // keep appearing.
        assertEquals("STOP", text(R.id.buttonStartStop));
        await(this::showsAWord);
        // a new process follows the stored light theme even when the system is dark
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        // Makes the system configuration dark, so only the stored setting can make the new
        // activity light.
        RuntimeEnvironment.setQualifiers("+night");
        launch();
        shadowOf(Looper.getMainLooper()).idle();
        activity = controller.get();
        assertEquals(Configuration.UI_MODE_NIGHT_NO, activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
    }

    @Test
    public void startOnLaunchStartsTheNextLaunch() throws Exception {
        launch();
        box(R.id.checkBoxStartup).setChecked(true);
        // Checking the startup box does not start a session by itself. The next launch does, and
        // shows STOP.
        assertEquals("START", text(R.id.buttonStartStop));
        launch();
        assertTrue(box(R.id.checkBoxStartup).isChecked());
        assertEquals("STOP", text(R.id.buttonStartStop));
        await(this::showsAWord);
    }

    @Test
    public void backStopsARunningSessionButNeverStartsOne() throws Exception {
        launch();
        click(R.id.buttonStartStop);
        // Back during a session stops the session and also finishes the activity.
        activity.onBackPressed();
        assertEquals("START", text(R.id.buttonStartStop));
        assertTrue(activity.isFinishing());
        launch();
        // Back with no session running leaves the running flag false and still finishes the
        // activity.
        activity.onBackPressed();
        assertFalse(prefs.isRunning());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void turningTheScreenResizesTheWordView() throws Exception {
        launch();
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        // In portrait the word view is as tall as the display, minus the bottom controls, plus the
        // status bar height.
        int portrait = metrics.heightPixels - activity.bottomLayout.getHeight() + activity.getStatusBarHeight();
        assertEquals(portrait, activity.getWordView().getLayoutParams().height);
        RuntimeEnvironment.setQualifiers("+land");
        // Turning to landscape keeps the same activity instance, and the word view then takes the
        // full display height.
        controller.configurationChange();
        assertSame(activity, controller.get());
        assertEquals(app.getResources().getDisplayMetrics().heightPixels, activity.getWordView().getLayoutParams().height);
    }

    @Test
    public void theAdsAreInitialisedAndTheInterstitialLoadsAndReports() throws Exception {
        launch();
        assertNotNull(MobileAds.getInitializationStatus());
        View button = activity.findViewById(R.id.buttonStartStop);
        // The start/stop button's listener keeps the interstitial in its prefsOrAd field, and the
        // ad has already begun loading at launch.
        InterstitialAd ad = (InterstitialAd) ((ControlButtonListener) shadowOf(button).getOnClickListener()).prefsOrAd;
        assertEquals("ca-app-pub-0000000000000000/0000000000", ad.getAdUnitId());
        assertTrue(ad.isLoading());
        ad.getAdListener().onAdClicked();
        // After the ad listener reports a click, the activity's threshold reads 8.
        assertEquals(8, activity.getAdThreshold());
    }

    @Test
    public void delayMinutesAndTextSizeStopAtTheirFloors() throws Exception {
        // A decrease from 1050 ms gives 1000 ms ("1 Seconds"). A decrease from 0 minutes stays at
        // 0. A decrease from size 3 gives 2.
        prefs.preferences.edit().putInt(prefs.delayKey, 1050).putInt(prefs.textSizeKey, 3).commit();
        launch();
        click(R.id.btnDecreaseDelay);
        assertEquals("1 Seconds", text(R.id.textViewTime));
        click(R.id.btnCountDownTimeDecrease);
        assertEquals("00:00", text(R.id.textViewTimeCount));
        assertEquals(0, prefs.getMinutes());
        click(R.id.buttonTextDecrease);
        assertEquals("2", text(R.id.textView));
    }

    @Test
    public void formatTimeAddsHoursOnlyFromOneHourAndTheSignInFront() throws Exception {
        launch();
        // 125 s is 2 min 5 s, shown as "02:05". 3725 s is 1 h 2 min 5 s, shown as "01:02:05". -65
        // s is shown as "-01:05".
        assertEquals("02:05", activity.formatTime(125));
        assertEquals("01:02:05", activity.formatTime(3725));
        assertEquals("-01:05", activity.formatTime(-65));
    }
}
