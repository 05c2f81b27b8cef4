package com.elverio.playerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.AppUtils;
import unnamed.BitmapUtils;
import unnamed.ImageLoader;
import unnamed.IndexRecord;

/**
 * The start: LoadingActivity shows its loading screen, has the licence checked and, as the native
 * stand-in refuses every licence call, shows what an unlicensed box shows. BootUpReceiver schedules
 * the launch when the "boot" preference is on.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    private AlertDialog startWithSongFolder(int songs) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File root = new File(context.getCacheDir(), "usb");
        File folder = new File(root, "SKPLAYER");
        folder.mkdirs();
        for (int i = 1; i <= songs; i++) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, "1000" + i + " - Song " + i + ".mp4"))) {
                out.write(new byte[1024]);
            }
        }
        // The settings' song folder: the root that holds the SKPLAYER folder.
        AppUtils.setStringPref(context, "key_auto_path", root.getAbsolutePath());
        // The songs' default thumbnail saved by an earlier run, under the URL it came from.
        String thumbnailUrl = "http://127.0.0.1/default.png";
        AppUtils.setStringPref(context, "key_default_thumbnail_url", thumbnailUrl);
        File thumbnail = BitmapUtils.primary.loader.cacheFile(context, thumbnailUrl);
        thumbnail.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(thumbnail)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // A fresh process: no song counted and no remote settings applied yet (the screens' tests
        // run in this sandbox too).
        ElveRioPlayerApplication.songCount = 0;
        ElveRioPlayerApplication.appDefaultThumbnailUrl = null;
        ActivityController<LoadingActivity> controller = Robolectric.buildActivity(LoadingActivity.class).setup();
        LoadingActivity activity = controller.get();
        assertEquals(View.VISIBLE, activity.headerText.getVisibility());
        assertTrue(activity.infoText.text.startsWith(context.getString(R.string.app_name)));

        // The licence check runs in the background and answers on the main thread.
        AlertDialog dialog = null;
        for (int i = 0; i < 200 && dialog == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            dialog = ShadowAlertDialog.getLatestAlertDialog();
        }
        assertNotNull("a licence answer is shown", dialog);
        assertTrue(dialog.isShowing());
        // No player screen is opened for an unlicensed box.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(0, ElveRioPlayerApplication.songCount);
        assertNotNull("the saved default thumbnail is restored", BitmapUtils.primary.loader.thumbnail);
        assertEquals(KaraBoxService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        return dialog;
    }

    @Test
    public void emptySongFolderShowsLicenceError() throws Exception {
        AlertDialog dialog = startWithSongFolder(0);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.authentication_error),
                shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void folderWithTwoSongsShowsLicenceError() throws Exception {
        AlertDialog dialog = startWithSongFolder(2);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.authentication_error),
                shadowOf(dialog).getMessage().toString());
    }

    /** The loader's settings step caps the YouTube quality read back at start (0 is 1080p) at the stored maximum. */
    @Test
    public void settingsStepCapsTheYouTubeQualityAtItsMaximum() {
        Context context = RuntimeEnvironment.getApplication();
        AppUtils.setIntPref(0, context, "key_youtube_quality");
        AppUtils.setIntPref(2, context, "key_youtube_quality_max");
        ElveRioPlayerApplication.loadSettings(context);
        unnamed.RemoteConfig.applyAllSettings();
        assertEquals(2, ElveRioPlayerApplication.youtubeQuality);
    }

    /**
     * The loader's thumbnail step on two online songs: their two download threads end together
     * (their thumbnail server answers both at once, while the loader's lock is held), and the
     * step returns all the same.
     */
    @Test
    public void theThumbnailStepReturnsWhenItsThreadsEndTogether() throws Exception {
        CountDownLatch answer = new CountDownLatch(1);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            try {
                answer.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        try {
            ArrayList<IndexRecord> songs = new ArrayList<>();
            for (int i = 1; i <= 2; i++) {
                IndexRecord song = new IndexRecord();
                song.songCode = "1000" + i;
                song.songVersion = "0";
                song.videoUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/" + i + ".mp4";
                songs.add(song);
            }
            ImageLoader loader = ImageLoader.getInstance();
            Thread step = new Thread(() -> loader.loadThumbnails(songs));
            step.setDaemon(true);
            step.start();
            // Once the step waits for its threads, the lock is held while both downloads end.
            ReentrantLock lock = (ReentrantLock) ImageLoader.lock;
            while (true) {
                lock.lock();
                if (lock.hasWaiters((Condition) loader.condition)) break;
                lock.unlock();
                Thread.sleep(10);
            }
            answer.countDown();
            while (lock.getQueueLength() < 2) Thread.sleep(10);
            lock.unlock();
            step.join(5_000);
            assertFalse(step.isAlive());
        } finally {
            answer.countDown();
            server.stop(0);
        }
    }

    @Test
    public void bootCompletedWithBootOnSchedulesLoadingActivity() {
        Context context = RuntimeEnvironment.getApplication();
        ElveRioPlayerApplication.appRunning = false;
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("boot", true).commit();

        new BootUpReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        assertTrue(alarm.isAllowWhileIdle());
        Intent launch = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(LoadingActivity.class.getName(), launch.getComponent().getClassName());
    }
}
