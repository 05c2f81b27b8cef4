package com.elverio.playerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.elverio.YoutubeDL.InnerTubeExtractTest;
import com.elverio.YoutubeDL.InnerTubeRuntime;
import com.elverio.playerpro.qr.PlayerHubStandIn;
import com.google.gson.JsonObject;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import unnamed.PlaylistManager;

/**
 * The landscape speaker player (the launcher's screen for a speaker box), started directly, on a library
 * of three small MIDI files of ten seconds that the test makes and indexes: on the local (HDD) tab a search by
 * title, two of its results queued, the first played to its end and the second started; an empty
 * search.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeakerV3ActivityTest {
    private ActivityController<SpeakerV3Activity> controller;
    private SpeakerV3Activity screen;

    @Before
    public void open() throws IOException {
        SongIndex.speakerLibrary();
        controller = Robolectric.buildActivity(SpeakerV3Activity.class).setup();
        screen = controller.get();
        // The screen's start-up steps are over before a guest picks a song.
        idle(5_000);
        // The screen opens on its YouTube tab; the local tab is one tap away.
        screen.onClick(screen.tabHddButton);
        idle(0);
        assertEquals(0, screen.tabMode);
    }

    /** Closes the screen, and with it the remotes' port (6789), for the next test. */
    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper, where the hub client delivers its events, until the condition holds. */
    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle(0);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Types the text and presses the keyboard's search key. */
    private void search(String text) {
        screen.hddSearchInput.setText(text);
        screen.onEditorAction(screen.hddSearchInput, EditorInfo.IME_ACTION_SEARCH, null);
        idle(0);
    }

    /** Taps a result of the song grid: a local song is queued at once. */
    private void pick(int position) {
        screen.hddSongGrid.performItemClick(null, position, screen.hddAdapter.getItemId(position));
        idle(0);
    }

    @Test
    public void searchesQueuesAndMovesOnWhenASongEnds() {
        search("love");
        assertEquals(2, screen.hddAdapter.getCount());

        pick(0);
        pick(1);
        assertEquals(2, PlaylistManager.getInstance().size());
        assertEquals("Love Song", PlaylistManager.getInstance().first().title);
        assertTrue(screen.karaokePlayer.mediaPath.endsWith("/10001.mid"));
        assertEquals(3, ElveRioPlayerApplication.playerState);

        // The first song plays to its end (ten seconds): the second one is played.
        idle(12_000);
        assertEquals(1, PlaylistManager.getInstance().size());
        assertEquals("Love Again", PlaylistManager.getInstance().first().title);
        assertTrue(screen.karaokePlayer.mediaPath.endsWith("/10003.mid"));
        assertEquals(3, ElveRioPlayerApplication.playerState);
    }

    @Test
    public void anEmptySearchListsTheLibrary() {
        search("");
        // Nothing is refused: the songs are listed and the "no result" panel stays hidden.
        assertEquals(3, screen.hddAdapter.getCount());
        assertEquals(View.GONE, screen.noResultsLayout.getVisibility());
        assertTrue(!screen.isFinishing());
    }

    /** A YouTube song the phone app requests through the hub ("res" or "res_1st", no song number) is queued behind the library's first song. */
    @Test
    public void aHubRequestQueuesAnOnlineSong() {
        search("love");
        pick(0);
        screen.onMessage(com.elverio.playerpro.qr.MsgEnvelope.cmd("s", "r", "res", java.util.Map.of("title", "Clip", "singer", "Dan", "youtubeId", "abc123")));
        screen.onMessage(com.elverio.playerpro.qr.MsgEnvelope.cmd("s", "r", "res_1st", java.util.Map.of("title", "Clap", "singer", "Em", "youtubeId", "def456")));
        idle(0);
        assertEquals(3, PlaylistManager.getInstance().size());
    }

    /**
     * With the hub on (remote_qr, the hub stand-in on loopback), a YouTube video the hub requests is
     * queued behind the library's first song and told by its id: in the hub's queue (queue_changed)
     * and in the queue's lines a remote gets after its handshake (1).
     */
    @Test
    public void aHubRequestedVideoIsToldByItsId() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("remote_qr", true).commit();
        PlayerHubStandIn hub = new PlayerHubStandIn();
        ElveRioPlayerApplication.CUSTOM_HUB_URL = hub.url();
        try {
            close();
            open();
            await(() -> "sess_test".equals(screen.hubClient.getSid()));
            search("love");
            pick(0);
            screen.onMessage(com.elverio.playerpro.qr.MsgEnvelope.cmd("sess_test", "r", "res", java.util.Map.of("title", "Clip", "singer", "Dan", "youtubeId", "abc123", "thumbnail", "clip.jpg")));
            await(() -> hub.published("queue_changed") != null && hub.published("queue_changed").has("queue"));
            JsonObject entry = hub.published("queue_changed").getAsJsonArray("queue").get(0).getAsJsonObject();
            assertEquals("abc123", entry.get("youtubeId").getAsString());
            try (Socket remote = new Socket(InetAddress.getLoopbackAddress(), 6789)) {
                remote.getOutputStream().write(1);
                DataInputStream reply = new DataInputStream(remote.getInputStream());
                assertEquals(1, reply.readByte());
                // The library file's length, its number, the file, 0, the selected index and repeat.
                reply.skipNBytes(reply.readInt() + 16);
                assertEquals(0x3f, reply.readByte());
                assertEquals("abc123;Clip;Dan;clip.jpg;1000000", new String(reply.readNBytes(reply.readInt()), StandardCharsets.UTF_8));
            }
        } finally {
            hub.stop();
            ElveRioPlayerApplication.CUSTOM_HUB_URL = null;
        }
    }

    /**
     * A YouTube video the hub requests plays the streams the extraction stand-in gives for it and
     * stays at the head while they load, within the play-error check time.
     */
    @Test
    public void aHubRequestedVideoPlaysItsStreams() throws Exception {
        InnerTubeExtractTest youtube = new InnerTubeExtractTest();
        youtube.startStandIn();
        try {
            screen.onMessage(com.elverio.playerpro.qr.MsgEnvelope.cmd("s", "r", "res", java.util.Map.of("title", "Clip", "singer", "Dan", "youtubeId", "kara0000001")));
            idle(0);
            String base = InnerTubeRuntime.playerUrl.replaceAll("/youtubei/.*", "");
            assertEquals(base + "/videoplayback?itag=136", screen.karaokePlayer.videoUrl);
            assertEquals(1, PlaylistManager.getInstance().size());
        } finally {
            youtube.stopStandIn();
        }
    }

    /** A NAS song's load that the screen cancels before its thread runs is dropped: the song playing goes on. */
    @Test
    public void aLoadCancelledBeforeItRunsIsDropped() {
        search("love");
        pick(0);
        java.util.List<Runnable> waiting = new java.util.ArrayList<>();
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(waiting::add);
        unnamed.SmbSkpLoadTask task = new unnamed.SmbSkpLoadTask(screen);
        task.execute(PlaylistManager.getInstance().first().songId);
        task.cancelled = true;
        waiting.forEach(Runnable::run);
        idle(0);
        assertEquals(3, ElveRioPlayerApplication.playerState);
    }

    /** A remote on the control port (loopback) asks the play state (80): a song plays, so 31, then 1. */
    @Test
    public void aRemoteSeesTheSongPlaying() throws IOException {
        search("love");
        pick(0);
        try (Socket remote = new Socket(InetAddress.getLoopbackAddress(), 6789)) {
            remote.getOutputStream().write(80);
            DataInputStream reply = new DataInputStream(remote.getInputStream());
            assertEquals(31, reply.readByte());
            assertEquals(1, reply.readByte());
        }
    }

    /** With the remotes' port (6789) taken by another program, a picked song still plays. */
    @Test
    public void aSongPlaysWhenTheRemotesPortIsTaken() throws IOException {
        close();
        try (ServerSocket taken = SongIndex.takePort(6789)) {
            open();
            search("love");
            pick(0);
            assertTrue(screen.karaokePlayer.mediaPath.endsWith("/10001.mid"));
            assertEquals(3, ElveRioPlayerApplication.playerState);
        }
    }

    /**
     * With the remotes' port (6789) taken by another program, a SoundCloud track (SoundCloud's API
     * a stand-in) picked on its tab plays, its progress ticking each second.
     */
    @Test
    public void aSoundCloudSongPlaysWhenTheRemotesPortIsTaken() throws Exception {
        close();
        // Robolectric's media player, which decodes nothing, takes the stream as a song of 10 s.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("MediaDataSource"), new ShadowMediaPlayer.MediaInfo(10_000, 0));
        // The SoundCloud tab is shown, as the config shows it when SoundCloud is on.
        ElveRioPlayerApplication.soundcloudEnabled = true;
        try (ServerSocket taken = SongIndex.takePort(6789); AutoCloseable soundCloud = SongIndex.soundCloudTrack("123456;[SoundCloud] Rock On;3:35;;-1")) {
            open();
            screen.findViewById(R.id.btnTabSoundCloud).performClick();
            idle(0);
            screen.soundCloudList.performItemClick(null, 0, 0);
            idle(3_000);
            assertEquals("[SoundCloud] Rock On", PlaylistManager.getInstance().first().title);
            assertEquals(3, ElveRioPlayerApplication.playerState);
        } finally {
            ElveRioPlayerApplication.soundcloudEnabled = false;
        }
    }

    /**
     * With the config's song cloud on (a cloud karaoke with its list), a library song kept online
     * (an http address) is logged as a cloud song when it plays, as on the TV.
     */
    @Test
    public void aCloudSongIsLoggedAsSuch() throws Exception {
        assertEquals("CLOUD", SongIndex.cloudSongLog(() -> { search("cloud"); pick(0); }));
    }
}
