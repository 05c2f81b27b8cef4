package com.elverio.playerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.ThumbnailCache;

/**
 * The settings screen's "create thumbnail" makes a cover for each of two songs of the loaded
 * library and stores it in the thumbnail store, where the screens find a song's cover by its index;
 * asked again, it keeps the covers already stored.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateThumbnailTest {

    @Test
    public void createsThumbnailsForTwoSongs() throws Exception {
        File root = new File(RuntimeEnvironment.getApplication().getFilesDir(), "SKPLAYER");
        SongIndex.library(root, 1000, new String[]{"20001", "Hello", "Ann"}, new String[]{"20002", "Night", "Bob"});
        for (String code : new String[]{"20001", "20002"}) {
            Files.write(new File(root, code + ".txt").toPath(), "[1000]Hello [1500]there\n[3000]Good [3500]night\n".getBytes(StandardCharsets.UTF_16));
        }
        // The library as the loader leaves it.
        ElveRioPlayerApplication.songCount = 2;
        ElveRioPlayerApplication.isScanUpdateThumbnailCompleted = true;
        JNI jni = JNI.getInstance();
        int stored = jni.ff86(ElveRioPlayerApplication.thumbnailCachePath);

        SettingsActivity.SettingsFragment fragment = Robolectric.buildActivity(SettingsActivity.class).setup().get().settingsFragment;
        create(fragment);
        assertEquals(stored + 2, jni.ff86(ElveRioPlayerApplication.thumbnailCachePath));
        assertTrue(jni.ff92("_20001-0") && jni.ff92("_20002-1"));
        // The screens read a song's cover back by its index.
        assertTrue(ThumbnailCache.getThumbnailBytes(1, ElveRioPlayerApplication.thumbnailSource).length > 0);
        assertEquals(fragment.getString(R.string.create_thumbnail) + " (" + (stored + 2) + ")", fragment.createThumbnailPref.getTitle().toString());

        // Asked once more: the stored covers stay, none is added.
        create(fragment);
        assertEquals(stored + 2, jni.ff86(ElveRioPlayerApplication.thumbnailCachePath));
    }

    private static void create(SettingsActivity.SettingsFragment fragment) throws InterruptedException {
        fragment.onPreferenceClick(fragment.createThumbnailPref);
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 400 && fragment.settingsHelper.getStatus() != android.os.AsyncTask.Status.FINISHED; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(android.os.AsyncTask.Status.FINISHED, fragment.settingsHelper.getStatus());
    }
}
