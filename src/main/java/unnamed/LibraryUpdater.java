/*
 * Rebuilds the karaoke song index for the selected drive, then refreshes the offline YouTube
 * catalog and tidies the YouTube download folder, on an SMB share or on local storage, before
 * rebuilding its cache. updateLibrary lets one run at a time through an AtomicBoolean and checks
 * the source, then builds an updater whose runUpdate does the work in a fixed order. First the
 * song index is written, by writeElveRioIndex or writeKaraokeAndroidIndex. Next the three catalog
 * files are refreshed, the download folder is scanned, grouped and pruned to one copy per video,
 * and CacheManager gets the kept records. statusText and progress are instance state that every
 * stage reports through reportProgress.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.hierynomus.msfscc.fileinformation.FileIdBothDirectoryInformation;
import com.hierynomus.smbj.share.DiskShare;
import com.elverio.playerpro.JNI;
import com.elverio.playerpro.R;
import com.elverio.playerpro.ElveRioPlayerApplication;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A new instance is made for each run in updateLibrary, so progress always starts at zero and
 * never carries over between runs.
 */
public final class LibraryUpdater {
    /**
     * Shared across the whole process. updateLibrary sets it with compareAndSet and clears it in a
     * finally block. A second call while it is true shows a message and returns without throwing
     * and without scanning.
     */
    public static final AtomicBoolean updateRunning = new AtomicBoolean();

    /**
     * Holds the application context rather than the caller's, so a long run does not keep an
     * Activity alive. It is used only to read string resources.
     */
    public final Context context;
    /**
     * May be null. In that case no song index is written and only the YouTube catalog and folder
     * repair run. When it is set, rootPath picks the folder and isElveRio picks which index writer
     * runs.
     */
    public final TaskCallback source;
    /**
     * Receives every status string. During indexing these are "message n/total" counts sent
     * directly. After that they are "statusText N%" strings sent through reportProgress.
     */
    public final ResultListener callback;

    /**
     * Prefix for percent messages. It is set once at the start of the YouTube stage. The
     * song-index stage never reads it.
     */
    public String statusText;
    /**
     * The highest percent reported so far. reportProgress only sends a message when a new value is
     * greater than this.
     */
    public int progress;

    public LibraryUpdater(Context context, TaskCallback source, ResultListener callback) {
        this.context = context.getApplicationContext();
        this.source = source;
        this.callback = callback;
    }

    public static void updateLibrary(Context context, TaskCallback source, ResultListener callback) throws IOException {
        // The NAS-only flag is true only when there is no source and the application is in NAS
        // mode. It is recorded before the running check.
        ScanState.setNasOnlyRescan(source == null && ElveRioPlayerApplication.isNas);
        // Only the caller that flips the flag from false to true goes on. Each other concurrent
        // caller gets the on-screen message and returns normally.
        if (!updateRunning.compareAndSet(false, true)) {
            Logger2.showMessage("Đầu đang quét lại danh sách bài hát. Vui lòng chờ hoàn tất.");
            return;
        }
        // The finally block below clears updateRunning on every exit, including the IOExceptions
        // thrown here, so a failed check does not lock out later updates.
        try {
            if (source != null) {
                String scanRoot = source.rootPath;
                TaskCallback currentRoot = TaskCallback.current();
                // The caller's source must still match the current root in both root path and
                // isElveRio flag. A source object taken before the drive changed is rejected
                // rather than scanned.
                if (currentRoot == null
                    || source.isElveRio != currentRoot.isElveRio
                    || !scanRoot.equals(currentRoot.rootPath)) {
                    throw new IOException("Ổ cứng tự nhận đã thay đổi. Hãy tải lại danh sách rồi quét lại.");
                }
                // Even when the source matches the current root, the folder must exist as a
                // directory and be readable. Otherwise the scan is refused with an IOException,
                // and runUpdate is never called.
                File recordDir = new File(scanRoot);
                if (!recordDir.isDirectory() || !recordDir.canRead()) {
                    throw new IOException("Không tìm thấy thư mục dữ liệu tự nhận. Kiểm tra ổ cứng/USB đã gắn chưa.");
                }
            } else if (TaskCallback.isMissing()) {
                throw new IOException("Không tìm thấy thư mục dữ liệu tự nhận. Kiểm tra ổ cứng/USB đã gắn chưa.");
            }

            // rescanRequired is cleared only when runUpdate returns without throwing. Any
            // exception leaves it as it was, so another rescan is still called for.
            LibraryUpdater updater = new LibraryUpdater(context, source, callback);
            updater.runUpdate();
            ElveRioPlayerApplication.rescanRequired = false;
        } finally {
            updateRunning.set(false);
        }
    }

    /**
     * Runs the stages in order. IOExceptions from the song-index writers reach the caller and stop
     * the run before any YouTube work. Exceptions in the catalog refresh and the local cache
     * rebuild are printed and swallowed. Percent ranges are fixed per stage: catalog 1–5,
     * top-level folder scan 5–10, subfolder scan 10–60, sorting known and unknown files 60–62,
     * group pruning 62–78, and cache rebuild 88–100.
     */
    public final void runUpdate() throws IOException {
        long taskStart = System.currentTimeMillis();
        logPerf("UpdateData task start isSmart=" + ElveRioPlayerApplication.isElveRio
                + " isKaraokeAndroid=" + ElveRioPlayerApplication.isKaraokeAndroid
                + " isNas=" + ElveRioPlayerApplication.isNas);

        // The isElveRio flag comes from the validated source object, not from the application-wide
        // isElveRio field that is only logged above.
        if (source != null && source.isElveRio) {
            long songIndexStart = System.currentTimeMillis();
            String rootPath = source.rootPath;
            // Whether the root is writable decides where songs.idx and count.txt go. A writable
            // drive gets them in its own root. Otherwise songs.idx goes into app storage under a
            // name made from a hash of the root path, and count.txt goes to a fixed path built by
            // appendAbsolutePath.
            boolean writeToSourceRoot = new File(rootPath).canWrite();
            logPerf("UpdateData branch=ElveRio path=" + rootPath + " canWrite=" + writeToSourceRoot);
            if (writeToSourceRoot) {
                File countFile = new File(rootPath + "/count.txt");
                writeElveRioIndex(rootPath, countFile, true);
            } else {
                StringBuilder builder = new StringBuilder();
                String path = CryptoReflectionUtils.appendAbsolutePath(ElveRioPlayerApplication.appContext, builder, "/com.elverio/elverio/count.txt");
                File countFile = new File(path);
                writeElveRioIndex(rootPath, countFile, false);
            }
            logElapsed(songIndexStart, "UpdateData branch=ElveRio done songCount=" + ElveRioPlayerApplication.songCount);
        } else if (source != null) {
            long songIndexStart = System.currentTimeMillis();
            String rootPath = source.rootPath;
            boolean writeToSourceRoot = new File(rootPath).canWrite();
            logPerf("UpdateData branch=KaraokeAndroid path=" + rootPath + " canWrite=" + writeToSourceRoot);
            if (writeToSourceRoot) {
                File countFile = new File(rootPath + "/count.txt");
                writeKaraokeAndroidIndex(rootPath, countFile, true);
            } else {
                StringBuilder builder = new StringBuilder();
                String path = CryptoReflectionUtils.appendAbsolutePath(ElveRioPlayerApplication.appContext, builder, "/com.elverio/elverio/count.txt");
                File countFile = new File(path);
                writeKaraokeAndroidIndex(rootPath, countFile, false);
            }
            logElapsed(songIndexStart, "UpdateData branch=KaraokeAndroid done songCount=" + ElveRioPlayerApplication.songCount);
        }

        long youtubeRepairStart = System.currentTimeMillis();
        logPerf("UpdateData youtubeRepair start");
        long youtubePrepareStart = System.currentTimeMillis();
        // From here on, progress is reported as percent. Setting progress to -1 means the first
        // report of this stage, even a 0, passes the "greater than" check in reportProgress.
        statusText = context.getResources().getString(R.string.youtube_offline_repair) + "...";
        progress = -1;
        // Both offline file counts are zeroed before any work. If the stage fails partway, they
        // read as 0 rather than keeping a count from an earlier run.
        AppUtils.setIntPref(0, ElveRioPlayerApplication.appContext, "key_youtube_offline_file_count");
        AppUtils.setIntPref(0, ElveRioPlayerApplication.appContext, "key_youtube_offline_nas_file_count");
        reportProgress(1);
        try {
            // With no list URL configured, no catalog file is copied or downloaded. The stage then
            // goes on with whatever yts files already sit in dataDir.
            if (!AppUtils.isNullOrEmpty(ElveRioPlayerApplication.youtubeOfflineListUrl)) {
                int listLocalVersion = AppUtils.getIntPrefOrZero(ElveRioPlayerApplication.appContext, "key_youtube_offline_list_url_current_version");
                String sdRoot = AppUtils.getStorageRoot(ElveRioPlayerApplication.appContext).getAbsolutePath();
                // The storage-root files under com.elverio are the kept local copies. The dataDir
                // files built just below are the ones read later by the scan and by CacheManager.
                String localIdxPath = sdRoot + "/com.elverio/yts.idx";
                String localSearchPath = sdRoot + "/com.elverio/yts_search.txt";
                String localFolderPath = sdRoot + "/com.elverio/yts_folder.txt";

                String downloadIdxStub = ElveRioPlayerApplication.dataDir + "yts.idx";
                String downloadSearchStub = ElveRioPlayerApplication.dataDir + "yts_search.txt";
                String downloadFolderStub = ElveRioPlayerApplication.dataDir + "yts_folder.txt";
                // Downloads land in ".download" files first, so a broken download never overwrites
                // the dataDir copies directly.
                String downloadIdxPath = downloadIdxStub + ".download";
                String downloadSearchPath = downloadSearchStub + ".download";
                String downloadFolderPath = downloadFolderStub + ".download";
                File localIdxFile = new File(localIdxPath);
                File localSearchFile = new File(localSearchPath);
                File localFolderFile = new File(localFolderPath);
                // The local catalog counts as ready only when all three files exist and each is at
                // least 100000 bytes. For example, a 99999-byte yts_search.txt alone forces a
                // fresh download.
                boolean localCatalogReady = localIdxFile.exists()
                    && localIdxFile.length() >= 100000
                    && localSearchFile.exists()
                    && localSearchFile.length() >= 100000
                    && localFolderFile.exists()
                    && localFolderFile.length() >= 100000;
                // Local copies are reused only if the remote version is not newer than the stored
                // version. For example, with a remote version of 5, a stored 5 copies the local
                // files, while a stored 4 downloads again.
                if (localCatalogReady && ElveRioPlayerApplication.youtubeOfflineListUrlVersion <= listLocalVersion) {
                    copyIndexFiles(localIdxFile, localSearchFile, localFolderFile,
                        downloadIdxStub, downloadSearchStub, downloadFolderStub);
                } else {
                    // The search and folder URLs come from the list URL by swapping the "yts.idx"
                    // part of the name. They are fetched only after yts.idx itself arrives at more
                    // than 100000 bytes.
                    String listUrl2 = ElveRioPlayerApplication.youtubeOfflineListUrl.replace("yts.idx", "yts_search.txt");
                    String listUrl3 = ElveRioPlayerApplication.youtubeOfflineListUrl.replace("yts.idx", "yts_folder.txt");
                    AppUtils.downloadFile(ElveRioPlayerApplication.youtubeOfflineListUrl, HttpClientProvider.getInstance().getClient15s(), downloadIdxPath);
                    File listFile1 = new File(downloadIdxPath);
                    boolean downloadedIdx = listFile1.exists() && listFile1.length() > 100000;
                    reportProgress(2);
                    File listFile2 = new File(downloadSearchPath);
                    boolean downloadedSearch = false;
                    // If yts.idx failed, listFile2 and listFile3 still point at the unfetched
                    // paths and both flags stay false, so the fallback branch below is taken.
                    if (downloadedIdx) {
                        AppUtils.downloadFile(listUrl2, HttpClientProvider.getInstance().getClient15s(), downloadSearchPath);
                        listFile2 = new File(downloadSearchPath);
                        downloadedSearch = listFile2.exists() && listFile2.length() > 100000;
                    }
                    reportProgress(3);
                    File listFile3 = new File(downloadFolderPath);
                    boolean downloadedFolder = false;
                    if (downloadedIdx) {
                        AppUtils.downloadFile(listUrl3, HttpClientProvider.getInstance().getClient15s(), downloadFolderPath);
                        listFile3 = new File(downloadFolderPath);
                        downloadedFolder = listFile3.exists() && listFile3.length() > 100000;
                    }
                    reportProgress(4);
                    // All three downloads must pass the size check before any copy happens. Then
                    // each file is copied twice: to the kept storage-root copy and to the dataDir
                    // file read later.
                    if (downloadedIdx && downloadedSearch && downloadedFolder) {
                        File active1 = new File(localIdxPath);
                        File active2 = new File(downloadIdxStub);
                        File active3 = new File(localSearchPath);
                        File active4 = new File(downloadSearchStub);
                        File active5 = new File(localFolderPath);
                        File active6 = new File(downloadFolderStub);

                        AppUtils.copyFile(listFile1, active1);
                        AppUtils.copyFile(listFile1, active2);
                        AppUtils.copyFile(listFile2, active3);
                        AppUtils.copyFile(listFile2, active4);
                        AppUtils.copyFile(listFile3, active5);
                        AppUtils.copyFile(listFile3, active6);

                        // The new version is stored only when all six copies have the same length
                        // as their downloads. If not, the stored version stays older and the next
                        // run downloads again.
                        if (isCopyComplete(listFile1, active1)
                            && isCopyComplete(listFile1, active2)
                            && isCopyComplete(listFile2, active3)
                            && isCopyComplete(listFile2, active4)
                            && isCopyComplete(listFile3, active5)
                            && isCopyComplete(listFile3, active6)) {
                            AppUtils.setIntPref(ElveRioPlayerApplication.youtubeOfflineListUrlVersion, ElveRioPlayerApplication.appContext,
                                "key_youtube_offline_list_url_current_version");
                        }
                    } else {
                        // On a failed download, the local copies are used. copyIndexFiles copies
                        // each one only if it is non-empty, so an absent local file leaves the
                        // existing dataDir file in place.
                        copyIndexFiles(localIdxFile, localSearchFile, localFolderFile,
                            downloadIdxStub, downloadSearchStub, downloadFolderStub);
                    }
                }
                reportProgress(5);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Called after the catalog files are in place, even when the refresh failed or was
        // skipped.
        CacheManager.getInstance().buildSearchIndex();
        // logElapsed returns its end time, which becomes the start time of the next timed step.
        long folderCatalogStart = logElapsed(youtubePrepareStart, "YouTubeRepair prepareCatalog");
        reportProgress(5);

        String folderPath = ElveRioPlayerApplication.dataDir + "yts_folder.txt";
        File fis = new File(folderPath);
        // The folder map is fetched again only when the dataDir copy is missing or empty and a
        // list URL is set. It goes to a random temp name, and fis changes only when the download
        // reports success.
        if ((!fis.exists() || fis.length() == 0) && !AppUtils.isNullOrEmpty(ElveRioPlayerApplication.youtubeOfflineListUrl)) {
            String folder_download = ElveRioPlayerApplication.tempDir + UUID.randomUUID().toString() + ".txt";
            String url_folder_download = ElveRioPlayerApplication.youtubeOfflineListUrl.replace("yts.idx", "yts_folder.txt");
            if (AppUtils.downloadWithDefaultClient(url_folder_download, folder_download)) {
                fis = new File(folder_download);
            }
        }
        // Starts as an empty map. If the file is absent, empty, or fails to parse, the map stays
        // empty, and the check below then skips the whole folder scan.
        Map<String, String> folderMap = Collections.emptyMap();
        if (fis.exists() && fis.length() > 0) {
            try {
                folderMap = DrawableUtils.readTsvMap(fis);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        long folderCatalogDone = logElapsed(folderCatalogStart, "YouTubeRepair folders count=" + folderMap.size());
        reportProgress(5);

        // All three stay null unless a scan actually runs. A null playableRecords later picks
        // loading an existing index over rebuilding one.
        String localFolderRoot = null;
        List<TrackEntry> playableRecords = null;
        SmbConnectionInfo selectedSmbSource = null;
        String idxPath = ElveRioPlayerApplication.dataDir + "yts.idx";
        File fis_idx = new File(idxPath);
        String searchPath = ElveRioPlayerApplication.dataDir + "yts_search.txt";
        File fis_search = new File(searchPath);
        // A scan needs a non-empty yts.idx, a non-empty yts_search.txt and at least one folder
        // mapping. Without them, the run goes straight to the cache stage.
        if (fis_idx.exists() && fis_idx.length() > 0 && fis_search.exists() && fis_search.length() > 0 && folderMap.size() > 0) {
            logElapsed(folderCatalogDone, "YouTubeRepair loadCatalog count=" + JNI.getInstance().ff130());
            // The catalog size reported by ff130 must be more than minYoutubeFileCount. Otherwise
            // no files are moved or deleted.
            if (JNI.getInstance().ff130() > ElveRioPlayerApplication.minYoutubeFileCount) {
                if (ElveRioPlayerApplication.isNas) {
                    // Only the first configured connection is used. Its host picks the share, and
                    // its downloadPath is used for display paths.
                    selectedSmbSource = RemoteStorage.getInstance().getConnection(0);
                    DiskShare share = RemoteStorage.getInstance().getShare(selectedSmbSource.host);
                    // If the share is not connected, playableRecords stays null. The cache stage
                    // then falls back to loadNasIndex.
                    if (share.isConnected()) {
                        List<TrackEntry> allYouTubeFileList = new ArrayList<>();

                        List<String> allFolder = new ArrayList<>();
                        // Top level of YouTubeDownload. Loose .yts files are removed. Dot-free
                        // names of length 2 or 6 are taken as folders. Files ending .ydl, .av1,
                        // .webm or .jpg are removed, and anything else is left alone.
                        List<FileIdBothDirectoryInformation> fileList = share.list("YouTubeDownload");
                        if (fileList != null && fileList.size() > 0) {
                            for (int i = 0; i < fileList.size(); i++) {
                                FileIdBothDirectoryInformation f = fileList.get(i);
                                String fileName = f.getFileName();
                                if (fileName.endsWith(".yts")) {
                                    String path = "YouTubeDownload" + "/" + fileName;
                                    share.rm(path);
                                } else if (!fileName.contains(".") && (fileName.length() == 2 || fileName.length() == 6)) {
                                    allFolder.add(fileName);
                                } else if (fileName.endsWith(".ydl") || fileName.endsWith(".av1") || fileName.endsWith(".webm") || fileName.endsWith(".jpg")) {
                                    String path = "YouTubeDownload" + "/" + fileName;
                                    share.rm(path);
                                }
                                // Spreads the top-level listing over 5–10 percent. For example,
                                // item 3 of 6 gives 5 + 5×3/6 = 7.
                                reportProgress(scaleProgress(5, 10, i + 1, fileList.size()));
                            }
                        }
                        reportProgress(10);

                        if (allFolder.size() > 0) {
                            for (int i = 0; i < allFolder.size(); i++) {
                                String folderName = allFolder.get(i);
                                // Each recorded folder is listed, and only its .yts files become
                                // entries. Their size comes from the SMB end-of-file value.
                                fileList = share.list("YouTubeDownload" + "/" + folderName);
                                if (fileList != null && fileList.size() > 0) {
                                    for (int j = 0; j < fileList.size(); j++) {
                                        FileIdBothDirectoryInformation f = fileList.get(j);
                                        String fileName = f.getFileName();
                                        if (fileName.endsWith(".yts")) {
                                            String folder = "YouTubeDownload" + "/" + folderName;
                                            // The entry's path joins the connection's downloadPath for
                                            // display. accessPath is set just after, relative to
                                            // the share, because share operations need that form.
                                            TrackEntry entry = buildEntry(fileName, selectedSmbSource.downloadPath + "/" + folderName + "/" + fileName, folderName, f.getEndOfFile(), folderMap);
                                            // Overwrites the accessPath that buildEntry set to the
                                            // display path. deleteEntry prefers accessPath, so it
                                            // removes the share-relative file.
                                            entry.accessPath = folder + "/" + fileName;
                                            allYouTubeFileList.add(entry);
                                        }
                                    }
                                }
                                reportProgress(scaleProgress(10, 60, i + 1, allFolder.size()));
                            }
                        }

                        // Grouping and pruning happen only when more than minYoutubeFileCount
                        // files were found. A smaller set is kept as is, with no deletions.
                        if (allYouTubeFileList.size() > ElveRioPlayerApplication.minYoutubeFileCount) {
                            playableRecords = new ArrayList<>();
                            LinkedHashMap<String, List<TrackEntry>> groupedRecords = new LinkedHashMap<>();
                            reportProgress(60);
                            for (int i = 0; i < allYouTubeFileList.size(); i++) {
                                TrackEntry entry = allYouTubeFileList.get(i);
                                // A file the catalog does not know, meaning a negative index, is
                                // deleted from the share and never reaches a group.
                                if (entry.index >= 0) {
                                    addToGroup(groupedRecords, entry);
                                } else {
                                    deleteEntry(share, entry);
                                }
                                reportProgress(scaleProgress(60, 62, i + 1, allYouTubeFileList.size()));
                            }
                            reportProgress(62);

                            // The groups come back as lists from DrawableUtils.sortedValues. Each
                            // list holds all entries sharing a video id, or sharing an id when the
                            // video id is empty.
                            List<List<TrackEntry>> groupedLists = DrawableUtils.sortedValues(groupedRecords);
                            for (int groupIndex = 0; groupIndex < groupedLists.size(); groupIndex++) {
                                List<TrackEntry> group = groupedLists.get(groupIndex);
                                // The first entry already in its expected folder is kept, and
                                // every other copy in the group is deleted. If no copy is in its
                                // expected folder, the whole group is kept and nothing is deleted.
                                TrackEntry preferredTrack = null;
                                for (TrackEntry entry : group) {
                                    if (entry.inExpectedFolder) {
                                        preferredTrack = entry;
                                        break;
                                    }
                                }
                                if (preferredTrack != null) {
                                    for (TrackEntry entry : group) {
                                        if (entry != preferredTrack) {
                                            deleteEntry(share, entry);
                                        }
                                    }
                                    playableRecords.add(preferredTrack);
                                    // Progress advances only for groups that had a preferred copy.
                                    // It is scaled against the number of keys in groupedRecords.
                                    reportProgress(scaleProgress(62, 78, groupIndex + 1, groupedRecords.size()));
                                } else {
                                    playableRecords.addAll(group);
                                }
                            }
                        } else {
                            playableRecords = allYouTubeFileList;
                            reportProgress(78);
                        }
                    }
                } else {
                    // A configured download directory wins. Otherwise
                    // DeviceUtils.findYouTubeDownloadFolder is asked, and if both are empty, the
                    // local scan is skipped.
                    localFolderRoot = ElveRioPlayerApplication.youtubeDownloadDir;
                    if (AppUtils.isNullOrEmpty(localFolderRoot)) {
                        localFolderRoot = DeviceUtils.findYouTubeDownloadFolder();
                    }
                    if (!AppUtils.isNullOrEmpty(localFolderRoot)) {
                        long localYouTubeFileScanStart = System.currentTimeMillis();
                        File hasFolder = new File(localFolderRoot);
                        // An unwritable folder is not scanned at all. playableRecords then stays
                        // null while localFolderRoot is set, so the cache stage loads the local
                        // index instead of rebuilding it.
                        if (hasFolder.canWrite()) {
                            File folder = new File(localFolderRoot);
                            // Files lying directly in the root are sorted into subfolders. A known
                            // file with an expected folder is moved there. An unknown file, or one
                            // with no expected folder, is deleted. So is one whose move fails.
                            String[] allYouTubeFile = folder.list(new ExtensionFilter((byte) 6));
                            if (allYouTubeFile != null) {
                                for (int i = 0; i < allYouTubeFile.length; i++) {
                                    String excFileName = allYouTubeFile[i];
                                    String path = UiHelpers.concatThree(localFolderRoot, "/", excFileName);
                                    File temp = new File(path);
                                    TrackEntry entry = buildEntry(excFileName, temp.getAbsolutePath(), "", temp.length(), folderMap);
                                    if (entry.index >= 0 && !AppUtils.isNullOrEmpty(entry.expectedFolder)) {
                                        String path2 = CryptoReflectionUtils.newBuilderOf(localFolderRoot, "/").append(entry.expectedFolder).toString();
                                        File targetFolder = new File(path2);
                                        if (!targetFolder.exists()) {
                                            targetFolder.mkdir();
                                        }
                                        File targetFile = new File(targetFolder, excFileName);
                                        // If the target already holds a file of the same length,
                                        // the loose copy is deleted as a duplicate. For example, a
                                        // loose 1000-byte file meets a 1000-byte target. A target
                                        // of a different length is deleted so the loose copy can
                                        // replace it.
                                        if (targetFile.exists()) {
                                            if (targetFile.length() == entry.size) {
                                                temp.delete();
                                                reportProgress(scaleProgress(5, 10, i + 1, allYouTubeFile.length));
                                                continue;
                                            }
                                            targetFile.delete();
                                        }
                                        boolean renamed = temp.renameTo(targetFile);
                                        if (!renamed) {
                                            temp.delete();
                                        }
                                    } else {
                                        temp.delete();
                                    }
                                    reportProgress(scaleProgress(5, 10, i + 1, allYouTubeFile.length));
                                }
                            }

                            long localYouTubeFileScanDone = logElapsed(localYouTubeFileScanStart, "YouTubeRepair localRoot files=" + (allYouTubeFile == null ? 0 : allYouTubeFile.length));
                            reportProgress(10);
                            long localYouTubeDirScanStart = localYouTubeFileScanDone;

                            // Subfolder entries get size 0, because only the SMB path and loose
                            // root files compare sizes.
                            List<TrackEntry> allFolderFileList = new ArrayList<>();
                            File folder2 = new File(localFolderRoot);
                            String[] subFolder = folder2.list(new ExtensionFilter((byte) 7));
                            if (subFolder != null) {
                                for (int i = 0; i < subFolder.length; i++) {
                                    String folderName = subFolder[i];
                                    String path = UiHelpers.concatThree(localFolderRoot, "/", folderName);
                                    File scanFolder = new File(path);
                                    String[] fileInFolder = scanFolder.list(new ExtensionFilter((byte) 0));
                                    if (fileInFolder != null) {
                                        for (String file : fileInFolder) {
                                            allFolderFileList.add(buildEntry(file, localFolderRoot + "/" + folderName + "/" + file, folderName, 0L, folderMap));
                                        }
                                    }
                                    reportProgress(scaleProgress(10, 60, i + 1, subFolder.length));
                                }
                            }

                            localYouTubeDirScanStart = logElapsed(localYouTubeDirScanStart,
                                "YouTubeRepair localScan dirs=" + (subFolder == null ? 0 : subFolder.length) + " files=" + allFolderFileList.size());
                            // Same threshold as the NAS path. At or below minYoutubeFileCount
                            // files, the records are kept unpruned and no files are deleted.
                            if (allFolderFileList.size() > ElveRioPlayerApplication.minYoutubeFileCount) {
                                playableRecords = new ArrayList<>();
                                LinkedHashMap<String, List<TrackEntry>> groupedRecords = new LinkedHashMap<>();
                                reportProgress(60);
                                for (int i = 0; i < allFolderFileList.size(); i++) {
                                    TrackEntry entry = allFolderFileList.get(i);
                                    // Unknown files are deleted through their absolute path in
                                    // url. A failed delete is printed and the loop goes on.
                                    if (entry.index >= 0) {
                                        addToGroup(groupedRecords, entry);
                                    } else {
                                        try {
                                            String path = entry.url;
                                            File fileFolder = new File(path);
                                            fileFolder.delete();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    reportProgress(scaleProgress(60, 62, i + 1, allFolderFileList.size()));
                                }
                                reportProgress(62);

                                List<List<TrackEntry>> groupedLists = DrawableUtils.sortedValues(groupedRecords);
                                for (int groupIndex = 0; groupIndex < groupedLists.size(); groupIndex++) {
                                    List<TrackEntry> group = groupedLists.get(groupIndex);
                                    TrackEntry folderSafeTrack = null;
                                    for (TrackEntry entry : group) {
                                        if (entry.inExpectedFolder) {
                                            folderSafeTrack = entry;
                                            break;
                                        }
                                    }
                                    // otherwise take the first entry that has a known target folder
                                    if (folderSafeTrack == null) {
                                        for (TrackEntry entry : group) {
                                            if (!AppUtils.isNullOrEmpty(entry.expectedFolder)) {
                                                folderSafeTrack = entry;
                                                break;
                                            }
                                        }
                                    }
                                    // Every other copy in the group is deleted, whether the kept
                                    // one is already in place or still needs moving.
                                    if (folderSafeTrack != null) {
                                        for (TrackEntry entry : group) {
                                            if (entry != folderSafeTrack) {
                                                try {
                                                    String path = entry.url;
                                                    File fileFolder = new File(path);
                                                    fileFolder.delete();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                        // The kept copy is moved into its mapped folder, under the
                                        // name held in its id field. A file already at the target
                                        // is deleted first so the rename can take its place.
                                        if (!folderSafeTrack.inExpectedFolder) {
                                            String path2 = CryptoReflectionUtils.newBuilderOf(localFolderRoot, "/").append(folderSafeTrack.expectedFolder).toString();
                                            File targetFolder = new File(path2);
                                            if (!targetFolder.exists()) {
                                                targetFolder.mkdir();
                                            }
                                            File targetFilePath = new File(targetFolder, folderSafeTrack.id);
                                            String sourcePath = folderSafeTrack.url;
                                            File sourceFile = new File(sourcePath);
                                            if (!sourceFile.getAbsolutePath().equals(targetFilePath.getAbsolutePath())) {
                                                if (targetFilePath.exists()) {
                                                    targetFilePath.delete();
                                                }
                                                boolean renamed = sourceFile.renameTo(targetFilePath);
                                                // When the rename fails, the source is deleted and
                                                // continue skips adding the track. That video then
                                                // drops out of playableRecords for this run.
                                                if (!renamed) {
                                                    sourceFile.delete();
                                                    continue;
                                                }
                                                // After a move, url, accessPath and folder are
                                                // updated together, so the rebuilt index points at
                                                // the new location and marks it as in place.
                                                folderSafeTrack.url = targetFilePath.getAbsolutePath();
                                                folderSafeTrack.accessPath = targetFilePath.getAbsolutePath();
                                                folderSafeTrack.folder = folderSafeTrack.expectedFolder;
                                                folderSafeTrack.inExpectedFolder = true;
                                            }
                                        }
                                        playableRecords.add(folderSafeTrack);
                                        reportProgress(scaleProgress(62, 78, groupIndex + 1, groupedRecords.size()));
                                    } else {
                                        playableRecords.addAll(group);
                                    }
                                }
                            } else {
                                playableRecords = allFolderFileList;
                                reportProgress(78);
                            }

                            logElapsed(localYouTubeDirScanStart, "YouTubeRepair localRepair kept=" + playableRecords.size());
                            // After the repair, any root files matching filter code 1 are deleted.
                            // Each failure is printed and skipped.
                            File tempFolder = new File(localFolderRoot);
                            File[] sysFile = tempFolder.listFiles(new ExtensionFilter((byte) 1));
                            if (sysFile != null) {
                                for (File file : sysFile) {
                                    try {
                                        file.delete();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Cache rebuild stage. Whatever percent the scan reached, progress jumps to 88 here.
        reportProgress(88);
        reportProgress(88);
        long indexRebuildStart = System.currentTimeMillis();
        // make sure the manager exists before its indexes are cleared
        CacheManager.getInstance();
        CacheManager.clearAllIndexes();
        // Counts and storage fingerprints are reset before the rebuild. A rebuild that throws
        // leaves them at 0 and empty.
        AppUtils.setIntPref(0, ElveRioPlayerApplication.appContext, "key_youtube_offline_file_count");
        AppUtils.setIntPref(0, ElveRioPlayerApplication.appContext, "key_youtube_offline_nas_file_count");
        AppUtils.setStringPref(ElveRioPlayerApplication.appContext, "key_youtube_offline_storage_fingerprint", "");
        AppUtils.setStringPref(ElveRioPlayerApplication.appContext, "key_youtube_offline_nas_storage_fingerprint", "");

        // Fresh scan records go to a rebuild. NAS uses the selected connection, and local use
        // needs a folder root. A NAS scan that never connected leaves selectedSmbSource null and
        // skips both.
        if (playableRecords != null) {
            ComponentWrapper wrapper = new ComponentWrapper(this);
            if (ElveRioPlayerApplication.isNas && selectedSmbSource != null) {
                CacheManager.getInstance().rebuildNasIndex(selectedSmbSource, playableRecords, wrapper);
            } else if (!AppUtils.isNullOrEmpty(localFolderRoot)) {
                CacheManager manager = CacheManager.getInstance();
                // The local rebuild runs only when isSourceUnavailable(false) is false.
                if (!manager.isSourceUnavailable(false)) {
                    try {
                        manager.ensureIndexReady();
                        File oldSearchIndex = new File(ElveRioPlayerApplication.dataDir + "youtube_offline_search.idx");
                        // An existing youtube_offline_search.idx is closed through CacheManager
                        // before the thumbnails reload and the new index is written.
                        if (oldSearchIndex.exists()) {
                            CacheManager.closeIndexFile(oldSearchIndex);
                        }
                        CacheManager.reloadThumbnails();
                        String storageDir = AppUtils.getStorageRoot(ElveRioPlayerApplication.appContext).getAbsolutePath() + "/com.elverio";
                        File builtIndex = new File(ElveRioPlayerApplication.dataDir + "youtube.idx");
                        // writeIndexFile returns how many records it wrote, and that number is
                        // saved as the offline file count. Only a count above zero copies
                        // youtube.idx to storage, under a name built from the count and the root,
                        // clears other files through deleteStaleFiles, and applies it.
                        int builtCount = CacheManager.writeIndexFile(builtIndex, playableRecords, wrapper);
                        AppUtils.setIntPref(builtCount, ElveRioPlayerApplication.appContext, "key_youtube_offline_file_count");
                        if (builtCount > 0) {
                            String localIndexName = CacheManager.buildLocalIndexName(builtCount, localFolderRoot);
                            File localIndexFile = new File(storageDir + "/" + localIndexName);
                            AppUtils.copyFile(builtIndex, localIndexFile);
                            CacheManager.deleteStaleFiles(storageDir, localIndexName);
                            manager.applyIndexFile(localIndexFile, false);
                            AppUtils.setIntPref(builtCount, ElveRioPlayerApplication.appContext, "key_youtube_offline_file_count");
                        }
                        // The folder fingerprint is stored even when zero records were written, as
                        // long as nothing above threw.
                        AppUtils.setStringPref(ElveRioPlayerApplication.appContext,
                            "key_youtube_offline_storage_fingerprint",
                            CacheManager.computeFolderFingerprint(new File(localFolderRoot)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (ElveRioPlayerApplication.isNas) {
            // No scan records in NAS mode, because the catalog was missing, the share was
            // disconnected, or counts were too low. The existing NAS index is loaded.
            CacheManager.getInstance().loadNasIndex(false);
        } else {
            // localFolderRoot is null when the scan never started. The folder is looked up once
            // more here, and the local index is loaded only if one is found.
            if (AppUtils.isNullOrEmpty(localFolderRoot)) {
                localFolderRoot = DeviceUtils.findYouTubeDownloadFolder();
            }
            if (!AppUtils.isNullOrEmpty(localFolderRoot)) {
                CacheManager.getInstance().loadLocalIndex(localFolderRoot);
            }
        }

        logElapsed(indexRebuildStart, "YouTubeRepair rebuildCache");
        reportProgress(100);
        logElapsed(youtubeRepairStart, "UpdateData youtubeRepair done");
        logElapsed(taskStart, "UpdateData task done songCount=" + ElveRioPlayerApplication.songCount);
    }

    /**
     * Clamps to 0..100 and reports only increases. For example, at 7 a call with 5 does nothing,
     * and 150 becomes 100. The repeated 88 calls above therefore send a single message. The
     * message is "statusText N%".
     */
    public final void reportProgress(int progress) {
        if (progress < 0) progress = 0;
        if (progress > 100) progress = 100;
        if (progress > this.progress) {
            this.progress = progress;

            String message = String.format("%s %d%%", this.statusText, this.progress);
            this.callback.onResult(message);
        }
    }

    /**
     * Lists the root's subfolders (filter 2) and their song files (filter 3). It normalizes each
     * name with normalizeSecond, sorts them, and writes one index line and one songbook.csv row
     * per song. It also writes count.txt with the total and date.txt with the root's lastModified
     * time. With no songs, it deletes the index and count files instead. Any exception is logged
     * with its class name and rethrown.
     */
    public final void writeElveRioIndex(String folderPath, File file, boolean isWrite) throws IOException {
        long songIndexTaskStart = System.currentTimeMillis();
        logPerf("UpdateData ElveRio scan start path=" + folderPath + " canWrite=" + isWrite);
        try {
            List<NameNormalizer> possibleFile = new ArrayList<>();
            List<String> allAlbumFolderList = new ArrayList<>();
            File folder = new File(folderPath);
            long listRootStart = System.currentTimeMillis();
            String[] subFolder = folder.list(new ExtensionFilter((byte) 2));
            if (subFolder != null) {
                for (String s : subFolder) {
                    allAlbumFolderList.add(folderPath + "/" + s);
                }
            }
            logElapsed(listRootStart, "UpdateData ElveRio listRoot subDirs=" + (subFolder == null ? 0 : subFolder.length) + " scanDirs=" + allAlbumFolderList.size());
            // Names the local-storage index, so each root path gets its own .idx file when its
            // drive is not writable.
            String folderHash = AppUtils.hashString(folderPath);
            long scanFilesStart = System.currentTimeMillis();
            for (String scanFolder : allAlbumFolderList) {
                File file2 = new File(scanFolder);
                if (file2.exists()) {
                    String[] fileEx = null;
                    try {
                        // A listing error in one folder is printed and only that folder is
                        // skipped.
                        fileEx = file2.list(new ExtensionFilter((byte) 3));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (fileEx != null) {
                        if (fileEx.length > 0) {
                            for (String mp3File : fileEx) {
                                NameNormalizer normalizer = new NameNormalizer();
                                normalizer.sourceText = mp3File;
                                normalizer.label = scanFolder;
                                normalizer.normalizeSecond();
                                possibleFile.add(normalizer);
                            }
                        }
                    }
                }
            }
            logElapsed(scanFilesStart, "UpdateData ElveRio scanFiles dirs=" + allAlbumFolderList.size() + " songs=" + possibleFile.size());
            // Used as the denominator of the "n/total" messages. A zero total takes the cleanup
            // branch instead.
            int totalIndex = possibleFile.size();
            if (totalIndex > 0) {
                String message = context.getResources().getString(R.string.creating_index);
                long writeIndexStart = System.currentTimeMillis();
                String rawName;
                if (isWrite) {   // write songs.idx to source
                    String path = folderPath + "/songs.idx";
                    File filePath = new File(path);
                    // songs.idx is opened before the try, so the finally block can still close it
                    // if opening songbook.csv fails.
                    FileWriter fileWriter = new FileWriter(filePath);
                    BufferedWriter writer = new BufferedWriter(fileWriter);
                    FileOutputStream fos2 = null;
                    BufferedWriter writer2 = null;
                    BufferedWriter writer3 = null;
                    BufferedWriter dateWriter = null;
                    try {
                    String path2 = folderPath + "/songbook.csv";
                    File filePath2 = new File(path2);
                    fos2 = new FileOutputStream(filePath2);
                    // songbook.csv is written as UTF-16 text with one "code;title;artists" line
                    // per song.
                    OutputStreamWriter osw2 = new OutputStreamWriter(fos2, "UTF-16");
                    writer2 = new BufferedWriter(osw2);
                    File datePath = new File(folderPath + "/date.txt");
                    // The sort variant differs between the drive target (0) and the local target
                    // (1). The sort runs before writing, so index lines follow the sorted order.
                    Collections.sort(possibleFile, new FileSortComparator((byte) 0));
                    int currentIndex = 0;
                    for (NameNormalizer f : possibleFile) {
                        IndexRecord record = new IndexRecord();
                        record.name = f.normalizedKey;
                        // rawParts is split on '-'. With the parts "12345", "Title", "A", "B", the
                        // code is 12345, the title is Title and the artists are "A & B". A single
                        // part "Title" gets code "00000" and empty artists.
                        String[] original = AppUtils.splitTrimmed(f.rawParts, '-');
                        record.fileName = f.sourceText;
                        if (original.length > 1) {
                            record.songCode = original[0];
                            record.title = original[1];
                            record.artists = "";
                            for (int i = 2; i < original.length; i++) {
                                record.artists += original[i];
                                if (i < original.length - 1) {
                                    record.artists += " & ";
                                }
                            }
                        } else {
                            record.songCode = "00000";
                            record.title = original[0];
                            record.artists = "";
                            for (int i = 1; i < original.length; i++) {
                                record.artists += original[i];
                                if (i < original.length - 1) {
                                    record.artists += " & ";
                                }
                            }
                        }
                        // Both key builders take the whole record and run once code, title and
                        // artists are set.
                        AppUtils.buildNameKeys(record);
                        AppUtils.buildSearchKeys(record);
                        record.filePath = f.label + "/" + f.sourceText;
                        String toWrite = record.toIndexLine();
                        writer.write(toWrite);
                        String toWrite2 = record.songCode + ";" + record.title + ";" + record.artists;
                        writer2.write(toWrite2);
                        writer2.newLine();

                        currentIndex++;
                        // Per-song counts go straight to the callback and bypass reportProgress,
                        // so the progress field is not changed here.
                        String msg = String.format("%s %d/%d", message, currentIndex, totalIndex);
                        this.callback.onResult(msg);
                    }

                    // write count.txt
                    FileWriter fileWriter3 = new FileWriter(file, false);
                    writer3 = new BufferedWriter(fileWriter3);
                    writer3.write(String.valueOf(currentIndex));
                    writer3.flush();
                    writer3.close();

                    FileWriter fileWriter4 = new FileWriter(datePath, false);
                    dateWriter = new BufferedWriter(fileWriter4);
                    // date.txt holds the root folder's lastModified time in milliseconds, as a
                    // decimal string.
                    dateWriter.write(String.valueOf(folder.lastModified()));
                    dateWriter.flush();
                    dateWriter.close();

                    writer.flush();
                    writer.close();

                    writer2.flush();
                    writer2.close();
                    fos2.flush();
                    fos2.close();
                    osw2.close();
                    logElapsed(writeIndexStart, "UpdateData ElveRio writeIndex target=source count=" + currentIndex + " bytes=" + filePath.length());
                    } finally {
                        AppUtils.closeQuietly(writer);
                        AppUtils.closeQuietly(writer2);
                        AppUtils.closeQuietly(fos2);
                        AppUtils.closeQuietly(writer3);
                        AppUtils.closeQuietly(dateWriter);
                    }

                } else {   // write songs.idx to local storage
                    // The local target puts the index at com.elverio/elverio/<hash>.idx.
                    // songbook.csv and date.txt there use fixed names, so a later scan of another
                    // root overwrites them.
                    rawName = AppUtils.getStorageRoot(ElveRioPlayerApplication.appContext).getAbsolutePath() + "/com.elverio/elverio/" + folderHash + ".idx";
                    File filePath = new File(rawName);
                    FileWriter fileWriter = new FileWriter(filePath);
                    BufferedWriter writer = new BufferedWriter(fileWriter);

                    FileOutputStream fos2 = null;
                    BufferedWriter writer2 = null;
                    BufferedWriter writer3 = null;
                    BufferedWriter dateWriter = null;
                    try {
                    String path2 = AppUtils.getStorageRoot(ElveRioPlayerApplication.appContext).getAbsolutePath() + "/com.elverio/elverio/songbook.csv";
                    File filePath2 = new File(path2);
                    fos2 = new FileOutputStream(filePath2);
                    OutputStreamWriter osw2 = new OutputStreamWriter(fos2, "UTF-16");
                    writer2 = new BufferedWriter(osw2);

                    File datePath = new File(AppUtils.getStorageRoot(ElveRioPlayerApplication.appContext).getAbsolutePath() + "/com.elverio/elverio/date.txt");
                    Collections.sort(possibleFile, new FileSortComparator((byte) 1));

                    int currentIndex = 0;
                    for (NameNormalizer f : possibleFile) {
                        IndexRecord record = new IndexRecord();
                        record.name = f.normalizedKey;
                        String[] original = AppUtils.splitTrimmed(f.rawParts, '-');
                        record.fileName = f.sourceText;
                        if (original.length > 1) {
                            record.songCode = original[0];
                            record.title = original[1];
                            record.artists = "";
                            for (int i = 2; i < original.length; i++) {
                                record.artists += original[i];
                                if (i < original.length - 1) {
                                    record.artists += " & ";
                                }
                            }
                        } else {
                            record.songCode = "00000";
                            record.title = original[0];
                            record.artists = "";
                            for (int i = 1; i < original.length; i++) {
                                record.artists += original[i];
                                if (i < original.length - 1) {
                                    record.artists += " & ";
                                }
                            }
                        }
                        AppUtils.buildNameKeys(record);
                        AppUtils.buildSearchKeys(record);
                        record.filePath = f.label + "/" + f.sourceText;
                        String toWrite = record.toIndexLine();
                        writer.write(toWrite);

                        String toWrite2 = record.songCode + ";" + record.title + ";" + record.artists;
                        writer2.write(toWrite2);
                        writer2.newLine();

                        currentIndex++;
                        String msg = String.format("%s %d/%d", message, currentIndex, totalIndex);
                        this.callback.onResult(msg);
                    }

                    // write count.txt
                    FileWriter fileWriter3 = new FileWriter(file, false);
                    writer3 = new BufferedWriter(fileWriter3);
                    writer3.write(String.valueOf(currentIndex));
                    writer3.flush();
                    writer3.close();

                    FileWriter fileWriter4 = new FileWriter(datePath, false);
                    dateWriter = new BufferedWriter(fileWriter4);
                    dateWriter.write(String.valueOf(folder.lastModified()));
                    dateWriter.flush();
                    dateWriter.close();

                    writer.flush();
                    writer.close();

                    writer2.flush();
                    writer2.close();
                    fos2.flush();
                    fos2.close();
                    osw2.close();
                    logElapsed(writeIndexStart, "UpdateData ElveRio writeIndex target=localCache count=" + currentIndex + " bytes=" + filePath.length());
                    } finally {
                        AppUtils.closeQuietly(writer);
                        AppUtils.closeQuietly(writer2);
                        AppUtils.closeQuietly(fos2);
                        AppUtils.closeQuietly(writer3);
                        AppUtils.closeQuietly(dateWriter);
                    }
                }
            } else {
                File imgFileSrc;
                // No songs found: the index at the chosen target and the count file are deleted if
                // present. songbook.csv and date.txt are left as they were.
                if (isWrite) {   // delete songs.idx in source
                    imgFileSrc = new File(folderPath + "/songs.idx");
                } else {    // delete songs.idx in local storage
                    String rawName = AppUtils.getStorageRoot(ElveRioPlayerApplication.appContext).getAbsolutePath() + "/com.elverio/elverio/" + folderHash + ".idx";
                    imgFileSrc = new File(rawName);
                }
                if (imgFileSrc.exists()) {
                    imgFileSrc.delete();
                }
                if (file.exists()) {
                    file.delete();
                }
                logPerf("UpdateData ElveRio noSongs cleanup countFile=" + file.getName());
            }
            logElapsed(songIndexTaskStart, "UpdateData ElveRio scan done songs=" + totalIndex);
        } catch (Exception e) {
            // The failure is timed and logged, then rethrown unchanged. runUpdate passes it on,
            // and the YouTube stage does not run.
            logElapsed(songIndexTaskStart, "UpdateData ElveRio scan error=" + e.getClass().getSimpleName());
            throw e;
        }
    }

    /**
     * Like writeElveRioIndex, but it writes no songbook and splits names with
     * splitArtistTitle. Songs from the NhacMoi folder are moved within the list after the sort.
     */
    public final void writeKaraokeAndroidIndex(String folderPath, File file, boolean isWrite) throws IOException {
        long songIndexTaskStart = System.currentTimeMillis();
        logPerf("UpdateData KaraokeAndroid scan start path=" + folderPath + " canWrite=" + isWrite);
        // key_recreate_index is set true at the start and reset only at the end of a run that did
        // not throw. After a failure it stays true.
        AppUtils.setBooleanPref(ElveRioPlayerApplication.appContext, "key_recreate_index", true);
        AppUtils.setBooleanPref(ElveRioPlayerApplication.appContext, "key_fast_connect_flag", false);
        try {
            // del download.idx
            String downloadIdxPath = AppUtils.getStorageRoot(ElveRioPlayerApplication.appContext).getAbsolutePath() + "/com.elverio/download.idx";
            File deleteFile = new File(downloadIdxPath);
            if (deleteFile.exists()) {
                deleteFile.delete();
            }
            String folderHash = AppUtils.hashString(folderPath);
            ArrayList<NameNormalizer> allSongList = new ArrayList<>();
            List<String> allAlbumFolderList = new ArrayList<>();
            File folder = new File(folderPath);
            long listRootStart = System.currentTimeMillis();
            // Filters 4 and 5 pick the subfolders and song files for this layout, and
            // normalizeFirst is used instead of normalizeSecond.
            String[] subFolder = folder.list(new ExtensionFilter((byte) 4));
            if (subFolder != null) {
                for (String s : subFolder) {
                    allAlbumFolderList.add(folderPath + "/" + s);
                }
            }
            logElapsed(listRootStart, "UpdateData KaraokeAndroid listRoot subDirs=" + (subFolder == null ? 0 : subFolder.length) + " scanDirs=" + allAlbumFolderList.size());

            ArrayList<NameNormalizer> newSongList = new ArrayList<>();
            long scanFilesStart = System.currentTimeMillis();
            for (String scanFolder : allAlbumFolderList) {
                File file2 = new File(scanFolder);
                if (file2.exists()) {
                    String[] fileEx = null;
                    try {
                        fileEx = file2.list(new ExtensionFilter((byte) 5));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (fileEx != null) {
                        if (fileEx.length > 0) {
                            // Files from a folder ending "/NhacMoi" go into both lists as the same
                            // objects, so promoteRecentFiles can find them inside the full list.
                            if (scanFolder.endsWith("/NhacMoi")) {
                                for (String excFileName : fileEx) {
                                    NameNormalizer f = new NameNormalizer();
                                    f.sourceText = excFileName;
                                    f.label = scanFolder;
                                    f.normalizeFirst();
                                    allSongList.add(f);
                                    newSongList.add(f);
                                }
                            } else {
                                for (String excFileName : fileEx) {
                                    NameNormalizer f = new NameNormalizer();
                                    f.sourceText = excFileName;
                                    f.label = scanFolder;
                                    f.normalizeFirst();
                                    allSongList.add(f);
                                }
                            }
                        }
                    }
                }
            }
            logElapsed(scanFilesStart, "UpdateData KaraokeAndroid scanFiles dirs=" + allAlbumFolderList.size() + " songs=" + allSongList.size() + " newSongs=" + newSongList.size());

            // The full list is sorted first. The NhacMoi songs are then moved within that sorted
            // order.
            Collections.sort(allSongList, new FileSortComparator((byte) 2));

            // reorder the songs from the NhacMoi folder within the full list
            int newSongCount = newSongList.size();
            long reorderStart = System.currentTimeMillis();
            DeviceUtils.promoteRecentFiles(allSongList, newSongList);
            logElapsed(reorderStart, "UpdateData KaraokeAndroid reorderNewSongs newSongs=" + newSongCount + " totalSongs=" + allSongList.size());

            int totalIndex = allSongList.size();
            if (totalIndex > 0) {
                String message = context.getResources().getString(R.string.creating_index);
                long writeIndexStart = System.currentTimeMillis();
                String rawName;
                if (isWrite) {   // write songs.idx to source
                    String path = folderPath + "/songs.idx";
                    File filePath = new File(path);
                    FileWriter fileWriter = new FileWriter(filePath);
                    BufferedWriter writer = new BufferedWriter(fileWriter);
                    try {
                    File datePath = new File(folderPath + "/date.txt");
                    int currentIndex = 0;
                    for (NameNormalizer f : allSongList) {
                        IndexRecord record = new IndexRecord();
                        record.name = f.normalizedKey;
                        record.fileName = f.sourceText;
                        // splitArtistTitle fills code, title and artists from rawParts here,
                        // instead of the '-' split used by writeElveRioIndex.
                        AppUtils.splitArtistTitle(record, f.rawParts);
                        AppUtils.buildNameKeys(record);
                        AppUtils.buildSearchKeys(record);
                        record.filePath = f.label + "/" + f.sourceText;
                        String toWrite = record.toIndexLine();
                        writer.write(toWrite);

                        currentIndex++;
                        String msg = String.format("%s %d/%d", message, currentIndex, totalIndex);
                        this.callback.onResult(msg);
                    }
                    // write count.txt
                    FileWriter fileWriter3 = new FileWriter(file, false);
                    BufferedWriter writer3 = new BufferedWriter(fileWriter3);
                    writer3.write(String.valueOf(currentIndex));
                    writer3.flush();
                    writer3.close();

                    FileWriter fileWriter4 = new FileWriter(datePath, false);
                    BufferedWriter dateWriter = new BufferedWriter(fileWriter4);
                    dateWriter.write(String.valueOf(folder.lastModified()));
                    dateWriter.flush();
                    dateWriter.close();

                    writer.flush();
                    writer.close();
                    logElapsed(writeIndexStart, "UpdateData KaraokeAndroid writeIndex target=source count=" + currentIndex + " bytes=" + filePath.length());
                    } finally {
                        AppUtils.closeQuietly(writer);
                    }

                } else {   // write songs.idx to local storage
                    // The local index uses the same hashed name as the ElveRio variant, so both
                    // variants write to the same file for a given root.
                    rawName = AppUtils.getStorageRoot(ElveRioPlayerApplication.appContext).getAbsolutePath() + "/com.elverio/elverio/" + folderHash + ".idx";
                    File filePath = new File(rawName);
                    FileWriter fileWriter = new FileWriter(filePath);
                    BufferedWriter writer = new BufferedWriter(fileWriter);
                    try {
                    File datePath = new File(AppUtils.getStorageRoot(ElveRioPlayerApplication.appContext).getAbsolutePath() + "/com.elverio/elverio/date.txt");
                    int currentIndex = 0;
                    for (NameNormalizer f : allSongList) {
                        IndexRecord record = new IndexRecord();
                        record.name = f.normalizedKey;
                        record.fileName = f.sourceText;
                        AppUtils.splitArtistTitle(record, f.rawParts);
                        AppUtils.buildNameKeys(record);
                        AppUtils.buildSearchKeys(record);
                        record.filePath = f.label + "/" + f.sourceText;
                        String toWrite = record.toIndexLine();
                        writer.write(toWrite);

                        currentIndex++;
                        String msg = String.format("%s %d/%d", message, currentIndex, totalIndex);
                        this.callback.onResult(msg);
                    }
                    // write count.txt
                    FileWriter fileWriter3 = new FileWriter(file, false);
                    BufferedWriter writer3 = new BufferedWriter(fileWriter3);
                    writer3.write(String.valueOf(currentIndex));
                    writer3.flush();
                    writer3.close();

                    FileWriter fileWriter4 = new FileWriter(datePath, false);
                    BufferedWriter dateWriter = new BufferedWriter(fileWriter4);
                    dateWriter.write(String.valueOf(folder.lastModified()));
                    dateWriter.flush();
                    dateWriter.close();

                    writer.flush();
                    writer.close();
                    logElapsed(writeIndexStart, "UpdateData KaraokeAndroid writeIndex target=localCache count=" + currentIndex + " bytes=" + filePath.length());
                    } finally {
                        AppUtils.closeQuietly(writer);
                    }
                }
            } else {
                File imgFileSrc;
                // With no songs, the same cleanup runs as in writeElveRioIndex: the target index
                // and count file are removed.
                if (isWrite) {   // delete songs.idx in source
                    imgFileSrc = new File(folderPath + "/songs.idx");
                } else {    // delete songs.idx in local storage
                    String rawName = AppUtils.getStorageRoot(ElveRioPlayerApplication.appContext).getAbsolutePath() + "/com.elverio/elverio/" + folderHash + ".idx";
                    imgFileSrc = new File(rawName);
                }
                if (imgFileSrc.exists()) {
                    imgFileSrc.delete();
                }
                if (file.exists()) {
                    file.delete();
                }
                logPerf("UpdateData KaraokeAndroid noSongs cleanup countFile=" + file.getName());
            }
            logElapsed(songIndexTaskStart, "UpdateData KaraokeAndroid scan done songs=" + totalIndex);
        } catch (Exception e) {
            logElapsed(songIndexTaskStart, "UpdateData KaraokeAndroid scan error=" + e.getClass().getSimpleName());
            throw e;
        }
        // Reached only when nothing above threw, so a failed scan leaves key_recreate_index true.
        AppUtils.setBooleanPref(ElveRioPlayerApplication.appContext, "key_recreate_index", false);
    }

    /**
     * Asks the native catalog for the file's index. If it is negative, videoId and expectedFolder
     * stay unset and inExpectedFolder stays false. Otherwise the folder map, keyed by video id,
     * gives the expected folder. inExpectedFolder is true only when that folder is non-empty and
     * equals the folder given. Loose root files pass "", so they never count as in place.
     */
    public static TrackEntry buildEntry(String fileName, String path, String folderName, long endOfFile, Map<String, String> folderMap) {
        TrackEntry entry = new TrackEntry(fileName, path);
        entry.accessPath = path;
        entry.folder = folderName;
        entry.size = endOfFile;
        entry.index = JNI.getInstance().ff136(fileName);
        if (entry.index >= 0) {
            entry.videoId = JNI.getInstance().ff132(entry.index);
            entry.expectedFolder = folderMap.get(entry.videoId);
            entry.inExpectedFolder = !AppUtils.isNullOrEmpty(entry.expectedFolder) && entry.expectedFolder.equals(entry.folder);
        }
        return entry;
    }

    /**
     * Groups by videoId, falling back to id when videoId is empty. LinkedHashMap keeps groups in
     * first-seen order. For example, two files with the same videoId in folders "ab" and "cd"
     * share one list.
     */
    public static void addToGroup(LinkedHashMap<String, List<TrackEntry>> groups, TrackEntry entry) {
        String key = entry.videoId;
        if (AppUtils.isNullOrEmpty(key)) {
            key = entry.id;
        }
        List<TrackEntry> group = groups.get(key);
        if (group == null) {
            group = new ArrayList<>();
            groups.put(key, group);
        }
        group.add(entry);
    }

    /**
     * Removes by share-relative accessPath, or by url when accessPath is empty. A failure is
     * printed and swallowed, so one stuck file does not stop the pruning loops.
     */
    public static void deleteEntry(DiskShare share, TrackEntry entry) {
        try {
            share.rm(AppUtils.isNullOrEmpty(entry.accessPath) ? entry.url : entry.accessPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps done/total onto a percent range, using float math cut toward zero. For example, (10,
     * 60, 3, 10) gives 10 + 50×3/10 = 25, and (5, 10, 1, 3) gives 5 + 1.66 = 6. A total of zero or
     * less returns the start. done is clamped to 0..total.
     */
    public static int scaleProgress(int startPercent, int endPercent, int done, int total) {
        if (total <= 0) return startPercent;
        if (done < 0) done = 0;
        if (done > total) done = total;
        return startPercent + (int) ((endPercent - startPercent) * 1.0f * done / total);
    }

    /**
     * Copies each source only if it exists and is non-empty, and reports 2, 3 or 4 percent after
     * each copy. A missing source leaves its destination untouched.
     */
    public final void copyIndexFiles(File srcIndex, File srcSearch, File srcFolder,
                                String dstIndex, String dstSearch, String dstFolder) {
        if (srcIndex.exists() && srcIndex.length() > 0) {
            AppUtils.copyFile(srcIndex, new File(dstIndex));
            reportProgress(2);
        }
        if (srcSearch.exists() && srcSearch.length() > 0) {
            AppUtils.copyFile(srcSearch, new File(dstSearch));
            reportProgress(3);
        }
        if (srcFolder.exists() && srcFolder.length() > 0) {
            AppUtils.copyFile(srcFolder, new File(dstFolder));
            reportProgress(4);
        }
    }

    /**
     * Checks existence and size only: the source must be over 100000 bytes and the destination the
     * same length. Content is not compared.
     */
    public static boolean isCopyComplete(File source, File destination) {
        return source.exists()
            && destination.exists()
            && source.length() > 100000
            && destination.length() == source.length();
    }

    /**
     * Logs the elapsed milliseconds after the label and returns the end time, so callers can chain
     * it as the start of the next timer.
     */
    public static long logElapsed(long startedAt, String label) {
        long doneAt = System.currentTimeMillis();
        logPerf(UiHelpers.newBuilderAppend(label, " ms=").append(doneAt - startedAt).toString());
        return doneAt;
    }

    /**
     * Every timing line carries the "NAS_PERF Settings" prefix under one tag, so the whole run can
     * be filtered out of logcat together.
     */
    public static void logPerf(String message) {
        Log.d("SMART_KARAOKE_PLAYER", "NAS_PERF Settings " + message);
    }

}
