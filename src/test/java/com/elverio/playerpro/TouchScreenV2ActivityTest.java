package com.elverio.playerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.elverio.YoutubeDL.InnerTubeExtractTest;
import com.elverio.YoutubeDL.InnerTubeRuntime;
import com.elverio.playerpro.qr.MsgEnvelope;
import com.elverio.playerpro.qr.PlayerHubStandIn;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import unnamed.AppUtils;
import unnamed.PlaylistManager;
import unnamed.RemoteConfig;
import unnamed.SongItem;
import unnamed.SoundCloudCatalog;
import unnamed.StringPair2;

/**
 * The landscape touch player, opened as the launcher opens it (key_screen_mode 1, orientation 0),
 * on three small MIDI songs the test makes and indexes: songs found by the search box are reserved
 * with the song dialog, the last of the queue is moved up from the queue dialog, and the playing
 * song played to its end hands over to the new head; a wrong settings passcode is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AudioProperties.class)
public class TouchScreenV2ActivityTest {
    private ActivityController<TouchScreenV2Activity> controller;
    private TouchScreenV2Activity screen;

    @Before
    public void open() throws IOException, InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        SongIndex.library(new File(context.getFilesDir(), "karaoke"), 10_000,
                new String[]{"10001", "Love Song", "Anna"}, new String[]{"10002", "Blue Night", "Binh"},
                new String[]{"10003", "Love Again", "Chi"});
        PlaylistManager.getInstance().clear();
        // The config check period as the loading screen's settings leave it.
        ElveRioPlayerApplication.updateCheckIntervalMs = 60_000;
        controller = Robolectric.buildActivity(TouchScreenV2Activity.class).setup();
        screen = controller.get();
        // The screen opens on the YouTube tab; its start task (StartupTask) brings it to the search tab.
        await(() -> screen.currentTab == 0);
    }

    /** Closes the screen, and with it the remotes' port (6789), for the next test. */
    @After
    public void close() {
        controller.destroy();
        ElveRioPlayerApplication.songCount = 0;
        ElveRioPlayerApplication.useAppFolder = false;
    }

    /** Runs the main looper until done holds (the search task posts its result to it). */
    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The words typed in the search box and the keyboard's search key. */
    private void search(String words, int found) throws InterruptedException {
        screen.searchInput.setText(words);
        screen.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> screen.songListAdapter.getCount() == found);
    }

    /** Taps a result of the song grid, then the song dialog's reserve button. */
    private void reserve(int position) {
        screen.gridView.performItemClick(null, position, screen.songListAdapter.getItemId(position));
        assertEquals(View.VISIBLE, screen.loadingView2.getVisibility());
        screen.findViewById(R.id.btnRes).performClick();
        ShadowLooper.idleMainLooper();
    }

    private ArrayList titles() {
        ArrayList titles = new ArrayList();
        for (Object song : PlaylistManager.getInstance().toList()) {
            titles.add(((SongItem) song).title);
        }
        return titles;
    }

    @Test
    public void searchesQueuesReordersAndMovesOnWhenASongEnds() throws InterruptedException {
        search("LOVE", 2);
        reserve(0);
        assertTrue(screen.playerController.sourcePath.endsWith("/10001.mid"));
        reserve(1);
        search("BLUE", 1);
        reserve(0);
        assertEquals("[Love Song, Love Again, Blue Night]", titles().toString());

        // The last of the up-next list (row 1) is tapped and moved up, before "Love Again".
        screen.queueList.performItemClick(null, 1, screen.queueAdapter2.getItemId(1));
        assertEquals(View.VISIBLE, screen.detailPanel.getVisibility());
        assertEquals("BLUE NIGHT - BINH", screen.queueNameLabel.getText().toString());
        screen.findViewById(R.id.btnQueueMoveUp).performClick();
        assertEquals("[Love Song, Blue Night, Love Again]", titles().toString());
        assertEquals(View.GONE, screen.dialogLayout.getVisibility());

        // The media player's end of song, as it reports it to the screen's player: the next plays.
        screen.playerController.onCompletion(screen.playerController.mediaPlayer);
        ShadowLooper.idleMainLooper();
        assertEquals("[Blue Night, Love Again]", titles().toString());
        assertTrue(screen.playerController.sourcePath.endsWith("/10002.mid"));

        // Stopping ends the play tracking (playerDelegate) of an online song.
        SongItem online = new SongItem();
        online.isYouTube = true;
        online.videoId = "abcdefghijk";
        screen.playerDelegate.schedule(online, true, () -> 0L, () -> true);
        screen.stopPlayback();
        assertEquals(null, screen.playerDelegate.song);
    }

    /**
     * With random play on (as a first start leaves it) and the song count as the loader leaves it,
     * the song played to its end with nothing queued is followed by a random library song.
     */
    @Test
    public void anEmptiedQueueIsFilledByRandomPlay() throws InterruptedException {
        ElveRioPlayerApplication.songCount = 3;
        search("BLUE", 1);
        reserve(0);
        screen.playerController.onCompletion(screen.playerController.mediaPlayer);
        ShadowLooper.idleMainLooper();
        assertEquals(1, PlaylistManager.getInstance().size());
        assertTrue(screen.playerController.sourcePath.endsWith(".mid"));
    }

    /** On a library in the app folder, random play without a keyword plays the new songs (NhacMoi). */
    @Test
    public void randomPlayInTheAppFolderTakesTheNewSongs() {
        controller.destroy();
        Context context = RuntimeEnvironment.getApplication();
        AppUtils.setIntPref(1, context, "key_play_random");
        ElveRioPlayerApplication.useAppFolder = true;
        controller = Robolectric.buildActivity(TouchScreenV2Activity.class).setup();
        assertEquals(2, AppUtils.getIntPref(1, context, "key_play_random"));
        assertEquals("NhacMoi", AppUtils.getStringPref(context, "key_play_random_keyword"));
    }

    /** With a TV on the second output, 5 s into a song requested by its number (message 1003) its header shows its title and singer. */
    @Test
    public void fiveSecondsIntoASongTheTvShowsItsTitleAndSinger() throws InterruptedException {
        controller.destroy();
        // Random play off, so the start's random pick (message 1021) leaves the requested song alone.
        AppUtils.setIntPref(0, RuntimeEnvironment.getApplication(), "key_play_random");
        ShadowDisplayManager.addDisplay("w1920dp-h1080dp");
        controller = Robolectric.buildActivity(TouchScreenV2Activity.class).setup();
        screen = controller.get();
        screen.onMessage(MsgEnvelope.cmd("s", "r", "res", java.util.Map.of("songId", 1, "title", "Blue Night")));
        ShadowLooper.idleMainLooper();
        screen.playerController.surfaceTexture = new SurfaceTexture(0);
        screen.playerController.initializePlayer();
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("BLUE NIGHT - BINH", screen.modeListener.songText.getText().toString());
    }

    /** Play/Pause pauses the playing song and resumes it; the queue stays as it was. */
    @Test
    public void playPausePausesAndResumesKeepingTheQueue() throws InterruptedException {
        search("LOVE", 2);
        reserve(0);
        reserve(1);
        // The media player starts on the surface texture as the video surface's GL set-up (which
        // Robolectric lacks) starts it.
        screen.playerController.surfaceTexture = new SurfaceTexture(0);
        screen.playerController.initializePlayer();
        ShadowLooper.idleMainLooper();
        View playPause = screen.findViewById(R.id.btnPlayPause);
        playPause.performClick();
        assertEquals(4, ElveRioPlayerApplication.playerState);
        playPause.performClick();
        assertEquals(3, ElveRioPlayerApplication.playerState);
        assertTrue(screen.playerController.isPlaying());
        assertEquals("[Love Song, Love Again]", titles().toString());
    }

    /** A library song the phone app requests through the hub ("res") is queued by its index. */
    @Test
    public void aHubRequestQueuesTheSong() {
        screen.onMessage(com.elverio.playerpro.qr.MsgEnvelope.cmd("s", "r", "res", java.util.Map.of("songId", 1, "title", "Blue Night")));
        ShadowLooper.idleMainLooper();
        assertEquals("[Blue Night]", titles().toString());
        // A phone's pairing code (message 84) stays up long enough to be typed in.
        screen.uiHandler.obtainMessage(84, 1234, 0).sendToTarget();
        ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, screen.contentView2.getVisibility());
    }

    /**
     * Random play on the title "Blue Night" (the stored setting) with the hub on (remote_qr, the
     * hub stand-in on loopback): a song played to its end with nothing queued, the screen queues
     * and plays its pick, and the state snapshot it sends the hub tells that song's number and singer,
     * with no song queued after it.
     */
    @Test
    public void randomPlayPlaysItsPickAndTheHubSnapshotTellsIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File skplayer = new File(context.getFilesDir(), "SKPLAYER");
        SongIndex.library(skplayer, 10_000, new String[]{"10001", "Love Song", "Anna"}, new String[]{"10002", "Blue Night", "Binh"});
        ElveRioPlayerApplication.useAppFolder = true;
        ElveRioPlayerApplication.songRootPath = skplayer + "/";
        AppUtils.setIntPref(3, context, "key_play_random");
        AppUtils.setStringPref(context, "key_play_random_keyword", "Blue Night");
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("remote_qr", true).commit();
        PlayerHubStandIn hub = new PlayerHubStandIn();
        ElveRioPlayerApplication.CUSTOM_HUB_URL = hub.url();
        try {
            controller.destroy();
            controller = Robolectric.buildActivity(TouchScreenV2Activity.class).setup();
            screen = controller.get();
            screen.playerController.onCompletion(screen.playerController.mediaPlayer);
            await(() -> PlaylistManager.getInstance().size() == 1 && "sess_test".equals(screen.playerHubClient.getSid()));
            assertTrue(screen.playerController.sourcePath.endsWith("/10002.mid"));

            screen.onMessage(MsgEnvelope.cmd("sess_test", "r", "request_state_snapshot", java.util.Map.of()));
            await(() -> hub.received.toString().contains("state_snapshot"));
            JsonObject song = hub.published("state_snapshot").getAsJsonObject("currentSong");
            assertEquals(1, song.get("songId").getAsInt());
            assertEquals("Binh", song.get("singer").getAsString());
            // Its queue is the songs after the playing one: none.
            assertEquals(0, hub.published("state_snapshot").get("queueCount").getAsInt());
        } finally {
            hub.stop();
            ElveRioPlayerApplication.CUSTOM_HUB_URL = null;
            ElveRioPlayerApplication.useAppFolder = false;
        }
    }

    /**
     * The vocal switch (Mic), and the hub's vocal_toggle (message 8, as the remotes' command 8), leave an
     * online song (numbered from 1000000, as queueTrack numbers it; a hub request sets number -1) as it is.
     */
    @Test
    public void theMicSwitchLeavesAnOnlineSongAlone() {
        SongItem online = new SongItem();
        online.id = 1_000_000;
        online.number = -1;
        PlaylistManager.getInstance().append(online);
        screen.findViewById(R.id.btnMic).performClick();
        // No toggle was started (a toggle holds message 1023 for a second).
        assertTrue(!screen.uiHandler.hasMessages(1023));
        screen.onMessage(MsgEnvelope.cmd("s", "r", "vocal_toggle", java.util.Map.of("track", 1)));
        ShadowLooper.idleMainLooper();
        assertTrue(!screen.uiHandler.hasMessages(1023));
    }

    /**
     * A YouTube result (a former search's, streamed by the extraction stand-in on loopback) reserved
     * behind the song that random play starts with, and brought up by Next, plays its two streams
     * and stays the head while they load, within the play-error check time (youtubeCheckPlayErrorMs).
     */
    @Test
    public void aReservedYouTubeResultPlaysItsStreamsOnNext() throws Exception {
        AppUtils.setStringPref(RuntimeEnvironment.getApplication(), "key_youtube_search_karaoke", "kara0000001;Clip;Dan;;-1");
        // The streams open as one media data source, which the media player is told plays a minute.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("MediaDataSource"), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        InnerTubeExtractTest youtube = new InnerTubeExtractTest();
        youtube.startStandIn();
        ElveRioPlayerApplication.songCount = 3;
        try {
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            await(() -> PlaylistManager.getInstance().size() == 1);
            screen.findViewById(R.id.btnTabYouTube).performClick();
            screen.youTubeSearchInput.setText("karaoke");
            screen.youTubeSearchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            await(() -> screen.songList.size() == 1);
            screen.youTubeGrid.performItemClick(null, 0, 0);
            screen.findViewById(R.id.btnRes).performClick();
            screen.findViewById(R.id.btnNext).performClick();
            await(() -> screen.playerController.httpAudioUrl != null);
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            String base = InnerTubeRuntime.playerUrl.replaceAll("/youtubei/.*", "");
            assertEquals(base + "/videoplayback?itag=140", screen.playerController.httpAudioUrl);
            assertEquals("[Clip]", titles().toString());
        } finally {
            youtube.stopStandIn();
        }
    }

    /** The SoundCloud tab lists the tracks of the default keyword (here from the list a former search left in the catalog). */
    @Test
    public void theSoundCloudTabListsTheDefaultKeywordsTracks() throws InterruptedException {
        ElveRioPlayerApplication.soundCloudDefaultQuery = "rock";
        StringPair2 former = new StringPair2();
        former.first = "rock";
        former.second = "123456;[SoundCloud] Rock On;3:35;;-1";
        SoundCloudCatalog.getTertiary().items.add(former);
        try {
            screen.findViewById(R.id.btnTabSoundCloud).performClick();
            await(() -> screen.pendingItems.size() == 1);
            assertEquals("[SoundCloud] Rock On", ((SongItem) screen.pendingItems.get(0)).title);
        } finally {
            SoundCloudCatalog.getTertiary().items.remove(former);
            ElveRioPlayerApplication.soundCloudDefaultQuery = null;
        }
    }

    /** The SoundCloud tab button follows the music-online setting (SoundCloud on, then off) as the loader applies it. */
    @Test
    public void theSoundCloudTabButtonFollowsTheSetting() {
        for (int status : new int[]{2, 0}) {
            AppUtils.setIntPref(status, RuntimeEnvironment.getApplication(), "key_music_online_status");
            RemoteConfig.applyAllSettings();
            controller.destroy();
            controller = Robolectric.buildActivity(TouchScreenV2Activity.class).setup();
            assertEquals(status == 2 ? View.VISIBLE : View.GONE, controller.get().findViewById(R.id.btnTabSoundCloud).getVisibility());
        }
    }

    @Test
    public void aWrongSettingsPasscodeIsRefused() {
        screen.passwordInput.setText("0000");
        screen.infoPanel.setVisibility(View.VISIBLE);
        screen.findViewById(R.id.btnPasswordOK).performClick();
        // The screen stays, shows "invalid password" and clears the field.
        assertTrue(!screen.isFinishing());
        assertEquals(screen.getString(R.string.invalid_password), screen.titleText.getText().toString());
        assertEquals("", screen.passwordInput.getText().toString());
    }

    /**
     * With the config's song cloud on (a cloud karaoke with its list), a library song kept online
     * (an http address) is logged as a cloud song when it plays, as on the TV.
     */
    @Test
    public void aCloudSongIsLoggedAsSuch() throws Exception {
        assertEquals("CLOUD", SongIndex.cloudSongLog(() -> { search("CLOUD", 1); reserve(0); }));
    }
}
