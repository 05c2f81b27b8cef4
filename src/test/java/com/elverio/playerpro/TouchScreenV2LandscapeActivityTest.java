package com.elverio.playerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elverio.YoutubeDL.InnerTubeExtractTest;
import com.elverio.YoutubeDL.InnerTubeRuntime;
import com.sun.net.httpserver.HttpServer;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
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


import unnamed.AppUtils;
import unnamed.HttpServerThread;
import unnamed.PlaylistManager;
import unnamed.RemoteConfig;
import unnamed.RoomControl;
import unnamed.SongItem;
import unnamed.SoundCloudCatalog;
import unnamed.StringPair2;

/**
 * The landscape touch player of KaraokePlayerBase, opened as the launcher opens it (key_screen_mode
 * 1, orientation 1: by class name), on three small MIDI songs the test makes and indexes: the HDD
 * tab's search finds two, both are queued from the grid, the first plays and, played to its end,
 * hands over to the second; a search for words the library lacks empties the grid and leaves the
 * queue as it was; the player's buttons pause, resume and skip to the next song. Queued songs after
 * the one playing show in the up-next list; a room-control button reaches the room controller (a
 * stand-in on loopback); a remote on the control port adds a song to the queue.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AudioProperties.class)
public class TouchScreenV2LandscapeActivityTest {
    private ActivityController<TouchScreenV2LandscapeActivity> controller;
    private TouchScreenV2LandscapeActivity screen;

    @Before
    public void open() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        SongIndex.library(new File(context.getFilesDir(), "karaoke"), 10_000,
                new String[]{"10001", "Love Song", "Anna"}, new String[]{"10002", "Blue Night", "Binh"},
                new String[]{"10003", "Love Again", "Chi"});
        PlaylistManager.getInstance().clear();
        Intent launch = new Intent().setClassName(context, context.getPackageName() + ".TouchScreenV2LandscapeActivity");
        controller = Robolectric.buildActivity(TouchScreenV2LandscapeActivity.class, launch).setup();
        screen = controller.get();
    }

    /** Closes the screen after each test, so nothing of it serves the next one. */
    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ZERO);
    }

    /** Runs the main looper until done holds (the search task posts its result to it). */
    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The HDD tab, the words typed in its search box and its search button. */
    private void search(String words, int found) throws InterruptedException {
        screen.findViewById(R.id.btnTabHDD).performClick();
        assertEquals(View.VISIBLE, screen.resultGrid.getVisibility());
        screen.hddSearchEdit.setText(words);
        screen.findViewById(R.id.btnSearch).performClick();
        await(() -> !screen.thumbsDisabled && screen.gridAdapter.getCount() == found);
    }

    /** A tap on a tile of the song grid. */
    private void tap(int position) {
        screen.resultGrid.performItemClick(null, position, screen.gridAdapter.getItemId(position));
        idle();
    }

    private String playing() {
        return screen.playerController.sourcePath;
    }

    @Test
    public void searchQueuesTwoAndTheFirstPlayedToItsEndStartsTheNext() throws InterruptedException {
        search("love", 2);
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.searchProgressBar).getVisibility());
        View tile = screen.resultGrid.getChildAt(0);
        assertEquals("LOVE SONG", ((TextView) tile.findViewById(R.id.lblTitle)).getText().toString());

        tap(0);
        tap(1);
        // The queued songs' tiles are marked as such.
        assertTrue(screen.resultGrid.getChildAt(1).isActivated());
        assertEquals(2, PlaylistManager.getInstance().size());
        assertEquals("Love Song", PlaylistManager.getInstance().first().title);
        assertTrue(playing().endsWith("/10001.mid"));
        // The song's media player starts on the surface texture as the video surface's GL set-up (which
        // Robolectric lacks) starts it; seven seconds in, the progress tick has moved the now-playing bar.
        screen.playerController.surfaceTexture = new SurfaceTexture(0);
        screen.playerController.initializePlayer();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertTrue(((SeekBar) screen.findViewById(R.id.seekBar)).getProgress() > 0);

        // The media player's end of song, as it reports it to the screen's player.
        screen.playerController.onCompletion(screen.playerController.mediaPlayer);
        idle();

        assertEquals(1, PlaylistManager.getInstance().size());
        assertEquals("Love Again", PlaylistManager.getInstance().first().title);
        assertTrue(playing().endsWith("/10003.mid"));
    }

    /** On the Karaoke tab the delete button opens the keypad: its keys fill the Karaoke box and its Search lists the library's songs. */
    @Test
    public void theKeypadOnTheKaraokeTabSearchesTheLibrary() throws InterruptedException {
        screen.findViewById(R.id.btnTabHDD).performClick();
        idle();
        screen.findViewById(R.id.btnDelete).performClick();
        for (TextView key : new TextView[]{screen.keyboard.middleRow[8], screen.keyboard.topRow[8], screen.keyboard.bottomRow[3], screen.keyboard.topRow[2]})
            key.performClick();
        screen.keyboard.searchKey.performClick();

        assertEquals("LOVE", screen.hddSearchEdit.getText().toString());
        assertEquals("", screen.searchInput.getText().toString());
        await(() -> !screen.thumbsDisabled && screen.gridAdapter.getCount() == 2);
    }

    /** While 10001 plays, the now-playing panel shows its title and singer. */
    @Test
    public void thePlayingSongsTitleAndSingerShow() throws InterruptedException {
        search("love", 2);
        tap(0);

        assertTrue(playing().endsWith("/10001.mid"));
        assertEquals("LOVE SONG", ((TextView) screen.findViewById(R.id.lblSelectedNowPlayingTitle)).getText().toString());
        assertEquals("Anna", ((TextView) screen.findViewById(R.id.lblSelectedNowPlayingSinger)).getText().toString());
    }

    /** Play/pause and next as tapped (under Robolectric no video surface comes up, so the screen's play state is read). */
    @Test
    public void playPauseAndNextButtonsWorkAsTapped() throws InterruptedException {
        search("love", 2);
        tap(0);
        tap(1);

        screen.findViewById(R.id.btnPlayPause).performClick();
        assertTrue(screen.isStopped);
        screen.findViewById(R.id.btnPlayPause).performClick();
        assertFalse(screen.isStopped);
        assertTrue(playing().endsWith("/10001.mid"));

        screen.findViewById(R.id.btnNext).performClick();
        idle();
        assertEquals(1, PlaylistManager.getInstance().size());
        assertEquals("Love Again", PlaylistManager.getInstance().first().title);
        assertTrue(playing().endsWith("/10003.mid"));
    }

    /** Paused and resumed, the song is told as playing again to the remotes on the control port. */
    @Test
    public void aResumedSongIsToldAsPlaying() throws InterruptedException {
        search("love", 2);
        tap(0);

        screen.findViewById(R.id.btnPlayPause).performClick();
        screen.findViewById(R.id.btnPlayPause).performClick();

        assertTrue(screen.httpServer.isPlayingNow());
    }

    @Test
    public void wordsTheLibraryLacksEmptyTheGridAndLeaveTheQueue() throws InterruptedException {
        search("love", 2);
        tap(0);

        search("zzz", 0);

        assertEquals(1, PlaylistManager.getInstance().size());
        assertTrue(playing().endsWith("/10001.mid"));
        screen.setRandomMode("Bolero", 2, false);
        assertEquals("Bolero", unnamed.AppUtils.getStringPref(screen, "key_play_random_keyword"));
    }

    /** Three songs queued: the first plays, the two after it show in the up-next list with their count. */
    @Test
    public void queuedSongsShowInTheUpNextList() throws InterruptedException {
        search("love", 2);
        tap(0);
        tap(1);
        search("blue", 1);
        tap(0);

        ListView upNext = screen.findViewById(R.id.lvQueueList);
        idle();
        assertEquals(2, upNext.getChildCount());
        assertEquals("LOVE AGAIN", ((TextView) upNext.getChildAt(0).findViewById(R.id.lblTitle)).getText().toString());
        assertEquals("BLUE NIGHT", ((TextView) upNext.getChildAt(1).findViewById(R.id.lblTitle)).getText().toString());
        assertEquals(screen.getString(R.string.up_next) + " (2)", ((TextView) screen.findViewById(R.id.lblUpNext)).getText().toString());
    }

    /**
     * The YouTube tab's search for "karaoke" lists what a former search stored (no search servers
     * here); a tapped result is queued as online song 1000000 and plays the streams the extraction
     * stand-in (loopback) gives for it.
     */
    @Test
    public void aTappedYouTubeResultIsQueuedAndPlaysItsStreams() throws Exception {
        unnamed.AppUtils.setStringPref(screen, "key_youtube_search_karaoke", "kara0000001;Clip;Dan;;");
        InnerTubeExtractTest youtube = new InnerTubeExtractTest();
        youtube.startStandIn();
        try {
            screen.searchInput.setText("karaoke");
            screen.findViewById(R.id.btnSearchYouTube).performClick();
            await(() -> screen.playlistItems.size() == 1);
            screen.playlistGrid.performItemClick(null, 0, 0);

            assertEquals(1000000, PlaylistManager.getInstance().first().id);
            await(() -> screen.playerController.httpAudioUrl != null);
            String base = InnerTubeRuntime.playerUrl.replaceAll("/youtubei/.*", "");
            assertEquals(base + "/videoplayback?itag=136", screen.playerController.httpVideoUrl);
            assertEquals(base + "/videoplayback?itag=140", screen.playerController.httpAudioUrl);
        } finally {
            youtube.stopStandIn();
        }
    }

    /**
     * With SoundCloud on, the SoundCloud tab's search lists the tracks SoundCloud's API (its stand-in on
     * the program's HTTP client) answers; a tapped track plays, on its turn,
     * the stream the API resolves for it as a direct stream.
     */
    @Test
    public void aSoundCloudSearchListsItsTracksAndATappedOnePlaysItsStream() throws Exception {
        AutoCloseable soundCloud = SongIndex.soundCloudApi();
        ElveRioPlayerApplication.userAgent = "agent";
        AppUtils.setIntPref(3, screen, "key_music_online_status");
        AppUtils.setIntPref(5, screen, "key_youtube_search_timeout_seconds");
        RemoteConfig.applyAllSettings();
        try {
            screen.findViewById(R.id.btnTabSoundCloud).performClick();
            screen.keywordInput.setText("mix");
            screen.findViewById(R.id.btnSearchSoundCloud).performClick();
            await(() -> screen.historyItems.size() == 2);
            assertEquals("[SoundCloud] Night Mix", ((SongItem) screen.historyItems.get(0)).title);

            screen.listHolder.performItemClick(null, 0, 0);
            assertEquals("[SoundCloud] Night Mix", PlaylistManager.getInstance().first().title);
            await(() -> screen.playerController.isDirectStream);
        } finally {
            SoundCloudCatalog.getTertiary().items.removeIf(pair -> "mix".equals(((StringPair2) pair).first));
            ElveRioPlayerApplication.userAgent = null;
            ElveRioPlayerApplication.youtubeSearchTimeoutSeconds = 0;
            ElveRioPlayerApplication.soundcloudEnabled = false;
            soundCloud.close();
        }
    }

    /**
     * The room controller set in the settings answers on loopback: a tap on the room-control button
     * finds it, the next opens the popup, and a light-level button there reaches the controller.
     */
    @Test
    public void aRoomControlButtonReachesTheRoomController() throws Exception {
        List<String> received = new CopyOnWriteArrayList<>();
        HttpServer room = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8682), 0);
        room.createContext("/", exchange -> {
            received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("OK".getBytes());
            exchange.close();
        });
        room.start();
        ElveRioPlayerApplication.roomControlIp = "127.0.0.1";
        try {
            View open = screen.findViewById(R.id.btnOpenRoomControlPopup);
            open.performClick();
            await(() -> RoomControl.getInstance().connected);
            open.performClick();
            assertEquals(View.VISIBLE, screen.findViewById(R.id.layoutRoomControlPopup).getVisibility());

            screen.findViewById(R.id.btnLightVeryHigh).performClick();
            await(() -> received.contains("POST /api/dmx/dimmer/4"));
            assertEquals(4, RoomControl.getInstance().dimmerLevel);
        } finally {
            RoomControl.getInstance().resetState();
            ElveRioPlayerApplication.roomControlIp = null;
            room.stop(0);
        }
    }

    /**
     * A phone remote on the control port (loopback) adds songs by their number in the index (command 2),
     * removes the first one after the song playing (command 13), which the up-next list shows, and skips to
     * the next song (command 7).
     */
    @Test
    public void aSongAddedByARemoteLandsInTheQueue() throws Exception {
        ListView upNext = screen.findViewById(R.id.lvQueueList);
        try (Socket remote = new Socket(InetAddress.getLoopbackAddress(), HttpServerThread.PORT)) {
            DataOutputStream out = new DataOutputStream(remote.getOutputStream());
            for (int song : new int[]{1, 0, 2}) {
                out.write(2);
                out.writeInt(song);
            }
            out.flush();
            await(() -> PlaylistManager.getInstance().size() == 3);
            assertEquals("Blue Night", PlaylistManager.getInstance().first().title);
            assertTrue(playing().endsWith("/10002.mid"));

            out.write(13);
            out.writeInt(0);
            out.flush();
            await(() -> PlaylistManager.getInstance().size() == 2 && upNext.getChildCount() == 1);
            assertEquals("LOVE AGAIN", ((TextView) upNext.getChildAt(0).findViewById(R.id.lblTitle)).getText().toString());

            // Next (command 7), as on the other screens: the song after the one playing starts.
            out.write(7);
            out.flush();
            await(() -> PlaylistManager.getInstance().size() == 1);
            assertTrue(playing().endsWith("/10003.mid"));
        }
    }
}
