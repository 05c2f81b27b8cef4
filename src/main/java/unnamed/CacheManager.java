/*
 * Builds, caches and loads a tab-separated track index for downloaded tracks kept either in a
 * local folder or on an SMB share, and hands the finished index file to native code through JNI.
 * loadLocalIndex and loadNasIndex each fingerprint their storage and look for an earlier index
 * copy whose file name encodes the track count. The share copy's name also encodes host, version
 * and fingerprint. When no usable copy is found, they scan the folders, write youtube.idx and copy
 * it under the cache name. rebuildNasIndex writes from a supplied track list instead of scanning.
 * applyIndexFile records the active source in usingNas, which the lookup methods check against the
 * per-source disabled flags. Counts, versions and fingerprints persist in preferences so the next
 * run can rebuild the expected cache name.
 */
package unnamed;

import android.util.Log;

import com.hierynomus.msdtyp.AccessMask;
import com.hierynomus.msfscc.fileinformation.FileAllInformation;
import com.hierynomus.msfscc.fileinformation.FileIdBothDirectoryInformation;
import com.hierynomus.mssmb2.SMB2CreateDisposition;
import com.hierynomus.mssmb2.SMB2ShareAccess;
import com.hierynomus.smbj.share.DiskShare;
import com.hierynomus.smbj.share.Share;
import com.elverio.playerpro.JNI;
import com.elverio.playerpro.ElveRioPlayerApplication;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Keeps only the usingNas flag as instance state; the index itself lives behind JNI, and results
 * are published through static fields of ElveRioPlayerApplication such as indexCount and
 * thumbnailCount.
 */
public final class CacheManager {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    public static CacheManager instance;
    /**
     * Set by applyIndexFile: true after a share index was applied, false after a local one. It
     * selects which disabled flag getIndexCount, lookupEntry and containsEntry consult. It is
     * volatile so a value written by the loading thread is visible to threads doing lookups.
     */
    public volatile boolean usingNas;

    /**
     * Returns the shared instance, creating it when the field is still null.
     */
    public static CacheManager getInstance() {
        if (instance == null) instance = new CacheManager();
        return instance;
    }

    /**
     * Runs buildSearchIndex only while ff130 reports 0. Every load method calls this before using
     * ff136 and ff132, and it shares the instance monitor with buildSearchIndex so two callers
     * cannot build at the same time.
     */
    public final synchronized void ensureIndexReady() {
        if (JNI.getInstance().ff130() == 0) {
            buildSearchIndex();
        }
    }

    /**
     * Reports 0 whenever the source currently in use is disabled, whatever ff138 would return. For
     * example, usingNas=false with youtubeLocalDisabled=true gives 0 even if a local index is
     * loaded.
     */
    public final int getIndexCount() {
        if (usingNas ? ElveRioPlayerApplication.youtubeNasDisabled
                : ElveRioPlayerApplication.youtubeLocalDisabled) return 0;
        return JNI.getInstance().ff138();
    }

    /**
     * Returns the ff144 string for the index ff139 gives for the query. It returns an empty string
     * rather than null when the active source is disabled, the index is negative, or ff147 rejects
     * the index.
     */
    public final String lookupEntry(String query) {
        if (usingNas ? ElveRioPlayerApplication.youtubeNasDisabled
                : ElveRioPlayerApplication.youtubeLocalDisabled) {
            return "";
        }
        int idx = JNI.getInstance().ff139(query);
        // The idx >= 0 test short-circuits, so a negative result never reaches ff147 or ff144.
        return idx >= 0 && JNI.getInstance().ff147(idx)
                ? JNI.getInstance().ff144(idx)
                : "";
    }

    /**
     * Picks a uniformly random slot in [0, total) and returns its ff144 string, or null when
     * nothing is loaded, the active source is disabled (getIndexCount then gives 0), or ff147
     * rejects the chosen slot. Callers must handle null even when entries exist.
     */
    public final String pickRandomEntry() {
        int total = getIndexCount();
        // Random.nextInt needs a positive bound, which this check guarantees; for total=5 the
        // index falls in 0..4.
        if (total <= 0) return null;
        int idx = new Random().nextInt(total);
        return JNI.getInstance().ff147(idx)
                ? JNI.getInstance().ff144(idx)
                : null;
    }

    /**
     * Applies the same test as lookupEntry without fetching the string: false when the active
     * source is disabled, ff139 gives a negative index, or ff147 rejects it.
     */
    public final boolean containsEntry(String query) {
        if (usingNas ? ElveRioPlayerApplication.youtubeNasDisabled
                : ElveRioPlayerApplication.youtubeLocalDisabled) {
            return false;
        }
        int idx = JNI.getInstance().ff139(query);
        return idx >= 0 && JNI.getInstance().ff147(idx);
    }

    /**
     * Loads the index for a local download folder. It reuses a cache file under <storage
     * root>/com.elverio when the folder fingerprint is unchanged and a matching file exists;
     * otherwise it scans two directory levels and writes a fresh index. Exceptions are printed and
     * swallowed, so callers get no error signal.
     */
    public final void loadLocalIndex(String folderPath) {
        // Besides returning early, this zeroes indexCount when local is the active source and is
        // disabled.
        if (isSourceUnavailable(false)) return;
        try {
            // Must run before the ff136, ff132 and ff133 calls in the writing loop below.
            ensureIndexReady();

            // A null or empty path ends the call after the search index check, without touching
            // the loaded index.
            if (StringUtils2.isNullOrEmpty(folderPath)) return;

            File root = new File(folderPath);
            // A missing folder is created and the method returns, because there is nothing to
            // index yet.
            if (!root.exists()) {
                root.mkdir();
                return;
            }

            // When the search file exists, its path is passed to ff192 through closeIndexFile
            // before a new index is applied.
            File staleSearchFile = new File(ElveRioPlayerApplication.indexDir + "youtube_offline_search.idx");
            if (staleSearchFile.exists()) {
                closeIndexFile(staleSearchFile);
            }

            ArrayList<TrackEntry> trackEntries = new ArrayList<TrackEntry>();
            // Cache copies live in this directory, which is the same one resolveLocalCache
            // searches and deleteStaleFiles prunes.
            String cacheDir = StringUtils2.getStorageRoot(ElveRioPlayerApplication.appContext).getAbsolutePath()
                    + "/com.elverio";
            // Covers only the direct children of root that ExtensionFilter(0) accepts, as
            // name:lastModified pairs.
            String currentFingerprint = computeFolderFingerprint(root);
            String prevFingerprint = StringUtils2.getStringPref(ElveRioPlayerApplication.appContext, "key_youtube_offline_storage_fingerprint");
            // Counts as changed only when an earlier fingerprint was saved and differs. A first
            // run with no saved value is treated as unchanged, so a cache file found by name can
            // still be reused.
            boolean storageChanged = !StringUtils2.isNullOrEmpty(prevFingerprint)
                    && !prevFingerprint.equals(currentFingerprint);
            int totalCount = 0;
            IndexResult localCache = null;
            // With skipLocalScan set, the block is skipped, totalCount stays 0, and nothing is
            // written or applied.
            if (!ElveRioPlayerApplication.skipLocalScan) {
                // Yields 0 when the preference is absent, which sends resolveLocalCache straight
                // to its directory search.
                int prevCount = StringUtils2.getIntPrefOrZero(ElveRioPlayerApplication.appContext, "key_youtube_offline_file_count");
                if (!storageChanged) {
                    localCache = resolveLocalCache(cacheDir, prevCount, folderPath);
                }

                // Example: a saved count of 120 with a resolved cache file gives totalCount=120
                // and skips the scan. A changed fingerprint or no cache gives 0 and forces the
                // scan below.
                totalCount = storageChanged || localCache == null ? 0 : localCache.count;

                if (totalCount == 0) {
                    // First level: subfolders accepted by ExtensionFilter(1). Inside each, the
                    // files accepted by ExtensionFilter(2) become entries.
                    String[] folders = root.list(new ExtensionFilter((byte) 1));

                    int count = 0;
                    if (folders != null && folders.length > 0) {
                        for (String name : folders) {
                            File nasIdxDir = new File(folderPath + "/" + name);
                            String[] nasFiles = nasIdxDir.list(new ExtensionFilter((byte) 2));
                            if (nasFiles != null && nasFiles.length > 0) {
                                for (String file : nasFiles) {
                                    // The bare file name is the id later passed to ff136. The full
                                    // path is stored as the url column.
                                    String id = file;
                                    String path = folderPath + "/" + name + "/" + file;
                                    trackEntries.add(new TrackEntry(id, path));
                                    count++;
                                }
                            }
                        }
                    }

                    // The scanned count is saved at once, before the index is written, so the
                    // saved count reflects the scan even if writing fails.
                    StringUtils2.setIntPref(count, ElveRioPlayerApplication.appContext, "key_youtube_offline_file_count");
                    totalCount = count;
                    // An empty keep name matches no real file name, so every file CacheFileFilter
                    // accepts in cacheDir is deleted before the new index is created.
                    deleteStaleFiles(cacheDir, "");
                    // Dropping the resolved cache makes the code below write to the freshly
                    // computed name.
                    localCache = null;
                }
            }

            if (totalCount > 0) {
                // The name encodes a hash of the folder path and the count. For count 120 it is
                // youtube_offline_index_local_<hash(path)>_120_<hash("120")>.idx.
                File localCacheFile = new File(cacheDir + "/" + buildLocalIndexName(totalCount, folderPath));
                // A resolved cache may carry a different name (the provider-style or fallback
                // file), so the file actually used is tracked separately from the expected name.
                File cachedIndex = localCache == null ? localCacheFile : localCache.file;
                // A missing or empty file is rewritten. An existing non-empty cache is used as is,
                // which is why trackEntries may be empty on this path.
                if (!cachedIndex.exists() || cachedIndex.length() == 0L) {
                    // The index is written to youtube.idx in indexDir first and then copied to the
                    // cache name.
                    File sourceIndex = new File(ElveRioPlayerApplication.indexDir + "youtube.idx");
                    BufferedWriter writer = new BufferedWriter(new FileWriter(sourceIndex));
                    try {
                    // A single builder is reset for each row instead of allocating one per entry.
                    StringBuilder entry = new StringBuilder();
                    if (trackEntries.size() > 0) {
                        for (TrackEntry item : trackEntries) {
                            String itemId = item.id;
                            String itemPath = item.url;

                            // Entries for which ff136 returns a negative index are skipped, so the
                            // file can hold fewer rows than totalCount.
                            int idx = JNI.getInstance().ff136(itemId);
                            if (idx >= 0) {
                                String vidId = JNI.getInstance().ff132(idx);
                                String vidUrl = itemPath;
                                String thumbUrl = buildThumbnailUrl(vidId);

                                String songName = JNI.getInstance().ff133(idx);
                                int langIdx = JNI.getInstance().ff193(vidId);
                                String searchIndex;
                                // The search key comes from ff194 when ff193 finds an index for
                                // the id. Otherwise it is derived from the song name.
                                if (langIdx >= 0) {
                                    searchIndex = JNI.getInstance().ff194(langIdx);
                                } else {
                                    searchIndex = TextNormalizer.foldToAscii(
                                            songName.toLowerCase().replace("karaoke", "").replace(" ", ""))
                                            .replace('\u0111', 'd');
                                }

                                // Each row has seven tab-separated fields ending in a newline: id,
                                // "[YouTube] " plus the song name, the ff134 value, file path,
                                // thumbnail URL, search key, and the literal 1. loadNasIndex and
                                // writeIndexFile write the same layout.
                                entry.setLength(0);
                                entry.append(vidId);
                                entry.append('\t');
                                entry.append("[YouTube] ");
                                entry.append(songName);
                                entry.append('\t');
                                entry.append(JNI.getInstance().ff134(idx));
                                entry.append('\t');
                                entry.append(vidUrl);
                                entry.append('\t');
                                entry.append(thumbUrl);
                                entry.append('\t');
                                entry.append(searchIndex);
                                entry.append('\t');
                                entry.append('1');
                                entry.append('\n');

                                writer.write(entry.toString());
                            }
                        }
                    }
                    // The flush happens inside try and the close in finally, so the writer is
                    // released even if a write throws.
                    writer.flush();
                    } finally {
                        writer.close();
                    }

                    // After the copy, cachedIndex points at the cache-named file rather than at
                    // youtube.idx.
                    StringUtils2.copyFile(sourceIndex, localCacheFile);
                    cachedIndex = localCacheFile;
                }

                // Only a non-empty file is applied. An empty result leaves the preferences and the
                // native index as they were.
                if (cachedIndex.exists() && cachedIndex.length() > 0L) {
                    // When a differently named cache was used, it is copied to the expected name
                    // so that the next resolveLocalCache finds it by exact count.
                    if (!cachedIndex.getAbsolutePath().equals(localCacheFile.getAbsolutePath())
                            && !localCacheFile.exists()) {
                        StringUtils2.copyFile(cachedIndex, localCacheFile);
                    }
                    applyIndexFile(cachedIndex, false);

                    // The fingerprint is stored only here, after a successful apply, so a load
                    // that fails earlier is retried against the old fingerprint next time.
                    StringUtils2.setIntPref(totalCount, ElveRioPlayerApplication.appContext, "key_youtube_offline_file_count");
                    StringUtils2.setStringPref(ElveRioPlayerApplication.appContext, "key_youtube_offline_storage_fingerprint", currentFingerprint);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the absolute path to ff137, then records the source and refreshes indexCount.
     * usingNas must be set before getIndexCount runs, because getIndexCount checks the disabled
     * flag of the active source. A disabled source skips everything.
     */
    public final void applyIndexFile(File indexFile, boolean nasSource) {
        if (isSourceUnavailable(nasSource)) return;
        JNI.getInstance().ff137(indexFile.getAbsolutePath());
        usingNas = nasSource;
        ElveRioPlayerApplication.indexCount = getIndexCount();
    }

    // Resets the loaded count when the disabled source is the one currently in use.
    public final boolean isSourceUnavailable(boolean nasSource) {
        boolean unavailable = nasSource ? ElveRioPlayerApplication.youtubeNasDisabled
                : ElveRioPlayerApplication.youtubeLocalDisabled;
        // Example: nasSource=true, NAS disabled, usingNas=false returns true but leaves indexCount
        // untouched, because the local index is still the one in use.
        if (unavailable) {
            if (usingNas == nasSource) {
                ElveRioPlayerApplication.indexCount = 0;
            }
            return true;
        }
        return false;
    }

    /**
     * Blocks the caller for up to five seconds while a LockedSignalTask thread runs, returning
     * early once loaded[0] is true. It runs only when waitEnabled is set and youtubeDownloadDir is
     * non-empty. The one-element array shares the flag with the task.
     */
    public final void waitForLoad() {
        if (ElveRioPlayerApplication.waitEnabled && !StringUtils2.isNullOrEmpty(ElveRioPlayerApplication.youtubeDownloadDir)) {
            ReentrantLock lock = new ReentrantLock();
            Condition condition = lock.newCondition();
            boolean[] loaded = {false};
            new Thread(new LockedSignalTask(this, lock, loaded, condition, (byte) 0)).start();
            lock.lock();
            // The time budget is kept in nanoseconds because awaitNanos takes and returns the
            // remaining time.
            long remaining = TimeUnit.SECONDS.toNanos(5);
            try {
                // The flag is read before the first wait, so a flag that is already set causes no
                // wait. The loop re-reads it after each wakeup, including spurious ones.
                boolean signal = loaded[0];
                boolean timedOut = remaining <= 0;
                while (!signal && !timedOut) {
                    // awaitNanos returns the time still left, and a value at or below 0 means the
                    // five seconds ran out.
                    remaining = condition.awaitNanos(remaining);
                    timedOut = remaining <= 0;
                    signal = loaded[0];
                }
            } catch (Exception ie) {
                // An interruption or other exception ends the wait early. The finally block still
                // releases the lock.
                return;
            } finally {
                lock.unlock();
            }
        }
    }

    /**
     * Passes the yts.idx and yts_search.txt paths from indexDir to ff129, but only when yts.idx
     * exists and is non-empty. Failures are printed and swallowed.
     */
    public final synchronized void buildSearchIndex() {
        try {
            File srcIdx = new File(ElveRioPlayerApplication.indexDir + "yts.idx");
            File searchFile = new File(ElveRioPlayerApplication.indexDir + "yts_search.txt");
            if (srcIdx.exists() && srcIdx.length() > 0
                    && srcIdx.exists() && srcIdx.length() > 0) {
                JNI.getInstance().ff129(
                        srcIdx.getAbsolutePath(), searchFile.getAbsolutePath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the share index from a caller-supplied track list instead of scanning the share. It
     * reports progress through player, copies the result to the shared cache name, and applies it.
     * When rows were written, it also uploads the copy and prunes legacy copies on the share.
     */
    public final void rebuildNasIndex(SmbConnectionInfo target, List<TrackEntry> trackEntries, ComponentWrapper player) {
        if (isSourceUnavailable(true)) return;
        try {
            ensureIndexReady();
            File staleSearchFile = new File(ElveRioPlayerApplication.indexDir + "youtube_offline_search.idx");
            if (staleSearchFile.exists()) {
                closeIndexFile(staleSearchFile);
            }
            // Loads the local thumbnail file into native code before rows are written.
            reloadThumbnails();
            DiskShare share = target.share;
            // Gives 0 when version.txt is missing, unreadable or not numeric.
            int nasVersion = readNasVersion(share);
            String cacheDir = StringUtils2.getStorageRoot(ElveRioPlayerApplication.appContext).getAbsolutePath()
                    + "/com.elverio";
            File indexFile = new File(ElveRioPlayerApplication.indexDir + "youtube.idx");
            // The returned value counts only rows actually written, not the size of trackEntries.
            int totalCount = writeIndexFile(indexFile, trackEntries, player);
            StringUtils2.setIntPref(totalCount, ElveRioPlayerApplication.appContext, "key_youtube_offline_nas_file_count");
            // The fingerprint is stored even when no rows were written.
            String currentFingerprint = buildNasFingerprint(share.list("YouTubeDownload"));
            StringUtils2.setStringPref(ElveRioPlayerApplication.appContext, "key_youtube_offline_nas_storage_fingerprint", currentFingerprint);
            if (totalCount > 0) {
                // The same host, version, fingerprint and count always produce the same name, so
                // loadNasIndex can recognise this file later.
                String cacheName = buildSharedCacheName(target, totalCount, nasVersion, currentFingerprint);
                File sharedCacheFile = new File(cacheDir + "/" + cacheName);
                StringUtils2.copyFile(indexFile, sharedCacheFile);
                // Removes every other cache file in cacheDir, keeping only the new copy.
                deleteStaleFiles(cacheDir, cacheName);
                applyIndexFile(sharedCacheFile, true);
                StringUtils2.setIntPref(totalCount, ElveRioPlayerApplication.appContext, "key_youtube_offline_nas_file_count");
                // The version is stored only when positive, so an unreadable version.txt does not
                // overwrite a saved version.
                if (nasVersion > 0) StringUtils2.setIntPref(nasVersion, ElveRioPlayerApplication.appContext, "key_youtube_offline_nas_version");
            } else {
                // With no rows, every cache file is removed and indexCount is zeroed. No new index
                // is applied.
                deleteStaleFiles(cacheDir, "");
                ElveRioPlayerApplication.indexCount = 0;
            }
            if (totalCount > 0) {
                // Uploads the copy to the share and deletes legacy-prefixed copies there, but only
                // if the upload succeeded.
                clearLegacySharedCache(target,
                        new File(cacheDir + "/" + buildSharedCacheName(target, totalCount, nasVersion, currentFingerprint)),
                        totalCount, nasVersion, currentFingerprint);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When thumbnails are enabled and the file is non-empty, stores the ff187 result in
     * thumbnailCount and passes the same path to ff188.
     */
    public static void reloadThumbnails() {
        if (ElveRioPlayerApplication.thumbnailEnabled) {
            File thumbFile = new File(ElveRioPlayerApplication.thumbnailFile);
            if (thumbFile.exists() && thumbFile.length() > 0L) {
                ElveRioPlayerApplication.thumbnailCount = JNI.getInstance().ff187(ElveRioPlayerApplication.thumbnailFile);
                JNI.getInstance().ff188(ElveRioPlayerApplication.thumbnailFile);
            }
        }
    }

    /**
     * Loads the index for the first SMB connection. It checks the YouTubeDownload folder, fetches
     * version.txt and yt_thumbnail.mkv, fingerprints the folder listing, and looks for a matching
     * ytns_ cache on the share. On a miss, it either stops with indexCount 0 (allowRebuildFromNas
     * false) or scans the subfolders and writes a new index. Each step is timed through
     * logNasPerf.
     */
    public final void loadNasIndex(boolean allowRebuildFromNas) {
        if (isSourceUnavailable(true)) return;
        long loadStartedAt = System.currentTimeMillis();
        logNasPerf("loadNAS start allowRebuildFromNas=" + allowRebuildFromNas);
        try {
            ensureIndexReady();
            logElapsed(loadStartedAt, "loadYtsIndex");

            // Only the first stored connection is used, and no connection ends the load early.
            SmbConnectionInfo target = RemoteStorage.getInstance().connections.isEmpty() ? null : RemoteStorage.getInstance().get(0);
            if (target == null) {
                logNasPerf("loadNAS abort reason=noSmbPath ms=" + (System.currentTimeMillis() - loadStartedAt));
                return;
            }
            DiskShare share = target.share;
            long folderCheckAt = System.currentTimeMillis();
            // A null or disconnected share counts as a missing folder. The method then returns
            // without changing indexCount.
            boolean folderExists = share != null && share.isConnected() && share.folderExists("YouTubeDownload");
            logNasPerf("folderCheck connected=" + (share != null && share.isConnected())
                    + " exists=" + folderExists + " ms=" + (System.currentTimeMillis() - folderCheckAt));
            if (!folderExists) {
                logNasPerf("loadNAS skip reason=folderUnavailable");
                logNasPerf("loadNAS total count=" + ElveRioPlayerApplication.indexCount
                        + " ms=" + (System.currentTimeMillis() - loadStartedAt));
                return;
            }

            File staleSearchFile = new File(ElveRioPlayerApplication.indexDir + "youtube_offline_search.idx");
            long searchIndexAt = System.currentTimeMillis();
            if (staleSearchFile.exists()) {
                closeIndexFile(staleSearchFile);
            }
            logElapsed(searchIndexAt, "searchIndex exists=" + staleSearchFile.exists());

            long thumbnailAt = System.currentTimeMillis();
            boolean thumbLoaded = false;
            int nasVersion = 0;
            // Version and thumbnail fetching happen only when ff130 reports a positive value.
            // Otherwise nasVersion stays 0 and the fallback thumbnail load below runs.
            if (JNI.getInstance().ff130() > 0) {
                File thumbFile = new File(ElveRioPlayerApplication.thumbnailFile);
                // When the connection's flag is set, files are read through the SmbClient in
                // primary under the secondary path. Otherwise the DiskShare is used directly.
                if (NasConnectionState.getNasConnection().flag) {
                    String versionTxtPath = (String) NasConnectionState.getNasConnection().secondary + "/YouTubeDownload/version.txt";
                    try (InputStream is = ((SmbClient) NasConnectionState.getNasConnection().primary).openStream(versionTxtPath);
                         BufferedReader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8))) {
                        // Only the first line is parsed. For example, "12\n" gives 12, while a
                        // non-numeric line or any read failure leaves 0.
                        String line = reader.readLine();
                        if (line != null) {
                            try {
                                nasVersion = Integer.parseInt(line.trim());
                            } catch (NumberFormatException e) {
                                nasVersion = 0;
                            }
                        }
                    } catch (Exception e) {
                        nasVersion = 0;
                    }
                } else if (share.fileExists("YoutubeDownload/version.txt")) {
                    FileAllInformation versionInfo = share.getFileInformation("YoutubeDownload/version.txt");
                    // The whole file is read in one call sized from its end-of-file. Only the
                    // bytes actually returned are decoded.
                    int versionLen = (int) versionInfo.getStandardInformation().getEndOfFile();
                    com.hierynomus.smbj.share.File versionFile = share.openFile(
                            "YoutubeDownload/version.txt",
                            EnumSet.of(AccessMask.GENERIC_READ),
                            null,
                            SMB2ShareAccess.ALL,
                            SMB2CreateDisposition.FILE_OPEN,
                            null
                    );
                    try {
                    byte[] versionData = new byte[versionLen];
                    int bytesRead = versionFile.read(versionData, 0L, 0, versionLen);
                    if (bytesRead > 0) {
                        String versionText = new String(versionData, 0, bytesRead, StandardCharsets.UTF_8);
                        try {
                            nasVersion = Integer.parseInt(versionText.trim());
                        } catch (NumberFormatException e) {
                            nasVersion = 0;
                        }
                    }
                    } finally {
                        versionFile.close();
                    }
                }

                if (NasConnectionState.getNasConnection().flag) {
                    String thumbPath = (String) NasConnectionState.getNasConnection().secondary + "/yt_thumbnail.mkv";
                    if (((SmbClient) NasConnectionState.getNasConnection().primary).exists(thumbPath)) {
                        List<SmbFileEntry> thumbEntries = ((SmbClient) NasConnectionState.getNasConnection().primary).list(thumbPath);
                        // The download proceeds only when the listing returns exactly one entry,
                        // whose size is then compared with the local copy.
                        if (thumbEntries.size() == 1) {
                            long thumbSize = thumbEntries.get(0).getSize();
                            // The file is downloaded only when the local copy is missing or
                            // smaller than the remote one. For example, a remote 5 MB file
                            // replaces a local 3 MB file, but an equal-size copy is kept.
                            if (!thumbFile.exists() || thumbSize > thumbFile.length()) {
                                // Data is copied in 64 KiB chunks until read returns -1.
                                byte[] chunk = new byte[65536];
                                InputStream inputStream = ((SmbClient) NasConnectionState.getNasConnection().primary).openStream(thumbPath);
                                BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
                                try {
                                if (thumbFile.exists()) {
                                    thumbFile.delete();
                                }
                                FileOutputStream fileOutputStream = new FileOutputStream(thumbFile);
                                BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
                                try {
                                while (true) {
                                    int read = bufferedInputStream.read(chunk);
                                    if (read == -1) break;
                                    bufferedOutputStream.write(chunk, 0, read);
                                }
                                bufferedOutputStream.flush();
                                } finally {
                                    bufferedOutputStream.close();
                                }
                                } finally {
                                    bufferedInputStream.close();
                                }
                            }
                            File checkThumb = new File(ElveRioPlayerApplication.thumbnailFile);
                            // The copy goes to native code only when its length equals the remote
                            // size, so a partial copy never reaches ff187 or ff188 on this path.
                            if (ElveRioPlayerApplication.thumbnailEnabled
                                    && checkThumb.exists()
                                    && checkThumb.length() == thumbSize) {
                                ElveRioPlayerApplication.thumbnailCount = JNI.getInstance().ff187(ElveRioPlayerApplication.thumbnailFile);
                                JNI.getInstance().ff188(ElveRioPlayerApplication.thumbnailFile);
                                thumbLoaded = true;
                            }
                        }
                    }
                } else if (share.fileExists("yt_thumbnail.mkv")) {
                    FileAllInformation thumbInfo = share.getFileInformation("yt_thumbnail.mkv");
                    // The remote size is narrowed to int, which also sets the loop bound below.
                    int thumbSize = (int) thumbInfo.getStandardInformation().getEndOfFile();
                    if (!thumbFile.exists() || thumbSize > thumbFile.length()) {
                        if (thumbFile.exists()) thumbFile.delete();
                        com.hierynomus.smbj.share.File nasFile = share.openFile(
                                "yt_thumbnail.mkv",
                                EnumSet.of(AccessMask.GENERIC_READ),
                                null,
                                SMB2ShareAccess.ALL,
                                SMB2CreateDisposition.FILE_OPEN,
                                null
                        );
                        try {
                        OutputStream fos = new FileOutputStream(thumbFile);
                        try {
                        // Each read asks for at most the negotiated maximum read size, so one call
                        // stays within a single SMB2 read.
                        int chunkSize = share.getTreeConnect().getSession().getConnection().getNegotiatedProtocol().getMaxReadSize();
                        byte[] readBuf = new byte[chunkSize];
                        long remaining = thumbSize;
                        long fileOffset = 0L;
                        // The offset advances by the bytes actually read. A read of 0 or less
                        // stops the loop, and the size check below then rejects the short file.
                        while (remaining > 0) {
                            int toRead = (int) Math.min(remaining, chunkSize);
                            int bytesRead = nasFile.read(readBuf, fileOffset, 0, toRead);
                            if (bytesRead <= 0) break;
                            fos.write(readBuf, 0, bytesRead);
                            remaining -= bytesRead;
                            fileOffset += bytesRead;
                        }
                        fos.flush();
                        } finally {
                            fos.close();
                        }
                        } finally {
                            nasFile.close();
                        }
                    }
                    File checkThumb = new File(ElveRioPlayerApplication.thumbnailFile);
                    if (ElveRioPlayerApplication.thumbnailEnabled
                            && checkThumb.exists()
                            && checkThumb.length() == thumbSize) {
                        ElveRioPlayerApplication.thumbnailCount = JNI.getInstance().ff187(ElveRioPlayerApplication.thumbnailFile);
                        JNI.getInstance().ff188(ElveRioPlayerApplication.thumbnailFile);
                        thumbLoaded = true;
                    }
                }
            }
            // When no verified download was loaded, ff187 and ff188 still run on whatever
            // thumbnail file is present locally.
            if (!thumbLoaded) {
                ElveRioPlayerApplication.thumbnailCount = JNI.getInstance().ff187(ElveRioPlayerApplication.thumbnailFile);
                JNI.getInstance().ff188(ElveRioPlayerApplication.thumbnailFile);
            }
            logNasPerf("thumbnail loaded=" + thumbLoaded
                    + " count=" + ElveRioPlayerApplication.thumbnailCount
                    + " version=" + nasVersion
                    + " webDav=" + NasConnectionState.getNasConnection().flag
                    + " ms=" + (System.currentTimeMillis() - thumbnailAt));

            ArrayList<String> folderIds = new ArrayList<String>();
            ArrayList<TrackEntry> trackEntries = new ArrayList<TrackEntry>();
            // Both saved values read as 0 when the preference is absent.
            int prevCount = StringUtils2.getIntPrefOrZero(ElveRioPlayerApplication.appContext, "key_youtube_offline_nas_file_count");
            int prevVersion = StringUtils2.getIntPrefOrZero(ElveRioPlayerApplication.appContext, "key_youtube_offline_nas_version");
            String cacheDir = StringUtils2.getStorageRoot(ElveRioPlayerApplication.appContext).getAbsolutePath()
                    + "/com.elverio";

            long listRootAt = System.currentTimeMillis();
            List<FileIdBothDirectoryInformation> rootEntries = share.list("YouTubeDownload");
            logElapsed(listRootAt, "YouTubeOffline listRoot entries=" + (rootEntries == null ? 0 : rootEntries.size()));

            long fingerprintAt = System.currentTimeMillis();
            // Only entries without a dot and with names of 2 or 6 characters contribute, which is
            // the same rule the subfolder scan uses.
            String currentFingerprint = buildNasFingerprint(rootEntries);
            logElapsed(fingerprintAt, "YouTubeOffline buildFingerprint empty=" + StringUtils2.isNullOrEmpty(currentFingerprint));

            String prevFingerprint = StringUtils2.getStringPref(ElveRioPlayerApplication.appContext, "key_youtube_offline_nas_storage_fingerprint");
            boolean storageChanged = !StringUtils2.isNullOrEmpty(prevFingerprint)
                    && !prevFingerprint.equals(currentFingerprint);
            // A higher remote version also sets the miss reason logged below. A version of 0 never
            // counts as an update.
            boolean versionUpdated = nasVersion > prevVersion;
            if (versionUpdated) {
                logNasPerf("YouTubeOffline versionUpdated from=" + prevVersion + " to=" + nasVersion);
                prevCount = 0;
            }

            long cacheResolveAt = System.currentTimeMillis();
            // A hit clears storageChanged, because the cache name is derived from the current
            // fingerprint and version, so a match already proves the copy fits the current
            // listing.
            IndexResult sharedCache = resolveSharedCache(cacheDir, target, currentFingerprint, nasVersion);
            if (sharedCache != null) {
                logNasPerf("YouTubeOffline cacheResolve source=sharedCache");
                storageChanged = false;
            }
            logNasPerf("YouTubeOffline cacheResolve storageChanged=" + storageChanged
                    + " savedCount=" + prevCount
                    + " cacheFile=" + (sharedCache == null ? "none" : sharedCache.file.getName())
                    + " ms=" + (System.currentTimeMillis() - cacheResolveAt));

            int totalCount;
            if (!storageChanged && sharedCache != null) {
                totalCount = sharedCache.count;
                logNasPerf("YouTubeOffline cache=hit file=" + sharedCache.file.getName()
                        + " fileCount=" + totalCount + " version=" + nasVersion);
            } else {
                // When several reasons apply, storageChanged wins over versionUpdated, and
                // indexMissing is the default.
                String reason = storageChanged ? "storageChanged" : (versionUpdated ? "versionUpdated" : "indexMissing");
                logNasPerf("YouTubeOffline cache=miss reason=" + reason
                        + " savedFingerprintEmpty=" + StringUtils2.isNullOrEmpty(prevFingerprint));
                // Without permission to rebuild, a miss zeroes indexCount and returns. Saved
                // preferences and existing cache files are left alone.
                if (!allowRebuildFromNas) {
                    ElveRioPlayerApplication.indexCount = 0;
                    logNasPerf("loadNAS total cache=miss skipRebuild count=0 ms=" + (System.currentTimeMillis() - loadStartedAt));
                    return;
                }
                totalCount = 0;
            }

            if (totalCount == 0) {
                long folderScanAt = System.currentTimeMillis();
                if (rootEntries != null && !rootEntries.isEmpty()) {
                    for (FileIdBothDirectoryInformation entry : rootEntries) {
                        String name = entry.getFileName();
                        // Keeps folders named like the fingerprint entries: no dot and exactly 2
                        // or 6 characters.
                        if (!name.contains(".") && (name.length() == 2 || name.length() == 6)) {
                            folderIds.add(name);
                        }
                    }
                }

                int count = 0;
                for (String folder : folderIds) {
                    List<FileIdBothDirectoryInformation> nasFiles = share.list("YouTubeDownload/" + folder);
                    if (nasFiles != null && nasFiles.size() > 0) {
                        for (FileIdBothDirectoryInformation entry : nasFiles) {
                            String fileName = entry.getFileName();
                            // Only files that isYtsFile accepts are indexed. Their path is built
                            // from target.downloadPath, not from the share-relative name.
                            if (StringUtils2.isYtsFile(fileName)) {
                                String path = target.downloadPath + "/" + folder + "/" + fileName;
                                trackEntries.add(new TrackEntry(fileName, path));
                                count++;
                            }
                        }
                    }
                }
                logNasPerf("YouTubeOffline scanNas subDirs=" + folderIds.size()
                        + " supportedFiles=" + count
                        + " ms=" + (System.currentTimeMillis() - folderScanAt));
                // As in the local load, the count is saved and all local cache files are removed
                // before the new index is written.
                StringUtils2.setIntPref(count, ElveRioPlayerApplication.appContext, "key_youtube_offline_nas_file_count");
                totalCount = count;
                if (nasVersion > 0) StringUtils2.setIntPref(nasVersion, ElveRioPlayerApplication.appContext, "key_youtube_offline_nas_version");
                deleteStaleFiles(cacheDir, "");
                sharedCache = null;
                logNasPerf("YouTubeOffline cache=clearSavedIndexes reason=rebuild");
            }

            if (totalCount > 0) {
                File sharedCacheFile = new File(cacheDir + "/"
                        + buildSharedCacheName(target, totalCount, nasVersion, currentFingerprint));
                // On a hit, the downloaded copy is used; after a rebuild, the freshly computed
                // name is used.
                File cachedIndex = sharedCache == null ? sharedCacheFile : sharedCache.file;
                if (!cachedIndex.exists() || cachedIndex.length() == 0L) {
                    long writeCacheAt = System.currentTimeMillis();
                    File indexFile = new File(ElveRioPlayerApplication.indexDir + "youtube.idx");
                    // Writes the same seven-column rows as loadLocalIndex. writtenCount serves
                    // only the log line below.
                    BufferedWriter ytOut2 = new BufferedWriter(new FileWriter(indexFile));
                    StringBuilder line2 = new StringBuilder();
                    int writtenCount = 0;
                    try {
                    for (TrackEntry item2 : trackEntries) {
                        String rawPath = item2.url;
                        String lookupId = item2.id;

                        int idx = JNI.getInstance().ff136(lookupId);
                        if (idx >= 0) {
                            String vidId2 = JNI.getInstance().ff132(idx);
                            String vidUrl2 = rawPath;
                            String thumbUrl2 = buildThumbnailUrl(vidId2);

                            String songName = JNI.getInstance().ff133(idx);
                            int langIdx2 = JNI.getInstance().ff193(vidId2);
                            String searchIndex2;
                            if (langIdx2 >= 0) {
                                searchIndex2 = JNI.getInstance().ff194(langIdx2);
                            } else {
                                searchIndex2 = TextNormalizer.foldToAscii(
                                        songName.toLowerCase().replace("karaoke", "").replace(" ", ""))
                                        .replace('\u0111', 'd');
                            }

                            line2.setLength(0);
                            line2.append(vidId2);
                            line2.append('\t');
                            line2.append("[YouTube] ");
                            line2.append(songName);
                            line2.append('\t');
                            line2.append(JNI.getInstance().ff134(idx));
                            line2.append('\t');
                            line2.append(vidUrl2);
                            line2.append('\t');
                            line2.append(thumbUrl2);
                            line2.append('\t');
                            line2.append(searchIndex2);
                            line2.append('\t');
                            line2.append('1');
                            line2.append('\n');
                            ytOut2.write(line2.toString());
                            writtenCount++;
                        }
                    }
                    ytOut2.flush();
                    } finally {
                        ytOut2.close();
                    }

                    StringUtils2.copyFile(indexFile, sharedCacheFile);
                    logNasPerf("YouTubeOffline cache=write file=" + sharedCacheFile.getName()
                            + " rows=" + writtenCount
                            + " bytes=" + sharedCacheFile.length()
                            + " ms=" + (System.currentTimeMillis() - writeCacheAt));
                    // The upload and legacy pruning happen only after a fresh write, not when a
                    // cached copy was reused.
                    clearLegacySharedCache(target, sharedCacheFile, totalCount, nasVersion, currentFingerprint);
                    cachedIndex = sharedCacheFile;
                }

                if (cachedIndex.exists() && cachedIndex.length() > 0L) {
                    // A cache used under another name is copied to the expected name when that
                    // file does not exist yet.
                    if (!cachedIndex.getAbsolutePath().equals(sharedCacheFile.getAbsolutePath()) && !sharedCacheFile.exists()) {
                        StringUtils2.copyFile(cachedIndex, sharedCacheFile);
                    }
                    long applyAt = System.currentTimeMillis();
                    // Marks the share as the active source and refreshes indexCount from native
                    // code.
                    applyIndexFile(cachedIndex, true);

                    StringUtils2.setIntPref(totalCount, ElveRioPlayerApplication.appContext, "key_youtube_offline_nas_file_count");
                    if (nasVersion > 0) StringUtils2.setIntPref(nasVersion, ElveRioPlayerApplication.appContext, "key_youtube_offline_nas_version");
                    StringUtils2.setStringPref(ElveRioPlayerApplication.appContext, "key_youtube_offline_nas_storage_fingerprint", currentFingerprint);
                    logNasPerf("YouTubeOffline loadIndex source=" + (sharedCache == null ? "rebuilt" : "savedCache")
                            + " file=" + cachedIndex.getName()
                            + " count=" + ElveRioPlayerApplication.indexCount
                            + " ms=" + (System.currentTimeMillis() - applyAt));
                }
            } else {
                // A count of 0 after scanning means no supported files, so nothing is applied.
                ElveRioPlayerApplication.indexCount = 0;
                logNasPerf("YouTubeOffline cache=empty fileCount=0");
            }
            logNasPerf("loadNAS total count=" + ElveRioPlayerApplication.indexCount
                    + " ms=" + (System.currentTimeMillis() - loadStartedAt));

        } catch (Exception e) {
            // Failures log the exception class and elapsed time, then print the stack trace.
            // Nothing is rethrown.
            logNasPerf("loadNAS error=" + e.getClass().getSimpleName()
                    + " ms=" + (System.currentTimeMillis() - loadStartedAt));
            e.printStackTrace();
        }
    }

    /**
     * Logs a debug line of the fixed prefix, the operation text and " ms=" followed by the
     * milliseconds since startedAt.
     */
    public static void logElapsed(long startedAt, String operation) {
        Log.d("SMART_KARAOKE_PLAYER", CryptoReflectionUtils.newBuilderOfThree(
                "NAS_PERF YouTubeDownloadManager ", operation, " ms="
        ).append(System.currentTimeMillis() - startedAt).toString());
    }

    /**
     * Logs under the same tag and prefix as logElapsed, without timing.
     */
    public static void logNasPerf(String message) {
        Log.d("SMART_KARAOKE_PLAYER", "NAS_PERF YouTubeDownloadManager ".concat(message));
    }

    /**
     * Encodes each qualifying entry as name:changeTime:size and sorts the values so that listing
     * order does not matter. Each value is followed by '|'. For two folders "ab" and "cd" the
     * result reads "ab:<t1>:<s1>|cd:<t2>:<s2>|". A null, empty or fully filtered list gives "",
     * which resolveSharedCache treats as unusable.
     */
    public static String buildNasFingerprint(List<FileIdBothDirectoryInformation> entries) {
        if (entries == null) return "";
        ArrayList<String> values = new ArrayList<>();
        for (FileIdBothDirectoryInformation entry : entries) {
            String name = entry.getFileName();
            if (name.contains(".") || (name.length() != 2 && name.length() != 6)) continue;
            values.add(new StringBuilder(name)
                    .append(":").append(entry.getChangeTime().getWindowsTimeStamp())
                    .append(":").append(entry.getEndOfFile())
                    .toString());
        }
        Collections.sort(values);
        StringBuilder fingerprint = new StringBuilder();
        for (String value : values) {
            fingerprint.append(value).append('|');
        }
        return fingerprint.toString();
    }

    /**
     * Reads version.txt in one call sized from its end-of-file and parses the trimmed text. A
     * missing file, an I/O error, zero bytes read or non-numeric text all give 0.
     */
    public static int readNasVersion(DiskShare nasDiskShare) {
        try {
            if (nasDiskShare.fileExists("YoutubeDownload/version.txt")) {
                FileAllInformation versionInfo = nasDiskShare.getFileInformation("YoutubeDownload/version.txt");
                int versionLen = (int) versionInfo.getStandardInformation().getEndOfFile();
                com.hierynomus.smbj.share.File versionFile = nasDiskShare.openFile(
                        "YoutubeDownload/version.txt",
                        EnumSet.of(AccessMask.GENERIC_READ),
                        null,
                        SMB2ShareAccess.ALL,
                        SMB2CreateDisposition.FILE_OPEN,
                        null
                );
                try {
                    byte[] versionData = new byte[versionLen];
                    int bytesRead = versionFile.read(versionData, 0L, 0, versionLen);
                    if (bytesRead > 0) {
                        String versionText = new String(versionData, 0, bytesRead, StandardCharsets.UTF_8);
                        return Integer.parseInt(versionText.trim());
                    }
                    return 0;
                } finally {
                    versionFile.close();
                }
            }
        } catch (Exception ignored) {
        }
        return 0;
    }

    /**
     * Tries three candidates in order: the exact local name for prevCount, then
     * youtube_offline_index_<hash(prevCount)>.idx, then any cache for this path through
     * findLocalCacheFile. The first two report prevCount; the fallback reports the count parsed
     * from its name. A prevCount of 0 or less goes straight to the fallback.
     */
    public static IndexResult resolveLocalCache(String cacheDir, int prevCount, String localPath) {
        if (prevCount <= 0) {
            return findLocalCacheFile(cacheDir, localPath);
        }
        File exact = new File(cacheDir + "/" + buildLocalIndexName(prevCount, localPath));
        if (isNonEmptyFile(exact)) {
            return new IndexResult(exact, prevCount);
        }
        File providerCache = new File(cacheDir + "/youtube_offline_index_"
                + StringUtils2.hashString(String.valueOf(prevCount)) + ".idx");
        if (isNonEmptyFile(providerCache)) {
            return new IndexResult(providerCache, prevCount);
        }
        IndexResult fallback = findLocalCacheFile(cacheDir, localPath);
        if (fallback != null) {
            logNasPerf("YouTubeOffline local cacheResolveFallback savedCount="
                    + prevCount
                    + " fallbackFile=" + fallback.file.getName()
                    + " fallbackCount=" + fallback.count);
        }
        return fallback;
    }

    /**
     * Returns the downloaded cache copy whose name matches the current host, version and
     * fingerprint. It returns null for an empty fingerprint, a missing or disconnected share, no
     * matching file, or any exception.
     */
    public static IndexResult resolveSharedCache(String cacheDir, SmbConnectionInfo target, String fingerprint, int nasVersion) {
        long cacheLookupAt = System.currentTimeMillis();
        try {
            if (StringUtils2.isNullOrEmpty(fingerprint)) {
                return null;
            }
            Share share = target.share;
            if (share == null || !share.isConnected()) {
                return null;
            }
            String[] cacheFiles = listSharedIndexes(target.share, target, "ytns_");
            IndexResult found = findSharedCacheFile(cacheDir, target, cacheFiles, nasVersion, fingerprint);
            if (found != null) {
                logNasPerf("YouTubeOffline sharedCache=hit file=" + found.file.getName()
                        + " fileCount=" + found.count
                        + " ms=" + (System.currentTimeMillis() - cacheLookupAt));
                return found;
            }
            logNasPerf("YouTubeOffline sharedCache=miss reason=fileMissing"
                    + " ms=" + (System.currentTimeMillis() - cacheLookupAt));
            return null;
        } catch (Exception e) {
            logNasPerf("YouTubeOffline sharedCache=error error=" + e.getClass().getSimpleName()
                    + " ms=" + (System.currentTimeMillis() - cacheLookupAt));
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Uploads the new cache copy to the share under its computed name. Only if the upload reports
     * success does it delete every copy with the legacy prefix there. An empty fingerprint or a
     * non-positive count skips both steps.
     */
    public static void clearLegacySharedCache(SmbConnectionInfo target, File persistentCacheFile, int totalCount,
                                              int nasVersion, String fingerprint) {
        if (StringUtils2.isNullOrEmpty(fingerprint) || totalCount <= 0) {
            return;
        }
        boolean persisted = EvoHomeClient.uploadCache(target, target.share, persistentCacheFile,
                buildSharedCacheName(target, totalCount, nasVersion, fingerprint));
        if (!persisted) {
            return;
        }
        Share share = target.share;
        if (share == null || !share.isConnected()) {
            return;
        }
        String[] legacyCacheFiles = listSharedIndexes(target.share, target, "youtube_offline_index_nas_shared_");
        if (legacyCacheFiles == null || legacyCacheFiles.length == 0) {
            return;
        }
        int deleted = 0;
        // Files that fail to delete are skipped, and only successful removals are counted in the
        // log.
        for (String fileName : legacyCacheFiles) {
            if (deleteSharedIndex(target.share, target, fileName)) {
                deleted++;
            }
        }
        logNasPerf("YouTubeOffline sharedCache=clearLegacy deleted=" + deleted);
    }

    /** Names of the index copies on the share (where EvoHomeClient keeps them) that start with prefix. */
    public static String[] listSharedIndexes(DiskShare share, SmbConnectionInfo target, String prefix) {
        ArrayList<String> names = new ArrayList<>();
        try {
            // Exceptions are printed and the names gathered so far are returned, so a listing
            // failure yields an empty array rather than null.
            for (FileIdBothDirectoryInformation entry : share.list(LocalKaraokeScanner.toSharePath(""))) {
                if (entry.getFileName().startsWith(prefix)) names.add(entry.getFileName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return names.toArray(new String[0]);
    }

    /**
     * Deletes the named file through the same path mapping listSharedIndexes uses. It returns true
     * unless rm throws.
     */
    public static boolean deleteSharedIndex(DiskShare share, SmbConnectionInfo target, String fileName) {
        try {
            share.rm(LocalKaraokeScanner.toSharePath(fileName));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Parses the count from each ytns_ name and rebuilds the name that count would have under the
     * current version and fingerprint. Only a case-insensitive exact match is downloaded, and the
     * first successful download wins. Example: for "ytns_120_0123456789abcdef.idx" the '_' after
     * index 5 is at 8, so the count text is "120".
     */
    public static IndexResult findSharedCacheFile(String cacheDir, SmbConnectionInfo target, String[] cacheFiles,
                                                  int nasVersion, String fingerprint) {
        try {
            if (cacheFiles == null || cacheFiles.length == 0) return null;
            Arrays.sort(cacheFiles);
            for (String fileName : cacheFiles) {
                int separator = fileName.indexOf('_', 5);
                // A result of 5 or less means no count digits follow "ytns_" or there is no
                // further underscore (indexOf gives -1).
                if (separator <= 5) continue;
                String countText = fileName.substring(5, separator);
                int cachedCount = 0;
                try {
                    cachedCount = Integer.parseInt(countText);
                    if (cachedCount <= 0) {
                        cachedCount = 0;
                    }
                } catch (Exception ignored) {
                    cachedCount = 0;
                }
                if (cachedCount <= 0) continue;
                String expectedName = buildSharedCacheName(target, cachedCount, nasVersion, fingerprint);
                if (!fileName.equalsIgnoreCase(expectedName)) continue;
                File cacheFile = new File(cacheDir + "/" + fileName);
                boolean restored = EvoHomeClient.downloadCache(target, target.share, cacheFile, fileName);
                if (restored) {
                    return new IndexResult(cacheFile, cachedCount);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Hashes host:version:fingerprint:count and keeps at most the first 16 characters of the hash.
     * The count stays readable in the name so findSharedCacheFile can parse it back. For example,
     * count 120 gives "ytns_120_" followed by the short hash and ".idx".
     */
    public static String buildSharedCacheName(SmbConnectionInfo target, int fileCount, int nasVersion, String fingerprint) {
        String normalizedHost = AppUtils.normalizeHost(target.host);
        String key = normalizedHost + ":" + nasVersion + ":" + fingerprint + ":" + fileCount;
        String hash = StringUtils2.hashString(key);
        String shortHash = hash.length() > 16 ? hash.substring(0, 16) : hash;
        return "ytns_" + fileCount + "_" + shortHash + ".idx";
    }

    /**
     * Returns the first cache for this folder, in lexical name order, whose parsed count is
     * positive and whose file is non-empty. Because the sort is lexical, a name with count 120
     * comes before one with count 95.
     */
    public static IndexResult findLocalCacheFile(String cacheDir, String folderPath) {
        File dir = new File(cacheDir);
        String prefix = "youtube_offline_index_local_" + StringUtils2.hashString(folderPath) + "_";
        String[] cacheFiles = dir.list(new PrefixFileFilter(prefix, (byte) 1));
        if (cacheFiles == null || cacheFiles.length == 0) return null;
        Arrays.sort(cacheFiles);
        for (String fileName : cacheFiles) {
            int separator = fileName.indexOf('_', prefix.length());
            if (separator <= prefix.length()) continue;
            String countText = fileName.substring(prefix.length(), separator);
            int cachedCount = 0;
            try {
                cachedCount = Integer.parseInt(countText);
                if (cachedCount <= 0) {
                    cachedCount = 0;
                }
            } catch (Exception ignored) {
                cachedCount = 0;
            }
            File cacheFile = new File(StringUtils.concatStrings(cacheDir, "/", fileName));
            if (cachedCount > 0 && isNonEmptyFile(cacheFile)) {
                return new IndexResult(cacheFile, cachedCount);
            }
        }
        return null;
    }

    /**
     * Produces youtube_offline_index_local_<hash(path)>_<count>_<hash(count)>.idx. The plain count
     * sits between the underscores so that findLocalCacheFile can parse it back.
     */
    public static String buildLocalIndexName(int fileCount, String folderPath) {
        String pathHash = StringUtils2.hashString(folderPath);
        String countHash = StringUtils2.hashString(String.valueOf(fileCount));
        return StringUtils.appendBoth(
                new StringBuilder("youtube_offline_index_local_")
                        .append(pathHash)
                        .append("_")
                        .append(fileCount)
                        .append("_"),
                countHash,
                ".idx"
        );
    }

    /**
     * Writes one seven-column row for each entry that resolves to a non-negative index and returns
     * the number of rows written. A non-negative item.index skips the ff136 lookup, and a
     * non-empty item.videoId replaces ff132. After every entry, including skipped ones, progress
     * goes to the player's LibraryUpdater through scaleProgress(88, 100, processed, total). I/O
     * errors propagate to the caller after the finally block closes the writer.
     */
    public static int writeIndexFile(File outputFile, List<TrackEntry> trackEntries, ComponentWrapper player) throws IOException {
        int written = 0;
        int total = trackEntries.size();
        int processed = 0;
        BufferedWriter writer = new BufferedWriter(new FileWriter(outputFile));
        StringBuilder line = new StringBuilder();
        try {
            if (trackEntries.size() > 0) {
                for (TrackEntry item : trackEntries) {
                    processed++;
                    String localPath = item.id;
                    String key = item.url;

                    int idx = item.index >= 0
                            ? item.index
                            : JNI.getInstance().ff136(localPath);
                    if (idx >= 0) {
                        String videoId = StringUtils2.isNullOrEmpty(item.videoId)
                                ? JNI.getInstance().ff132(idx)
                                : item.videoId;
                        String thumbUrl = buildThumbnailUrl(videoId);
                        String songName = JNI.getInstance().ff133(idx);
                        int langIdx = JNI.getInstance().ff193(videoId);
                        String searchIndex;
                        if (langIdx >= 0) {
                            searchIndex = JNI.getInstance().ff194(langIdx);
                        } else {
                            searchIndex = TextNormalizer.foldToAscii(
                                            songName.toLowerCase().replace("karaoke", "").replace(" ", ""))
                                    .replace('\u0111', 'd');
                        }
                        line.setLength(0);
                        line.append(videoId);
                        line.append('\t');
                        line.append("[YouTube] ");
                        line.append(songName);
                        line.append('\t');
                        line.append(JNI.getInstance().ff134(idx));
                        line.append('\t');
                        line.append(key);
                        line.append('\t');
                        line.append(thumbUrl);
                        line.append('\t');
                        line.append(searchIndex);
                        line.append('\t');
                        line.append('1');
                        line.append('\n');
                        writer.write(line.toString());
                        written++;
                    }
                    if (player != null) {
                        ((LibraryUpdater) player.target).reportProgress(LibraryUpdater.scaleProgress(88, 100, processed, total));
                    }
                }
            }
        } finally {
            writer.flush();
            writer.close();
        }
        return written;
    }

    /**
     * True only when both files exist, the source is larger than 100000 bytes, and the lengths
     * match. For example, 150000 and 150000 gives true, while two equal 90000-byte files give
     * false.
     */
    public static boolean isCopyComplete(File source, File copied) {
        final long SMALL_INDEX_MAX_BYTES = 100000L;
        return source.exists()
                && copied.exists()
                && source.length() > SMALL_INDEX_MAX_BYTES
                && copied.length() == source.length();
    }

    /**
     * Copies only sources larger than 100000 bytes. Smaller or missing sources are silently
     * skipped.
     */
    public static void copyIfLarge(File source, String destinationPath) {
        final long MIN_COPY_SIZE = 100000L;
        if (source.exists() && source.length() > MIN_COPY_SIZE) {
            File destFile = new File(destinationPath);
            StringUtils2.copyFile(source, destFile);
        }
    }

    /**
     * Passes the path to ff192 only for an existing, non-empty file.
     */
    public static void closeIndexFile(File indexFile) {
        if (indexFile.exists() && indexFile.length() > 0) {
            JNI.getInstance().ff192(indexFile.getAbsolutePath());
        }
    }

    /**
     * Deletes each file CacheFileFilter(29) accepts except the one equal to keepFileName ignoring
     * case. An empty keep name therefore deletes them all. Failed deletions are ignored.
     */
    public static void deleteStaleFiles(String directoryPath, String keepFileName) {
        File dir = new File(directoryPath);
        String[] indexFiles = dir.list(new CacheFileFilter((byte) 29));
        if (indexFiles != null && indexFiles.length > 0) {
            for (String fileName : indexFiles) {
                if (!fileName.equalsIgnoreCase(keepFileName)) {
                    new File(StringUtils.concatStrings(directoryPath, "/", fileName)).delete();
                }
            }
        }
    }

    /**
     * Removes every cache file from <storage root>/com.elverio, both local and share copies.
     */
    public static void clearAllIndexes() {
        String cacheBase = StringUtils2.getStorageRoot(ElveRioPlayerApplication.appContext).getAbsolutePath()
                + "/com.elverio";
        deleteStaleFiles(cacheBase, "");
    }

    /**
     * Returns the bytes of <thumbnailDir><videoId>.jpg only when its size is from 1 to 102399
     * bytes. Any other outcome, such as an empty, missing or unreadable file or one of exactly
     * 102400 bytes, deletes the path and returns null. A null or empty id returns null without
     * touching files.
     */
    public static byte[] loadCachedThumbnail(String videoId) {
        final int THUMB_MIN_BYTES = 0;
        final int THUMB_MAX_BYTES = 102400;
        if (StringUtils2.isNullOrEmpty(videoId)) return null;
        String thumbPath = ElveRioPlayerApplication.thumbnailDir + videoId + ".jpg";
        byte[] data = StringUtils2.readFileBytes(thumbPath);
        if (data != null && data.length > THUMB_MIN_BYTES && data.length < THUMB_MAX_BYTES) {
            return data;
        }
        new File(thumbPath).delete();
        return null;
    }

    /**
     * When ff191 accepts the id, the URL points at a loopback HTTP address on port 6879 with the
     * id as its path. Otherwise it is the public YouTube thumbnail address built from the prefix
     * and suffix constants around the id.
     */
    public static String buildThumbnailUrl(String videoId) {
        if (JNI.getInstance().ff191(videoId)) {
            return String.format("http://%s:%d/%s",
                    "127.0.0.1",
                    6879,
                    videoId);
        }
        final String YT_THUMBNAIL_PREFIX = "https://img.youtube.com/vi/";
        final String YT_THUMBNAIL_SUFFIX = "/mqdefault.jpg";
        return StringUtils.concatStrings(YT_THUMBNAIL_PREFIX, videoId, YT_THUMBNAIL_SUFFIX);
    }

    /**
     * Joins name:lastModified| for the sorted names ExtensionFilter(0) accepts. Only direct
     * children of dir are covered. An unreadable or empty folder yields "".
     */
    public static String computeFolderFingerprint(File dir) {
        StringBuilder fp = new StringBuilder();
        String[] files = dir.list(new ExtensionFilter((byte) 0));
        if (files != null && files.length > 0) {
            java.util.Arrays.sort(files);
            for (String name : files) {
                File f = new File(dir, name);
                fp.append(name).append(':').append(f.lastModified()).append('|');
            }
        }
        return fp.toString();
    }

    /**
     * A missing file reports length 0, so the exists check and the length check together reject
     * both missing and empty files.
     */
    public static boolean isNonEmptyFile(File file) {
        return file.exists() && file.length() > 0L;
    }

}
