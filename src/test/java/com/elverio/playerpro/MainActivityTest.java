package com.elverio.playerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.leanback.widget.VerticalGridView;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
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
import org.robolectric.shadows.ShadowChoreographer;

import unnamed.BaseComponent;
import unnamed.ItemPresenter;
import unnamed.LyricTrack;
import unnamed.LyricsView2;
import unnamed.PageHolder;
import unnamed.PlayerLayout;
import unnamed.PlayerViewListeners;
import unnamed.PlayerWebView;
import unnamed.PlayerViewHolder2;
import unnamed.PlaylistManager;
import unnamed.RemoteConfig;
import unnamed.SongItem;
import unnamed.YouTubeLoadVideoAction;

/**
 * The TV player, opened as the launcher opens it (by class name, no extras), on a library of three
 * small MIDI files that the test makes and indexes (songs.idx, handed to the native loader as
 * SongLoaderTask does): a song found by its code on the remote's number bar, one found by letters
 * in the search panel, queued, played to the end and the next started, or skipped to by the hub's
 * next; a result card tapped takes a queued song off the queue; the play/pause button; a touch opens
 * the search panel; random play after the last song; a lowered volume kept for the next song; a
 * code with no song; a song with lyrics, which follow it, whose lyrics view draws its title panel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AudioProperties.class)
public class MainActivityTest {
    /** Length of every test song as the media player reports it. */
    private static final int SONG_MS = 10_000;

    private ActivityController<MainActivity> controller;
    private MainActivity screen;

    @Before
    public void open() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        SongIndex.library(new File(context.getFilesDir(), "karaoke"), SONG_MS,
                new String[]{"10001", "Hello World", "Anna"}, new String[]{"10002", "Blue Sky", "Binh"}, new String[]{"10003", "Love Again", "Chi"});
        PlaylistManager.getInstance().clear();
        // No random play between the test's own requests, whatever count an earlier test left.
        ElveRioPlayerApplication.songCount = 0;
        // The stored settings the loading screen applies before it opens the player.
        RemoteConfig.applyAllSettings();

        Intent launch = new Intent().setClassName(context, context.getPackageName() + ".MainActivity");
        controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        screen = controller.get();
        idle(0);
    }

    @After
    public void close() {
        controller.destroy();
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void press(int... keyCodes) {
        for (int keyCode : keyCodes) {
            screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
            screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        }
        idle(0);
    }

    private void enterCode(String code) {
        for (char digit : code.toCharArray()) {
            press(KeyEvent.KEYCODE_0 + (digit - '0'));
        }
    }

    private String playing() {
        return screen.playbackController2.mediaPath;
    }

    @Test
    public void songFoundByCodeIsQueuedAndPlayed() {
        enterCode("10001");
        assertEquals(View.VISIBLE, screen.bottomBar.getVisibility());
        assertEquals("10001", screen.songCounter.text);
        assertEquals("Hello World", screen.nextTitle.text);

        press(KeyEvent.KEYCODE_ENTER);
        assertEquals(1, PlaylistManager.getInstance().size());
        assertEquals("Hello World", PlaylistManager.getInstance().first().title);
        assertTrue(playing().endsWith("/10001.mid"));
        assertTrue(shadowOf(screen.playbackController2.mediaPlayer).isReallyPlaying());

        // The remote's pause (message 5), once the 3 s that follow a request have passed, pauses the song.
        idle(3_500);
        screen.uiHandler.obtainMessage(5).sendToTarget();
        idle(0);
        assertFalse(shadowOf(screen.playbackController2.mediaPlayer).isReallyPlaying());

        // The remote's play (message 4) resumes it; the pause and play keys do the same.
        screen.uiHandler.obtainMessage(4).sendToTarget();
        idle(0);
        assertTrue(shadowOf(screen.playbackController2.mediaPlayer).isReallyPlaying());
        idle(3_500);
        press(KeyEvent.KEYCODE_MEDIA_PAUSE);
        assertFalse(shadowOf(screen.playbackController2.mediaPlayer).isReallyPlaying());
        press(KeyEvent.KEYCODE_MEDIA_PLAY);
        assertTrue(shadowOf(screen.playbackController2.mediaPlayer).isReallyPlaying());
    }

    @Test
    public void songFoundByLettersIsQueuedBehindThePlayingOne() {
        enterCode("10001");
        press(KeyEvent.KEYCODE_ENTER);

        press(KeyEvent.KEYCODE_B, KeyEvent.KEYCODE_L, KeyEvent.KEYCODE_U, KeyEvent.KEYCODE_E);
        assertEquals(View.VISIBLE, screen.controlsPanel.getVisibility());
        assertEquals("BLUE", screen.searchInput.getText().toString());
        assertEquals(0, screen.currentIndex2);
        // A click on the first result card that the results fragment's row grid shows.
        VerticalGridView rows = screen.focusHelper.rowsGrid;
        PageHolder row = ItemPresenter.toPresenterHolder(((PlayerViewHolder2) rows.getChildViewHolder(rows.getChildAt(0))).callbacks);
        ((PlayerViewHolder2) row.gridView.getChildViewHolder(row.gridView.getChildAt(0))).callbacks.view.performClick();
        idle(0);

        assertEquals(2, PlaylistManager.getInstance().size());
        assertEquals("Blue Sky", ((SongItem) PlaylistManager.getInstance().getQueue().get(1)).title);
        assertTrue(playing().endsWith("/10001.mid"));

        // The remote's next key skips to the queued song.
        press(KeyEvent.KEYCODE_MEDIA_NEXT);
        idle(1_000);
        assertEquals("Blue Sky", PlaylistManager.getInstance().first().title);
        assertEquals(1, PlaylistManager.getInstance().size());
    }

    /** Types the letters in the search panel and taps the first result card. */
    private void tapCard(int... letters) {
        press(letters);
        VerticalGridView rows = screen.focusHelper.rowsGrid;
        PageHolder row = ItemPresenter.toPresenterHolder(((PlayerViewHolder2) rows.getChildViewHolder(rows.getChildAt(0))).callbacks);
        ((PlayerViewHolder2) row.gridView.getChildViewHolder(row.gridView.getChildAt(0))).callbacks.view.performClick();
        idle(0);
        // The remote's previous key clears the search.
        press(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
    }

    @Test
    public void aCardTapTakesAQueuedSongOffButNotThePlayingOne() {
        enterCode("10002");
        press(KeyEvent.KEYCODE_ENTER);
        enterCode("10001");
        press(KeyEvent.KEYCODE_ENTER);
        enterCode("10003");
        press(KeyEvent.KEYCODE_ENTER);

        // The playing song's card: the queue stays as it is.
        tapCard(KeyEvent.KEYCODE_B, KeyEvent.KEYCODE_L, KeyEvent.KEYCODE_U, KeyEvent.KEYCODE_E);
        assertEquals(3, PlaylistManager.getInstance().size());
        // A queued song's card: that song leaves the queue.
        tapCard(KeyEvent.KEYCODE_H, KeyEvent.KEYCODE_E, KeyEvent.KEYCODE_L, KeyEvent.KEYCODE_L, KeyEvent.KEYCODE_O);
        assertEquals(2, PlaylistManager.getInstance().size());
        assertEquals("Love Again", ((SongItem) PlaylistManager.getInstance().getQueue().get(1)).title);
        assertTrue(playing().endsWith("/10002.mid"));
    }

    @Test
    public void aSongPlayedToItsEndStartsTheNext() {
        enterCode("10001");
        press(KeyEvent.KEYCODE_ENTER);
        enterCode("10003");
        press(KeyEvent.KEYCODE_ENTER);
        assertEquals(2, PlaylistManager.getInstance().size());

        idle(SONG_MS + 1_000);

        assertEquals(1, PlaylistManager.getInstance().size());
        assertEquals("Love Again", PlaylistManager.getInstance().first().title);
        assertTrue(playing().endsWith("/10003.mid"));
    }

    @Test
    public void thePlayPauseButtonPausesAndResumesTheSong() {
        enterCode("10001");
        press(KeyEvent.KEYCODE_ENTER);
        screen.prevButton.performClick();
        assertFalse(shadowOf(screen.playbackController2.mediaPlayer).isReallyPlaying());
        screen.prevButton.performClick();
        assertTrue(shadowOf(screen.playbackController2.mediaPlayer).isReallyPlaying());
        assertEquals(1, PlaylistManager.getInstance().size());
        assertTrue(playing().endsWith("/10001.mid"));
    }

    @Test
    public void aTouchOpensTheSearchPanelAndTheSongPlaysOn() {
        enterCode("10001");
        press(KeyEvent.KEYCODE_ENTER);
        enterCode("10003");
        press(KeyEvent.KEYCODE_ENTER);
        idle(3_500);
        long now = android.os.SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        idle(0);
        assertEquals(View.VISIBLE, screen.controlsPanel.getVisibility());
        assertEquals(2, PlaylistManager.getInstance().size());
        assertTrue(playing().endsWith("/10001.mid"));
    }

    @Test
    public void theLastSongEndsIntoARandomSong() {
        // The song count as the loader leaves it; random play is on, as a first start stores it.
        ElveRioPlayerApplication.songCount = 3;
        enterCode("10001");
        press(KeyEvent.KEYCODE_ENTER);
        idle(SONG_MS + 1_000);
        ElveRioPlayerApplication.songCount = 0;
        assertEquals(1, PlaylistManager.getInstance().size());
        assertTrue(screen.isBusy);
        assertTrue(shadowOf(screen.playbackController2.mediaPlayer).isReallyPlaying());
    }

    @Test
    public void theHubsNextSkipsToTheQueuedSong() {
        enterCode("10001");
        press(KeyEvent.KEYCODE_ENTER);
        enterCode("10003");
        press(KeyEvent.KEYCODE_ENTER);

        // The hub's "next" (message 7).
        screen.uiHandler.obtainMessage(7).sendToTarget();
        idle(1_000);
        assertEquals(1, PlaylistManager.getInstance().size());
        assertTrue(playing().endsWith("/10003.mid"));
    }

    /** The volume-down key (F11; the remote's 17 and "-" do the same) sets the level that the next song's volume comes up to. */
    @Test
    public void aLoweredVolumeStaysForTheNextSong() {
        AudioManager audio = (AudioManager) screen.getSystemService(Context.AUDIO_SERVICE);
        enterCode("10001");
        press(KeyEvent.KEYCODE_ENTER);
        enterCode("10003");
        press(KeyEvent.KEYCODE_ENTER);
        idle(3_500);
        int level = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        press(KeyEvent.KEYCODE_F11);
        assertEquals(level - 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        idle(SONG_MS + 1_000);
        assertTrue(playing().endsWith("/10003.mid"));
        assertEquals(level - 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    /** With the remotes' port (6789) taken by another program, a song plays to its end and the screen waits for the next. */
    @Test
    public void aSongPlaysToItsEndWhenTheRemotesPortIsTaken() throws IOException {
        close();
        try (ServerSocket taken = SongIndex.takePort(6789)) {
            open();
            enterCode("10001");
            press(KeyEvent.KEYCODE_ENTER);
            assertTrue(shadowOf(screen.playbackController2.mediaPlayer).isReallyPlaying());
            idle(SONG_MS + 1_000);
            assertEquals(0, PlaylistManager.getInstance().size());
            assertTrue(!screen.isFinishing());
        }
    }

    /** The screen's layout, measured with no size yet (as before its window has one), waits and is built at the first real size. */
    @Test
    public void aLayoutMeasuredWithNoSizeIsBuiltAtTheFirstRealSize() {
        PlayerLayout root = (PlayerLayout) BaseComponent.createContentView(screen, ElveRioPlayerApplication.layoutStyle, false);
        root.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY));
        assertFalse(root.measured);
        root.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        assertTrue(root.measured);
        assertEquals(1920, root.getMeasuredWidth());
    }

    @Test
    public void aCodeWithNoSongQueuesNothing() {
        enterCode("99999");
        assertEquals("99999", screen.songCounter.text);
        assertEquals("", screen.nextTitle.text);

        press(KeyEvent.KEYCODE_ENTER);
        assertEquals(0, PlaylistManager.getInstance().size());
        assertEquals(View.INVISIBLE, screen.bottomBar.getVisibility());
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void aSongWithLyricsPlaysWithItsTitlePanel() throws Exception {
        // The song's lyrics beside its file, as the player reads a .mid's: UTF-16 "[ms]word" lines.
        File lyrics = new File(RuntimeEnvironment.getApplication().getFilesDir(), "karaoke/10002.txt");
        Files.write(lyrics.toPath(), "[1000]Blue [1500]sky\n".getBytes(StandardCharsets.UTF_16));
        // The lyrics' frames come as the clock goes, so the song still plays when it is looked at.
        ShadowChoreographer.setPaused(true);
        enterCode("10002");
        press(KeyEvent.KEYCODE_ENTER);
        // The lyrics load in the background.
        for (int i = 0; i < 100 && screen.currentPlayer == null; i++) {
            Thread.sleep(20);
            idle(20);
        }
        assertTrue(shadowOf(screen.playbackController2.mediaPlayer).isReallyPlaying());
        LyricsView2 lyricsView = screen.playlistView;
        assertEquals(screen.currentPlayer, lyricsView.track);
        // As the song plays on, its lyrics follow the player's position.
        idle(1_500);
        assertFalse(screen.currentPlayer.idle);

        // The panel under the song's title and artist is drawn with the image the screen loaded.
        lyricsView.drawContent(new Canvas(Bitmap.createBitmap(lyricsView.getWidth(), lyricsView.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void aStanzaAfterTwoBlankLinesIsShown() throws Exception {
        // Two stanzas parted by two blank lines, as lyric files often are.
        File lyrics = new File(RuntimeEnvironment.getApplication().getFilesDir(), "karaoke/10002.txt");
        Files.write(lyrics.toPath(), "[1000]Blue [1500]sky\n\n\n[4000]Red [4500]sun\n".getBytes(StandardCharsets.UTF_16));
        ShadowChoreographer.setPaused(true);
        enterCode("10002");
        press(KeyEvent.KEYCODE_ENTER);
        for (int i = 0; i < 100 && screen.currentPlayer == null; i++) {
            Thread.sleep(20);
            idle(20);
        }
        LyricTrack track = screen.currentPlayer;
        // The second stanza's line is shown while it is sung.
        synchronized (track.lock) {
            track.update(4200);
            assertEquals("Red sun", track.currentLineText);
        }
    }

    /** The web player's start action, asked to play on the screen's YouTube view that may play, plays the video instead of only cueing it. */
    @Test
    public void theWebPlayersStartActionPlaysTheVideo() {
        screen.youTubePlayerView.g = true;
        PlayerWebView web = new PlayerWebView(screen, new PlayerViewListeners(screen.youTubePlayerView));
        new YouTubeLoadVideoAction(screen.youTubePlayerView, "abcdefghijk", true).onAttach(web.youTubePlayer);
        assertEquals("abcdefghijk", web.youTubePlayer.videoUrl);
        assertTrue(web.youTubePlayer.playing);
    }
}
