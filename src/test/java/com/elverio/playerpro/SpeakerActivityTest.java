package com.elverio.playerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;


import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.Socket;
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
import org.robolectric.shadows.ShadowDialog;


import unnamed.AppUtils;
import unnamed.PlayQueue;
import unnamed.PlaybackEngine;
import unnamed.RemoteConfig;
import unnamed.SongItem;

/**
 * The speaker player of the other version, started directly, on the library of three MIDI files
 * of ten seconds that the test makes and indexes: on its library tab a search typed in the box
 * and run by the keyboard's search key, two results reserved from the song's panel, the first
 * played to its end and the second started; an empty search.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AudioProperties.class)
public class SpeakerActivityTest {
    private ActivityController<SpeakerActivity> controller;
    private SpeakerActivity screen;
    private GridView results;

    @Before
    public void open() throws IOException {
        SongIndex.speakerLibrary();
        controller = Robolectric.buildActivity(SpeakerActivity.class).setup();
        screen = controller.get();
        idle(1_000);
        // The screen opens on its YouTube search tab; the library tab is one tap away.
        screen.findViewById(R.id.tab_library).performClick();
        results = screen.findViewById(R.id.speaker_library_grid_view);
    }

    /** Closes the screen, and with it the remotes' port (6789), for the next test. */
    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Types the text in the library's box and presses the search key of the on-screen keyboard. */
    private void search(String text) {
        ((EditText) screen.findViewById(R.id.speaker_search_input_2)).setText(text);
        ((ViewGroup) screen.findViewById(R.id.bottomKeysLayout)).getChildAt(6).performClick();
        idle(0);
    }

    /** Taps a result, which opens the song's panel, and reserves the song there. */
    private void reserve(int position) {
        results.performItemClick(null, position, results.getAdapter().getItemId(position));
        screen.findViewById(R.id.speaker_menu_play).performClick();
        idle(0);
    }

    /** The file the screen's player has open. */
    private String playing() throws ReflectiveOperationException {
        Field player = SpeakerActivity.class.getDeclaredField("playerController");
        player.setAccessible(true);
        return ((PlaybackEngine) player.get(screen)).player.mediaPath;
    }

    @Test
    public void searchesQueuesAndMovesOnWhenASongEnds() throws ReflectiveOperationException {
        search("love");
        assertEquals(2, results.getAdapter().getCount());

        reserve(0);
        reserve(1);
        assertEquals(2, PlayQueue.getInstance().size());
        assertEquals("Love Song", PlayQueue.getInstance().current().title);
        assertTrue(playing().endsWith("/10001.mid"));

        // The first song plays to its end (ten seconds): the second one is played.
        idle(11_000);
        assertEquals(1, PlayQueue.getInstance().size());
        assertEquals("Love Again", PlayQueue.getInstance().current().title);
        assertTrue(playing().endsWith("/10003.mid"));
    }

    @Test
    public void anEmptySearchListsTheLibrary() {
        search("");
        // Nothing is refused: the whole library is listed and the "no result" panel stays hidden.
        assertEquals(3, results.getAdapter().getCount());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.speaker_empty_view).getVisibility());
    }

    /** A phone remote on the control port (loopback) reserves a song by its number in the index (command 2). */
    @Test
    public void aRemotesRequestIsQueuedAndPlayed() throws Exception {
        try (Socket remote = new Socket(InetAddress.getLoopbackAddress(), 6789)) {
            DataOutputStream out = new DataOutputStream(remote.getOutputStream());
            out.write(2);
            out.writeInt(1);
            out.flush();
            for (int i = 0; i < 500 && PlayQueue.getInstance().size() == 0; i++) {
                Thread.sleep(10);
                idle(0);
            }
        }
        assertEquals("Blue Night", PlayQueue.getInstance().current().title);
        assertTrue(playing().endsWith("/10002.mid"));
    }

    /** The licence client refuses: the screen shows its licence error and then closes itself. */
    @Test
    public void aRefusedLicenceClosesTheScreen() throws InterruptedException {
        for (int i = 0; i < 500 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(10);
            idle(0);
        }
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.isFinishing());
        idle(16_000);
        assertTrue(screen.isFinishing());
    }

    /** The play/pause button pauses the playing song and then resumes it (a pause of under three minutes). */
    @Test
    public void thePlayButtonPausesAndResumes() throws ReflectiveOperationException {
        search("love");
        reserve(0);
        idle(4_000);
        Field player = SpeakerActivity.class.getDeclaredField("playerController");
        player.setAccessible(true);
        PlaybackEngine engine = (PlaybackEngine) player.get(screen);
        assertTrue(engine.isPlaying());
        screen.findViewById(R.id.ctrl_prev).performClick();
        assertFalse(engine.isPlaying());
        assertEquals(4, ElveRioPlayerApplication.playerState);
        screen.findViewById(R.id.ctrl_prev).performClick();
        assertTrue(engine.isPlaying());
        assertEquals(3, ElveRioPlayerApplication.playerState);
        assertTrue(playing().endsWith("/10001.mid"));
    }

    /** A song waiting in the queue, tapped there, shows its own cover from the thumbnail store. */
    @Test
    public void aQueuedSongTappedShowsItsCover() {
        // The cover of "Love Again" (index 2), under the key the cover maker stores a MIDI song's by.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(37, 23, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        JNI.getInstance().ff91("_10003-2", png.toByteArray(), png.size());
        search("love");
        reserve(0);
        reserve(1);
        ListView queue = screen.findViewById(R.id.speaker_queue_list_view);
        queue.performItemClick(null, 0, queue.getAdapter().getItemId(0));
        ImageView cover = screen.findViewById(R.id.selectedSongCover);
        assertEquals(37, ((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth());
    }

    /** With a saved start volume (6 of 15) a song comes up to it, and the two volume buttons then raise and lower it. */
    @Test
    public void aSongComesUpToTheVolumeAndTheButtonsStepIt() throws IOException {
        AppUtils.setIntPref(6, RuntimeEnvironment.getApplication(), "key_default_volume_2");
        close();
        open();
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        search("love");
        reserve(0);
        idle(2_000);
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        screen.findViewById(R.id.speaker_pitch_button).performClick();
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        screen.findViewById(R.id.speaker_mic_button_2).performClick();
        screen.findViewById(R.id.speaker_mic_button_2).performClick();
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    /**
     * On the SoundCloud tab, a search typed in its box and run by the keyboard's search key lists
     * the tracks SoundCloud answers (its stand-in on the program's HTTP client), waited for as long as the stored
     * search time-out allows.
     */
    @Test
    public void aSoundCloudSearchListsItsTracks() throws Exception {
        AutoCloseable soundCloud = SongIndex.soundCloudApi();
        AppUtils.setIntPref(5, RuntimeEnvironment.getApplication(), "key_youtube_search_timeout_seconds");
        RemoteConfig.applyAllSettings();
        try {
            screen.findViewById(R.id.tab_playlist).performClick();
            ((EditText) screen.findViewById(R.id.speaker_search_input)).setText("night");
            ((ViewGroup) screen.findViewById(R.id.bottomKeysLayout)).getChildAt(6).performClick();
            idle(0);
            ListView tracks = screen.findViewById(R.id.speaker_album_list_view);
            assertEquals(2, tracks.getAdapter().getCount());
            assertEquals("[SoundCloud] Night Mix", ((SongItem) tracks.getAdapter().getItem(0)).title);
        } finally {
            ElveRioPlayerApplication.youtubeSearchTimeoutSeconds = 0;
            soundCloud.close();
        }
    }
}
