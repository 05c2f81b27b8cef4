package com.elverio.playerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.elverio.YoutubeDL.InnerTubeExtractTest;
import com.elverio.YoutubeDL.InnerTubeRuntime;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import unnamed.AppUtils;
import unnamed.PlaylistManager;

/**
 * The speaker player, started directly (nothing in the program opens it), on a library of three
 * small MIDI files of ten seconds that the test makes and indexes: a search by title, two of its
 * results reserved, the first played to its end and the second started; an empty search.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AudioProperties.class)
public class SpeakerV2ActivityTest {
    private ActivityController<SpeakerV2Activity> controller;
    private SpeakerV2Activity screen;

    @Before
    public void open() throws IOException {
        SongIndex.speakerLibrary();
        controller = Robolectric.buildActivity(SpeakerV2Activity.class).setup();
        screen = controller.get();
        // The screen's start-up steps are over before a guest picks a song.
        idle(5_000);
    }

    /** Closes the screen, and with it the remotes' port (6789), for the next test. */
    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Types the text without the live suggestions and presses the keyboard's search key. */
    private void search(String text) {
        screen.textWatchEnabled = false;
        screen.searchInput.setText(text);
        screen.onEditorAction(screen.searchInput, EditorInfo.IME_ACTION_SEARCH, null);
        idle(0);
    }

    /** Taps a result of the song grid, then the dialog's reserve button. */
    private void reserve(int position) {
        screen.songGrid.performItemClick(null, position, screen.songAdapter.getItemId(position));
        assertEquals(View.VISIBLE, screen.dialogLayout.getVisibility());
        screen.onClick(screen.findViewById(R.id.btnRes));
        idle(0);
    }

    @Test
    public void searchesQueuesAndMovesOnWhenASongEnds() {
        search("love");
        assertEquals(2, screen.songAdapter.getCount());

        reserve(0);
        assertEquals("LOVE SONG - ANNA", screen.songNameLabel.getText().toString());
        reserve(1);
        assertEquals(2, PlaylistManager.getInstance().size());
        assertEquals("Love Song", PlaylistManager.getInstance().first().title);
        assertTrue(screen.videoPlayer.sourcePath.endsWith("/10001.mid"));
        assertEquals(3, ElveRioPlayerApplication.playerState);
        assertTrue(screen.upNextLabel.getText().toString().endsWith("(1)"));

        // The first song plays its ten seconds and ends. The video player waits for a drawing
        // surface that Robolectric never makes valid, so its media player's end is reported to it
        // as MediaPlayer reports it: the second song is played.
        idle(10_000);
        screen.videoPlayer.onCompletion(screen.videoPlayer.mediaPlayer);
        idle(0);
        assertEquals(1, PlaylistManager.getInstance().size());
        assertEquals("Love Again", PlaylistManager.getInstance().first().title);
        assertTrue(screen.videoPlayer.sourcePath.endsWith("/10003.mid"));
        assertEquals(3, ElveRioPlayerApplication.playerState);
        assertTrue(screen.upNextLabel.getText().toString().endsWith("(0)"));
    }

    @Test
    public void anEmptySearchListsTheWholeLibrary() {
        search("");
        // Nothing is refused: every song is listed and no "no result" offer is shown.
        assertEquals(3, screen.songAdapter.getCount());
        assertEquals(View.VISIBLE, screen.songGrid.getVisibility());
        assertTrue(screen.searchOnYouTubeLayout.getVisibility() != View.VISIBLE);
        assertTrue(!screen.isFinishing());
    }

    /**
     * A remote turns random play on for a singer: each time the queue runs out, a song of that
     * singer is queued and played; for a singer the library lacks, none is.
     */
    @Test
    public void randomPlayQueuesOnlyTheSingersSongs() {
        screen.handler.obtainMessage(18, "random singer Binh").sendToTarget();
        idle(0);
        for (int i = 0; i < 5; i++) {
            screen.advanceQueue();
            assertEquals("Blue Night", PlaylistManager.getInstance().first().title);
        }
        assertTrue(screen.videoPlayer.sourcePath.endsWith("/10002.mid"));

        screen.handler.obtainMessage(18, "random singer Zoe").sendToTarget();
        idle(0);
        screen.advanceQueue();
        assertEquals(0, PlaylistManager.getInstance().size());
    }

    /**
     * A YouTube result (a former search's, played by the extraction stand-in on loopback) reserved
     * from the YouTube tab plays its two streams and stays at the head while they load, within the
     * play-error check time (youtubeCheckPlayErrorMs).
     */
    @Test
    public void aReservedYouTubeResultPlaysItsStreams() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppUtils.setStringPref(context, "key_youtube_search_karaoke", "kara0000001;Clip;Dan;;-1");
        InnerTubeExtractTest youtube = new InnerTubeExtractTest();
        youtube.startStandIn();
        try {
            screen.onClick(screen.youTubeTabButton);
            idle(0);
            screen.youTubeGrid.performItemClick(null, 0, 0);
            screen.onClick(screen.findViewById(R.id.btnRes));
            idle(0);
            String base = InnerTubeRuntime.playerUrl.replaceAll("/youtubei/.*", "");
            assertEquals(base + "/videoplayback?itag=136", screen.videoPlayer.httpVideoUrl);
            assertEquals(base + "/videoplayback?itag=140", screen.videoPlayer.httpAudioUrl);
            assertEquals(1, PlaylistManager.getInstance().size());
        } finally {
            youtube.stopStandIn();
        }
    }

    /** The password keypad's OK opens the settings for the settings password that is set. */
    @Test
    public void theKeypadTakesTheSetPassword() {
        AppUtils.setStringPref(screen, "key_settings_password", AppUtils.hashString("1357"));
        screen.passwordInput.setText("1357");
        screen.findViewById(R.id.btnPasswordOK).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * With the remotes' port (6789) taken by another program, a SoundCloud track (SoundCloud's API
     * a stand-in) reserved from its tab plays, its progress ticking each second.
     */
    @Test
    public void aSoundCloudSongPlaysWhenTheRemotesPortIsTaken() throws Exception {
        close();
        // Robolectric's media player, which decodes nothing, takes the stream as a song of 10 s.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("MediaDataSource"), new ShadowMediaPlayer.MediaInfo(10_000, 0));
        try (ServerSocket taken = SongIndex.takePort(6789); AutoCloseable soundCloud = SongIndex.soundCloudTrack("123456;[SoundCloud] Rock On;3:35;;-1")) {
            open();
            screen.onClick(screen.soundCloudTabButton);
            idle(0);
            screen.soundCloudList.performItemClick(null, 0, 0);
            screen.onClick(screen.findViewById(R.id.btnRes));
            idle(0);
            // The media player starts on the surface texture as the video surface's GL set-up
            // (which Robolectric lacks) starts it.
            screen.videoPlayer.surfaceTexture = new SurfaceTexture(0);
            screen.videoPlayer.initializePlayer();
            idle(3_000);
            assertEquals("[SoundCloud] Rock On", PlaylistManager.getInstance().first().title);
            assertEquals(3, ElveRioPlayerApplication.playerState);
        }
    }

    /**
     * With the config's song cloud on (a cloud karaoke with its list), a library song kept online
     * (an http address) is logged as a cloud song when it plays, as on the TV.
     */
    @Test
    public void aCloudSongIsLoggedAsSuch() throws Exception {
        assertEquals("CLOUD", SongIndex.cloudSongLog(() -> { search("cloud"); reserve(0); }));
    }
}
