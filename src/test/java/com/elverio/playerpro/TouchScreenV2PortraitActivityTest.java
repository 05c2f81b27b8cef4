package com.elverio.playerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;
import android.view.inputmethod.EditorInfo;

import com.elverio.YoutubeDL.InnerTubeExtractTest;
import com.elverio.YoutubeDL.InnerTubeRuntime;
import com.elverio.playerpro.qr.MsgEnvelope;
import com.elverio.playerpro.qr.PlayerHubStandIn;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;


import unnamed.AppUtils;
import unnamed.ConditionPredicate;
import unnamed.HttpServerThread;
import unnamed.PlaylistManager;
import unnamed.RemoteConfig;

/**
 * The portrait touch player, opened as the launcher opens it (key_screen_mode 1, orientation 2: by
 * class name, no extras), on three small MIDI songs the test makes and indexes: the HDD tab's
 * search (typed in capitals, as its keyboard types) finds two of them, both are queued from the
 * results, the first plays and, played to its end, hands over to the second; a song tapped again
 * while it waits in the queue is not queued twice.
 */
@RunWith(RobolectricTestRunner.class)
public class TouchScreenV2PortraitActivityTest {
    private static final int SONG_MS = 10_000;

    private ActivityController<TouchScreenV2PortraitActivity> controller;
    private TouchScreenV2PortraitActivity screen;

    @Before
    public void open() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        SongIndex.library(new File(context.getFilesDir(), "karaoke"), SONG_MS,
                new String[]{"10001", "Love Song", "Anna"}, new String[]{"10002", "Blue Night", "Binh"},
                new String[]{"10003", "Love Again", "Chi"});
        // The song count and the config check period as the loading screen leaves them; random
        // play (which fills an empty queue after 3 s) off, so only the songs queued here play.
        ElveRioPlayerApplication.songCount = 3;
        AppUtils.setIntPref(0, context, "key_play_random");
        ElveRioPlayerApplication.updateCheckIntervalMs = 60_000;
        PlaylistManager.getInstance().clear();
        Intent launch = new Intent().setClassName(context, context.getPackageName() + ".TouchScreenV2PortraitActivity");
        controller = Robolectric.buildActivity(TouchScreenV2PortraitActivity.class, launch).setup();
        screen = controller.get();
        idle(0);
    }

    /** Closed after each test, so its remote-control server frees its port for the next screen. */
    @After
    public void close() {
        controller.pause().stop().destroy();
        ElveRioPlayerApplication.songCount = 0;
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper until done holds (background tasks post their results to it). */
    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle(0);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The HDD tab, the words typed in its search box and the keyboard's search key. */
    private void search(String words, int found) throws InterruptedException {
        View hdd = screen.findViewById(R.id.btnTabHDD);
        assertEquals(View.VISIBLE, hdd.getVisibility());
        hdd.performClick();
        screen.defaultInput.setText(words);
        screen.defaultInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> screen.resultAdapter.getCount() == found);
    }

    /** A tap on a result of the grid. */
    /** Opens the screen again with the hub on (remote_qr, the hub stand-in on loopback). */
    private PlayerHubStandIn reopenWithHub() throws IOException {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("remote_qr", true).commit();
        PlayerHubStandIn hub = new PlayerHubStandIn();
        ElveRioPlayerApplication.CUSTOM_HUB_URL = hub.url();
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(TouchScreenV2PortraitActivity.class).setup();
        screen = controller.get();
        return hub;
    }

    private void tap(int position) {
        screen.gridResults.performItemClick(null, position, screen.resultAdapter.getItemId(position));
        idle(0);
    }

    private String playing() {
        return screen.playerController.sourcePath;
    }

    @Test
    public void searchQueuesTwoAndTheFirstPlayedToItsEndStartsTheNext() throws InterruptedException {
        search("love", 2);
        assertEquals("LOVE", screen.defaultInput.getText().toString());
        assertEquals(View.GONE, screen.dialogView.getVisibility());

        tap(0);
        tap(1);
        assertEquals(2, PlaylistManager.getInstance().size());
        assertEquals("Love Song", PlaylistManager.getInstance().first().title);
        assertEquals("Love Again", PlaylistManager.getInstance().getAt(1).title);
        assertTrue(playing().endsWith("/10001.mid"));

        // The media player's end of song, as it reports it to the screen's player.
        screen.playerController.onCompletion(screen.playerController.mediaPlayer);
        idle(0);

        assertEquals(1, PlaylistManager.getInstance().size());
        assertEquals("Love Again", PlaylistManager.getInstance().first().title);
        assertTrue(playing().endsWith("/10003.mid"));
    }

    /** With random play on, the song played to its end with nothing queued is followed by a random library song. */
    @Test
    public void anEmptiedQueueIsFilledByRandomPlay() throws InterruptedException {
        controller.pause().stop().destroy();
        AppUtils.setIntPref(1, RuntimeEnvironment.getApplication(), "key_play_random");
        controller = Robolectric.buildActivity(TouchScreenV2PortraitActivity.class).setup();
        screen = controller.get();
        search("BLUE", 1);
        tap(0);
        screen.playerController.onCompletion(screen.playerController.mediaPlayer);
        idle(0);
        assertEquals(1, PlaylistManager.getInstance().size());
        assertTrue(playing().endsWith(".mid"));
    }

    /**
     * With the remotes' port (6789) taken by another program, a song still plays, is paused and
     * resumed by Play/Pause, and plays to its end.
     */
    @Test
    public void aSongPlaysToItsEndWhenTheRemotesPortIsTaken() throws Exception {
        controller.pause().stop().destroy();
        try (ServerSocket taken = SongIndex.takePort(HttpServerThread.PORT)) {
            controller = Robolectric.buildActivity(TouchScreenV2PortraitActivity.class).setup();
            screen = controller.get();
            search("LOVE", 2);
            tap(0);
            assertTrue(playing().endsWith("/10001.mid"));
            // The media player starts on the surface texture, as in playPausePausesAndResumesKeepingTheQueue.
            screen.playerController.surfaceTexture = new SurfaceTexture(0);
            screen.playerController.initializePlayer();
            idle(3_000);
            View playPause = screen.findViewById(R.id.btnPlayPause);
            playPause.performClick();
            assertEquals(4, ElveRioPlayerApplication.playerState);
            playPause.performClick();
            assertEquals(3, ElveRioPlayerApplication.playerState);

            screen.playerController.onCompletion(screen.playerController.mediaPlayer);
            idle(0);
            assertEquals(0, PlaylistManager.getInstance().size());
        }
    }

    /** With a TV on the second output, 5 s into a song (message 1003) its header shows the song's title and singer. */
    @Test
    public void fiveSecondsIntoASongTheTvShowsItsTitle() throws InterruptedException {
        controller.pause().stop().destroy();
        ShadowDisplayManager.addDisplay("w1920dp-h1080dp");
        controller = Robolectric.buildActivity(TouchScreenV2PortraitActivity.class).setup();
        screen = controller.get();
        search("LOVE", 2);
        tap(0);
        // The media player starts on the surface texture, as in playPausePausesAndResumesKeepingTheQueue.
        screen.playerController.surfaceTexture = new SurfaceTexture(0);
        screen.playerController.initializePlayer();
        idle(5_000);
        assertEquals("LOVE SONG - ANNA", screen.mainView.songText.getText().toString());
    }

    /** Play/Pause pauses the playing song and resumes it; the queue stays as it was. */
    @Test
    public void playPausePausesAndResumesKeepingTheQueue() throws InterruptedException {
        search("LOVE", 2);
        tap(0);
        tap(1);
        // The media player starts on the surface texture as the video surface's GL set-up (which
        // Robolectric lacks) starts it, after the start's 3 s lock (message 1022).
        screen.playerController.surfaceTexture = new SurfaceTexture(0);
        screen.playerController.initializePlayer();
        idle(3_000);
        View playPause = screen.findViewById(R.id.btnPlayPause);
        playPause.performClick();
        assertEquals(4, ElveRioPlayerApplication.playerState);
        playPause.performClick();
        assertEquals(3, ElveRioPlayerApplication.playerState);
        assertTrue(screen.playerController.isPlaying());
        assertEquals(2, PlaylistManager.getInstance().size());
    }

    /** Stopped with songs queued (state 5, as prepareForNewSong leaves it), Play starts the queue's head. */
    @Test
    public void playStartsTheHeadSongWhenStopped() throws InterruptedException {
        search("LOVE", 2);
        tap(1);
        idle(3_000);
        screen.prepareForNewSong();
        screen.findViewById(R.id.btnPlayPause).performClick();
        idle(0);
        assertEquals(3, ElveRioPlayerApplication.playerState);
        assertTrue(playing().endsWith("/10003.mid"));
    }

    /** The online tabs follow the music-online setting (here SoundCloud only) as the loader applies it. */
    @Test
    public void theOnlineTabsFollowTheSetting() {
        AppUtils.setIntPref(2, RuntimeEnvironment.getApplication(), "key_music_online_status");
        RemoteConfig.applyAllSettings();
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(TouchScreenV2PortraitActivity.class).setup();
        assertEquals(View.GONE, controller.get().findViewById(R.id.btnTabYouTube).getVisibility());
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.btnTabSoundCloud).getVisibility());
    }

    @Test
    public void aSongTappedAgainWhileItWaitsIsQueuedOnce() throws InterruptedException {
        search("LOVE", 2);
        tap(0);
        tap(1);
        tap(1);

        assertEquals(2, PlaylistManager.getInstance().size());
        assertTrue(playing().endsWith("/10001.mid"));
        assertFalse(screen.isFinishing());
    }

    /** The Remove button of an up-next row takes that row's song out of the queue. */
    @Test
    public void anUpNextRowsRemoveTakesOutItsSong() throws InterruptedException {
        search("LOVE", 2);
        tap(0);
        tap(1);
        View row = screen.listAdapter2.getView(0, null, screen.itemList);
        row.findViewById(R.id.btnQueueRemove).performClick();
        assertEquals(1, PlaylistManager.getInstance().size());
        assertEquals("Love Song", PlaylistManager.getInstance().first().title);
    }

    /** A YouTube song the phone app requests through the hub ("res" or "res_1st", no song number) is queued behind the library's first song. */
    @Test
    public void aHubRequestQueuesAnOnlineSong() throws InterruptedException {
        search("LOVE", 2);
        tap(0);
        screen.onMessage(MsgEnvelope.cmd("s", "r", "res", java.util.Map.of("title", "Clip", "singer", "Dan", "youtubeId", "abc123")));
        screen.onMessage(MsgEnvelope.cmd("s", "r", "res_1st", java.util.Map.of("title", "Clap", "singer", "Em", "youtubeId", "def456")));
        idle(0);
        assertEquals(3, PlaylistManager.getInstance().size());
    }

    /** A YouTube video the hub requests plays the streams that the extraction stand-in gives for it. */
    @Test
    public void aHubRequestOfAYouTubeVideoPlaysItsStreams() throws Exception {
        InnerTubeExtractTest youtube = new InnerTubeExtractTest();
        youtube.startStandIn();
        try {
            screen.onMessage(MsgEnvelope.cmd("s", "r", "res", java.util.Map.of("title", "Clip", "singer", "Dan", "youtubeId", "kara0000001")));
            idle(0);
            String base = InnerTubeRuntime.playerUrl.replaceAll("/youtubei/.*", "");
            assertEquals(base + "/videoplayback?itag=136", screen.playerController.httpVideoUrl);
            assertEquals(base + "/videoplayback?itag=140", screen.playerController.httpAudioUrl);
        } finally {
            youtube.stopStandIn();
        }
    }

    /** The SoundCloud tab's listed track, tapped: it is queued. */
    private void tapSoundCloudResult() throws InterruptedException {
        screen.findViewById(R.id.btnTabSoundCloud).performClick();
        await(() -> screen.historyItems.size() == 1);
        screen.playlistView.performItemClick(null, 0, 0);
    }

    /**
     * A SoundCloud result tapped in its tab (the default keyword's list, left in the catalog by a
     * former search) is queued as a SoundCloud song: on its turn the stream that SoundCloud's API
     * (a stand-in on the HTTP client) gives for it goes to the player.
     */
    @Test
    public void aTappedSoundCloudResultPlaysItsStream() throws Exception {
        // Robolectric's media player, which decodes nothing, takes the stream as a song of SONG_MS.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("MediaDataSource"), new ShadowMediaPlayer.MediaInfo(SONG_MS, 0));
        try (AutoCloseable standIn = SongIndex.soundCloudTrack("123456;[SoundCloud] Rock On;3:35;;-1")) {
            search("LOVE", 2);
            tap(0);
            tapSoundCloudResult();
            idle(3_000);
            screen.findViewById(R.id.btnNext).performClick();
            await(() -> screen.playerController.isDirectStream);
            assertEquals("[SoundCloud] Rock On", PlaylistManager.getInstance().first().title);
        }
    }

    /** A SoundCloud song whose stream can't be resolved (its track is 404) is dropped on its turn with its message on the TV, and the next song plays. */
    @Test
    public void aSoundCloudSongWhoseStreamFailsIsDroppedAndTheNextPlays() throws Exception {
        controller.pause().stop().destroy();
        ShadowDisplayManager.addDisplay("w1920dp-h1080dp");
        controller = Robolectric.buildActivity(TouchScreenV2PortraitActivity.class).setup();
        screen = controller.get();
        try (AutoCloseable standIn = SongIndex.soundCloudTrack("4343;[SoundCloud] Day Mix;3:35;;-1")) {
            search("LOVE", 2);
            tap(0);
            tapSoundCloudResult();
            search("LOVE", 2);
            tap(1);
            idle(3_000);
            screen.findViewById(R.id.btnNext).performClick();
            await(() -> playing().endsWith("/10003.mid"));
            assertEquals(1, PlaylistManager.getInstance().size());
            assertEquals(View.VISIBLE, screen.mainView.findViewById(R.id.viewMainToast).getVisibility());
            assertEquals(screen.getString(R.string.play_soundcloud_error) + " [SoundCloud] Day Mix", ((TextView) screen.mainView.findViewById(R.id.txtMainToast)).getText().toString());
        }
    }

    /** With the hub on, the queue it is told (queue_changed, state_snapshot) is the songs after the playing one, as song entries. */
    @Test
    public void theHubIsToldTheSongsAfterThePlayingOne() throws Exception {
        PlayerHubStandIn hub = reopenWithHub();
        try {
            await(() -> "sess_test".equals(screen.playerHubClient.getSid()));
            search("LOVE", 2);
            tap(0);
            tap(1);
            screen.onMessage(MsgEnvelope.cmd("sess_test", "r", "request_state_snapshot", java.util.Map.of()));
            await(() -> hub.received.toString().contains("state_snapshot"));
            for (String op : new String[]{"queue_changed", "state_snapshot"}) {
                JsonObject data = hub.published(op);
                assertEquals(1, data.get("queueCount").getAsInt());
                JsonObject next = data.getAsJsonArray("queue").get(0).getAsJsonObject();
                assertEquals(2, next.get("songId").getAsInt());
                assertEquals("Chi", next.get("singer").getAsString());
            }
        } finally {
            hub.stop();
            ElveRioPlayerApplication.CUSTOM_HUB_URL = null;
        }
    }

    /**
     * With the hub on and the music track on (audioMode 1, as the mic button leaves it), the hub
     * is told that track and the playing song's length as it starts (play_state_changed), as a
     * second song is queued (queue_changed) and in the state snapshot.
     */
    @Test
    public void theHubIsToldTheAudioTrackAndTheSongsLength() throws Exception {
        PlayerHubStandIn hub = reopenWithHub();
        ElveRioPlayerApplication.audioMode = 1;
        try {
            await(() -> "sess_test".equals(screen.playerHubClient.getSid()));
            search("LOVE", 2);
            tap(0);
            // The media player starts on the surface texture, as in playPausePausesAndResumesKeepingTheQueue.
            screen.playerController.surfaceTexture = new SurfaceTexture(0);
            screen.playerController.initializePlayer();
            idle(0);
            tap(1);
            screen.onMessage(MsgEnvelope.cmd("sess_test", "r", "request_state_snapshot", java.util.Map.of()));
            await(() -> hub.published("state_snapshot") != null);
            for (String op : new String[]{"play_state_changed", "queue_changed", "state_snapshot"}) {
                assertEquals(op, 1, hub.published(op).get("currentAudioTrack").getAsInt());
                assertEquals(op, SONG_MS, hub.published(op).get("durationMs").getAsInt());
            }
        } finally {
            hub.stop();
            ElveRioPlayerApplication.CUSTOM_HUB_URL = null;
            ElveRioPlayerApplication.audioMode = 0;
        }
    }

    /**
     * Random play on the title "Blue Night" (the stored setting) with the hub on (remote_qr, the
     * hub stand-in on loopback): with nothing queued the screen queues and plays its pick, and the
     * state snapshot it sends the hub tells that song's number and singer.
     */
    @Test
    public void randomPlayPlaysItsPickAndTheHubSnapshotTellsIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File skplayer = new File(context.getFilesDir(), "SKPLAYER");
        SongIndex.library(skplayer, SONG_MS, new String[]{"10001", "Love Song", "Anna"}, new String[]{"10002", "Blue Night", "Binh"});
        ElveRioPlayerApplication.useAppFolder = true;
        ElveRioPlayerApplication.songRootPath = skplayer + "/";
        AppUtils.setIntPref(3, context, "key_play_random");
        AppUtils.setStringPref(context, "key_play_random_keyword", "Blue Night");
        PlayerHubStandIn hub = reopenWithHub();
        try {
            screen.playerController.onCompletion(screen.playerController.mediaPlayer);
            await(() -> PlaylistManager.getInstance().size() == 1 && "sess_test".equals(screen.playerHubClient.getSid()));
            assertTrue(playing().endsWith("/10002.mid"));

            screen.onMessage(MsgEnvelope.cmd("sess_test", "r", "request_state_snapshot", java.util.Map.of()));
            await(() -> hub.received.toString().contains("state_snapshot"));
            JsonObject song = hub.published("state_snapshot").getAsJsonObject("currentSong");
            assertEquals(1, song.get("songId").getAsInt());
            assertEquals("Binh", song.get("singer").getAsString());
        } finally {
            hub.stop();
            ElveRioPlayerApplication.CUSTOM_HUB_URL = null;
            ElveRioPlayerApplication.useAppFolder = false;
        }
    }

    /** The settings dialog's check takes the settings password that is set, and no longer the default 2222. */
    @Test
    public void theSettingsCheckTakesTheSetPassword() {
        AppUtils.setStringPref(screen, "key_settings_password", AppUtils.hashString("1357"));
        ConditionPredicate check = new ConditionPredicate(screen, (byte) 1);
        assertTrue(check.test("1357"));
        assertFalse(check.test("2222"));
    }

    /**
     * With the config's song cloud on (a cloud karaoke with its list), a library song kept online
     * (an http address) is logged as a cloud song when it plays, as on the TV.
     */
    @Test
    public void aCloudSongIsLoggedAsSuch() throws Exception {
        assertEquals("CLOUD", SongIndex.cloudSongLog(() -> { search("cloud", 1); tap(0); }));
    }

    /**
     * With the config's web player alone (the app player off) and its start time-out of 2 s, a
     * YouTube video the hub requests that the web player has not started in 2 s is stopped, as on
     * the TV and the speaker screen.
     */
    @Test
    public void theWebPlayerStopsAVideoNotStartedInTheConfigsTime() {
        ElveRioPlayerApplication.isYoutubePlayerWebEnabled = true;
        ElveRioPlayerApplication.isYoutubePlayerAppEnabled = false;
        ElveRioPlayerApplication.youtubePlayerWebStartTimeoutMs = 2_000;
        try {
            screen.onMessage(MsgEnvelope.cmd("s", "r", "res", java.util.Map.of("title", "Clip", "singer", "Dan", "youtubeId", "kara0000001")));
            idle(0);
            assertTrue(screen.isLocalMode);
            idle(2_500);
            assertFalse(screen.isLocalMode);
        } finally {
            RemoteConfig.applyAllSettings();
        }
    }
}
