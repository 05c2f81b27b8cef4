package com.elverio.playerpro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.AppUtils;
import unnamed.IndexRecord;

/**
 * A USB folder with an index of three songs: the settings' "USB update" adds the song the box
 * lacks, fixes the one whose copy differs and deletes the box's song that the USB no longer has.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateUsbSongsTest {

    @Test
    public void addFixAndDeleteSongsFromUsb() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File usb = new File(context.getCacheDir(), "usb/SKPLAYER/Karaoke");
        usb.mkdirs();
        try (FileWriter index = new FileWriter(new File(usb.getParentFile(), "songs.idx"))) {
            for (String code : new String[]{"10001", "10002"}) {
                File song = new File(usb, code + " - Song.mp4");
                Files.write(song.toPath(), ("video " + code).getBytes(StandardCharsets.UTF_8));
                IndexRecord record = new IndexRecord();
                record.code = code;
                record.title = "Song " + code;
                record.path = song.getAbsolutePath();
                index.write(record.toLine());
            }
        }
        AppUtils.setStringPref(context, "key_auto_path", new File(context.getCacheDir(), "usb").getAbsolutePath());
        // The box's library as the loader leaves it: its folder with songs.idx and count.txt, and its NhacMoi folder.
        File library = new File(context.getFilesDir(), "library");
        library.mkdirs();
        Files.write(new File(library, "songs.idx").toPath(), "10009\tKept\n".getBytes(StandardCharsets.UTF_8));
        ElveRioPlayerApplication.songRootDir = library + "/";
        ElveRioPlayerApplication.nhacMoiDir = ElveRioPlayerApplication.songRootDir + "NhacMoi";
        File box = new File(ElveRioPlayerApplication.nhacMoiDir);
        box.mkdirs();
        Files.write(new File(box, "10002 - Song.mp4").toPath(), "broken".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(box, "10003 - Old.mp4").toPath(), "old".getBytes(StandardCharsets.UTF_8));
        SettingsActivity.SettingsFragment fragment = Robolectric.buildActivity(SettingsActivity.class).setup().get().settingsFragment;

        UpdateUSBAddSongsActivity add = open(fragment, 0, UpdateUSBAddSongsActivity.class);
        waitFor(() -> add.adapter.getCount() == 1);
        assertEquals("Song 10001", add.adapter.getView(0, null, add.listView).<android.widget.TextView>findViewById(R.id.lblName).getText().toString());
        run(add, R.id.action_add_new_songs, () -> !add.busy);
        assertEquals("video 10001", new String(Files.readAllBytes(new File(box, "10001 - Song.mp4").toPath()), StandardCharsets.UTF_8));
        assertEquals(0, add.adapter.getCount());
        assertEquals(add.getString(R.string.update_usb_complete), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The added song is in the library's index once, at its copy, beside the library's own song.
        java.util.List<String> indexed = Files.readAllLines(new File(library, "songs.idx").toPath());
        assertEquals(2, indexed.size());
        assertTrue(indexed.get(0).startsWith("10001\t") && indexed.get(0).contains(box + "/10001 - Song.mp4"));
        assertEquals("10009\tKept", indexed.get(1));
        assertEquals("2", Files.readString(new File(library, "count.txt").toPath()));

        // Opened again: nothing new is left, and the screen says so.
        UpdateUSBAddSongsActivity again = open(fragment, 0, UpdateUSBAddSongsActivity.class);
        waitFor(() -> again.getString(R.string.new_songs_not_found).equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));

        UpdateUSBFixSongsActivity fix = open(fragment, 1, UpdateUSBFixSongsActivity.class);
        waitFor(() -> fix.adapter.getCount() == 1);
        run(fix, R.id.action_fix_songs, () -> !fix.busy);
        assertEquals("video 10002", new String(Files.readAllBytes(new File(box, "10002 - Song.mp4").toPath()), StandardCharsets.UTF_8));

        UpdateUSBDeleteSongsActivity delete = open(fragment, 2, UpdateUSBDeleteSongsActivity.class);
        waitFor(() -> delete.adapter.getCount() == 1);
        run(delete, R.id.action_delete_songs, () -> !delete.busy);
        assertFalse(new File(box, "10003 - Old.mp4").exists());
        assertArrayEquals(new String[]{"10001 - Song.mp4", "10002 - Song.mp4"}, java.util.Arrays.stream(box.list()).sorted().toArray());
    }

    /** The index rebuild (after a delete) that can't write songs.idx is told as failed, and the index stays marked for a rebuild. */
    @Test
    public void aFailedIndexRebuildIsNotToldAsDone() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File library = new File(context.getFilesDir(), "library");
        File box = new File(library, "NhacMoi");
        box.mkdirs();
        Files.write(new File(box, "10001 - Song.mp4").toPath(), "video".getBytes(StandardCharsets.UTF_8));
        // A folder in songs.idx's place: writing the index fails as on a full or removed storage.
        new File(library, "songs.idx").mkdirs();
        ElveRioPlayerApplication.songRootDir = library + "/";
        UpdateUSBDeleteSongsActivity screen = Robolectric.buildActivity(UpdateUSBDeleteSongsActivity.class).setup().get();
        unnamed.UsbSongsUpdateTask rebuild = new unnamed.UsbSongsUpdateTask(screen, (byte) 1);
        rebuild.execute();
        waitFor(() -> rebuild.getStatus() == android.os.AsyncTask.Status.FINISHED);
        assertFalse(screen.getString(R.string.update_data_success).equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertTrue(AppUtils.getBooleanPref(context, "key_recreate_index", false));
    }

    /** The settings' "USB update" list, its item, and the screen that it starts. */
    private static <T extends Activity> T open(SettingsActivity.SettingsFragment fragment, int item, Class<T> screen) {
        fragment.onPreferenceClick(fragment.findPreference("update_usb"));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /** The screen's menu action, OK in its confirmation, then the work to its end. */
    private static void run(Activity screen, int action, BooleanSupplier done) throws InterruptedException {
        shadowOf(screen).clickMenuItem(action);
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(done);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
