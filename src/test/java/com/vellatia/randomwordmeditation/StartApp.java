/*
 * Finds the app's launcher activity by asking the package manager which activities in this package
 * accept a MAIN/LAUNCHER intent. It builds the first match through Robolectric's full setup, then
 * prints the main screen's labels and the checked state of its three boxes, so a person can read
 * the starting screen from the console.
 */
package com.vellatia.randomwordmeditation;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android's launcher does, under Robolectric, and prints the main screen. It
 * asserts nothing and is left out of the default test run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first match. If the package declares no launcher activity, get(0) throws.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0).get(0);
        Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        // setup runs the same start-up lifecycle a real launch would, so the printed values come
        // from the stored settings.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("word:        " + text(activity, R.id.word));
        System.out.println("delay:       " + text(activity, R.id.textViewTime));
        System.out.println("countdown:   " + text(activity, R.id.textViewTimeCount));
        System.out.println("text size:   " + text(activity, R.id.textView));
        for (int id : new int[] {R.id.checkBox, R.id.checkBoxLightTheme, R.id.checkBoxStartup}) {
            CheckBox box = activity.findViewById(id);
            // Prints "[x] " before a checked box's label and "[ ] " before an unchecked one.
            System.out.println((box.isChecked() ? "[x] " : "[ ] ") + box.getText());
        }
        System.out.println("button:      " + text(activity, R.id.buttonStartStop));
    }

    private static CharSequence text(Activity activity, int id) {
        // The cast works for buttons and check boxes because both are TextViews. Any other kind of
        // view throws ClassCastException.
        return ((TextView) activity.findViewById(id)).getText();
    }
}
