package com.elverio.playerpro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The host's part of a start: builds a screen (the launcher, or -Dscreen=ClassName), runs its
 * looper and prints the texts and buttons that are visible, then does the same for each screen
 * and dialog that it opens. Run through README's start command; not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AudioProperties.class)
public class StartScreen {
    @Test
    public void start() throws Exception {
        String name = System.getProperty("screen", "LoadingActivity");
        // -Dsongs=DIR: the settings' song folder (the folder that holds SKPLAYER), as a user sets it.
        if (System.getProperty("songs") != null) {
            unnamed.AppUtils.setStringPref(org.robolectric.RuntimeEnvironment.getApplication(), "key_auto_path", System.getProperty("songs"));
        }
        Intent intent = new Intent().setClassName("com.elverio.playerpro",
                name.contains(".") ? name : "com.elverio.playerpro." + name);
        for (int screens = 0; intent != null && screens < 4; screens++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                Thread.sleep(50);
            }
            System.out.println("== " + type.getSimpleName());
            print(activity.getWindow().getDecorView(), "  ");
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("== dialog");
                print(dialog.getWindow().getDecorView(), "  ");
            }
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        // The loading screen draws its header and version line itself.
        if (view instanceof StrokeTextView && ((StrokeTextView) view).text != null && !((StrokeTextView) view).text.isEmpty()) {
            System.out.println(indent + "StrokeTextView: " + ((StrokeTextView) view).text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent);
        }
    }
}
