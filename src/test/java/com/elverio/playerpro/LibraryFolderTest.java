/*
 * Drives KaraokePathActivity, LibraryPathActionActivity and the DirectoryChooserActivity they
 * start, and checks the folder list against path.txt under the storage root's com.elverio folder.
 * Indexing an added folder runs off the main thread: the test polls for the count file named by
 * hashing the folder path, then idles the main looper. NAS entries are written straight into
 * path.txt. nasDisabled and RemoteStorage are static state shared across tests, so they are reset
 * in finally blocks.
 */
package com.elverio.playerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.elverio.directorychooser.DirectoryChooserActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.AppUtils;
import unnamed.DirectoryChooserFragment;
import unnamed.RemoteStorage;

/**
 * The song folders of the settings: a folder is picked in the folder chooser, added to path.txt
 * and indexed, then removed again; an empty pick or a cancelled NAS dialog adds nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryFolderTest {

    private static File pathFile(Context context) {
        // path.txt holds one folder per line; the tests compare its whole text.
        return new File(AppUtils.getStorageRoot(context), "com.elverio/path.txt");
    }

    /**
     * Runs the tasks queued on the main looper, which Robolectric's paused looper does not run by
     * itself.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addAndRemoveSongFolder() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The com.elverio folder has to exist before the settings screen writes path.txt or a
        // count file into it.
        new File(AppUtils.getStorageRoot(context), "com.elverio").mkdirs();
        File songs = new File(context.getFilesDir(), "karaoke");
        File album = new File(songs, "Album");
        album.mkdirs();
        // Two 512-byte files whose names follow code-title-singer; the count file later holds 2
        // for them.
        for (String name : new String[]{"12345-Song One-Singer A.mp4", "12346-Song Two-Singer B.mp4"}) {
            try (FileOutputStream out = new FileOutputStream(new File(album, name))) {
                out.write(new byte[512]);
            }
        }

        KaraokePathActivity activity = Robolectric.buildActivity(KaraokePathActivity.class).setup().get();
        // A fresh storage root starts with no folders.
        assertEquals(0, activity.pathAdapter.getCount());

        // "Add folder" lists the storage roots; the first one opens the folder chooser on it.
        activity.showAddFolderDialog();
        // Item 0 of the "add folder" dialog is the first storage root.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The same intent is handed back through receiveResult below, so the result arrives for
        // the request that started the chooser.
        Intent chooserIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(DirectoryChooserActivity.class.getName(), chooserIntent.getComponent().getClassName());
        assertEquals(AppUtils.getStorageRoot(context).getAbsolutePath(), chooserIntent.getStringExtra("path"));

        // In the chooser: open "karaoke", then press Select.
        DirectoryChooserActivity chooser = Robolectric.buildActivity(DirectoryChooserActivity.class, chooserIntent).setup().get();
        // Runs the chooser's posted work so its folder listing is in place.
        idle();
        DirectoryChooserFragment listed = (DirectoryChooserFragment) chooser.fragmentManager.findFragmentById(R.id.explorer_fragment);
        // adapter.files holds File objects, and indexOf matches by path; -1 would mean "karaoke"
        // is not listed.
        int position = listed.adapter.files.indexOf(songs);
        assertTrue(position >= 0);
        // Clicking a folder opens it; both the chooser's path and its path label follow.
        listed.getListView().performItemClick(null, position, position);
        idle();
        assertEquals(songs.getAbsolutePath(), chooser.path);
        assertEquals(songs.getAbsolutePath(), ((TextView) chooser.findViewById(R.id.chooser_path)).getText().toString());
        chooser.findViewById(R.id.action_select).performClick();
        // Select ends the chooser with RESULT_OK and the picked folder in its result intent.
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        Intent picked = shadowOf(chooser).getResultIntent();

        // The settings screen adds the folder and indexes its songs.
        shadowOf(activity).receiveResult(chooserIntent, Activity.RESULT_OK, picked);
        // The count file is named by hashing the folder's absolute path and holds the number of
        // songs indexed.
        File count = new File(AppUtils.getStorageRoot(context), "com.elverio/" + AppUtils.hashString(songs.getAbsolutePath()) + ".txt");
        // Waits up to 200 × 25 ms = 5 s for the background index to write the count file.
        for (int i = 0; i < 200 && !count.exists(); i++) {
            Thread.sleep(25);
        }
        // The short pause and the idle let the list update posted after the write reach the
        // adapter.
        Thread.sleep(100);
        idle();
        assertEquals(1, activity.paths.size());
        // With a single folder, path.txt holds just that path, with no trailing newline.
        assertEquals(songs.getAbsolutePath(), new String(Files.readAllBytes(pathFile(context).toPath()), StandardCharsets.UTF_8));
        // The count is stored as text: two song files give "2".
        assertEquals("2", new String(Files.readAllBytes(count.toPath()), StandardCharsets.UTF_8));
        View row = activity.pathAdapter.getView(0, null, activity.pathListView);
        String shown = ((TextView) row.findViewById(R.id.lblPath)).getText().toString();
        // The row shows the path followed by the song count in parentheses.
        assertTrue(shown, shown.startsWith(songs.getAbsolutePath() + " (2 "));

        // The folder's options: item 1 removes it.
        activity.onItemClick(activity.pathListView, row, 0, 0);
        // Item 1 of the folder's options removes it.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle();
        assertEquals(0, activity.paths.size());
        assertEquals(0, activity.pathAdapter.getCount());
        // path.txt is rewritten empty rather than deleted.
        assertEquals("", new String(Files.readAllBytes(pathFile(context).toPath()), StandardCharsets.UTF_8));
    }

    /** In the chooser, Back from a subfolder lists the folder it came from again. */
    @Test
    public void backInTheChooserListsTheFolderAgain() {
        // Builds Music/Album/Disc 1, so Music lists only Album.
        File top = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Music");
        File album = new File(top, "Album");
        new File(album, "Disc 1").mkdirs();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DirectoryChooserActivity.class).putExtra("path", top.getAbsolutePath());
        DirectoryChooserActivity chooser = Robolectric.buildActivity(DirectoryChooserActivity.class, intent).setup().get();
        idle();
        DirectoryChooserFragment listed = (DirectoryChooserFragment) chooser.fragmentManager.findFragmentById(R.id.explorer_fragment);
        // Position 0 is Album, the only entry in Music.
        listed.getListView().performItemClick(null, 0, 0);
        idle();
        chooser.onBackPressed();
        idle();
        // Back returns to the folder the subfolder was opened from.
        assertEquals(top.getAbsolutePath(), chooser.path);
        listed = (DirectoryChooserFragment) chooser.fragmentManager.findFragmentById(R.id.explorer_fragment);
        // The listing shows Album again, in List.toString form.
        assertEquals("[" + album + "]", listed.adapter.files.toString());
    }

    @Test
    public void emptyPickAddsNothing() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        new File(AppUtils.getStorageRoot(context), "com.elverio").mkdirs();

        // The settings screen: an empty answer from the chooser leaves the list as it is.
        KaraokePathActivity settings = Robolectric.buildActivity(KaraokePathActivity.class).setup().get();
        settings.onActivityResult(0, Activity.RESULT_OK, new Intent().setData(Uri.parse("file://")));
        assertEquals(0, settings.paths.size());
        // Nothing was added, so path.txt is never created.
        assertFalse(pathFile(context).exists());
        // The settings screen stays open after an empty pick.
        assertFalse(settings.isFinishing());

        // The library action "add_local" opens the pick by itself and ends on an empty answer.
        Intent action = new Intent(context, LibraryPathActionActivity.class).putExtra("library_action", "add_local");
        LibraryPathActionActivity library = Robolectric.buildActivity(LibraryPathActionActivity.class, action).setup().get();
        idle();
        // Item 0 picks the first storage root, which starts the chooser.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent chooserIntent = shadowOf(library).getNextStartedActivityForResult().intent;
        shadowOf(library).receiveResult(chooserIntent, Activity.RESULT_OK, new Intent().setData(Uri.parse("file://")));
        assertEquals(0, library.paths.size());
        // The action activity finishes on an empty answer instead of staying open.
        assertTrue(library.isFinishing());

        // "add_nas": Cancel in the NAS dialog ends the action as well.
        LibraryPathActionActivity nas = Robolectric.buildActivity(LibraryPathActionActivity.class,
                new Intent(context, LibraryPathActionActivity.class).putExtra("library_action", "add_nas")).setup().get();
        idle();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(nas.isFinishing());
    }

    /** With network storage off the list hides the NAS folders; a folder removed meanwhile keeps them in path.txt. */
    @Test
    public void hiddenNasFoldersStayWhenAFolderIsRemoved() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        new File(AppUtils.getStorageRoot(context), "com.elverio").mkdirs();
        File songs = new File(context.getFilesDir(), "karaoke");
        songs.mkdirs();
        // path.txt holds a local folder on the first line and a NAS entry, with its login, on the
        // second.
        Files.write(pathFile(context).toPath(), (songs + "\nsmb://127.0.0.1/karaoke;user;secret").getBytes(StandardCharsets.UTF_8));
        // Static flag; it is reset in finally, so the tests after this one see network storage on.
        ElveRioPlayerApplication.nasDisabled = true;
        try {
            KaraokePathActivity settings = Robolectric.buildActivity(KaraokePathActivity.class).setup().get();
            // With network storage off, only the local folder is listed.
            assertEquals(1, settings.pathAdapter.getCount());
            settings.onItemClick(settings.pathListView, settings.pathAdapter.getView(0, null, settings.pathListView), 0, 0);
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
            idle();
            assertEquals(0, settings.paths.size());
            // Removing the listed folder rewrites path.txt with the hidden NAS line kept, alone.
            assertEquals("smb://127.0.0.1/karaoke;user;secret", new String(Files.readAllBytes(pathFile(context).toPath()), StandardCharsets.UTF_8));
        } finally {
            ElveRioPlayerApplication.nasDisabled = false;
        }
    }

    /**
     * A NAS folder indexed again, from its options on the folder list (item 0) and by the settings'
     * "scan" action: a NAS that can't be reached is told, in place of the index's busy dialog.
     */
    @Test
    public void aNasFolderThatCantBeReachedIsToldOnItsUpdate() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        new File(AppUtils.getStorageRoot(context), "com.elverio").mkdirs();
        // path.txt holds only a NAS entry, so row 0 is that NAS folder.
        Files.write(pathFile(context).toPath(), "smb://127.0.0.1/karaoke;user;secret".getBytes(StandardCharsets.UTF_8));
        try {
            KaraokePathActivity settings = Robolectric.buildActivity(KaraokePathActivity.class).setup().get();
            settings.onItemClick(settings.pathListView, settings.pathAdapter.getView(0, null, settings.pathListView), 0, 0);
            // Item 0 of the folder's options indexes the folder again.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            assertToldCantConnect();
            // The scan action gets the NAS path without its login, through the library_path extra.
            Robolectric.buildActivity(LibraryPathActionActivity.class, new Intent(context, LibraryPathActionActivity.class)
                    .putExtra("library_action", "scan").putExtra("library_path", "smb://127.0.0.1/karaoke")).setup();
            assertToldCantConnect();
        } finally {
            // RemoteStorage is a single shared instance; clearing it keeps what this test left
            // from reaching other tests.
            RemoteStorage.getInstance().clear();
        }
    }

    private static void assertToldCantConnect() throws InterruptedException {
        String told = "Cannot connect to \"smb://127.0.0.1/karaoke\".";
        // Polls up to 400 × 25 ms = 10 s, idling the looper each time, until the newest dialog
        // shows the connection message.
        for (int i = 0; i < 400 && !told.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())); i++) {
            Thread.sleep(25);
            idle();
        }
        assertEquals(told, String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        // Closes the message and runs the dismissal before the next step.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        idle();
    }
}
