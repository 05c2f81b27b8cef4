package com.elverio.playerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Choreographer;
import android.view.Surface;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.elverio.YoutubeDL.InnerTubeExtractTest;
import com.elverio.YoutubeDL.InnerTubeRuntime;
import com.elverio.playerpro.qr.MsgEnvelope;
import com.elverio.playerpro.qr.PlayerHubStandIn;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;
import javax.imageio.ImageIO;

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
import unnamed.HttpServerThread;
import unnamed.PlaylistManager;
import unnamed.RemoteConfig;
import unnamed.RenderQueue;
import unnamed.SongItem;
import unnamed.ThumbnailHolder3;
import unnamed.ThumbnailLoader;

/**
 * The split-screen player, opened as the launcher opens it (key_screen_mode 2: by class name, no
 * extras) with a TV added as second display. Its search goes through FileStore.search, which on
 * this machine (no search servers, no network) answers "karaoke" with the list a former search
 * stored (key_youtube_search_karaoke); the test stores there three small MIDI songs of the library
 * it makes and indexes. Two found songs are queued, the first plays with its video on the TV and,
 * played to its end, hands over to the second; a search for words nothing matches lists nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class TouchScreenSplitPortraitActivityTest {
    private static final int SONG_MS = 10_000;

    private ActivityController<TouchScreenSplitPortraitActivity> controller;
    private TouchScreenSplitPortraitActivity screen;
    private int tv;

    @Before
    public void open() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        File root = new File(context.getFilesDir(), "karaoke");
        SongIndex.library(root, SONG_MS,
                new String[]{"10001", "Love Song", "Anna"}, new String[]{"10002", "Blue Night", "Binh"},
                new String[]{"10003", "Love Again", "Chi"});
        // Result lines source;title;artist;thumbnail;id, the ids being the songs' library numbers.
        AppUtils.setStringPref(context, "key_youtube_search_karaoke",
                root + "/10001.mid;Love Song;Anna;;0\n" + root + "/10002.mid;Blue Night;Binh;;1\n" + root + "/10003.mid;Love Again;Chi;;2");
        PlaylistManager.getInstance().clear();
        // The stored settings the loading screen applies before it opens this one.
        RemoteConfig.applyAllSettings();
        // The host's part: a TV on the second output.
        tv = ShadowDisplayManager.addDisplay("w1920dp-h1080dp");
        Intent launch = new Intent().setClassName(context, context.getPackageName() + ".TouchScreenSplitPortraitActivity");
        controller = Robolectric.buildActivity(TouchScreenSplitPortraitActivity.class, launch).setup();
        screen = controller.get();
        idle(0);
    }

    /** Closed after each test, so its remote-control server frees its port for the next screen. */
    @After
    public void close() {
        closeScreen();
        ElveRioPlayerApplication.useAppFolder = false;
        ElveRioPlayerApplication.songCount = 0;
    }

    /**
     * Closes the screen, first releasing its compositor thread's Choreographer on that thread: it
     * would outlive the thread, and Robolectric hands a paused Choreographer's due frame to the
     * first Choreographer made, so a later screen's main thread would lose its frames (its view
     * traversal's barrier then holds its main looper's messages back).
     */
    private void closeScreen() {
        screen.hubSession.runOnRenderThread(Executors.callable(Choreographer::releaseInstance));
        controller.pause().stop().destroy();
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper until done holds (the search task posts its result to it). */
    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle(0);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The words typed in the search box and the keyboard's search key. */
    private void search(String words) throws InterruptedException {
        await(() -> screen.searchProgressBar.getVisibility() != View.VISIBLE);
        screen.youTubeSearchText.setText(words);
        screen.youTubeSearchText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> screen.searchProgressBar.getVisibility() != View.VISIBLE);
    }

    /** A tap on a song of the result grid. */
    private void tap(int position) {
        screen.youTubeGrid.performItemClick(null, position, position);
        idle(0);
    }

    private String playing() {
        return screen.audioPlayer.currentPath;
    }

    @Test
    public void searchQueuesTwoSongsTheFirstPlaysOnTheTv() throws InterruptedException {
        search("KARAOKE");
        assertEquals(3, screen.items.size());

        tap(0);
        tap(2);

        assertEquals(2, PlaylistManager.getInstance().size());
        assertEquals("Love Song", PlaylistManager.getInstance().first().title);
        assertEquals("Love Again", PlaylistManager.getInstance().getAt(1).title);
        assertTrue(playing().endsWith("/10001.mid"));
        assertEquals(tv, screen.dataSource.getDisplay().getDisplayId());
        assertTrue(screen.dataSource.isShowing());
        // The song's video goes to the TV: its compositor view still feeds the player's queue.
        assertSame(screen.audioPlayer.surfaceController.textureListener,
                screen.dataSource.compositorSurface.getSurfaceTextureListener());
    }

    @Test
    public void aSongPlayedToItsEndStartsTheNext() throws InterruptedException {
        search("KARAOKE");
        tap(0);
        tap(2);

        // The media player's end of song, as it reports it to the screen's player.
        screen.audioPlayer.onCompletion(screen.audioPlayer.mediaPlayer);
        idle(15_000);

        assertEquals(1, PlaylistManager.getInstance().size());
        assertEquals("Love Again", PlaylistManager.getInstance().first().title);
        assertTrue(playing().endsWith("/10003.mid"));
        assertEquals(tv, screen.dataSource.getDisplay().getDisplayId());
    }

    /**
     * With random play on (as a first start leaves it) and the song count as the loader leaves it,
     * the song played to its end with nothing queued is followed by a random library song.
     */
    @Test
    public void anEmptiedQueueIsFilledByRandomPlay() throws InterruptedException {
        ElveRioPlayerApplication.songCount = 3;
        search("KARAOKE");
        tap(1);
        screen.audioPlayer.onCompletion(screen.audioPlayer.mediaPlayer);
        idle(0);
        assertEquals(1, PlaylistManager.getInstance().size());
        assertTrue(playing().endsWith(".mid"));
    }

    @Test
    public void nextPlaysTheSecondSong() throws InterruptedException {
        search("KARAOKE");
        tap(0);
        tap(2);
        // Past the start's 3 s lock (message 1022).
        idle(3_000);

        screen.findViewById(R.id.btnNext).performClick();
        idle(0);

        assertEquals(1, PlaylistManager.getInstance().size());
        assertEquals("Love Again", PlaylistManager.getInstance().first().title);
        assertTrue(playing().endsWith("/10003.mid"));
    }

    /** Replay with a song queued after the current one skips to it; the queued song stays. */
    @Test
    public void replaySkipsToTheQueuedSong() throws InterruptedException {
        search("KARAOKE");
        tap(0);
        tap(2);
        idle(3_000);

        screen.findViewById(R.id.btnReplay).performClick();
        idle(0);

        assertEquals(1, PlaylistManager.getInstance().size());
        assertEquals("Love Again", PlaylistManager.getInstance().first().title);
        assertTrue(playing().endsWith("/10003.mid"));
    }

    /** With the control port taken (no remote-control server), a song still plays to its end. */
    @Test
    public void aSongPlaysToItsEndWithTheControlPortTaken() throws Exception {
        closeScreen();
        try (ServerSocket taken = SongIndex.takePort(HttpServerThread.PORT)) {
            controller = Robolectric.buildActivity(TouchScreenSplitPortraitActivity.class).setup();
            screen = controller.get();
            idle(0);
            search("KARAOKE");
            tap(0);
            assertTrue(playing().endsWith("/10001.mid"));

            screen.audioPlayer.onCompletion(screen.audioPlayer.mediaPlayer);
            idle(15_000);
            assertEquals(0, PlaylistManager.getInstance().size());
        }
    }

    /**
     * An online song of a former search (the extraction stand-in on loopback answers for its id),
     * brought to the head by Next, plays its two plain stream URLs as split video and audio and
     * stays the head.
     */
    @Test
    public void nextPlaysAnOnlineSongAsItsTwoStreams() throws Exception {
        InnerTubeExtractTest youtube = new InnerTubeExtractTest();
        youtube.startStandIn();
        try {
            // The video surface as the render queue's GL set-up (which Robolectric lacks) makes it.
            RenderQueue video = screen.audioPlayer.surfaceController;
            video.primaryTexture = new SurfaceTexture(0);
            video.primarySurface = new Surface(video.primaryTexture);
            // Robolectric's media player, which decodes nothing, takes what the player's data
            // sources hand it (the streams) as a song of SONG_MS.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("MediaDataSource"), new ShadowMediaPlayer.MediaInfo(SONG_MS, 0));
            File root = new File(RuntimeEnvironment.getApplication().getFilesDir(), "karaoke");
            AppUtils.setStringPref(screen, "key_youtube_search_karaoke", root + "/10001.mid;Love Song;Anna;;0\nkara0000001;Clip;Dan;;-1");
            search("KARAOKE");
            tap(0);
            tap(1);
            idle(3_000);

            screen.findViewById(R.id.btnNext).performClick();
            idle(5_000);

            String base = InnerTubeRuntime.playerUrl.replaceAll("/youtubei/.*", "");
            assertTrue(screen.audioPlayer.isSplitSource);
            assertEquals(base + "/videoplayback?itag=136", screen.audioPlayer.videoUrl);
            assertEquals(base + "/videoplayback?itag=140", screen.audioPlayer.audioUrl);
            assertTrue(screen.audioPlayer.isPlaying());
            assertEquals("Clip", PlaylistManager.getInstance().first().title);
        } finally {
            youtube.stopStandIn();
        }
    }

    @Test
    public void aTappedUpNextRowShowsItsSongAndRemoveTakesItOut() throws InterruptedException {
        search("KARAOKE");
        tap(0);
        tap(1);
        tap(2);
        screen.findViewById(R.id.btnOpenSelectedPopup).performClick();
        idle(0);

        // The second up-next row (the queue's third song).
        screen.queueList.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layoutQueueDialog).getVisibility());
        assertEquals("LOVE AGAIN - CHI", ((TextView) screen.findViewById(R.id.lblNameQueue)).getText().toString());
        screen.findViewById(R.id.btnQueueRemove).performClick();

        assertEquals(2, PlaylistManager.getInstance().size());
        assertEquals("Blue Night", PlaylistManager.getInstance().getAt(1).title);
        assertEquals(View.GONE, screen.findViewById(R.id.layoutQueueDialog).getVisibility());
    }

    /**
     * A phone remote on the control port (loopback) reserves a song by its number (command 2): the
     * now-playing panel shows its singer. Played to its end, random play queues a library song with
     * its title and singer.
     */
    @Test
    public void aSongARemoteQueuesShowsItsSinger() throws Exception {
        try (Socket remote = new Socket(InetAddress.getLoopbackAddress(), HttpServerThread.PORT)) {
            DataOutputStream out = new DataOutputStream(remote.getOutputStream());
            out.write(2);
            out.writeInt(1);
            out.flush();
            await(() -> PlaylistManager.getInstance().size() == 1);
        }
        screen.findViewById(R.id.btnOpenSelectedPopup).performClick();
        assertEquals("Binh", ((TextView) screen.findViewById(R.id.lblSelectedNowPlayingSinger)).getText().toString());

        // The library as the loader leaves an app-folder one (SKPLAYER/): the song played to its
        // end, random play picks one of it.
        File skplayer = new File(RuntimeEnvironment.getApplication().getFilesDir(), "SKPLAYER");
        SongIndex.library(skplayer, SONG_MS, new String[]{"10002", "Blue Night", "Binh"});
        ElveRioPlayerApplication.useAppFolder = true;
        ElveRioPlayerApplication.songRootPath = skplayer + "/";
        screen.audioPlayer.onCompletion(screen.audioPlayer.mediaPlayer);
        idle(0);
        SongItem picked = PlaylistManager.getInstance().first();
        assertEquals("Blue Night", picked.title);
        assertEquals("Binh", picked.artist);
    }

    /**
     * A remote on the control port queues two songs (command 2) and asks for the song playing
     * (81): it is told the first and, after Next (7), the second. Its Pause (5) pauses the playing
     * song with the pause note shown, and Play (4) resumes it.
     */
    @Test
    public void aRemoteIsToldTheSongPlayingAndPausesAndResumesIt() throws Exception {
        // The video surface as the render queue's GL set-up (which Robolectric lacks) makes it.
        RenderQueue video = screen.audioPlayer.surfaceController;
        video.primaryTexture = new SurfaceTexture(0);
        video.primarySurface = new Surface(video.primaryTexture);
        try (Socket remote = new Socket(InetAddress.getLoopbackAddress(), HttpServerThread.PORT)) {
            DataOutputStream out = new DataOutputStream(remote.getOutputStream());
            for (int song : new int[]{0, 1}) {
                out.write(2);
                out.writeInt(song);
            }
            out.write(81);
            out.flush();
            await(() -> PlaylistManager.getInstance().size() == 2);
            idle(3_000);
            remote.setSoTimeout(5_000);
            ByteArrayOutputStream told = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            while (!told.toString("UTF-8").contains(";Love Song;Anna;;0")) {
                told.write(chunk, 0, remote.getInputStream().read(chunk));
            }

            out.write(5);
            out.flush();
            await(() -> ElveRioPlayerApplication.playerState == 4);
            assertEquals(View.VISIBLE, screen.findViewById(R.id.messageView).getVisibility());
            out.write(4);
            out.flush();
            await(() -> ElveRioPlayerApplication.playerState == 3);
            assertTrue(screen.audioPlayer.isPlaying());

            out.write(7);
            out.flush();
            await(() -> playing().endsWith("/10002.mid"));
            while (!told.toString("UTF-8").contains(";Blue Night;Binh;;1")) {
                told.write(chunk, 0, remote.getInputStream().read(chunk));
            }
        }
    }

    /**
     * With the hub on (the stand-in on loopback) and a remote on the control port: songs the remote
     * queues by number (command 2) are handed on to the remote's queue text and to the hub's
     * queue_changed, which, as the state snapshot, tells the playing song by its number and the
     * songs after it; a video the hub requests first is told by its YouTube id.
     */
    @Test
    public void queuedSongsAreHandedOnToTheRemotesAndTheHub() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("remote_qr", true).commit();
        PlayerHubStandIn hub = new PlayerHubStandIn();
        ElveRioPlayerApplication.CUSTOM_HUB_URL = hub.url();
        closeScreen();
        controller = Robolectric.buildActivity(TouchScreenSplitPortraitActivity.class).setup();
        screen = controller.get();
        // The hub's video is looked up on the extraction stand-in, so no lookup of it outlives the test.
        InnerTubeExtractTest youtube = new InnerTubeExtractTest();
        youtube.startStandIn();
        try (Socket remote = new Socket(InetAddress.getLoopbackAddress(), HttpServerThread.PORT)) {
            await(() -> "sess_test".equals(screen.hubClient.getSid()));
            screen.onMessage(MsgEnvelope.cmd("s", "r", "res", java.util.Map.of("title", "Clip", "singer", "Dan", "youtubeId", "kara0000001")));
            await(() -> hub.published("queue_changed") != null);
            assertEquals("kara0000001", hub.published("queue_changed").getAsJsonObject("currentSong").get("youtubeId").getAsString());
            PlaylistManager.getInstance().clear();

            DataOutputStream out = new DataOutputStream(remote.getOutputStream());
            out.write(1);
            for (int song : new int[]{1, 2}) {
                out.write(2);
                out.writeInt(song);
            }
            out.flush();
            await(() -> PlaylistManager.getInstance().size() == 2);
            screen.onMessage(MsgEnvelope.cmd("sess_test", "r", "request_state_snapshot", java.util.Map.of()));
            await(() -> hub.received.toString().contains("state_snapshot"));
            for (String op : new String[]{"queue_changed", "state_snapshot"}) {
                JsonObject data = hub.published(op);
                assertEquals(1, data.getAsJsonObject("currentSong").get("songId").getAsInt());
                assertEquals(1, data.get("queueCount").getAsInt());
                assertEquals("Chi", data.getAsJsonArray("queue").get(0).getAsJsonObject().get("singer").getAsString());
            }
            // The remote's handshake reply, then the queue text it is sent as songs are queued.
            remote.setSoTimeout(5_000);
            ByteArrayOutputStream told = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            while (!told.toString("UTF-8").contains(";Love Again;Chi;;2")) {
                told.write(chunk, 0, remote.getInputStream().read(chunk));
            }
        } finally {
            hub.stop();
            youtube.stopStandIn();
            ElveRioPlayerApplication.CUSTOM_HUB_URL = null;
        }
    }

    /**
     * With the hub on (the stand-in on loopback) and the music track on (vocalMode 1, as the mic
     * button leaves it): a queued song's queue_changed, a hub seek's play_state_changed and the
     * state snapshot tell that track, and the last two the position sought to.
     */
    @Test
    public void theHubIsToldTheAudioTrackAndTheSeekPosition() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("remote_qr", true).commit();
        PlayerHubStandIn hub = new PlayerHubStandIn();
        ElveRioPlayerApplication.CUSTOM_HUB_URL = hub.url();
        ElveRioPlayerApplication.vocalMode = 1;
        closeScreen();
        controller = Robolectric.buildActivity(TouchScreenSplitPortraitActivity.class).setup();
        screen = controller.get();
        try {
            await(() -> "sess_test".equals(screen.hubClient.getSid()));
            search("KARAOKE");
            tap(0);
            screen.onMessage(MsgEnvelope.cmd("sess_test", "r", "seek", java.util.Map.of("position", 4000)));
            idle(0);
            screen.onMessage(MsgEnvelope.cmd("sess_test", "r", "request_state_snapshot", java.util.Map.of()));
            await(() -> hub.published("state_snapshot") != null && hub.published("play_state_changed") != null);
            for (String op : new String[]{"queue_changed", "play_state_changed", "state_snapshot"}) {
                assertEquals(op, 1, hub.published(op).get("currentAudioTrack").getAsInt());
            }
            assertEquals(4000, hub.published("play_state_changed").get("currentPositionMs").getAsInt());
            assertEquals(4000, hub.published("state_snapshot").get("currentPositionMs").getAsInt());
        } finally {
            hub.stop();
            ElveRioPlayerApplication.CUSTOM_HUB_URL = null;
            ElveRioPlayerApplication.vocalMode = 0;
        }
    }

    /**
     * Random play on the title "Blue Night" (the stored setting), nothing queued: the pick plays
     * its own file and, 5 s in (message 1003), the TV's header shows it. Two songs queued then,
     * the now-playing panel and the up-next row show their own covers (each song's cover in the
     * thumbnail store has its own width).
     */
    @Test
    public void aRandomPickPlaysItsFileAndEachSongShowsItsCover() throws Exception {
        for (int i = 0; i < 3; i++) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(10 + i, 10, BufferedImage.TYPE_INT_RGB), "png", png);
            JNI.getInstance().ff91("_1000" + (i + 1) + "-" + i, png.toByteArray(), png.size());
        }
        // Covers that earlier tests in this JVM cached for these song indices are dropped.
        ThumbnailLoader.memoryCache.evictAll();
        // Closed first: a closing screen stores its own random setting.
        closeScreen();
        Context context = RuntimeEnvironment.getApplication();
        AppUtils.setIntPref(3, context, "key_play_random");
        AppUtils.setStringPref(context, "key_play_random_keyword", "Blue Night");
        ElveRioPlayerApplication.songCount = 3;
        controller = Robolectric.buildActivity(TouchScreenSplitPortraitActivity.class).setup();
        screen = controller.get();
        // The video surface as the render queue's GL set-up (which Robolectric lacks) makes it.
        RenderQueue video = screen.audioPlayer.surfaceController;
        video.primaryTexture = new SurfaceTexture(0);
        video.primarySurface = new Surface(video.primaryTexture);
        screen.audioPlayer.onCompletion(screen.audioPlayer.mediaPlayer);
        idle(5_000);
        assertTrue(playing().endsWith("/10002.mid"));
        assertEquals("RANDOM: BLUE NIGHT - BINH", screen.dataSource.leftPane.panels.titleView.getText().toString());

        search("KARAOKE");
        tap(0);
        tap(2);
        screen.findViewById(R.id.btnOpenSelectedPopup).performClick();
        idle(0);
        ImageView row = ((ThumbnailHolder3) screen.queueList.getChildAt(0).getTag()).thumbnail;
        await(() -> cover(screen.playingThumbnail) == 10 && cover(row) == 12);
    }

    /** The width of the cover an image view shows. */
    private static int cover(ImageView view) {
        Bitmap shown = view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
        return shown == null ? -1 : shown.getWidth();
    }

    @Test
    public void aSearchThatFindsNothingListsNothing() throws InterruptedException {
        search("ZZZ");

        assertEquals(0, screen.items.size());
        assertEquals(0, PlaylistManager.getInstance().size());
        assertFalse(screen.isFinishing());
    }

    /**
     * With the config's song cloud on (a cloud karaoke with its list), a library song kept online
     * (an http address) is logged as a cloud song when it plays, as on the TV.
     */
    @Test
    public void aCloudSongIsLoggedAsSuch() throws Exception {
        assertEquals("CLOUD", SongIndex.cloudSongLog(() -> { search("KARAOKE"); tap(0); }));
    }
}
