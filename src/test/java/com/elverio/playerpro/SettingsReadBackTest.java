package com.elverio.playerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.elverio.YoutubeDL.InnerTubeRuntime;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.AppUtils;
import unnamed.RemoteConfig;
import unnamed.RoomControl;
import unnamed.SettingsScreen;
import unnamed.ViewUtils;

/**
 * Settings changed through the settings screen (music online sources, language, YouTube quality,
 * room control host) are stored and read back by the screens built again from them and, after a
 * restart, by the program.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsReadBackTest {

    @Test
    public void changeTwoSettingsAndReadThemBack() {
        Context context = RuntimeEnvironment.getApplication();
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity.SettingsFragment fragment = controller.get().settingsFragment;
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("KaraBox & YouTube", fragment.musicOnlinePref.getSummary().toString());

        // Music online: untick KaraBox, tick SoundCloud, OK.
        fragment.onPreferenceClick(fragment.musicOnlinePref);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog sources = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(sources).clickOnItem(0);
        shadowOf(sources).clickOnItem(2);
        sources.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, AppUtils.getIntPref(1, context, "key_music_online_status"));
        assertFalse(AppUtils.getBooleanPref(context, "key_karabox_online_enabled", true));
        assertTrue(ElveRioPlayerApplication.musicOnlineFlag && ElveRioPlayerApplication.soundcloudEnabled);
        // The program starts again (the loader applies the saved settings): the speaker screen
        // shows both online tabs.
        ElveRioPlayerApplication.musicOnlineFlag = ElveRioPlayerApplication.soundcloudEnabled = false;
        RemoteConfig.applyAllSettings();
        ActivityController<SpeakerV3Activity> speaker = Robolectric.buildActivity(SpeakerV3Activity.class).setup();
        assertEquals(View.VISIBLE, speaker.get().tabYouTubeView.getVisibility());
        assertEquals(View.VISIBLE, speaker.get().tabSoundCloudView.getVisibility());
        speaker.pause().stop().destroy();

        // Language: item 1 (English); the screen is rebuilt with it.
        fragment.onPreferenceClick(fragment.languagePref);
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, AppUtils.getIntPrefOrZero(context, "key_language"));

        SettingsActivity rebuilt = controller.get();
        SettingsActivity.SettingsFragment again = rebuilt.settingsFragment;
        assertEquals("en", rebuilt.getResources().getConfiguration().locale.getLanguage());
        assertEquals(rebuilt.getResources().getStringArray(R.array.language_array)[1], again.languagePref.getSummary().toString());
        assertEquals("YouTube & SoundCloud", again.musicOnlinePref.getSummary().toString());

        // The sidebar's back button asks whether to leave the settings.
        rebuilt.findViewById(R.id.settings_back).performClick();
        assertTrue(rebuilt.controller.dialog.isShowing());
        // As the YouTube settings entry opens it: on its own section.
        assertEquals("youtube", Robolectric.buildActivity(SettingsActivity.class, new android.content.Intent(context, SettingsActivity.class)
                .putExtra("settings_section", "youtube")).setup().get().controller.currentSection);
    }

    @Test
    public void youTubeQualityRoomHostAndSignInRowAfterARestart() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        Intent youTube = new Intent(context, SettingsActivity.class).putExtra("settings_section", "youtube");
        SettingsScreen settings = Robolectric.buildActivity(SettingsActivity.class, youTube).setup().get().controller;
        // YouTube section: the quality row's list, item 2 (480p).
        at(settings, 0, 0, 0).performClick();
        settings.dropDownPopup.dropDownList.performItemClick(null, 2, 2);
        // Advanced section: the room control host typed and confirmed.
        settings.showSection("advanced", false);
        EditText host = (EditText) at(settings, 0, 0, 0, 2, 1);
        host.setText("127.0.0.1");
        host.onEditorAction(EditorInfo.IME_ACTION_DONE);

        // The program starts again: the application reads its saved values and the loader hands
        // the extractor its config.
        ElveRioPlayerApplication.youtubeQuality = 0;
        ElveRioPlayerApplication.roomControlIp = null;
        RuntimeEnvironment.getApplication().onCreate();
        RemoteConfig.applyAllSettings();
        ViewUtils.reportAppConfig();
        assertEquals(2, InnerTubeRuntime.youtubeQuality);
        assertEquals("http://127.0.0.1:8682", RoomControl.baseUrl());

        // The YouTube section opened again: once its WebView check is over, the premium sign-in
        // row opens the sign-in screen (the web player is on by default).
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class, youTube).setup().get();
        for (int i = 0; i < 200 && again.youtubeFragment.resumed; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        at(again.controller, 0, 0, 1).performClick();
        assertEquals(YouTubePremiumActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /** The view at these child indexes under the settings section's content. */
    private static View at(SettingsScreen settings, int... path) {
        View view = settings.content;
        for (int i : path) view = ((ViewGroup) view).getChildAt(i);
        return view;
    }

    @Test
    public void updateCheckAsksTheServerTheSettingNames() throws Exception {
        // A stand-in update server on this machine, named by the key_update_server setting.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        byte[] version = "427;http://127.0.0.1/app.apk;app".getBytes(StandardCharsets.UTF_8);
        server.createContext("/version.txt", exchange -> {
            exchange.sendResponseHeaders(200, version.length);
            exchange.getResponseBody().write(version);
            exchange.close();
        });
        server.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            AppUtils.setStringPref(context, "key_update_server", "http://127.0.0.1:" + server.getAddress().getPort());
            ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
            SettingsActivity activity = controller.get();
            // The check runs in the background from state 0 (checking) to its answer.
            for (int i = 0; i < 200 && activity.flags == 0; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(activity.settingsFragment.updateAppPref.isEnabled());
            assertEquals("http://127.0.0.1/app.apk", SettingsActivity.SettingsFragment.updateUrl);
            assertEquals(2, activity.flags);
            // Back on the screen (its rows are built again), the update row still tells of the update.
            controller.pause().resume();
            assertEquals(activity.getString(R.string.settings_update_available, "http://127.0.0.1/app.apk"),
                    activity.controller.updateStatusView.getText().toString());
        } finally {
            server.stop(0);
        }
    }

    /** Update pressed after the check: the package at the checked URL is saved under its name and the installer opens. */
    @Test
    public void theUpdateDownloadsThePackageTheCheckFound() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        byte[] apk = new byte[20_000];
        server.createContext("/app.apk", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            exchange.getResponseBody().write(apk);
            exchange.close();
        });
        server.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            SettingsActivity.SettingsFragment.updateUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk";
            SettingsActivity.SettingsFragment.updateFileName = "app";
            File apkFile = new File(AppUtils.getStorageRoot(context), "com.elverio/app.apk");
            apkFile.getParentFile().mkdirs();
            shadowOf(context.getPackageManager()).setCanRequestPackageInstalls(true);
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            activity.settingsFragment.onPreferenceClick(activity.settingsFragment.updateAppPref);
            Intent installer = null;
            for (int i = 0; i < 400 && installer == null; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
                installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            assertEquals("application/vnd.android.package-archive", installer.getType());
            assertEquals(apk.length, apkFile.length());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void cancelOnTheUpdateDownloadStopsItAndOpensNoInstaller() throws Exception {
        // A stand-in file server that sends the first part of the package, then the rest once let go.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        CountDownLatch firstPartSent = new CountDownLatch(1);
        CountDownLatch sendTheRest = new CountDownLatch(1);
        byte[] apk = new byte[256 * 1024];
        server.createContext("/app.apk", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            exchange.getResponseBody().write(apk, 0, 8192);
            exchange.getResponseBody().flush();
            firstPartSent.countDown();
            try {
                sendTheRest.await(10, TimeUnit.SECONDS);
                exchange.getResponseBody().write(apk, 8192, apk.length - 8192);
            } catch (Exception ignored) {
                // the client has gone
            }
            exchange.close();
        });
        server.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            File apkFile = new File(AppUtils.getStorageRoot(context), "com.elverio/app.apk");
            apkFile.getParentFile().mkdirs();
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            DownloadApkTask task = new DownloadApkTask(activity.settingsFragment);
            task.execute("http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk", "app");
            assertTrue(firstPartSent.await(10, TimeUnit.SECONDS));
            // Cancel on the progress dialog while the package is still coming.
            task.progressDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            sendTheRest.countDown();
            for (int i = 0; i < 400 && task.getStatus() != AsyncTask.Status.FINISHED; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(AsyncTask.Status.FINISHED, task.getStatus());
            assertTrue(apkFile.length() < apk.length);
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        } finally {
            server.stop(0);
        }
    }
}
