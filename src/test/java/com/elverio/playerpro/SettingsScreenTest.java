/*
 * Robolectric tests build a fresh SettingsActivity, reach a section's row through the row helper,
 * click it and check what follows: a choice dialog and the screen its first item starts, a
 * drop-down's labels and the saved level, or the overlay-permission intent. The last test drives a
 * DiagnosticsSession instead, giving it long step messages, and checks that its summary JSON still
 * parses and stays within a UTF-8 byte limit.
 */
package com.elverio.playerpro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.AppUtils;
import unnamed.DiagnosticsSession;

/**
 * The unified settings screen's rows: the library section's USB update opens its choice and the
 * chosen screen, the advanced section's default volume lists the levels and saves the one picked, and
 * the general section's start-on-boot switch asks for this app's overlay permission.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

    @Test
    public void usbUpdateRowOpensTheAddSongsScreen() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        row(activity, "library", R.string.usb_update).performClick();
        // Idling the main looper runs the work the click posted, so the choice dialog exists
        // before getLatestAlertDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog choice = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.usb_update), shadowOf(choice).getTitle().toString());
        // Clearing earlier starts makes getNextStartedActivity return the screen that item 0
        // opens, not one queued while the activity was set up.
        shadowOf(activity).clearNextStartedActivities();
        shadowOf(choice).clickOnItem(0);
        assertEquals(UpdateUSBAddSongsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void defaultVolumeListsTheLevelsAndSavesTheChoice() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // With a maximum of 15, the list holds sixteen levels counting down from 15 to 0.
        shadowOf((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).setStreamMaxVolume(15);
        row(activity, "advanced", R.string.default_volume).performClick();
        ListAdapter levels = activity.controller.dropDownPopup.adapter;
        String[] labels = new String[levels.getCount()];
        for (int i = 0; i < labels.length; i++) labels[i] = levels.getItem(i).toString();
        assertArrayEquals(new String[]{"15", "14", "13", "12", "11", "10", "9", "8", "7", "6", "5", "4", "3", "2", "1", "0"}, labels);
        // Position 5 in that descending list is the label "10", which is the level the next line
        // expects to be saved.
        activity.controller.dropDownPopup.dropDownList.performItemClick(null, 5, 5);
        assertEquals(10, AppUtils.getIntPref(-1, activity, "key_default_volume_2"));
    }

    @Test
    public void autoBootWithoutOverlayPermissionOpensThisAppsPermissionPage() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        row(activity, "general", R.string.settings_auto_boot).performClick();
        // No dialog comes between the click and the start, so the next started activity is the
        // permission page itself.
        android.content.Intent permission = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", permission.getAction());
        // The package: URI scopes the system page to this app rather than the list of all apps.
        assertEquals("package:" + activity.getPackageName(), permission.getDataString());
    }

    @Test
    public void diagnosticsSummaryOfALongRunStaysWholeJsonWithinItsBytes() {
        // A run whose six steps failed with long Vietnamese messages and that has its device info.
        DiagnosticsSession session = new DiagnosticsSession();
        for (String key : DiagnosticsSession.DEVICE_INFO_KEYS) session.putMetadata(key, key + " value");
        session.putMetadata("playback_native_user_agent", "Mozilla/5.0 (Linux; Android 14; TV Box) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/126.0 Safari/537.36");
        StringBuilder message = new StringBuilder();
        while (message.length() < 600) message.append("Không thể phát video thử nghiệm; máy chủ không trả lời. ");
        for (int step = 1; step <= 6; step++) session.recordStep("PLAY_FAILED", step, 4, message.toString());
        session.finish("COMPLETED");

        String summary = session.toSummaryJson();
        // The limit is counted in UTF-8 bytes, which is why multi-byte text is used to push
        // against it.
        assertTrue(summary.getBytes(StandardCharsets.UTF_8).length <= 4600);
        // Parsing with Gson shows that any shortening of the summary left whole, valid JSON and
        // not a cut-off string.
        com.google.gson.JsonObject parsed = com.google.gson.JsonParser.parseString(summary).getAsJsonObject();
        assertEquals(session.runId, parsed.get("run_id").getAsString());
        // The first steps are kept.
        assertEquals(1, parsed.getAsJsonArray("steps").get(0).getAsJsonObject().get("step").getAsInt());
    }

    /** Opens a section from the sidebar and finds its row with the given title. */
    private static View row(SettingsActivity activity, String section, int title) {
        // Sidebar entries carry their section name as the view tag, so findViewWithTag picks the
        // one to open.
        activity.controller.menu.findViewWithTag(section).performClick();
        ArrayList<View> found = new ArrayList<>();
        activity.controller.content.findViewsWithText(found, activity.getString(title), View.FIND_VIEWS_WITH_TEXT);
        // The matched view is the title text, and its parent is the row that the tests click.
        return (View) found.get(0).getParent();
    }
}
