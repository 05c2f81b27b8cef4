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
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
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
import org.robolectric.annotation.Config;

import unnamed.PlaylistManager;

/**
 * The landscape touch player of KaraokePlayerBase, opened as the launcher opens it (key_screen_mode
 * 1, orientation 1: by class name), on three small MIDI songs the test makes and indexes: the HDD
 * tab's search finds two, both are queued from the grid, the first plays and, played to its end,
 * hands over to the second; a search for words the library lacks empties the grid and leaves the
 * queue as it was; the player's buttons pause, resume and skip to the next song.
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
}
