package com.elverio.playerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import unnamed.PlaylistManager;
import unnamed.SongItem;

/**
 * The landscape touch player, opened as the launcher opens it (key_screen_mode 1, orientation 0):
 * songs picked from a list the test makes are queued with the song dialog, reordered in the queue,
 * and the first one played to its end hands over to the next.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AudioProperties.class)
public class TouchScreenV2ActivityTest {
    private ActivityController<TouchScreenV2Activity> controller;
    private TouchScreenV2Activity screen;

    @Before
    public void open() {
        PlaylistManager.getInstance().clear();
        // The config check period as the loading screen's settings leave it.
        ElveRioPlayerApplication.updateCheckIntervalMs = 60_000;
        controller = Robolectric.buildActivity(TouchScreenV2Activity.class).setup();
        screen = controller.get();
    }

    /** Closes the screen, and with it the remotes' port (6789), for the next test. */
    @After
    public void close() {
        controller.destroy();
        ElveRioPlayerApplication.onlineExtractEnabled = false;
    }

    /** Lines as the search results carry them: source;title;artist;thumbnail;id. */
    private static SongItem song(String line) {
        return new SongItem(line);
    }

    /** Taps a song of the list, then the dialog's reserve (or reserve-first) button. */
    private void reserve(SongItem song, boolean first) {
        screen.selectedTrack = song;
        screen.currentTab = 3;
        screen.onClick(screen.findViewById(first ? R.id.btnRes1st : R.id.btnRes));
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
    public void queuesReordersAndMovesOnWhenASongEnds() {
        // Online songs get their stream URLs from the extractor; here the lookups stay pending.
        ElveRioPlayerApplication.onlineExtractEnabled = true;
        ShadowPausedAsyncTask.overrideExecutor(lookup -> { });
        SongItem[] library = {
                song("http://127.0.0.1:1/a.mp4;Love Song;Anna;;1000001"),
                song("http://127.0.0.1:1/b.mp4;Blue Night;Binh;;1000002"),
                song("http://127.0.0.1:1/c.mp4;Love Again;Chi;;1000003"),
        };
        reserve(library[0], false);
        reserve(library[1], false);
        reserve(library[2], false);
        assertEquals(3, PlaylistManager.getInstance().size());
        assertEquals("Love Song", titles().get(0));

        // The last of the up-next list (position 1) is moved up, before "Blue Night".
        screen.queuePosition = 1;
        screen.onClick(screen.findViewById(R.id.btnQueueMoveUp));
        assertEquals("[Love Song, Love Again, Blue Night]", titles().toString());
        assertEquals(View.GONE, screen.dialogLayout.getVisibility());

        // The playing song ends: it leaves the queue and the next one becomes the head.
        screen.onComplete();
        ShadowLooper.idleMainLooper();
        assertEquals("[Love Again, Blue Night]", titles().toString());
        assertSame(PlaylistManager.getInstance().first(), PlaylistManager.getInstance().peekHead());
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
}
