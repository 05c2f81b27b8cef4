/*
 * Runs the loading screen's startup work on a background thread. It discovers a hub, starts helper
 * threads and waits on the activity's locks and latches, then picks a song root: the app folder,
 * the user music folder, a NAS share or a local scan. For that root it builds or reuses index
 * files and adds their song counts to the application's global totals. loadOnlineSongIndex then
 * folds an online list into the songs.idx in the activity's root directory, and the totals,
 * per-root counts and index paths go to the JNI layer before thumbnails are imported. Most results
 * travel through static ElveRioPlayerApplication fields and singletons rather than return values;
 * progress text reaches the activity header through publishProgress.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Build;
import android.os.storage.StorageManager;
import android.util.Log;

import com.google.common.io.Files;
import com.elverio.playerpro.JNI;
import com.elverio.playerpro.LoadingActivity;
import com.elverio.playerpro.R;
import com.elverio.playerpro.ElveRioPlayerApplication;


import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Progress values are plain strings shown in the loading header, and an empty string clears it. As
 * with any AsyncTask, one instance can be executed only once.
 */
public final class SongLoaderTask extends AsyncTask<Void, String, Void> {
    /**
     * The loading screen whose locks, conditions, latches, header view and root directory this
     * task reads and drives. onPostExecute also sets its updateReady flag.
     */
    public final LoadingActivity activity;

    public SongLoaderTask(LoadingActivity activity) {
        this.activity = activity;
    }

    /**
     * Fetches the online list and turns it into online.idx under the storage root. When that file
     * holds entries, it replaces indexFile, with the existing index appended first if a usable
     * local index existed. Returns the number of online lines written or reused, or 0 when nothing
     * was merged or the copy failed. loadLibrary passes the same songs.idx as both outputPath and
     * indexFile. Every exception during fetch and parse is only printed, leaving OnlineSongState
     * as it was at that moment.
     */
    public static int loadOnlineSongIndex(String outputPath, File indexFile, int baseSongCount, ArrayList songCounts) {
        // A local index counts as usable only when the file exists, is non-empty and the caller
        // reported at least one song. Otherwise the source file and the count list become null and
        // the base count 0, so processFile is given no local data.
        boolean hasIndexFile = indexFile.exists() && indexFile.length() > 0L && baseSongCount > 0;
        File sourceIndexFile = null;
        if (hasIndexFile) {
            sourceIndexFile = indexFile;
        }
        ArrayList songCountList = null;
        if (hasIndexFile) {
            songCountList = songCounts;
        }
        // The singleton is reset field by field on every call. A skipped or failed fetch therefore
        // leaves an empty items set, index 0 and a null file, and the merge at the end does
        // nothing.
        OnlineSongState state = OnlineSongState.getInstance();
        int baseCount = hasIndexFile ? baseSongCount : 0;
        state.items = Collections.emptySet();
        state.list.clear();
        state.queue.clear();
        state.path = null;
        state.state = 0;
        state.index = 0;
        state.file = null;
        try {
            // With no list URL configured nothing is fetched, and the reset state makes the method
            // return 0.
            if (!AppUtils.isNullOrEmpty(ElveRioPlayerApplication.onlineListUrl)) {
                state.path = null;
                // The fetcher runs on its own thread and works on the same state object. This
                // thread waits at most 10 seconds on state.condition, then reads state.path
                // whatever happened, so a fetch slower than that counts as no data.
                new Thread(new OnlineSongFetcher(state)).start();
                state.lock.lock();
                try {
                    state.condition.await(10L, TimeUnit.SECONDS);
                } finally {
                    state.lock.unlock();
                }

                if (!AppUtils.isNullOrEmpty(state.path)) {
                    // transformString can yield an empty result, which is why the emptiness test
                    // is repeated before parsing.
                    state.path = OnlineSongState.transformString(state.path);
                    if (!AppUtils.isNullOrEmpty(state.path)) {
                        // Each line needs exactly five ';'-separated fields: path, key, width, a
                        // fourth number and height. For example 'a.mp4;K1;3;7;2' gives path a.mp4,
                        // key K1, width 3 and height 2, and is kept. A later 'b.mp4;K1;0;1;5'
                        // leaves K1's entry in queue untouched and is dropped because its width is
                        // 0. A non-numeric number field throws, which ends parsing of the whole
                        // list through the outer catch.
                        String[] lines = AppUtils.splitTrimmed(state.path, '\n');
                        for (String line : lines) {
                            String[] parts = AppUtils.splitTrimmed(line, ';');
                            if (parts.length != 5) continue;
                            IndexRecord record = new IndexRecord();
                            record.path = parts[0];
                            record.key = parts[1];
                            ScreenDimensions dims = new ScreenDimensions();
                            dims.width = Integer.parseInt(parts[2]);
                            // The fourth field's value is discarded, yet a non-numeric value here
                            // still throws and stops parsing, as with the other numbers.
                            Integer.parseInt(parts[3]);
                            dims.height = Integer.parseInt(parts[4]);
                            // queue keeps the dimensions from the first line seen for each key,
                            // even when that line is then rejected for a non-positive size.
                            if (!state.queue.containsKey(parts[1])) {
                                state.queue.put(record.key, dims);
                            }
                            if (dims.width <= 0 || dims.height <= 0) continue;
                            state.list.add(record);
                        }

                        // folderSet starts with the keys of the accepted records and later also
                        // receives column 9 of every line in online.idx. It becomes state.items,
                        // which the NAS thumbnail loop in loadLibrary uses to skip songs already
                        // present online.
                        HashSet folderSet = new HashSet();
                        for (IndexRecord song : (List<IndexRecord>) state.list) {
                            folderSet.add(song.key);
                        }

                        File backupFile = new File(AppUtils.getStorageRoot(ElveRioPlayerApplication.appContext).getAbsolutePath() + "/com.elverio/online.bak");
                        // reuse the saved online index while the online list and the local index keep their sizes
                        boolean needMerge = true;
                        // Reuse needs the backup and the local index to exist, both saved sizes to
                        // be positive, state.state to be positive and equal to the saved online
                        // size, and the local index length to equal the saved index size. Any
                        // mismatch forces a full merge, for example a local index that grew from
                        // 4000 to 4100 bytes.
                        if (backupFile.exists() && sourceIndexFile != null && sourceIndexFile.exists()) {
                            int savedOnlineSize = AppUtils.getIntPrefOrZero(ElveRioPlayerApplication.appContext, "key_online_song_list_size");
                            int savedLocalIndexSize = AppUtils.getIntPrefOrZero(ElveRioPlayerApplication.appContext, "key_song_index_size");
                            if (savedOnlineSize > 0 && savedLocalIndexSize > 0 && state.state > 0 && state.state == savedOnlineSize && sourceIndexFile.length() == (long)savedLocalIndexSize) {
                                // The old online.idx is deleted before the backup is copied in.
                                // Because no records are written on this path, index is set from
                                // the line count of the copied file.
                                state.file = new File(AppUtils.getStorageRoot(ElveRioPlayerApplication.appContext).getAbsolutePath() + "/com.elverio/online.idx");
                                if (state.file.exists()) {
                                    state.file.delete();
                                }
                                AppUtils.copyFile(backupFile, state.file);
                                state.index = AppUtils.countLines(state.file);
                                needMerge = false;
                            }
                        }

                        if (needMerge) {
                            // processFile receives the local index, base count and count list. Its
                            // boolean result decides whether records whose code passes JNI ff128
                            // are left out of the file written below.
                            boolean excludeDuplicate = OnlineSongState.processFile(sourceIndexFile, baseCount, songCountList);
                            state.file = new File(AppUtils.getStorageRoot(ElveRioPlayerApplication.appContext).getAbsolutePath() + "/com.elverio/online.idx");
                            if (state.file.exists()) {
                                state.file.delete();
                            }
                            // With an empty list no record is written here, and index stays 0.
                            if (state.list.size() > 0) {
                                for (IndexRecord song : (List<IndexRecord>) state.list) {
                                    String path = song.path;
                                    // The last four characters are cut off as the extension, so
                                    // 'Artist - Song.mp4' becomes 'Artist - Song' before it is
                                    // handed to splitArtistTitle. A path shorter than four
                                    // characters throws, which ends the run through the outer
                                    // catch.
                                    String withoutExt = path.substring(0, path.length() - 4);
                                    AppUtils.splitArtistTitle(song, withoutExt);
                                    // name is the artist in lower case, folded to ASCII, with any
                                    // remaining đ replaced by d.
                                    song.name = TextNormalizer.foldToAscii(song.artist.toLowerCase()).replace('\u0111', 'd');
                                    AppUtils.buildNameKeys(song);
                                    AppUtils.buildSearchKeys(song);
                                    // code joins the two number parts with no separator. The NAS
                                    // loop in loadLibrary builds its lookup code with a '-'
                                    // between them instead.
                                    song.code = song.numberPrefix + song.numberSuffix;
                                }

                                // The file is opened in truncate mode and flushed after every
                                // line.
                                BufferedWriter writer = new BufferedWriter(new FileWriter(state.file, false));
                                for (IndexRecord song : (List<IndexRecord>) state.list) {
                                    // index counts only lines actually written, so skipped
                                    // duplicates do not add to the returned total.
                                    if (excludeDuplicate && JNI.getInstance().ff128(song.code)) continue;
                                    state.index++;
                                    writer.write(song.toOnlineLine());
                                    writer.flush();
                                }
                                writer.close();
                            }
                            // The fresh online.idx replaces the backup, and the current online
                            // size and local index length are saved. Those saved values are what
                            // let the next start take the reuse path when neither has changed.
                            if (backupFile.exists()) {
                                backupFile.delete();
                            }
                            AppUtils.copyFile(state.file, backupFile);
                            AppUtils.setIntPref(state.state, ElveRioPlayerApplication.appContext, "key_online_song_list_size");
                            // A missing local index saves size 0, which fails the positive-size
                            // test and so never allows reuse.
                            int indexSize = sourceIndexFile != null && sourceIndexFile.exists() ? (int)sourceIndexFile.length() : 0;
                            AppUtils.setIntPref(indexSize, ElveRioPlayerApplication.appContext, "key_song_index_size");
                        }

                        if (state.file != null && state.file.exists()) {
                            // Lines are split on tabs with limit -1 so trailing empty columns
                            // still count. A line with ten or more columns adds its tenth column
                            // to the set, and shorter lines are skipped.
                            try (BufferedReader reader = new BufferedReader(new FileReader(state.file))) {
                                String line;
                                while ((line = reader.readLine()) != null) {
                                    String[] parts = line.split("\t", -1);
                                    if (parts.length <= 9) continue;
                                    folderSet.add(parts[9]);
                                }
                            }
                        }

                        // Set only when parsing gets this far; any earlier exit leaves the empty
                        // set from the reset.
                        state.items = Collections.unmodifiableSet(folderSet);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The merge runs only when the online file holds lines, exists and is non-empty. Without a
        // usable local index, appendFile is skipped and the online file alone replaces indexFile.
        // With one, appendFile must succeed first.
        int totalAdded = 0;
        if (OnlineSongState.getInstance().index != 0) {
            File indexToWrite = OnlineSongState.getInstance().file;
            // appendFile is passed the existing index path first and the online file second.
            // loadLibrary uses the same argument order when it folds download.idx into the local
            // index and then deletes download.idx. So here the local lines end up after the online
            // ones in online.idx before the copy.
            if (indexToWrite != null && indexToWrite.exists() && indexToWrite.length() > 0L && (!hasIndexFile || AppUtils.appendFile(outputPath, indexToWrite.getAbsolutePath()))) {
                boolean writeOk = true;
                // A failed delete of the old index skips the copy and returns 0, leaving the old
                // index in place.
                if (indexFile.exists() && !indexFile.delete()) {
                    writeOk = false;
                }
                if (writeOk) {
                    try {
                        // The returned count covers only the online lines, because the caller has
                        // already counted the local ones. An IOException during the copy returns
                        // 0.
                        Files.copy(indexToWrite, indexFile);
                        totalAdded = OnlineSongState.getInstance().index;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return totalAdded;
    }

    /**
     * Scans the subfolders of rootDir and writes one index line per matching file, a UTF-16
     * songbook CSV, the song count into countFile, and rootDir's last-modified time into date.txt.
     * With useRoot, songs.idx and date.txt go in rootDir and the CSV in songRootDir. Otherwise all
     * three go under com.elverio/elverio in app storage, and the index is named after a hash of
     * rootDir. Any exception is printed, and the method returns with whatever was already written.
     */
    public static void buildSongIndex(String rootDir, File countFile, boolean useRoot) {
        try {
            // The hash keys the app-storage index to this particular root.
            String rootHash = AppUtils.hashString(rootDir);
            String rootPath = rootDir;
            String idxPath = rootHash + ".idx";
            ArrayList<String> folderPaths = new ArrayList<>();
            File rootPathFile = new File(rootPath);
            // Only entries that filter variant 16 accepts become folders to scan. list returns
            // null when rootDir cannot be read, which leaves the folder list empty.
            String[] subDirs = rootPathFile.list(new ExtensionFilter((byte)16));
            if (subDirs != null) {
                for (String subDir : subDirs) {
                    folderPaths.add(rootPath + "/" + subDir);
                }
            }
            ArrayList<NameNormalizer> entries = new ArrayList<>();
            for (String folder : folderPaths) {
                File sub = new File(folder);
                if (!sub.exists()) continue;
                String[] files = null;
                try {
                    // A folder that throws or yields no files is skipped on its own, so one
                    // unreadable folder does not stop the scan.
                    files = sub.list(new ExtensionFilter((byte)17));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (files == null || files.length <= 0) continue;
                for (String fileName : files) {
                    NameNormalizer entry = new NameNormalizer();
                    entry.sourceText = fileName;
                    entry.label = folder;
                    // normalizeSecond fills normalizedKey and rawParts from the file name.
                    // Together with sourceText and label, these are the fields the writer below
                    // reads back.
                    entry.normalizeSecond();
                    entries.add(entry);
                }
            }
            if (entries.size() > 0) {
                BufferedWriter writer;
                FileOutputStream outputStream;
                OutputStreamWriter osw;
                BufferedWriter csvWriter;
                File dateFile;
                // The two branches differ only in where the files go and in the comparator variant
                // used for sorting.
                if (useRoot) {
                    File indexFile = new File(rootDir + "/songs.idx");
                    writer = new BufferedWriter(new FileWriter(indexFile));
                    // songRootDir is concatenated without a separator, so it must end with a
                    // slash. loadLibrary sets it from the folder plus '/' before calling this
                    // method.
                    File csvFile = new File(ElveRioPlayerApplication.songRootDir + "songbook.csv");
                    outputStream = new FileOutputStream(csvFile);
                    // Java's "UTF-16" encoding writes a byte-order mark first, and it keeps
                    // non-ASCII artist and title text intact in the CSV.
                    osw = new OutputStreamWriter(outputStream, "UTF-16");
                    csvWriter = new BufferedWriter(osw);
                    dateFile = new File(rootDir + "/date.txt");
                    Collections.sort(entries, new FileSortComparator((byte)10));
                    int count = 0;
                    for (NameNormalizer entry : entries) {
                        IndexRecord record = new IndexRecord();
                        record.name = entry.normalizedKey;
                        // rawParts is split on '-'. With two or more parts, the first is the code,
                        // the second the artist, and the rest form the title joined by ' & '. For
                        // example 'A12 - Singer - Song - Live' gives code A12, artist Singer and
                        // title 'Song & Live'. With a single part the code falls back to 00000,
                        // that part becomes the artist, and the title stays empty because the loop
                        // starting at index 1 never runs.
                        String[] parts = AppUtils.splitTrimmed(entry.rawParts, '-');
                        record.path = entry.sourceText;
                        if (parts.length > 1) {
                            record.code = parts[0];
                            record.artist = parts[1];
                            record.title = "";
                            for (int i = 2; i < parts.length; ++i) {
                                record.title = record.title + parts[i];
                                if (i == parts.length - 1) continue;
                                record.title = record.title + " & ";
                            }
                        } else {
                            record.code = "00000";
                            record.artist = parts[0];
                            record.title = "";
                            for (int i = 1; i < parts.length; ++i) {
                                record.title = record.title + parts[i];
                                if (i == parts.length - 1) continue;
                                record.title = record.title + " & ";
                            }
                        }
                        AppUtils.buildNameKeys(record);
                        AppUtils.buildSearchKeys(record);
                        // key is the file's full path, folder plus name, so each index line points
                        // back to its file.
                        record.key = entry.label + "/" + entry.sourceText;
                        // The index line and the CSV row are written in the same pass, so count
                        // equals the number of lines in both files.
                        writer.write(record.toIndexLine());
                        csvWriter.write(record.code + ";" + record.artist + ";" + record.title);
                        csvWriter.newLine();
                        ++count;
                    }
                    writer.flush();
                    writer.close();
                    csvWriter.flush();
                    csvWriter.close();
                    outputStream.flush();
                    outputStream.close();
                    osw.flush();
                    osw.close();
                    // countFile is overwritten with the number of entries written, and loadLibrary
                    // reads it back instead of counting lines.
                    BufferedWriter countWriter = new BufferedWriter(new FileWriter(countFile, false));
                    countWriter.write(String.valueOf(count));
                    countWriter.flush();
                    countWriter.close();
                    BufferedWriter dateWriter = new BufferedWriter(new FileWriter(dateFile, false));
                    // The saved time is that of rootDir itself. loadLibrary reuses the index only
                    // while the folder's last-modified time still equals this value, so adding or
                    // removing a subfolder normally forces a rebuild.
                    dateWriter.write(String.valueOf(rootPathFile.lastModified()));
                    dateWriter.flush();
                    dateWriter.close();
                } else {
                    // For a read-only root the index name comes from the hash, but the CSV and
                    // date file have fixed names in com.elverio/elverio and are shared by every
                    // root indexed this way.
                    File indexFile = new File(AppUtils.getStorageRoot(ElveRioPlayerApplication.appContext).getAbsolutePath() + "/com.elverio/elverio/" + idxPath);
                    writer = new BufferedWriter(new FileWriter(indexFile));
                    File csvFile = new File(AppUtils.getStorageRoot(ElveRioPlayerApplication.appContext).getAbsolutePath() + "/com.elverio/elverio/songbook.csv");
                    outputStream = new FileOutputStream(csvFile);
                    osw = new OutputStreamWriter(outputStream, "UTF-16");
                    csvWriter = new BufferedWriter(osw);
                    dateFile = new File(AppUtils.getStorageRoot(ElveRioPlayerApplication.appContext).getAbsolutePath() + "/com.elverio/elverio/date.txt");
                    Collections.sort(entries, new FileSortComparator((byte)11));
                    int count = 0;
                    for (NameNormalizer entry : entries) {
                        IndexRecord record = new IndexRecord();
                        record.name = entry.normalizedKey;
                        // Same split rule as the writable branch: one part gives code 00000 and an
                        // empty title, more parts give code, artist and a title joined by ' & '.
                        String[] parts = AppUtils.splitTrimmed(entry.rawParts, '-');
                        record.path = entry.sourceText;
                        if (parts.length > 1) {
                            record.code = parts[0];
                            record.artist = parts[1];
                            record.title = "";
                            for (int i = 2; i < parts.length; ++i) {
                                record.title = record.title + parts[i];
                                if (i == parts.length - 1) continue;
                                record.title = record.title + " & ";
                            }
                        } else {
                            record.code = "00000";
                            record.artist = parts[0];
                            record.title = "";
                            for (int i = 1; i < parts.length; ++i) {
                                record.title = record.title + parts[i];
                                if (i == parts.length - 1) continue;
                                record.title = record.title + " & ";
                            }
                        }
                        AppUtils.buildNameKeys(record);
                        AppUtils.buildSearchKeys(record);
                        record.key = entry.label + "/" + entry.sourceText;
                        writer.write(record.toIndexLine());
                        csvWriter.write(record.code + ";" + record.artist + ";" + record.title);
                        csvWriter.newLine();
                        ++count;
                    }
                    writer.flush();
                    writer.close();
                    csvWriter.flush();
                    csvWriter.close();
                    outputStream.flush();
                    outputStream.close();
                    osw.flush();
                    osw.close();
                    BufferedWriter countWriter = new BufferedWriter(new FileWriter(countFile, false));
                    countWriter.write(String.valueOf(count));
                    countWriter.flush();
                    countWriter.close();
                    BufferedWriter dateWriter = new BufferedWriter(new FileWriter(dateFile, false));
                    dateWriter.write(String.valueOf(rootPathFile.lastModified()));
                    dateWriter.flush();
                    dateWriter.close();
                }
            } else {
                // When no matching files are found, any earlier index and count file for this root
                // are deleted, so a folder that became empty leaves no stale index or count
                // behind.
                File indexFile;
                if (useRoot) {
                    indexFile = new File(rootDir + "/songs.idx");
                } else {
                    indexFile = new File(AppUtils.getStorageRoot(ElveRioPlayerApplication.appContext).getAbsolutePath() + "/com.elverio/elverio/" + idxPath);
                }
                if (indexFile.exists()) {
                    indexFile.delete();
                }
                if (countFile.exists()) {
                    countFile.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs every startup step in a fixed order on the task's worker thread; results land in
     * ElveRioPlayerApplication fields, singletons and files. Each LoaderThread it starts is
     * awaited on the activity's matching condition or latch with a timeout, so a helper that never
     * signals delays loading by at most that timeout. Only readyLatch is awaited without a limit.
     * An interrupt during either latch wait cancels the task and returns at once, skipping
     * everything after it.
     */
    public final void loadLibrary() {
        // Cleared first so that a failed discovery leaves no earlier hub URL in place. It is set
        // again only when discovery returns a non-empty URL.
        ElveRioPlayerApplication.waitingForPlayer = "";
        Log.d("SMART_KARAOKE_PLAYER", "EvoHomeServer discovery: check EvoHomeService ping/pong");
        // LAN discovery is attempted only when the local service answers the ping; otherwise it is
        // skipped without waiting.
        boolean foundHub = LoadingActivity.pingEvoHomeService();
        if (foundHub) {
            Log.d("SMART_KARAOKE_PLAYER", "EvoHomeServer discovery: PONG received, starting LanDiscoveryClient");
            String hubUrl = EvoHomeClient.discoverHubUrl();
            Log.d("SMART_KARAOKE_PLAYER", "Discovered EvoHomeServer hubUrl: " + hubUrl);
            if (!AppUtils.isNullOrEmpty(hubUrl)) {
                ElveRioPlayerApplication.waitingForPlayer = hubUrl;
            }
        } else {
            Log.d("SMART_KARAOKE_PLAYER", "EvoHomeServer discovery: skipped, EvoHomeService did not respond to ping");
        }
        StorageManager storageManager = (StorageManager)activity.getSystemService("storage");
        List storageVolumes = null;
        // getStorageVolumes exists only from API 24. On older systems storageVolumes stays null
        // and is passed as null to the folder lookups.
        if (Build.VERSION.SDK_INT >= 24) {
            storageVolumes = storageManager.getStorageVolumes();
        }
        ElveRioPlayerApplication.deviceKey = JNI.getInstance().ff22();
        // The preference defaults to true. When it is set, LoaderThread variant 3 runs and this
        // thread waits at most 5 seconds on lockCondition.
        boolean skipCountry = AppUtils.getBooleanPref(ElveRioPlayerApplication.appContext, "key_get_country_code_enabled", true);
        if (skipCountry) {
            new LoaderThread(activity, (byte)3).start();
            activity.lock.lock();
            try {
                activity.lockCondition.await(5L, TimeUnit.SECONDS);
            } catch (Exception e) {
                // timeout or interruption: go on loading
            } finally {
                activity.lock.unlock();
            }
        }
        // The wait on dataLatch is capped at 5 seconds, and the await result is ignored, so a
        // timeout simply continues.
        new LoaderThread(activity, (byte)2).start();
        try {
            activity.dataLatch.await(5L, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Restoring the interrupt flag and cancelling mark the task as cancelled. AsyncTask
            // then skips onPostExecute, so the license check is not started by this task.
            Thread.currentThread().interrupt();
            cancel(false);
            return;
        }
        // PriorityThread variant 0 is started without any wait.
        new PriorityThread((byte)0).start();
        // A configured hub host takes precedence. Only when it is empty does the normalized
        // discovered URL become the hub host. Either way the host is resolved asynchronously, and
        // this thread does not wait for it.
        if (!AppUtils.isNullOrEmpty(AppUtils.normalizeHost(ElveRioPlayerApplication.hubHost))) {
            RoomControl.getInstance().resolveHostAsync();
        } else if (!AppUtils.isNullOrEmpty(AppUtils.normalizeHost(ElveRioPlayerApplication.waitingForPlayer))) {
            ElveRioPlayerApplication.hubHost = AppUtils.normalizeHost(ElveRioPlayerApplication.waitingForPlayer);
            RoomControl.getInstance().resolveHostAsync();
        }
        // Two specific model strings turn on specialBox, which then counts in the device checks
        // below and in the playlist-mode step later.
        if (DeviceInfo2.getInstance().model.equalsIgnoreCase("RK3128_T32_KEDAPE_INTELSBOX") || DeviceInfo2.getInstance().model.equalsIgnoreCase("RK3128_T33_KEDAE_INTELSBOX")) {
            ElveRioPlayerApplication.specialBox = true;
        }
        // A device is treated as blocked when its model, or its saved positive activation code,
        // appears in the semicolon-separated blocked list, or when it is one particular model on
        // SDK level 30. An activation code of 0 is never looked up.
        int activeCode = AppUtils.getIntPref(0, ElveRioPlayerApplication.appContext, "key_active_code");
        boolean isBlocked = false;
        if (AppUtils.containsInSemicolonList(ElveRioPlayerApplication.blockedDeviceList, DeviceInfo2.getInstance().model)) {
            isBlocked = true;
        } else if (activeCode > 0 && AppUtils.containsInSemicolonList(ElveRioPlayerApplication.blockedDeviceList, String.valueOf(activeCode))) {
            isBlocked = true;
        } else if (DeviceInfo2.getInstance().model.equalsIgnoreCase("C_HT3568") && AppUtils.SDK_LEVEL == 30) {
            isBlocked = true;
        }

        // Blocked devices, a fixed list of models, one manufacturer and special boxes start
        // LoaderThread variant 1 and wait up to 10 seconds on secondaryCondition. The analytics
        // step below tests the same set, so a change to one list also belongs in the other.
        if (isBlocked || DeviceInfo2.getInstance().model.equalsIgnoreCase("BTE") || DeviceInfo2.getInstance().model.equalsIgnoreCase("AR3600WTK") || DeviceInfo2.getInstance().model.equalsIgnoreCase("AR3600WTK+") || DeviceInfo2.getInstance().model.equalsIgnoreCase("SmartK-ONE") || DeviceInfo2.getInstance().manufacturer.equalsIgnoreCase("rk3288_box") || DeviceInfo2.getInstance().model.equalsIgnoreCase("JL-1024PLUS-J") || DeviceInfo2.getInstance().model.equalsIgnoreCase("SmartK") || DeviceInfo2.getInstance().model.equalsIgnoreCase("T57-android") || DeviceInfo2.getInstance().model.equalsIgnoreCase("SmartK_Pro") || DeviceInfo2.getInstance().model.equalsIgnoreCase("HDPLAYER") || DeviceInfo2.getInstance().model.equalsIgnoreCase("SmartK_GMS") || DeviceInfo2.getInstance().model.equalsIgnoreCase("SmartkScreenWifi") || DeviceInfo2.getInstance().model.equalsIgnoreCase("SmartK_Plus") || DeviceInfo2.getInstance().model.equalsIgnoreCase("SmartKPro") || DeviceInfo2.getInstance().model.equalsIgnoreCase("rk3568_r") || DeviceInfo2.getInstance().model.equalsIgnoreCase("A22") || DeviceInfo2.getInstance().model.equalsIgnoreCase("SmartK_PlusVIP") || DeviceInfo2.getInstance().model.equalsIgnoreCase("Okara_m15i") || DeviceInfo2.getInstance().model.equalsIgnoreCase("RealtekKylin32-bitOTT") || DeviceInfo2.getInstance().model.equalsIgnoreCase("KTV_H6") | DeviceInfo2.getInstance().model.equalsIgnoreCase("KTV-Pro") || ElveRioPlayerApplication.specialBox) {
            new LoaderThread(activity, (byte)1).start();
            activity.secondaryLock.lock();
            try {
                activity.secondaryCondition.await(10L, TimeUnit.SECONDS);
            } catch (Exception e) {
                // timeout or interruption: go on loading
            } finally {
                activity.secondaryLock.unlock();
            }
        }

        NasConnectionState.getSongLog(false).processSongLog();

        if (isBlocked || DeviceInfo2.getInstance().model.equalsIgnoreCase("BTE") || DeviceInfo2.getInstance().model.equalsIgnoreCase("AR3600WTK") || DeviceInfo2.getInstance().model.equalsIgnoreCase("AR3600WTK+") || DeviceInfo2.getInstance().model.equalsIgnoreCase("SmartK-ONE") || DeviceInfo2.getInstance().manufacturer.equalsIgnoreCase("rk3288_box") || DeviceInfo2.getInstance().model.equalsIgnoreCase("JL-1024PLUS-J") || DeviceInfo2.getInstance().model.equalsIgnoreCase("SmartK") || DeviceInfo2.getInstance().model.equalsIgnoreCase("T57-android") || DeviceInfo2.getInstance().model.equalsIgnoreCase("SmartK_Pro") || DeviceInfo2.getInstance().model.equalsIgnoreCase("HDPLAYER") || DeviceInfo2.getInstance().model.equalsIgnoreCase("SmartK_GMS") || DeviceInfo2.getInstance().model.equalsIgnoreCase("SmartkScreenWifi") || DeviceInfo2.getInstance().model.equalsIgnoreCase("SmartK_Plus") || DeviceInfo2.getInstance().model.equalsIgnoreCase("SmartKPro") || DeviceInfo2.getInstance().model.equalsIgnoreCase("rk3568_r") || DeviceInfo2.getInstance().model.equalsIgnoreCase("A22") || DeviceInfo2.getInstance().model.equalsIgnoreCase("SmartK_PlusVIP") || DeviceInfo2.getInstance().model.equalsIgnoreCase("Okara_m15i") || DeviceInfo2.getInstance().model.equalsIgnoreCase("RealtekKylin32-bitOTT") || DeviceInfo2.getInstance().model.equalsIgnoreCase("KTV_H6") || DeviceInfo2.getInstance().model.equalsIgnoreCase("KTV-Pro") || ElveRioPlayerApplication.specialBox) {
            // Touching BitmapCache.INSTANCE forces its class to initialize before analytics
            // starts.
            BitmapCache bitmapCache = BitmapCache.INSTANCE;
            Analytics.getInstance().start();
        }
        // Three listed models take the else branch. When no app folder is found, one of them uses
        // USB storage and the other two use the SD card as the base for the sync directory. Every
        // other model creates the directory only when its name contains 'wtk' or it is one named
        // model, and then on the USB/SATA path.
        if (!DeviceInfo2.getInstance().model.equalsIgnoreCase("BEATXPRO-ByHANET") && !DeviceInfo2.getInstance().model.equalsIgnoreCase("PlayX") && !DeviceInfo2.getInstance().model.equalsIgnoreCase("PlayX2")) {
            if (DeviceInfo2.getInstance().model.toLowerCase().contains("wtk") || DeviceInfo2.getInstance().model.equalsIgnoreCase("SmartK-ONE")) {
                String usbPath = DeviceUtils.findUsbSataPath();
                if (!AppUtils.isNullOrEmpty(usbPath)) {
                    DeviceUtils.createSyncDirectory(usbPath);
                }
            }
        } else if (AppUtils.isNullOrEmpty(DeviceUtils.findAppFolder(storageVolumes))) {
            String base;
            if (DeviceInfo2.getInstance().model.equalsIgnoreCase("PlayX")) {
                base = DeviceUtils.findUsbStoragePath();
            } else {
                base = DeviceUtils.findSdCardPath();
            }
            if (!AppUtils.isNullOrEmpty(base)) {
                DeviceUtils.createSyncDirectory(base);
            }
        }
        // One-time cleanup guarded by a preference. Files in com.elverio accepted by filter
        // variant 12 and three old offline index files are deleted, and their version preferences
        // are reset to 0. The flag is set last, so a crash before that point repeats the whole
        // cleanup at the next start.
        if (!AppUtils.getBooleanPref(ElveRioPlayerApplication.appContext, "key_old_youtube_offline_is_deleted", false)) {
            StringBuilder sb = new StringBuilder();
            String offlineDir = CryptoReflectionUtils.appendAbsolutePath(ElveRioPlayerApplication.appContext, sb, "/com.elverio");
            File dir = new File(offlineDir);
            String[] files = dir.list(new ExtensionFilter((byte)12));
            if (files != null && files.length > 0) {
                for (String file : files) {
                    String filePath = CryptoReflectionUtils.concatStrings(offlineDir, "/", file);
                    File f = new File(filePath);
                    f.delete();
                }
            }
            StringBuilder sb2 = new StringBuilder();
            String ytsIdxPath = CryptoReflectionUtils.appendAbsolutePath(ElveRioPlayerApplication.appContext, sb2, "/com.elverio/yts.idx");
            StringBuilder sb3 = new StringBuilder();
            String ytsSearchIdxPath = CryptoReflectionUtils.appendAbsolutePath(ElveRioPlayerApplication.appContext, sb3, "/com.elverio/yts_search.txt");
            File ytsIdxFile = new File(ytsIdxPath);
            File ytsSearchIdxFile = new File(ytsSearchIdxPath);
            if (ytsIdxFile.exists()) {
                ytsIdxFile.delete();
            }
            if (ytsSearchIdxFile.exists()) {
                ytsSearchIdxFile.delete();
            }
            AppUtils.setIntPref(0, ElveRioPlayerApplication.appContext, "key_youtube_offline_list_url_current_version");
            StringBuilder sb4 = new StringBuilder();
            String offlineSearchIdxPath = CryptoReflectionUtils.appendAbsolutePath(ElveRioPlayerApplication.appContext, sb4, "/com.elverio/youtube_offline_search.idx");
            File offlineSearchIdxFile = new File(offlineSearchIdxPath);
            if (offlineSearchIdxFile.exists()) {
                offlineSearchIdxFile.delete();
            }
            AppUtils.setIntPref(0, ElveRioPlayerApplication.appContext, "key_youtube_offline_search_index_url_current_version");
            AppUtils.setBooleanPref(ElveRioPlayerApplication.appContext, "key_old_youtube_offline_is_deleted", true);
        }
        // Creates the shared result-page parser of the secondary YouTube search; it holds no state to load.
        DefaultTableCache.getInstance();
        // ensureIndexReady runs before the wait on readyLatch.
        CacheManager.getInstance().ensureIndexReady();
        ArrayList cloudSyncSongs = new ArrayList();
        try {
            // This wait has no timeout, so loading blocks here until the latch is counted down.
            activity.readyLatch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            cancel(false);
            return;
        }

        String rootDirectory = activity.rootDirectory;
        // resetCacheState gets the activity root directory before any index is built. In offline
        // mode appFolder is forced to empty, so the app-folder branch is skipped.
        LoadingActivity.resetCacheState(new File(rootDirectory));
        String appFolder = null;
        if (ElveRioPlayerApplication.offlineMode) {
            appFolder = "";
        } else {
            appFolder = DeviceUtils.findAppFolder(storageVolumes);
        }
        String cloudFolder = DeviceUtils.findCloudFolder();
        // Polling happens only when online with no app folder found, and only on blocked devices
        // or a fixed list of models. All of them sleep 5 seconds and look again. Four models retry
        // up to three more times while both the app and cloud folders are still missing, so
        // loading can pause for up to 20 seconds there.
        boolean needPollAppFolder = !ElveRioPlayerApplication.offlineMode
                && AppUtils.isNullOrEmpty(appFolder)
                && (isBlocked
                || DeviceInfo2.getInstance().model.equalsIgnoreCase("JL-1024PLUS-J")
                || DeviceInfo2.getInstance().model.equalsIgnoreCase("SmartK")
                || DeviceInfo2.getInstance().model.equalsIgnoreCase("SmartkScreenWifi")
                || DeviceInfo2.getInstance().model.equalsIgnoreCase("KTV_H6")
                || DeviceInfo2.getInstance().model.equalsIgnoreCase("T57-android")
                || DeviceInfo2.getInstance().model.equalsIgnoreCase("SmartK_Pro")
                || DeviceInfo2.getInstance().model.equalsIgnoreCase("HDPLAYER")
                || DeviceInfo2.getInstance().model.equalsIgnoreCase("SmartK_GMS")
                || DeviceInfo2.getInstance().model.equalsIgnoreCase("SmartK_Plus")
                || DeviceInfo2.getInstance().model.equalsIgnoreCase("SmartK_PlusVIP")
                || DeviceInfo2.getInstance().model.equalsIgnoreCase("SmartKPro")
                || DeviceInfo2.getInstance().model.equalsIgnoreCase("rk3568_r")
                || DeviceInfo2.getInstance().model.equalsIgnoreCase("Okara_m15i")
                || DeviceInfo2.getInstance().model.equalsIgnoreCase("RealtekKylin32-bitOTT")
                || DeviceInfo2.getInstance().model.equalsIgnoreCase("KTV-Pro"));
        if (needPollAppFolder) {
            // storage may still be mounting: retry after a pause
            try {
                Thread.sleep(5000L);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The cloud folder is looked up again as well, since the NAS branch later uses it.
            appFolder = DeviceUtils.findAppFolder(storageVolumes);
            cloudFolder = DeviceUtils.findCloudFolder();
            if (DeviceInfo2.getInstance().model.equalsIgnoreCase("JL-1024PLUS-J")
                    || DeviceInfo2.getInstance().model.equalsIgnoreCase("SmartK")
                    || DeviceInfo2.getInstance().model.equalsIgnoreCase("SmartkScreenWifi")
                    || DeviceInfo2.getInstance().model.equalsIgnoreCase("KTV_H6")) {
                if (AppUtils.isNullOrEmpty(appFolder) && AppUtils.isNullOrEmpty(cloudFolder)) {
                    try {
                        Thread.sleep(5000L);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    appFolder = DeviceUtils.findAppFolder(storageVolumes);
                    cloudFolder = DeviceUtils.findCloudFolder();
                    if (AppUtils.isNullOrEmpty(appFolder) && AppUtils.isNullOrEmpty(cloudFolder)) {
                        try {
                            Thread.sleep(5000L);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        appFolder = DeviceUtils.findAppFolder(storageVolumes);
                        cloudFolder = DeviceUtils.findCloudFolder();
                        if (AppUtils.isNullOrEmpty(appFolder) && AppUtils.isNullOrEmpty(cloudFolder)) {
                            try {
                                Thread.sleep(5000L);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            appFolder = DeviceUtils.findAppFolder(storageVolumes);
                            cloudFolder = DeviceUtils.findCloudFolder();
                        }
                    }
                }
            }
        }

        boolean cloudDirReady;
        boolean nasIndexLoaded;
        // First branch: an app folder exists, storage is allowed, and the JNI ff24 check on the
        // path built from the storage root and ff40() passes. It sets the song root and the
        // storage sizes, then reuses or rebuilds the index there.
        if (!AppUtils.isNullOrEmpty(appFolder) && ElveRioPlayerApplication.storageAllowed
                && JNI.getInstance().ff24(AppUtils.getStorageRoot(ElveRioPlayerApplication.appContext).getAbsolutePath() + JNI.getInstance().ff40())) {
            boolean rootWritable = new File(appFolder).canWrite();
            ElveRioPlayerApplication.rootWritable = rootWritable;
            ElveRioPlayerApplication.rootReady = true;
            ElveRioPlayerApplication.songRootDir = StringUtils.joinStrings(appFolder, "/");
            // Storage sizes are measured on the folder's parent; for example /storage/X/songs
            // gives /storage/X.
            String parentDir = appFolder.substring(0, appFolder.lastIndexOf("/"));
            ElveRioPlayerApplication.totalStorageMb = DeviceUtils.getTotalStorageMb(parentDir);
            ElveRioPlayerApplication.availableStorageMb = DeviceUtils.getAvailableStorageMb(parentDir);
            ElveRioPlayerApplication.nhacMoiDir = StringUtils.appendBoth(new StringBuilder(), ElveRioPlayerApplication.songRootDir, "NhacMoi");
            ElveRioPlayerApplication.youtubeDownloadDir = StringUtils.appendBoth(new StringBuilder(), ElveRioPlayerApplication.songRootDir, "YouTubeDownload");
            // key_recreate_index works as a crash marker. It is set true before an existing index
            // is reused and cleared afterwards, so if the app dies in between, the next start
            // reads true and rebuilds instead.
            boolean recreateIndex = AppUtils.getBooleanPref(ElveRioPlayerApplication.appContext, "key_recreate_index", false);
            if (rootWritable) {
                String idxPath = appFolder.concat("/songs.idx");
                File indexFile = new File(idxPath);
                StringBuilder sbIdx = new StringBuilder();
                // The app-storage songs.idx is deleted here and then rebuilt by appending each
                // root's index into it.
                String localIdxPath = CryptoReflectionUtils.appendAbsolutePath(ElveRioPlayerApplication.appContext, sbIdx, "/com.elverio/songs.idx");
                File localIndexFile = new File(localIdxPath);
                localIndexFile.delete();
                String countPath = appFolder.concat("/count.txt");
                File countFile = new File(countPath);
                if (indexFile.exists() && !recreateIndex) {
                    AppUtils.setBooleanPref(ElveRioPlayerApplication.appContext, "key_recreate_index", true);
                    try {
                        boolean needRecreate = false;
                        String downloadIdxPath = AppUtils.getStorageRoot(ElveRioPlayerApplication.appContext).getAbsolutePath() + "/com.elverio/download.idx";
                        File downloadIdxFile = new File(downloadIdxPath);
                        // A pending download.idx is folded in first and then deleted, so the
                        // just-emptied local file becomes the download lines followed by the
                        // existing index. The folder's songs.idx is then replaced by that combined
                        // copy and count.txt is deleted, so the count is recomputed from the new
                        // line count. For example 20 download lines and 1000 indexed lines give a
                        // count of 1020.
                        if (downloadIdxFile.exists() && downloadIdxFile.length() > 0L) {
                            needRecreate = true;
                            AppUtils.appendFile(downloadIdxPath, localIdxPath);
                            downloadIdxFile.delete();
                        }
                        AppUtils.appendFile(idxPath, localIdxPath);
                        if (needRecreate) {
                            countFile.delete();
                            indexFile.delete();
                            Files.copy(localIndexFile, indexFile);
                        }
                        int songCount = 0;
                        // A missing count file is recreated from the index's line count, so later
                        // starts can read the count directly.
                        if (countFile.exists()) {
                            songCount = AppUtils.readIntFile(countFile, 0);
                        } else {
                            songCount = AppUtils.countLines(indexFile);
                            FileWriter fileWriter = new FileWriter(countFile, false);
                            BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
                            bufferedWriter.write(String.valueOf(songCount));
                            bufferedWriter.flush();
                            bufferedWriter.close();
                        }
                        // songCounts gets one entry per root in load order, and songCount holds
                        // their running sum. Both are handed to ff60 later.
                        ElveRioPlayerApplication.songCounts.add(songCount);
                        ElveRioPlayerApplication.songCount += songCount;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reached even after an exception, so the marker is cleared whenever this
                    // branch finishes inside the process.
                    AppUtils.setBooleanPref(ElveRioPlayerApplication.appContext, "key_recreate_index", false);
                } else {
                    try {
                        String downloadIdxPath = AppUtils.getStorageRoot(ElveRioPlayerApplication.appContext).getAbsolutePath() + "/com.elverio/download.idx";
                        File downloadIdxFile = new File(downloadIdxPath);
                        // On the rebuild path a pending download.idx is deleted without being
                        // merged.
                        if (downloadIdxFile.exists()) {
                            downloadIdxFile.delete();
                        }
                        // rebuildSongIndex writes the index and count file. This branch then
                        // appends that index to the local one and reads the count back from the
                        // file just written.
                        rebuildSongIndex(appFolder, countFile, rootWritable);
                        AppUtils.appendFile(idxPath, localIdxPath);
                        int songCount = AppUtils.readIntFile(countFile, 0);
                        ElveRioPlayerApplication.songCounts.add(songCount);
                        ElveRioPlayerApplication.songCount += songCount;
                        AppUtils.setBooleanPref(ElveRioPlayerApplication.appContext, "key_recreate_index", false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // For a read-only folder the index lives in app storage under a name hashed from
                // the folder. Its count.txt in com.elverio/elverio is the same file the read-only
                // music-folder branch below uses.
                String rootHash = AppUtils.hashString(appFolder);
                String idxPath = rootHash + ".idx";
                StringBuilder sbClean = new StringBuilder();
                String localIdxPath = CryptoReflectionUtils.appendAbsolutePath(ElveRioPlayerApplication.appContext, sbClean, "/com.elverio/songs.idx");
                File localIndexFile = new File(localIdxPath);
                localIndexFile.delete();
                String idxPath2 = AppUtils.getStorageRoot(ElveRioPlayerApplication.appContext).getAbsolutePath() + "/com.elverio/elverio/" + idxPath;
                File indexFile = new File(idxPath2);
                StringBuilder sbCount = new StringBuilder();
                String countPath = CryptoReflectionUtils.appendAbsolutePath(ElveRioPlayerApplication.appContext, sbCount, "/com.elverio/elverio/count.txt");
                File countFile = new File(countPath);
                // Reuse here depends only on the hashed index existing and the recreate flag being
                // clear; changes to the folder are not checked on this path.
                if (indexFile.exists() && !recreateIndex) {
                    try {
                        AppUtils.appendFile(idxPath2, localIdxPath);
                        int songCount;
                        if (countFile.exists()) {
                            songCount = AppUtils.readIntFile(countFile, 0);
                        } else {
                            songCount = AppUtils.countLines(indexFile);
                            FileWriter fw = new FileWriter(countFile, false);
                            BufferedWriter bw = new BufferedWriter(fw);
                            bw.write(String.valueOf(songCount));
                            bw.flush();
                            bw.close();
                        }
                        ElveRioPlayerApplication.songCounts.add(songCount);
                        ElveRioPlayerApplication.songCount += songCount;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        rebuildSongIndex(appFolder, countFile, rootWritable);
                        AppUtils.appendFile(idxPath2, localIdxPath);
                        int songCount = AppUtils.readIntFile(countFile, 0);
                        ElveRioPlayerApplication.songCounts.add(songCount);
                        ElveRioPlayerApplication.songCount += songCount;
                        // The empty progress string clears the header text that rebuildSongIndex
                        // set.
                        publishProgress(new String[]{""});
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Up to 100 entries of the song root accepted by filter variant 13 are added to the
            // secondary catalog as full paths; further entries are ignored.
            String songRootPath = ElveRioPlayerApplication.songRootDir;
            File songRootDir = new File(songRootPath);
            if (songRootDir.exists()) {
                String[] foldersArray = null;
                try {
                    foldersArray = songRootDir.list(new ExtensionFilter((byte)13));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (foldersArray != null && foldersArray.length > 0) {
                    for (int idx = 0; idx < foldersArray.length && idx < 100; idx++) {
                        String folderName = foldersArray[idx];
                        SoundCloudCatalog secondary = SoundCloudCatalog.getSecondary();
                        String songPath = ElveRioPlayerApplication.songRootDir + folderName;
                        secondary.items.add(songPath);
                    }
                }
            }

            // The background video is accepted when size checking is off, or when its positive
            // length, cast to int, is one of the listed sizes. Otherwise bgVideoPath stays unset
            // here, and the fallbacks after loadSettings may still fill it.
            if (ElveRioPlayerApplication.bgVideoEnabled) {
                String bgPath = StringUtils.appendBoth(new StringBuilder(), ElveRioPlayerApplication.songRootDir, "bg.mp4");
                File bgFile = new File(bgPath);
                if (bgFile.exists()) {
                    if (ElveRioPlayerApplication.bgSizeCheck) {
                        int fileSize = (int)bgFile.length();
                        if (fileSize > 0 && AppUtils.containsInt(fileSize, ElveRioPlayerApplication.bgSizeList)) {
                            ElveRioPlayerApplication.bgVideoPath = bgPath;
                        }
                    } else {
                        ElveRioPlayerApplication.bgVideoPath = bgPath;
                    }
                }
            }
            // Neither flag is set on the app-folder path, so the local download index is loaded
            // later and no NAS thumbnails are synced.
            cloudDirReady = false;
            nasIndexLoaded = false;
        } else {
            String secondaryPath;
            if (ElveRioPlayerApplication.offlineMode) {
                secondaryPath = "";
            } else {
                secondaryPath = DeviceUtils.findUserMusicFolder();
            }

            // Second branch: no usable app folder, so the user music folder is tried with the same
            // storage and ff24 checks. rootType 2 marks this kind of root.
            if (!AppUtils.isNullOrEmpty(secondaryPath) && ElveRioPlayerApplication.storageAllowed && JNI.getInstance().ff24(AppUtils.getStorageRoot(ElveRioPlayerApplication.appContext).getAbsolutePath() + JNI.getInstance().ff40())) {
                File musicDir = new File(secondaryPath);
                boolean rootWritable = musicDir.canWrite();
                ElveRioPlayerApplication.rootWritable = rootWritable;
                ElveRioPlayerApplication.secondaryRootReady = true;
                ElveRioPlayerApplication.rootType = 2;
                ElveRioPlayerApplication.songRootDir = StringUtils.joinStrings(secondaryPath, "/");
                if (rootWritable) {
                    StringBuilder sbIdx2 = new StringBuilder();
                    String localIdxPath2 = CryptoReflectionUtils.appendAbsolutePath(ElveRioPlayerApplication.appContext, sbIdx2, "/com.elverio/songs.idx");
                    File localIndexFile2 = new File(localIdxPath2);
                    localIndexFile2.delete();
                    String idxPath2 = secondaryPath + "/songs.idx";
                    File indexFile2 = new File(idxPath2);
                    String countPath2 = StringUtils.joinStrings(secondaryPath, "/count.txt");
                    File countFile2 = new File(countPath2);
                    String datePath2 = StringUtils.joinStrings(secondaryPath, "/date.txt");
                    // date.txt holds the folder time written by buildSongIndex. The index is
                    // reused only when it exists, that time is positive, and the folder's
                    // lastModified still matches it exactly; otherwise it is rebuilt.
                    long folderModified = AppUtils.readLongFile(new File(datePath2));
                    if (indexFile2.exists() && folderModified > 0 && musicDir.lastModified() == folderModified) {
                        try {
                            AppUtils.appendFile(idxPath2, localIdxPath2);
                            if (countFile2.exists()) {
                                int count = AppUtils.readIntFile(countFile2, 0);
                                ElveRioPlayerApplication.songCounts.add(count);
                                ElveRioPlayerApplication.songCount += count;
                            } else {
                                int songCount = AppUtils.countLines(indexFile2);
                                ElveRioPlayerApplication.songCounts.add(songCount);
                                ElveRioPlayerApplication.songCount += songCount;
                                FileWriter writer2 = new FileWriter(countFile2, false);
                                BufferedWriter bw2 = new BufferedWriter(writer2);
                                bw2.write(String.valueOf(songCount));
                                bw2.flush();
                                bw2.close();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            // The header shows the creating-index text while buildSongIndex runs
                            // and is cleared after.
                            publishProgress(new String[]{activity.getResources().getString(R.string.creating_index)});
                            buildSongIndex(secondaryPath, countFile2, rootWritable);
                            AppUtils.appendFile(idxPath2, localIdxPath2);
                            int songCount = AppUtils.readIntFile(countFile2, 0);
                            ElveRioPlayerApplication.songCounts.add(songCount);
                            ElveRioPlayerApplication.songCount += songCount;
                            publishProgress(new String[]{""});
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // For a read-only music folder, the index, count and date files all live in
                    // app storage, and the index is named after the folder's hash.
                    String rootHash2 = AppUtils.hashString(secondaryPath);
                    String idxPath3 = rootHash2 + ".idx";
                    StringBuilder sbClean2 = new StringBuilder();
                    String localIdxPath3 = CryptoReflectionUtils.appendAbsolutePath(ElveRioPlayerApplication.appContext, sbClean2, "/com.elverio/songs.idx");
                    File localIndexFile3 = new File(localIdxPath3);
                    localIndexFile3.delete();
                    String idxPath4 = AppUtils.getStorageRoot(ElveRioPlayerApplication.appContext).getAbsolutePath() + "/com.elverio/elverio/" + idxPath3;
                    File indexFile3 = new File(idxPath4);
                    StringBuilder sbCount2 = new StringBuilder();
                    String countPath3 = CryptoReflectionUtils.appendAbsolutePath(ElveRioPlayerApplication.appContext, sbCount2, "/com.elverio/elverio/count.txt");
                    File countFile3 = new File(countPath3);
                    StringBuilder sbDate3 = new StringBuilder();
                    String datePath4 = CryptoReflectionUtils.appendAbsolutePath(ElveRioPlayerApplication.appContext, sbDate3, "/com.elverio/elverio/date.txt");
                    File dateFile3 = new File(datePath4);
                    long folderModified2 = AppUtils.readLongFile(dateFile3);
                    if (indexFile3.exists() && folderModified2 > 0 && musicDir.lastModified() == folderModified2) {
                        try {
                            AppUtils.appendFile(idxPath4, localIdxPath3);
                            if (countFile3.exists()) {
                                int count = AppUtils.readIntFile(countFile3, 0);
                                ElveRioPlayerApplication.songCounts.add(count);
                                ElveRioPlayerApplication.songCount += count;
                            } else {
                                int songCount = AppUtils.countLines(indexFile3);
                                ElveRioPlayerApplication.songCounts.add(songCount);
                                ElveRioPlayerApplication.songCount += songCount;
                                FileWriter writer3 = new FileWriter(countFile3, false);
                                BufferedWriter bw3 = new BufferedWriter(writer3);
                                bw3.write(String.valueOf(songCount));
                                bw3.flush();
                                bw3.close();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            publishProgress(new String[]{activity.getResources().getString(R.string.creating_index)});
                            buildSongIndex(secondaryPath, countFile3, rootWritable);
                            AppUtils.appendFile(idxPath4, localIdxPath3);
                            int songCount = AppUtils.readIntFile(countFile3, 0);
                            ElveRioPlayerApplication.songCounts.add(songCount);
                            ElveRioPlayerApplication.songCount += songCount;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                String songRootPath2 = ElveRioPlayerApplication.songRootDir;
                File songRootDir2 = new File(songRootPath2);
                if (songRootDir2.exists()) {
                    String[] foldersArray = null;
                    try {
                        // Same rule as the app folder: at most 100 entries accepted by filter
                        // variant 14 go into the secondary catalog.
                        foldersArray = songRootDir2.list(new ExtensionFilter((byte)14));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (foldersArray != null && foldersArray.length > 0) {
                        for (int idx = 0; idx < foldersArray.length && idx < 100; idx++) {
                            String folderName = foldersArray[idx];
                            SoundCloudCatalog secondary = SoundCloudCatalog.getSecondary();
                            String songPath = ElveRioPlayerApplication.songRootDir + folderName;
                            secondary.items.add(songPath);
                        }
                    }
                }
                cloudDirReady = false;
                nasIndexLoaded = false;
            } else if (ElveRioPlayerApplication.nasSyncEnabled && ElveRioPlayerApplication.nasSyncReady && !AppUtils.isNullOrEmpty(ElveRioPlayerApplication.nasSharePath)) {
                cloudDirReady = false;
                nasIndexLoaded = false;
                try {
                    // devices in the sync list use the cloud folder and only fetch the NAS index when storage is large
                    boolean downloadIndex = true;
                    if (!AppUtils.isNullOrEmpty(ElveRioPlayerApplication.songSyncDevices)) {
                        String[] syncDevices = AppUtils.splitTrimmed(ElveRioPlayerApplication.songSyncDevices, ';');
                        if (syncDevices.length > 0) {
                            String currentDevice = DeviceInfo2.getInstance().model;
                            for (String device : syncDevices) {
                                if (device.equals(currentDevice)) {
                                    if (!ElveRioPlayerApplication.offlineMode && !AppUtils.isNullOrEmpty(cloudFolder)) {
                                        File cloudDir = new File(cloudFolder);
                                        ElveRioPlayerApplication.rootWritable = cloudDir.canWrite();
                                        ElveRioPlayerApplication.songRootDir = cloudFolder + "/";
                                        String cloudParent = cloudFolder.substring(0, cloudFolder.lastIndexOf("/"));
                                        ElveRioPlayerApplication.totalStorageMb = DeviceUtils.getTotalStorageMb(cloudParent);
                                        ElveRioPlayerApplication.availableStorageMb = DeviceUtils.getAvailableStorageMb(cloudParent);
                                        ElveRioPlayerApplication.youtubeDownloadDir = cloudFolder + "/" + "YouTubeDownload";
                                        CacheManager.getInstance().loadLocalIndex(ElveRioPlayerApplication.youtubeDownloadDir);
                                        EvoHomeClient.syncCaches(null);
                                        // The threshold is in megabytes: 30000 MB free downloads
                                        // the index, 20000 MB does not. A listed device with no
                                        // cloud folder, or in offline mode, downloads nothing,
                                        // while unlisted devices always download.
                                        downloadIndex = ElveRioPlayerApplication.availableStorageMb > 25000;
                                        cloudDirReady = true;
                                    } else {
                                        downloadIndex = false;
                                    }
                                    break;
                                }
                            }
                        }
                    }

                    if (downloadIndex) {
                        String tempPath = AppUtils.getStorageRoot(ElveRioPlayerApplication.appContext).getAbsolutePath() + "/com.elverio/temp/" + "temp_songs.idx";
                        String targetPath = AppUtils.getStorageRoot(ElveRioPlayerApplication.appContext).getAbsolutePath() + "/com.elverio/songs.idx";
                        // The index is fetched to a temp path and replaces songs.idx only when
                        // downloadAndReplace reports success. Only then is its line count added
                        // and nasIndexLoaded set, which later enables the NAS thumbnail pass.
                        boolean downloaded = AppUtils.downloadAndReplace(ElveRioPlayerApplication.nasSharePath, tempPath, targetPath, HttpClientProvider.getInstance().getClient10s());
                        if (downloaded) {
                            int songCount = AppUtils.countLines(new File(targetPath));
                            ElveRioPlayerApplication.songCounts.add(songCount);
                            ElveRioPlayerApplication.songCount += songCount;
                            nasIndexLoaded = true;
                        }
                    }

                    if (ElveRioPlayerApplication.bgVideoEnabled) {
                        String bgPath = ElveRioPlayerApplication.songRootDir + "bg.mp4";
                        File bgFile = new File(bgPath);
                        if (bgFile.exists()) {
                            if (ElveRioPlayerApplication.bgSizeCheck) {
                                int fileSize = (int)bgFile.length();
                                if (fileSize > 0 && AppUtils.containsInt(fileSize, ElveRioPlayerApplication.bgSizeList)) {
                                    ElveRioPlayerApplication.bgVideoPath = bgPath;
                                }
                            } else {
                                ElveRioPlayerApplication.bgVideoPath = bgPath;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Last branch: no root and no NAS. If the ff24 check passes, the shared scanner is
                // created once and fills cloudSyncSongs, a list that is afterwards only logged.
                if (JNI.getInstance().ff24(AppUtils.getStorageRoot(ElveRioPlayerApplication.appContext).getAbsolutePath() + JNI.getInstance().ff40())) {
                    long scanStart = System.currentTimeMillis();
                    Log.d("SMART_KARAOKE_PLAYER", "NAS_PERF LoadingActivity localKaraokeScan start");
                    if (LocalKaraokeScanner.current == null) {
                        LocalKaraokeScanner.current = new LocalKaraokeScanner((byte)17);
                    }
                    LocalKaraokeScanner.scanSongs(cloudSyncSongs);
                    long scanElapsed = System.currentTimeMillis() - scanStart;
                    Log.d("SMART_KARAOKE_PLAYER", "NAS_PERF LoadingActivity localKaraokeScan ms=" + scanElapsed + " cloudSyncSongs=" + cloudSyncSongs.size() + " isNas=" + ElveRioPlayerApplication.isNas + " songCount=" + ElveRioPlayerApplication.songCount);
                }
                cloudDirReady = false;
                nasIndexLoaded = false;
            }
        }


        int songCount = 0;
        String songsIdxPath = StringUtils.appendBoth(new StringBuilder(), activity.rootDirectory, "/songs.idx");
        File songsIdxFile = new File(songsIdxPath);

        // The counts gathered so far form the base for the online merge. loadOnlineSongIndex gets
        // a copy of the list, so changes made through that copy do not reach songCounts.
        int baseSongCount = ElveRioPlayerApplication.songCount;
        ArrayList baseSongCounts = ElveRioPlayerApplication.songCounts;
        ArrayList songCounts = new ArrayList(baseSongCounts);
        long t0 = System.currentTimeMillis();
        // The online merge needs both the preference, which defaults to true, and the URL-enabled
        // flag. Otherwise the shared online state is reset exactly as loadOnlineSongIndex resets
        // it, so later readers see empty items and a null file.
        boolean onlineEnabled = AppUtils.getBooleanPref(ElveRioPlayerApplication.appContext, "key_karabox_online_enabled", true);
        if (onlineEnabled && ElveRioPlayerApplication.songOnlineListUrlEnabled) {
            songCount = loadOnlineSongIndex(songsIdxPath, songsIdxFile, baseSongCount, songCounts);
        } else {
            OnlineSongState state = OnlineSongState.getInstance();
            state.items = Collections.emptySet();
            state.list.clear();
            state.queue.clear();
            state.path = null;
            state.state = 0;
            state.index = 0;
            state.file = null;
            songCount = 0;
        }

        // The online count joins the per-root counts. An empty list takes it as its only entry,
        // NAS inserts it at the front, and otherwise it is added to the first entry. With counts
        // [120, 30] and 50 online songs, a non-NAS run gives [170, 30] and NAS gives [50, 120,
        // 30]. songCount grows by 50 either way.
        if (songCount > 0) {
            if (baseSongCounts.isEmpty()) {
                baseSongCounts.add(songCount);
            } else if (ElveRioPlayerApplication.isNas) {
                baseSongCounts.add(0, songCount);
            } else {
                int first = (Integer) baseSongCounts.get(0);
                baseSongCounts.set(0, first + songCount);
            }
            ElveRioPlayerApplication.songCount += songCount;
        }

        long took = System.currentTimeMillis() - t0;
        Log.d("SMART_KARAOKE_PLAYER", "LoadingActivity songOnlineIndex ms=" + took + " baseSongCount=" + baseSongCount + " onlineSongCount=" + songCount + " karaBoxEnabled=" + onlineEnabled + " listUrlEnabled=" + ElveRioPlayerApplication.songOnlineListUrlEnabled + " isNas=" + ElveRioPlayerApplication.isNas + " songCount=" + ElveRioPlayerApplication.songCount);
        // Thumbnail import and the local download index apply only outside NAS mode.
        if (!ElveRioPlayerApplication.isNas) {
            if (ElveRioPlayerApplication.youtubeThumbImport) {
                File ytThumbFile = new File(ElveRioPlayerApplication.thumbnailFile);
                if (!AppUtils.isNullOrEmpty(ElveRioPlayerApplication.youtubeDownloadDir)) {
                    String ytThumbDatPath = StringUtils.appendBoth(new StringBuilder(), ElveRioPlayerApplication.youtubeDownloadDir, "/yt_thumbnail.dat");
                    File ytThumbDatFile = new File(ytThumbDatPath);
                    // The imported thumbnail file is copied over the local one only when the local
                    // file is missing or smaller, and the header shows the importing text
                    // meanwhile.
                    if (ytThumbDatFile.exists() && (!ytThumbFile.exists() || ytThumbFile.length() < ytThumbDatFile.length())) {
                        publishProgress(new String[]{activity.getResources().getString(R.string.importing_thumbnail)});
                        if (ytThumbFile.exists()) {
                            ytThumbFile.delete();
                        }
                        AppUtils.copyFile(ytThumbDatFile, ytThumbFile);
                        publishProgress(new String[]{""});
                    }
                }
                if (ytThumbFile.exists()) {
                    ElveRioPlayerApplication.thumbnailCount = JNI.getInstance().ff187(ElveRioPlayerApplication.thumbnailFile);
                    JNI.getInstance().ff188(ElveRioPlayerApplication.thumbnailFile);
                }
            }
            // Skipped when the cloud-folder path already loaded the local index and synced caches,
            // so those steps do not run twice.
            if (!cloudDirReady) {
                CacheManager.getInstance().loadLocalIndex(ElveRioPlayerApplication.youtubeDownloadDir);
                EvoHomeClient.syncCaches(null);
            }
        }

        // When custom playlists are on and free space is below sizeThreshold, the custom playlist
        // path, if set, replaces playlistPath.
        boolean overQuota = ElveRioPlayerApplication.customPlaylistEnabled && ElveRioPlayerApplication.availableStorageMb < ElveRioPlayerApplication.sizeThreshold;
        if (overQuota && !AppUtils.isNullOrEmpty(ElveRioPlayerApplication.customPlaylistPath)) {
            ElveRioPlayerApplication.playlistPath = ElveRioPlayerApplication.customPlaylistPath;
        }
        // A special TV box with indexed entries, pending mode 0 and no default playlist switches
        // to pending mode 1 and turns on the YouTube flag.
        if (ElveRioPlayerApplication.specialBox && CacheManager.getInstance().getIndexCount() > 0 && ElveRioPlayerApplication.pendingMode == 0 && ElveRioPlayerApplication.isTvBox) {
            String playlistPath = AppUtils.getDefaultPlaylist();
            if (AppUtils.isNullOrEmpty(playlistPath)) {
                ElveRioPlayerApplication.pendingMode = 1;
                ElveRioPlayerApplication.youtubeEnabledFlag = true;
            }
        }

        // LoaderThread variant 0 runs when auto-download is on, or on NAS when NAS auto-download
        // is on. The wait on tertiaryCondition is capped at 10 seconds.
        boolean autoDownload = ElveRioPlayerApplication.autoDownloadEnabled;
        boolean autoDownloadNas = ElveRioPlayerApplication.isNas && ElveRioPlayerApplication.autoDownloadNas;
        if (autoDownload || autoDownloadNas) {
            new LoaderThread(activity, (byte)0).start();
            activity.tertiaryLock.lock();
            try {
                activity.tertiaryCondition.await(10L, TimeUnit.SECONDS);
            } catch (Exception e) {
                // timeout or interruption: go on loading
            } finally {
                activity.tertiaryLock.unlock();
            }
        }

        // Only a device whose model is listed in songSyncDevices uses smartk_background.jpg as its
        // background, and only when that file exists.
        if (!AppUtils.isNullOrEmpty(ElveRioPlayerApplication.songSyncDevices)) {
            String[] syncDevices = AppUtils.splitTrimmed(ElveRioPlayerApplication.songSyncDevices, ';');
            if (syncDevices.length > 0) {
                String thisDevice = DeviceInfo2.getInstance().model;
                boolean deviceAllowed = false;
                if (syncDevices.length > 0) {
                    for (String device : syncDevices) {
                        if (device.equals(thisDevice)) {
                            deviceAllowed = true;
                            break;
                        }
                    }
                }
                if (deviceAllowed) {
                    StringBuilder sbBg = new StringBuilder();
                    String bgPath2 = CryptoReflectionUtils.appendAbsolutePath(ElveRioPlayerApplication.appContext, sbBg, "/com.elverio/smartk_background.jpg");
                    File bgFile2 = new File(bgPath2);
                    if (bgFile2.exists()) {
                        ElveRioPlayerApplication.setBackgroundImage(bgPath2);
                    }
                }
            }
        }

        // Settings are loaded and state refreshed only now, after every index and count is final
        // and before the JNI handoff.
        ElveRioPlayerApplication.loadSettings(ElveRioPlayerApplication.appContext);
        ElveRioPlayerApplication.refreshState();

        // If no background video was found in the song root, the app storage root and then
        // com.elverio are tried in turn, under the same size rule.
        if (ElveRioPlayerApplication.bgVideoEnabled && AppUtils.isNullOrEmpty(ElveRioPlayerApplication.bgVideoPath)) {
            StringBuilder sbBgMp4 = new StringBuilder();
            String bgMp4Path = CryptoReflectionUtils.appendAbsolutePath(ElveRioPlayerApplication.appContext, sbBgMp4, "/bg.mp4");
            File bgMp4File = new File(bgMp4Path);
            if (bgMp4File.exists()) {
                if (ElveRioPlayerApplication.bgSizeCheck) {
                    int fileSize = (int)bgMp4File.length();
                    if (fileSize > 0 && AppUtils.containsInt(fileSize, ElveRioPlayerApplication.bgSizeList)) {
                        ElveRioPlayerApplication.bgVideoPath = bgMp4Path;
                    }
                } else {
                    ElveRioPlayerApplication.bgVideoPath = bgMp4Path;
                }
            } else {
                StringBuilder sbBg2 = new StringBuilder();
                String bgFilePath = CryptoReflectionUtils.appendAbsolutePath(ElveRioPlayerApplication.appContext, sbBg2, "/com.elverio/bg.mp4");
                File bgFile2 = new File(bgFilePath);
                if (bgFile2.exists()) {
                    if (ElveRioPlayerApplication.bgSizeCheck) {
                        int fileSize = (int)bgFile2.length();
                        if (fileSize > 0 && AppUtils.containsInt(fileSize, ElveRioPlayerApplication.bgSizeList)) {
                            ElveRioPlayerApplication.bgVideoPath = bgFilePath;
                        }
                    } else {
                        ElveRioPlayerApplication.bgVideoPath = bgFilePath;
                    }
                }
            }
        }

        String usbMusicPath = DeviceUtils.findUserMusicFolder();
        if (!AppUtils.isNullOrEmpty(usbMusicPath)) {
            AppBridge.getInstance().loadUserMusicFromDir(usbMusicPath);
        }

        // The boxed count list is unboxed into an int array in the same order, so the JNI side
        // gets one count per root, online merge included.
        int countSize = ElveRioPlayerApplication.songCounts.size();
        int[] countsArray = new int[countSize];
        for (int ix = 0; ix < countSize; ix++) {
            countsArray[ix] = (Integer) ElveRioPlayerApplication.songCounts.get(ix);
        }

        String indexPath = StringUtils.appendBoth(new StringBuilder(), activity.rootDirectory, "/songs.idx");
        String cachePath = StringUtils.appendBoth(new StringBuilder(), activity.rootDirectory, "/songs.dat");
        String pwdPath = StringUtils.appendBoth(new StringBuilder(), activity.rootDirectory, "/skplayer.pwd");
        // ff60 receives the total, the per-root counts, and the index, data and password file
        // paths in the activity root directory.
        JNI.getInstance().ff60(ElveRioPlayerApplication.songCount, countsArray, countSize, indexPath, cachePath, pwdPath);

        // A total of 0 sets noSongs; a positive total leaves it unchanged.
        if (ElveRioPlayerApplication.songCount == 0) {
            ElveRioPlayerApplication.noSongs = true;
        }

        if (ElveRioPlayerApplication.rootReady || ElveRioPlayerApplication.secondaryRootReady) {
            String thumbCandidate = StringUtils.appendBoth(new StringBuilder(), ElveRioPlayerApplication.songRootDir, "thumbnail.dat");
            File thumbDatFile = new File(thumbCandidate);
            if (thumbDatFile.exists()) {
                // The song root's thumbnail.dat replaces the local cache when ff86 reports a
                // higher value for it or when it is larger; an equal value and size keeps the
                // local file. The old file is deleted before the copy, and a failed copy is only
                // printed.
                int localThumbVersion = JNI.getInstance().ff86(ElveRioPlayerApplication.thumbnailCachePath);
                int importThumbVersion = JNI.getInstance().ff86(thumbCandidate);
                File localThumbFile = new File(ElveRioPlayerApplication.thumbnailCachePath);
                long localThumbSize = localThumbFile.length();
                long importThumbSize = thumbDatFile.length();
                if (localThumbVersion < importThumbVersion || localThumbSize < importThumbSize) {
                    publishProgress(new String[]{activity.getResources().getString(R.string.importing_thumbnail)});
                    localThumbFile.delete();
                    try {
                        AppUtils.copyFile(thumbDatFile, localThumbFile);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    publishProgress(new String[]{""});
                }
            }
        }

        // With a downloaded NAS index, songsCache is rebuilt from the JNI song list between ff89
        // and ff90 on the thumbnail cache. Entries whose key is in the online items set, or whose
        // code passes ff92, are skipped.
        if (nasIndexLoaded && ElveRioPlayerApplication.nasSyncEnabled && ElveRioPlayerApplication.nasSyncReady && !AppUtils.isNullOrEmpty(ElveRioPlayerApplication.nasSharePath)) {
            ArrayList missingThumbs = new ArrayList();
            ElveRioPlayerApplication.songsCache.clear();
            JNI.getInstance().ff89(ElveRioPlayerApplication.thumbnailCachePath);
            int localSongCount = JNI.getInstance().ff82();

            for (int i = 0; i < localSongCount; i++) {
                IndexRecord song = new IndexRecord();
                song.path = JNI.getInstance().ff73(i);
                song.numberPrefix = JNI.getInstance().ff71(i);
                song.numberSuffix = JNI.getInstance().ff72(i);
                song.key = JNI.getInstance().ff74(i);
                OnlineSongState onlineState = OnlineSongState.getInstance();
                if (song.key != null && onlineState.items.contains(song.key)) {
                    continue;
                }
                // ff92 gets the two parts joined by a '-', for example prefix 12 and suffix 3 give
                // '12-3'.
                String songCode = song.numberPrefix + "-" + song.numberSuffix;
                if (JNI.getInstance().ff92(songCode)) {
                    continue;
                }
                ElveRioPlayerApplication.songsCache.add(song);
                // The size check comes before each add, so entries are taken while the list holds
                // 500 or fewer, and at most 501 reach loadThumbnails.
                if (missingThumbs.size() > 500) {
                    continue;
                }
                missingThumbs.add(song);
            }
            JNI.getInstance().ff90();

            if (missingThumbs.size() > 0) {
                publishProgress(new String[]{activity.getResources().getString(R.string.importing_thumbnail)});
                ImageLoader.getInstance().loadThumbnails(missingThumbs);
                publishProgress(new String[]{""});
            }
        }

        // Files in com.elverio/photo accepted by filter variant 15 are imported into the thumbnail
        // cache, bracketed by ff89 and ff90 like the NAS pass above.
        StringBuilder photoCanonical = new StringBuilder();
        String photoDir = CryptoReflectionUtils.appendAbsolutePath(ElveRioPlayerApplication.appContext, photoCanonical, "/com.elverio/photo");
        File photoFolder = new File(photoDir);
        File[] photoFiles = photoFolder.listFiles(new ExtensionFilter((byte)15));
        if (photoFiles != null && photoFiles.length > 0) {
            publishProgress(new String[]{activity.getResources().getString(R.string.importing_thumbnail)});
            JNI.getInstance().ff89(ElveRioPlayerApplication.thumbnailCachePath);

            for (int pi = 0; pi < photoFiles.length; pi++) {
                // The song code is the file name with '.tbn' removed. Its bytes are stored through
                // ff91 only when ff92 does not already report that code and the read returned
                // data.
                String songCode = photoFiles[pi].getName().replace(".tbn", "");
                if (!JNI.getInstance().ff92(songCode)) {
                    byte[] thumbBlob = AppUtils.readFileBytes(photoFiles[pi].getAbsolutePath());
                    if (thumbBlob != null && thumbBlob.length > 0) {
                        JNI.getInstance().ff91(songCode, thumbBlob, thumbBlob.length);
                    }
                }
                // Every file is deleted whether or not it was imported, so each photo is processed
                // at most once.
                photoFiles[pi].delete();
            }
            JNI.getInstance().ff90();
            publishProgress(new String[]{""});
        }

        // A final empty update clears any progress text left on the header.
        publishProgress(new String[]{""});
        if (cloudSyncSongs.size() > 0) {
            Log.d("SMART_KARAOKE_PLAYER", "NAS_PERF LoadingActivity ThumbnailSync disabled cloudSyncSongs=" + cloudSyncSongs.size());
        }

        // ff87 on the thumbnail cache runs only when at least one song was counted, and the config
        // report follows regardless of the count.
        if (ElveRioPlayerApplication.songCount > 0) {
            JNI.getInstance().ff87(ElveRioPlayerApplication.thumbnailCachePath);
        }
        ViewUtils.reportAppConfig();
    }

    /**
     * Instance counterpart of buildSongIndex for the app folder, made an instance method because
     * it calls publishProgress. It sets key_recreate_index true and key_fast_connect_flag false
     * before scanning, and writes only the index and count file, with no CSV or date file. Folder
     * and file filters are variants 18 and 11. Entries are sorted with comparator variant 9, then
     * promoteRecentFiles gets the full list and the NhacMoi entries.
     */
    public final void rebuildSongIndex(String rootDir, File countFile, boolean useRoot) {
        AppUtils.setBooleanPref(ElveRioPlayerApplication.appContext, "key_recreate_index", true);
        AppUtils.setBooleanPref(ElveRioPlayerApplication.appContext, "key_fast_connect_flag", false);
        try {
            String rootHash = AppUtils.hashString(rootDir);
            String idxPath = rootHash + ".idx";
            ArrayList<String> folderPaths = new ArrayList<>();
            File rootPathFile = new File(rootDir);
            String[] subDirs = rootPathFile.list(new ExtensionFilter((byte)18));
            if (subDirs != null) {
                for (String subDir : subDirs) {
                    folderPaths.add(rootDir + "/" + subDir);
                }
            }

            ArrayList<NameNormalizer> specialEntries = new ArrayList<>();
            ArrayList<NameNormalizer> allEntries = new ArrayList<>();
            for (String folder : folderPaths) {
                File sub = new File(folder);
                if (!sub.exists()) continue;
                String[] files = null;
                try {
                    files = sub.list(new ExtensionFilter((byte)11));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (files == null || files.length <= 0) continue;
                // Folders whose path ends in '/NhacMoi' also feed specialEntries, the second
                // argument of promoteRecentFiles; the same entry object sits in both lists.
                boolean isSpecialFolder = folder.endsWith("/NhacMoi");
                if (isSpecialFolder) {
                    for (String fileName : files) {
                        NameNormalizer entry = new NameNormalizer();
                        entry.sourceText = fileName;
                        entry.label = folder;
                        entry.normalizeFirst();
                        allEntries.add(entry);
                        specialEntries.add(entry);
                    }
                    continue;
                }
                for (String fileName : files) {
                    NameNormalizer entry = new NameNormalizer();
                    entry.sourceText = fileName;
                    entry.label = folder;
                    entry.normalizeFirst();
                    allEntries.add(entry);
                }
            }

            if (allEntries.size() > 0) {
                // The header shows the creating-index text only when files were found, and the
                // caller clears it afterwards.
                publishProgress(new String[]{activity.getResources().getString(R.string.creating_index)});
            }

            // Sorting comes first so promoteRecentFiles works on the ordered list, and the write
            // loop keeps whatever order that call leaves.
            Collections.sort(allEntries, new FileSortComparator((byte)9));
            DeviceUtils.promoteRecentFiles(allEntries, specialEntries);

            if (allEntries.size() > 0) {
                if (useRoot) {
                    File indexFile = new File(rootDir + "/songs.idx");
                    BufferedWriter writer = new BufferedWriter(new FileWriter(indexFile));
                    int count = 0;
                    try {
                    for (NameNormalizer entry : allEntries) {
                        IndexRecord record = new IndexRecord();
                        record.name = entry.normalizedKey;
                        record.path = entry.sourceText;
                        // Unlike buildSongIndex, artist and title come from splitArtistTitle on
                        // rawParts rather than a '-' split done here.
                        AppUtils.splitArtistTitle(record, entry.rawParts);
                        AppUtils.buildNameKeys(record);
                        AppUtils.buildSearchKeys(record);
                        record.key = entry.label + "/" + entry.sourceText;
                        writer.write(record.toIndexLine());
                        ++count;
                    }
                    writer.flush();
                    } finally {
                        // The writer is closed even when a write throws. The exception still
                        // reaches the outer catch, so the count file is not written.
                        writer.close();
                    }
                    // The count is written only after the whole index succeeded, and loadLibrary
                    // reads it back right after this call.
                    BufferedWriter countWriter = new BufferedWriter(new FileWriter(countFile, false));
                    countWriter.write(String.valueOf(count));
                    countWriter.flush();
                    countWriter.close();
                } else {
                    File indexFile = new File(AppUtils.getStorageRoot(ElveRioPlayerApplication.appContext).getAbsolutePath() + "/com.elverio/elverio/" + idxPath);
                    BufferedWriter writer = new BufferedWriter(new FileWriter(indexFile));
                    int count = 0;
                    try {
                    for (NameNormalizer entry : allEntries) {
                        IndexRecord record = new IndexRecord();
                        record.name = entry.normalizedKey;
                        record.path = entry.sourceText;
                        AppUtils.splitArtistTitle(record, entry.rawParts);
                        AppUtils.buildNameKeys(record);
                        AppUtils.buildSearchKeys(record);
                        record.key = entry.label + "/" + entry.sourceText;
                        writer.write(record.toIndexLine());
                        ++count;
                    }
                    writer.flush();
                    } finally {
                        writer.close();
                    }
                    BufferedWriter countWriter = new BufferedWriter(new FileWriter(countFile, false));
                    countWriter.write(String.valueOf(count));
                    countWriter.flush();
                    countWriter.close();
                }
            } else {
                // When no files are found, the old index and count file are deleted, as in
                // buildSongIndex.
                File indexFile;
                if (useRoot) {
                    indexFile = new File(rootDir + "/songs.idx");
                } else {
                    indexFile = new File(AppUtils.getStorageRoot(ElveRioPlayerApplication.appContext).getAbsolutePath() + "/com.elverio/elverio/" + idxPath);
                }
                if (indexFile.exists()) {
                    indexFile.delete();
                }
                if (countFile.exists()) {
                    countFile.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Cleared only when the scan ended without an error, so a failed scan is retried at the
        // next start.
        AppUtils.setBooleanPref(ElveRioPlayerApplication.appContext, "key_recreate_index", false);
    }

    /**
     * Runs on AsyncTask's worker thread; all work happens in loadLibrary, and the result is always
     * null.
     */
    @Override
    public final Void doInBackground(Void ... params) {
        loadLibrary();
        return null;
    }

    /**
     * Runs on the UI thread for each publishProgress call. Only the first string is shown,
     * upper-cased with the default locale, and the root layout is then asked to re-measure and
     * redraw.
     */
    @Override
    public final void onProgressUpdate(String ... values) {
        if (values != null && values.length > 0) {
            String progressText = values[0];
            activity.headerText.setText(progressText.toUpperCase());
            activity.rootLayout.requestLayout();
            activity.rootLayout.invalidate();
            return;
        }
        // With null or no values the header is cleared, the same as for an empty string.
        activity.headerText.setText("".toUpperCase());
        activity.rootLayout.requestLayout();
        activity.rootLayout.invalidate();
    }

    /**
     * Runs on the UI thread after loadLibrary returns normally; a cancelled task skips it.
     */
    @Override
    public final void onPostExecute(Void result) {
        LoadingActivity activity = this.activity;
        // The activity is marked ready before its license check starts.
        activity.updateReady = true;
        activity.checkLicense();
    }
}
