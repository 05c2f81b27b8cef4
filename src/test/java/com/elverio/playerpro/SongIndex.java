package com.elverio.playerpro;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import unnamed.AppUtils;
import unnamed.IndexRecord;

/**
 * Test side of the native song index (the native library itself is not to be had): ff60 reads
 * songs.idx, ff62 searches it, ff81/ff64 give the results (ff65/ff66 their title and artist),
 * ff82 the count, ff84 the index of a code, ff69/ff70/ff74 title, artist and path of an index.
 * Other native calls keep the stand-in's neutral answers.
 */
@Implements(JNI.class)
public class SongIndex {
    static final List<String[]> songs = new ArrayList<>();
    static final List<Integer> results = new ArrayList<>();

    /** A one-track MIDI file with nothing but its end of track. */
    static final byte[] MIDI = {'M', 'T', 'h', 'd', 0, 0, 0, 6, 0, 0, 0, 1, 0, 96,
            'M', 'T', 'r', 'k', 0, 0, 0, 4, 0, (byte) 0xFF, 0x2F, 0};

    /**
     * Writes the songs (code, title, artist) as MIDI files of songMs (as the media player reports
     * them) and their songs.idx in root, and hands the index to the native loader as the last step
     * of SongLoaderTask does.
     */
    static void library(File root, int songMs, String[]... library) throws IOException {
        root.mkdirs();
        try (FileWriter index = new FileWriter(new File(root, "songs.idx"))) {
            for (String[] song : library) {
                File file = new File(root, song[0] + ".mid");
                Files.write(file.toPath(), MIDI);
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(songMs, 0));
                IndexRecord record = new IndexRecord();
                record.code = song[0];
                record.title = song[1];
                record.artist = song[2];
                record.name = song[2].toLowerCase();
                record.path = file.getAbsolutePath();
                AppUtils.buildNameKeys(record);
                AppUtils.buildSearchKeys(record);
                index.write(record.toLine());
            }
        }
        JNI.getInstance().ff60(library.length, new int[]{library.length}, 1,
                root + "/songs.idx", root + "/songs.dat", root + "/skplayer.pwd");
    }

    /**
     * The loader's part for a speaker screen: three songs indexed, an empty queue, no random play
     * between requests, the song count as the loader leaves it, and the local search task run at
     * once (its result comes back through the main looper).
     */
    static void speakerLibrary() throws IOException {
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        String[][] library = {{"10001", "Love Song", "Anna"}, {"10002", "Blue Night", "Binh"}, {"10003", "Love Again", "Chi"}};
        library(new File(context.getFilesDir(), "karaoke"), 10_000, library);
        unnamed.PlaylistManager.getInstance().clear();
        AppUtils.setIntPref(0, context, "key_play_random");
        ElveRioPlayerApplication.songCount = library.length;
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Implementation
    protected static JNI getInstance() {
        if (JNI.instance == null) {
            JNI.instance = new JNI();
        }
        return JNI.instance;
    }

    @Implementation
    protected void ff60(int count, int[] counts, int length, String indexPath, String cachePath, String pwdPath) throws IOException {
        songs.clear();
        for (String line : Files.readAllLines(new File(indexPath).toPath())) {
            songs.add(line.split("\t", -1));
        }
    }

    /** Code prefix, folded title, title initials or artist key, as typed. */
    @Implementation
    protected void ff62(String query) {
        results.clear();
        for (int i = 0; i < songs.size(); i++) {
            String[] s = songs.get(i);
            if (s[0].startsWith(query) || s[7].contains(query.replace(" ", "")) || s[8].startsWith(query)) {
                results.add(i);
            }
        }
    }

    @Implementation
    protected int ff81() {
        return results.size();
    }

    @Implementation
    protected int ff64(int position) {
        return results.get(position);
    }

    /** Title and artist of a search result, by its position. */
    @Implementation
    protected String ff65(int position) {
        return songs.get(results.get(position))[1];
    }

    @Implementation
    protected String ff66(int position) {
        return songs.get(results.get(position))[2];
    }

    @Implementation
    protected int ff82() {
        return songs.size();
    }

    @Implementation
    protected int ff84(String code) {
        for (int i = 0; i < songs.size(); i++) {
            if (songs.get(i)[0].equals(code)) {
                return i;
            }
        }
        return -1;
    }

    @Implementation
    protected String ff69(int index) {
        return songs.get(index)[1];
    }

    @Implementation
    protected String ff70(int index) {
        return songs.get(index)[2];
    }

    /** The native MAC lookups of wlan and eth: "unknown" on a host, as on a device that hides them. */
    @Implementation
    protected String ff55() {
        return "unknown";
    }

    @Implementation
    protected String ff56() {
        return "unknown";
    }

    @Implementation
    protected String ff74(int index) {
        return songs.get(index)[11];
    }

    /** Thumbnail store: ff71/ff72 the two halves of a song's key, ff73 its title, ff91 stores, ff92 asks, ff86 counts. */
    static final java.util.Map<String, byte[]> thumbnails = new java.util.HashMap<>();

    @Implementation
    protected String ff71(int index) {
        return songs.get(index)[0];
    }

    @Implementation
    protected String ff72(int index) {
        return String.valueOf(index);
    }

    @Implementation
    protected String ff73(int index) {
        return songs.get(index)[1];
    }

    @Implementation
    protected void ff91(String name, byte[] data, int length) {
        thumbnails.put(name, java.util.Arrays.copyOf(data, length));
    }

    @Implementation
    protected boolean ff92(String name) {
        return thumbnails.containsKey(name);
    }

    @Implementation
    protected int ff86(String name) {
        return thumbnails.size();
    }
}
