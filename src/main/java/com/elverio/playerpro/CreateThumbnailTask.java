/*
 * Rebuilds the song list when needed and then stores a cover image for each song, running as an
 * AsyncTask behind a busy dialog with a Stop button. onPreExecute shows the dialog, doInBackground
 * does the work, onProgressUpdate shows progress text and onPostExecute reports the result.
 * doInBackground sets up the paints and background ids, may rebuild the song counts from an index
 * file or a library scan, passes them to ff61, and then calls renderThumbnails. The steps share
 * the static state in ElveRioPlayerApplication (songCount, songRootPath, folder flags) and this
 * task's cancelled flag and NAS counters.
 */
package com.elverio.playerpro;

import android.app.Dialog;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Build;
import android.os.storage.StorageManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

import unnamed.AlertDialogBuilder;
import unnamed.AppUtils;
import unnamed.CryptoReflectionUtils;
import unnamed.DeviceUtils;
import unnamed.BusyDialog;
import unnamed.LocalKaraokeScanner;
import unnamed.ThumbnailLoader3;
import unnamed.SettingsScreen;
import unnamed.StringUtils;

public final class CreateThumbnailTask extends AsyncTask<Void, String, Void> {
    /**
     * Read by the worker thread before and after each slow step, and cleared in onPreExecute. It
     * is volatile so a change made on another thread is seen by the running loop.
     */
    public volatile boolean cancelled;
    /**
     * createdCount, existingCount, missingCount and errorCount change only in the NAS (source type
     * 2) branch of renderThumbnails. Their sum, plus one, is the NAS progress number, and a sum of
     * zero picks the "no NAS songs" message in onPostExecute.
     */
    public int createdCount;
    public int errorCount;
    public int existingCount;
    /**
     * Created on the first NAS song that has no stored thumbnail, then reused for the rest of the
     * run.
     */
    public volatile ThumbnailLoader3 nasLoader;
    /**
     * Created in onPreExecute; onProgressUpdate and onPostExecute expect it to exist already.
     */
    public BusyDialog progressDialog;
    /**
     * Text at the start of every progress message.
     */
    public String progressMessage;
    /**
     * 0 handles every classified song; any other value handles only songs whose classifyPath
     * result equals it. A nonzero value also forces the song list to be rebuilt, and 2 selects the
     * NAS scan path and the detailed summary.
     */
    public final int scanMode;
    public final SettingsActivity.SettingsFragment settingsFragment;
    /**
     * Set in onPreExecute and used for the total time logged in onPostExecute.
     */
    public long startTime;
    /**
     * NAS songs for which the loader returned null.
     */
    public int missingCount;

    public CreateThumbnailTask(SettingsActivity.SettingsFragment settingsFragment, int scanMode) {
        this.settingsFragment = settingsFragment;
        this.scanMode = scanMode;
    }

    /**
     * Walks every song index and, for each song that passes the filter, either fetches a NAS
     * thumbnail through ThumbnailLoader3 or renders or extracts a local cover, then stores it with
     * ff91. The four paints, the random generator and the background ids are only passed on to the
     * AppUtils render helpers.
     */
    public final void renderThumbnails(Paint paint, Paint paint2, Paint paint3, Paint paint4, Random random, int[] backgroundIds) {
        byte[] bytesFromSong;
        byte[] bytesFromSong2;
        byte[] bytesFromSong3;
        boolean isAudioFile;
        long renderStartTime = System.currentTimeMillis();
        SettingsActivity.SettingsFragment settingsFragment = this.settingsFragment;
        StringBuilder sb = new StringBuilder();
        sb.append("CreateThumbnail render start songCount=");
        sb.append(ElveRioPlayerApplication.songCount);
        settingsFragment.logPerfMessage(sb.toString());
        // With no songs, ff89 and ff90 are never called and only the start and done logs are
        // written.
        if (ElveRioPlayerApplication.songCount > 0) {
            // NAS songs are counted first because their total is the denominator of the NAS
            // progress text.
            int nasSongCount = 0;
            for (int songIndex = 0; songIndex < ElveRioPlayerApplication.songCount; songIndex++) {
                if (StringUtils.classifyPath(JNI.getInstance().ff74(songIndex)) == 2) {
                    nasSongCount++;
                }
            }
            // ff89 is called with the cache path before the loop, and the finally block calls ff90
            // after it, so the two stay paired when the loop is cancelled, breaks or throws.
            JNI.getInstance().ff89(ElveRioPlayerApplication.thumbnailCachePath);
            long lastProgressTime = 0;
            try {
                int songIndex = 0;
                // Stops between songs once cancelled; each break below also leaves through the
                // finally block.
                while (songIndex < ElveRioPlayerApplication.songCount && !this.cancelled) {
                    String songPath = JNI.getInstance().ff74(songIndex);
                    int sourceType = StringUtils.classifyPath(songPath);
                    // Songs that classifyPath puts in type 0 are skipped completely.
                    if (sourceType != 0) {
                        int mode = this.scanMode;
                        // With scanMode 2, for example, a type-1 song is skipped and a type-2 song
                        // goes on.
                        if (mode == 0 || (mode != 0 && StringUtils.classifyPath(songPath) == mode)) {
                            String songTitle = JNI.getInstance().ff73(songIndex);
                            // The key is the ff71 and ff72 values joined by a dash, such as
                            // "12-34"; local audio and .s4k files get a prefix added below.
                            String thumbnailKey = "" + JNI.getInstance().ff71(songIndex) + "-" + JNI.getInstance().ff72(songIndex);
                            String shortKey = null;
                            // When the song list came from a found folder, stored type-1 paths are
                            // rebased onto songRootPath. A leading '#' marks a path relative to
                            // the root. Otherwise the text after the folder-name marker is kept,
                            // with the offset equal to the marker length: "/elverio/" is 14,
                            // "/SKPLAYER/" 10, "/KaraokeAndroid4K/" 18 and "/KaraokeAndroid/" 16.
                            if (ElveRioPlayerApplication.useElveRioFolder && sourceType == 1) {
                                // Only set for type-1 songs in the elverio folder; a title "12345
                                // Song" gives the short key "12345". A title of five or fewer
                                // characters leaves it null.
                                if (songTitle.length() > 5) {
                                    shortKey = songTitle.substring(0, 5);
                                }
                                if (!songPath.startsWith("http")) {
                                    if (songPath.charAt(0) == '#') {
                                        songPath = ElveRioPlayerApplication.songRootPath + songPath.substring(1);
                                    } else {
                                        songPath = ElveRioPlayerApplication.songRootPath + songPath.substring(songPath.indexOf("/elverio/") + 14);
                                    }
                                }
                            } else if (ElveRioPlayerApplication.useAppFolder && sourceType == 1) {
                                if (songPath.charAt(0) == '#') {
                                    songPath = ElveRioPlayerApplication.songRootPath + songPath.substring(1);
                                } else if (songPath.contains("/SKPLAYER/")) {
                                    songPath = ElveRioPlayerApplication.songRootPath + songPath.substring(songPath.indexOf("/SKPLAYER/") + 10);
                                } else if (songPath.contains("KaraokeAndroid4K")) {
                                    songPath = ElveRioPlayerApplication.songRootPath + songPath.substring(songPath.indexOf("/KaraokeAndroid4K/") + 18);
                                } else {
                                    songPath = ElveRioPlayerApplication.songRootPath + songPath.substring(songPath.indexOf("/KaraokeAndroid/") + 16);
                                }
                            }
                            // Paths starting with "http" get no thumbnail, for NAS and local songs
                            // alike.
                            if (!songPath.startsWith("http")) {
                                if (sourceType == 2) {
                                    // Progress is sent at most once per 500 ms; if the last update
                                    // was at 1000, the next one can only be sent after 1500.
                                    if (lastProgressTime < System.currentTimeMillis() - 500) {
                                        lastProgressTime = System.currentTimeMillis();
                                        // Counts through NAS songs only: with 3 created, 1
                                        // existing, 0 missing, 0 errors and 10 NAS songs, the text
                                        // ends in "5/10 [title]".
                                        publishProgress(this.progressMessage + " " + String.format("%d/%d [%s]", Integer.valueOf(this.createdCount + this.existingCount + this.missingCount + this.errorCount + 1), Integer.valueOf(nasSongCount), songTitle));
                                    }
                                    // A true result from ff92 counts as an existing thumbnail, and
                                    // nothing is loaded.
                                    if (JNI.getInstance().ff92(thumbnailKey)) {
                                        this.existingCount++;
                                    } else {
                                        try {
                                            if (this.nasLoader == null) {
                                                this.nasLoader = new ThumbnailLoader3(ElveRioPlayerApplication.appContext);
                                            }
                                            // The cancel flag is checked on both sides of the
                                            // load, so nothing is stored or counted after Stop,
                                            // even if the load finishes.
                                            if (this.cancelled) {
                                                break;
                                            }
                                            // Bytes are stored under the key with their length; a
                                            // null result counts as missing.
                                            bytesFromSong3 = this.nasLoader.loadThumbnail(songPath, thumbnailKey);
                                            if (this.cancelled) {
                                                break;
                                            } else if (bytesFromSong3 != null) {
                                                JNI.getInstance().ff91(thumbnailKey, bytesFromSong3, bytesFromSong3.length);
                                                this.createdCount++;
                                            } else {
                                                this.missingCount++;
                                            }
                                        } catch (Exception e) {
                                            // An exception after Stop ends the loop without being
                                            // counted; any other exception adds one error and logs
                                            // only the exception's class name.
                                            if (this.cancelled) {
                                                break;
                                            }
                                            this.errorCount++;
                                            SettingsActivity.SettingsFragment settingsFragment2 = this.settingsFragment;
                                            StringBuilder sb2 = new StringBuilder();
                                            sb2.append("CreateThumbnail NAS read error=");
                                            sb2.append(e.getClass().getSimpleName());
                                            settingsFragment2.logPerfMessage(sb2.toString());
                                        }
                                    }
                                } else {
                                    // Local songs: a thumbnail already stored under the
                                    // five-character short key means this song is skipped.
                                    boolean hasShortThumbnail = shortKey != null ? JNI.getInstance().ff92(shortKey) : false;
                                    if (songPath.endsWith(".mp3") || songPath.endsWith(".mid")) {
                                        isAudioFile = true;
                                    } else {
                                        isAudioFile = false;
                                    }
                                    // An .mp3 or .mid key gets the prefix "_" (for example
                                    // "_12-34") and an .s4k key gets "k", so these types are
                                    // stored under keys different from the plain one.
                                    boolean isS4k = songPath.endsWith(".s4k");
                                    if (isAudioFile) {
                                        thumbnailKey = "_" + thumbnailKey;
                                    }
                                    if (isS4k) {
                                        thumbnailKey = "k" + thumbnailKey;
                                    }
                                    // A cover is made only when neither the short key nor the full
                                    // key is stored yet and the file is on disk.
                                    if (!hasShortThumbnail && !JNI.getInstance().ff92(thumbnailKey) && new File(songPath).exists()) {
                                        if (lastProgressTime < System.currentTimeMillis() - 500) {
                                            lastProgressTime = System.currentTimeMillis();
                                            StringBuilder sb3 = new StringBuilder();
                                            sb3.append(this.progressMessage);
                                            sb3.append(" ");
                                            // Unlike the NAS text, this shows the song's position
                                            // in the whole list: song index 4 of 200 is shown as
                                            // "5/200".
                                            sb3.append(String.format("%d/%d [%s]", Integer.valueOf(songIndex + 1), Integer.valueOf(ElveRioPlayerApplication.songCount), songTitle));
                                            publishProgress(sb3.toString());
                                        }
                                        // The cover source depends on the extension: .s4k covers
                                        // come from renderJniCover, audio covers are drawn on a
                                        // random background, and .skv, .sfd and .skp covers come
                                        // from ff107. Any other extension gives null, so nothing
                                        // is stored.
                                        if (isS4k) {
                                            bytesFromSong = AppUtils.renderJniCover(paint, paint2, paint3, paint4, songPath);
                                        } else if (isAudioFile) {
                                            // One of the twenty background ids is picked at random
                                            // for each audio file.
                                            bytesFromSong = AppUtils.renderResourceCover(ElveRioPlayerApplication.appContext, paint, paint2, paint3, paint4, backgroundIds[random.nextInt(backgroundIds.length)], songPath);
                                        } else if (songPath.endsWith(".skv")) {
                                            // For .skv and .skp, ff107 is called only when ff108
                                            // returns true; for .sfd it is called directly.
                                            if (JNI.getInstance().ff108(songPath)) {
                                                bytesFromSong2 = JNI.getInstance().ff107(songPath);
                                            } else {
                                                bytesFromSong2 = null;
                                            }
                                            bytesFromSong = bytesFromSong2;
                                        } else if (songPath.endsWith(".sfd")) {
                                            bytesFromSong = JNI.getInstance().ff107(songPath);
                                        } else {
                                            if (songPath.endsWith(".skp")) {
                                                boolean hasCover = JNI.getInstance().ff108(songPath);
                                                bytesFromSong = null;
                                                if (hasCover) {
                                                    bytesFromSong = JNI.getInstance().ff107(songPath);
                                                }
                                            } else {
                                                bytesFromSong = null;
                                            }
                                        }
                                        // Only non-empty results under 102400 bytes are stored,
                                        // and nothing is stored after Stop. Local covers never
                                        // change the NAS counters.
                                        if (bytesFromSong != null && bytesFromSong.length > 0 && bytesFromSong.length < 102400 && !this.cancelled) {
                                            JNI.getInstance().ff91(thumbnailKey, bytesFromSong, bytesFromSong.length);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    songIndex++;
                }
            } finally {
                JNI.getInstance().ff90();
            }
        }
        SettingsActivity.SettingsFragment settingsFragment3 = this.settingsFragment;
        StringBuilder sb4 = new StringBuilder();
        sb4.append("CreateThumbnail render done canceled=");
        sb4.append(this.cancelled);
        settingsFragment3.logElapsed(renderStartTime, sb4.toString());
        // The NAS counters are logged on every run, and they stay 0 when no NAS song was handled.
        this.settingsFragment.logPerfMessage("CreateThumbnail NAS result created=" + this.createdCount + " existing=" + this.existingCount + " missing=" + this.missingCount + " errors=" + this.errorCount);
    }

    /**
     * Runs on the worker thread: builds the paints, rebuilds the song list if needed, syncs it to
     * JNI and then always calls renderThumbnails.
     */
    @Override  // android.os.AsyncTask
    public final Void doInBackground(Void... voidArr) {
        long taskStartTime = System.currentTimeMillis();
        SettingsActivity.SettingsFragment settingsFragment = this.settingsFragment;
        StringBuilder sb = new StringBuilder();
        sb.append("CreateThumbnail task start isScanUpdateThumbnailCompleted=");
        sb.append(ElveRioPlayerApplication.isScanUpdateThumbnailCompleted);
        sb.append(" isNas=");
        sb.append(ElveRioPlayerApplication.isNas);
        settingsFragment.logPerfMessage(sb.toString());
        // Fill paint with anti-aliasing; the three text paints below share the thumbnail typeface
        // and size 36. paint2 fills in white (-1); paint3 and paint4 draw opaque black (-16777216)
        // outlines with stroke widths 2 and 6. They are handed to the render helpers in this
        // order.
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        Paint paint2 = new Paint();
        paint2.setTypeface(ElveRioPlayerApplication.thumbnailTypeface);
        paint2.setColor(-1);
        paint2.setTextSize(36.0f);
        paint2.setAntiAlias(true);
        paint2.setFakeBoldText(false);
        paint2.setStyle(Paint.Style.FILL);
        paint2.setTextAlign(Paint.Align.LEFT);
        Paint paint3 = new Paint();
        paint3.setTypeface(ElveRioPlayerApplication.thumbnailTypeface);
        paint3.setColor(-16777216);
        paint3.setTextSize(36.0f);
        paint3.setAntiAlias(true);
        paint3.setFakeBoldText(false);
        paint3.setStyle(Paint.Style.STROKE);
        paint3.setStrokeWidth(2.0f);
        paint3.setTextAlign(Paint.Align.LEFT);
        Paint paint4 = new Paint();
        paint4.setTypeface(ElveRioPlayerApplication.thumbnailTypeface);
        paint4.setColor(-16777216);
        paint4.setTextSize(36.0f);
        paint4.setAntiAlias(true);
        paint4.setFakeBoldText(false);
        paint4.setStyle(Paint.Style.STROKE);
        paint4.setStrokeWidth(6.0f);
        paint4.setTextAlign(Paint.Align.LEFT);
        Random random = new Random();
        // Twenty drawable ids; one is picked at random for each audio cover.
        int[] backgroundIds = {R.drawable.t1, R.drawable.t2, R.drawable.t3, R.drawable.t4, R.drawable.t5, R.drawable.t6, R.drawable.t7, R.drawable.t8, R.drawable.t9, R.drawable.t10, R.drawable.t11, R.drawable.t12, R.drawable.t13, R.drawable.t14, R.drawable.t15, R.drawable.t16, R.drawable.t17, R.drawable.t18, R.drawable.t10, R.drawable.t20};
        int mode = this.scanMode;
        // A rebuild happens when scanMode is nonzero or no scan has finished yet; otherwise
        // rendering uses the song list already loaded.
        if (mode != 0 || !ElveRioPlayerApplication.isScanUpdateThumbnailCompleted) {
            // Both totals are cleared first, because every source below adds to them: songCount is
            // the sum of the songListCounts entries.
            ElveRioPlayerApplication.songListCounts.clear();
            ElveRioPlayerApplication.songCount = 0;
            StringBuilder sb2 = new StringBuilder();
            // Base directory whose "/songs.idx" is later passed to ff61.
            String basePath = CryptoReflectionUtils.appendAbsolutePath(ElveRioPlayerApplication.appContext, sb2, "/com.elverio");
            StorageManager storageManager = (StorageManager) ElveRioPlayerApplication.appContext.getSystemService("storage");
            // Storage volumes are only queried on API 24 and up; older devices pass null to
            // findAppFolder.
            String appFolder = DeviceUtils.findAppFolder(Build.VERSION.SDK_INT >= 24 ? storageManager.getStorageVolumes() : null);
            // NAS mode skips the index files and runs a forced library scan, but only when ff24
            // passes for the storage root plus the ff40 path.
            if (mode == 2) {
                if (JNI.getInstance().ff24(AppUtils.getStorageRoot(ElveRioPlayerApplication.appContext).getAbsolutePath() + JNI.getInstance().ff40())) {
                    if (LocalKaraokeScanner.current == null) {
                        LocalKaraokeScanner.current = new LocalKaraokeScanner((byte) 17);
                    }
                    LocalKaraokeScanner.scanLibrary(new ArrayList<>(), true);
                }
            } else if (!ElveRioPlayerApplication.externalScanDisabled && !AppUtils.isNullOrEmpty(appFolder) && ElveRioPlayerApplication.externalScanAllowed && JNI.getInstance().ff24(AppUtils.getStorageRoot(ElveRioPlayerApplication.appContext).getAbsolutePath() + JNI.getInstance().ff40())) {
                // A writable folder keeps songs.idx and count.txt inside itself; a read-only one
                // is served from a copy named by the folder's hash under the storage root.
                boolean canWrite = new File(appFolder).canWrite();
                ElveRioPlayerApplication.useAppFolder = true;
                ElveRioPlayerApplication.songRootPath = StringUtils.joinStrings(appFolder, "/");
                if (canWrite) {
                    StringBuilder sb3 = new StringBuilder();
                    String localIndexPath = CryptoReflectionUtils.appendAbsolutePath(ElveRioPlayerApplication.appContext, sb3, "/com.elverio/songs.idx");
                    // The local songs.idx is deleted before the folder's index is appended to it,
                    // so the append does not add to the previous run's list.
                    new File(localIndexPath).delete();
                    File file = new File(appFolder + "/songs.idx");
                    File file2 = new File(StringUtils.joinStrings(appFolder, "/count.txt"));
                    // Without a songs.idx in the folder, no count is added and songCount stays 0.
                    if (file.exists()) {
                        try {
                            AppUtils.appendFile(appFolder + "/songs.idx", localIndexPath);
                            if (file2.exists()) {
                                // count.txt is preferred; otherwise the index lines are counted
                                // and the number is written to count.txt for the next run. A
                                // 1200-line index gives songListCounts [1200], songCount 1200 and
                                // a count.txt holding "1200".
                                int fileIntValue = AppUtils.readIntFile(file2, 0);
                                ElveRioPlayerApplication.songListCounts.add(Integer.valueOf(fileIntValue));
                                ElveRioPlayerApplication.songCount += fileIntValue;
                            } else {
                                int fileLineCount = AppUtils.countLines(file);
                                ElveRioPlayerApplication.songListCounts.add(Integer.valueOf(fileLineCount));
                                ElveRioPlayerApplication.songCount += fileLineCount;
                                FileWriter fileWriter2 = new FileWriter(file2, false);
                                BufferedWriter bufferedWriter = new BufferedWriter(fileWriter2);
                                bufferedWriter.write(String.valueOf(fileLineCount));
                                bufferedWriter.flush();
                                bufferedWriter.close();
                            }
                        } catch (Exception e) {
                            // A failure is printed and swallowed, so the list is synced with
                            // whatever count was added before it.
                            e.printStackTrace();
                        }
                    }
                } else {
                    // For a read-only folder, the index copy is named by the folder hash, but
                    // count.txt is one shared file in com.elverio/elverio.
                    String folderHash = AppUtils.hashString(appFolder);
                    StringBuilder sb4 = new StringBuilder();
                    String localIndexPath2 = CryptoReflectionUtils.appendAbsolutePath(ElveRioPlayerApplication.appContext, sb4, "/com.elverio/songs.idx");
                    new File(localIndexPath2).delete();
                    String cachedIndexPath = AppUtils.getStorageRoot(ElveRioPlayerApplication.appContext).getAbsolutePath() + "/com.elverio/elverio/" + folderHash + ".idx";
                    File file3 = new File(cachedIndexPath);
                    StringBuilder sb5 = new StringBuilder();
                    File file4 = new File(CryptoReflectionUtils.appendAbsolutePath(ElveRioPlayerApplication.appContext, sb5, "/com.elverio/elverio/count.txt"));
                    if (file3.exists()) {
                        try {
                            AppUtils.appendFile(cachedIndexPath, localIndexPath2);
                            if (file4.exists()) {
                                int fileIntValue2 = AppUtils.readIntFile(file4, 0);
                                ElveRioPlayerApplication.songListCounts.add(Integer.valueOf(fileIntValue2));
                                ElveRioPlayerApplication.songCount += fileIntValue2;
                            } else {
                                int fileLineCount2 = AppUtils.countLines(file3);
                                ElveRioPlayerApplication.songListCounts.add(Integer.valueOf(fileLineCount2));
                                ElveRioPlayerApplication.songCount += fileLineCount2;
                                FileWriter fileWriter3 = new FileWriter(file4, false);
                                BufferedWriter bufferedWriter2 = new BufferedWriter(fileWriter3);
                                bufferedWriter2.write(String.valueOf(fileLineCount2));
                                bufferedWriter2.flush();
                                bufferedWriter2.close();
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                }
            } else {
                // With no usable app folder, a found elverio folder is tried. Without one
                // either, the forced library scan runs, as long as ff24 passes.
                String elveRioFolder = DeviceUtils.findElveRioFolder();
                // The elverio folder is used only under the same checks as the app folder; if any
                // of them fails, the forced library scan runs instead, as long as ff24 passes.
                if (ElveRioPlayerApplication.externalScanDisabled || AppUtils.isNullOrEmpty(elveRioFolder) || !ElveRioPlayerApplication.externalScanAllowed || !JNI.getInstance().ff24(AppUtils.getStorageRoot(ElveRioPlayerApplication.appContext).getAbsolutePath() + JNI.getInstance().ff40())) {
                    if (JNI.getInstance().ff24(AppUtils.getStorageRoot(ElveRioPlayerApplication.appContext).getAbsolutePath() + JNI.getInstance().ff40())) {
                        long scanStartTime = System.currentTimeMillis();
                        this.settingsFragment.logPerfMessage("CreateThumbnail LocalKaraoke forceScan start");
                        if (LocalKaraokeScanner.current == null) {
                            LocalKaraokeScanner.current = new LocalKaraokeScanner((byte) 17);
                        }
                        LocalKaraokeScanner.scanLibrary(new ArrayList<>(), true);
                        SettingsActivity.SettingsFragment settingsFragment2 = this.settingsFragment;
                        settingsFragment2.logElapsed(scanStartTime, "CreateThumbnail LocalKaraoke forceScan done songCount=" + ElveRioPlayerApplication.songCount);
                    }
                } else {
                    File file5 = new File(elveRioFolder);
                    boolean canWrite2 = file5.canWrite();
                    // Sets the flags that make renderThumbnails rebase type-1 paths onto this
                    // folder and take five-character short keys from titles.
                    ElveRioPlayerApplication.useElveRioFolder = true;
                    ElveRioPlayerApplication.songSourceMode = 2;
                    ElveRioPlayerApplication.songRootPath = StringUtils.joinStrings(elveRioFolder, "/");
                    if (canWrite2) {
                        StringBuilder sb6 = new StringBuilder();
                        String localIndexPath3 = CryptoReflectionUtils.appendAbsolutePath(ElveRioPlayerApplication.appContext, sb6, "/com.elverio/songs.idx");
                        new File(localIndexPath3).delete();
                        File file6 = new File(elveRioFolder + "/songs.idx");
                        File file7 = new File(StringUtils.joinStrings(elveRioFolder, "/count.txt"));
                        // Holds the folder timestamp that the cached index must match.
                        long savedDate = AppUtils.readLongFile(new File(StringUtils.joinStrings(elveRioFolder, "/date.txt")));
                        // The cached index is only reused while the folder is unchanged since it was written
                        if (file6.exists() && savedDate > 0 && file5.lastModified() == savedDate) {
                            try {
                                AppUtils.appendFile(elveRioFolder + "/songs.idx", localIndexPath3);
                                if (file7.exists()) {
                                    FileInputStream fileInputStream = new FileInputStream(file7);
                                    InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream);
                                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                                    String countLine;
                                    try {
                                        // The first line of count.txt is read with any byte-order
                                        // mark removed; a line that is not a number throws inside
                                        // the try below, and the appended list then adds no count.
                                        countLine = bufferedReader.readLine().replace("\uFEFF", "");
                                    } finally {
                                        bufferedReader.close();
                                    }
                                    int count = Integer.parseInt(countLine);
                                    ElveRioPlayerApplication.songListCounts.add(Integer.valueOf(count));
                                    ElveRioPlayerApplication.songCount += count;
                                } else {
                                    int fileLineCount3 = AppUtils.countLines(file6);
                                    ElveRioPlayerApplication.songListCounts.add(Integer.valueOf(fileLineCount3));
                                    ElveRioPlayerApplication.songCount += fileLineCount3;
                                    FileWriter fileWriter4 = new FileWriter(file7, false);
                                    BufferedWriter bufferedWriter3 = new BufferedWriter(fileWriter4);
                                    bufferedWriter3.write(String.valueOf(fileLineCount3));
                                    bufferedWriter3.flush();
                                    bufferedWriter3.close();
                                }
                            } catch (Exception e3) {
                                e3.printStackTrace();
                            }
                        }
                    } else {
                        String folderHash2 = AppUtils.hashString(elveRioFolder);
                        StringBuilder sb7 = new StringBuilder();
                        String localIndexPath4 = CryptoReflectionUtils.appendAbsolutePath(ElveRioPlayerApplication.appContext, sb7, "/com.elverio/songs.idx");
                        new File(localIndexPath4).delete();
                        String cachedIndexPath2 = AppUtils.getStorageRoot(ElveRioPlayerApplication.appContext).getAbsolutePath() + "/com.elverio/elverio/" + folderHash2 + ".idx";
                        File file8 = new File(cachedIndexPath2);
                        StringBuilder sb8 = new StringBuilder();
                        File file9 = new File(CryptoReflectionUtils.appendAbsolutePath(ElveRioPlayerApplication.appContext, sb8, "/com.elverio/elverio/count.txt"));
                        StringBuilder sb9 = new StringBuilder();
                        long savedDate2 = AppUtils.readLongFile(new File(CryptoReflectionUtils.appendAbsolutePath(ElveRioPlayerApplication.appContext, sb9, "/com.elverio/elverio/date.txt")));
                        // Same timestamp rule as the writable case, but the index, count.txt and
                        // date.txt all live under the storage root.
                        if (file8.exists() && savedDate2 > 0 && file5.lastModified() == savedDate2) {
                            try {
                                AppUtils.appendFile(cachedIndexPath2, localIndexPath4);
                                if (file9.exists()) {
                                    int fileIntValue3 = AppUtils.readIntFile(file9, 0);
                                    ElveRioPlayerApplication.songListCounts.add(Integer.valueOf(fileIntValue3));
                                    ElveRioPlayerApplication.songCount += fileIntValue3;
                                } else {
                                    int fileLineCount4 = AppUtils.countLines(file8);
                                    ElveRioPlayerApplication.songListCounts.add(Integer.valueOf(fileLineCount4));
                                    ElveRioPlayerApplication.songCount += fileLineCount4;
                                    FileWriter fileWriter5 = new FileWriter(file9, false);
                                    BufferedWriter bufferedWriter4 = new BufferedWriter(fileWriter5);
                                    bufferedWriter4.write(String.valueOf(fileLineCount4));
                                    bufferedWriter4.flush();
                                    bufferedWriter4.close();
                                }
                            } catch (Exception e4) {
                                e4.printStackTrace();
                            }
                        }
                    }
                }
            }
            long syncStartTime = System.currentTimeMillis();
            // The per-list counts are copied into an int array and passed to ff61, together with
            // the total and the local songs.idx path.
            int size = ElveRioPlayerApplication.songListCounts.size();
            int[] listCounts = new int[size];
            for (int index = 0; index < size; index++) {
                listCounts[index] = ElveRioPlayerApplication.songListCounts.get(index);
            }
            JNI.getInstance().ff61(ElveRioPlayerApplication.songCount, listCounts, size, basePath.concat("/songs.idx"));
            SettingsActivity.SettingsFragment settingsFragment3 = this.settingsFragment;
            settingsFragment3.logElapsed(syncStartTime, "CreateThumbnail syncJni songCount=" + ElveRioPlayerApplication.songCount + " listCount=" + size);
            // Marks the rebuild as done, so a later run with scanMode 0 goes straight to
            // rendering.
            ElveRioPlayerApplication.isScanUpdateThumbnailCompleted = true;
        }
        // Runs after any rebuild and also when none was needed.
        renderThumbnails(paint, paint2, paint3, paint4, random, backgroundIds);
        SettingsActivity.SettingsFragment settingsFragment4 = this.settingsFragment;
        StringBuilder sb10 = new StringBuilder();
        sb10.append("CreateThumbnail task done canceled=");
        sb10.append(this.cancelled);
        settingsFragment4.logElapsed(taskStartTime, sb10.toString());
        return null;
    }

    @Override  // android.os.AsyncTask
    public final void onPostExecute(Void result) {
        // Runs on the UI thread: dismisses the busy dialog and logs the time since onPreExecute.
        this.progressDialog.dismiss();
        SettingsActivity.SettingsFragment settingsFragment = this.settingsFragment;
        settingsFragment.logPerfMessage("CreateThumbnail task postExecute canceled=" + this.cancelled + " totalMs=" + (System.currentTimeMillis() - this.startTime));
        // Counts on the settings screen are refreshed only when the fragment is hosted by
        // SettingsActivity and its controller is set.
        if (this.settingsFragment.getActivity() instanceof SettingsActivity) {
            SettingsScreen settingsScreen = ((SettingsActivity) this.settingsFragment.getActivity()).controller;
            if (settingsScreen != null) {
                settingsScreen.refreshThumbnailCounts();
            }
        }
        // The preference title shows the ff86 result for the cache path in parentheses after the
        // label.
        this.settingsFragment.createThumbnailPref.setTitle(this.settingsFragment.getString(R.string.create_thumbnail) + " (" + JNI.getInstance().ff86(ElveRioPlayerApplication.thumbnailCachePath) + ")");
        // After Stop, no result dialog is shown.
        if (!this.cancelled) {
            AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this.settingsFragment.getActivity());
            alertDialogBuilder.setCancelable(true);
            String string = this.settingsFragment.getString(R.string.create_thumbnail_success);
            // NAS runs choose the message from the counters and then append all four. For example,
            // 8 created, 2 existing, 1 missing and 0 errors gives the "incomplete" text; a total
            // of 0 gives "no NAS songs".
            if (this.scanMode == 2) {
                if (this.createdCount + this.existingCount + this.missingCount + this.errorCount == 0) {
                    string = this.settingsFragment.getString(R.string.settings_thumbnail_no_nas_songs);
                } else if (this.errorCount > 0 || this.missingCount > 0) {
                    string = this.settingsFragment.getString(R.string.settings_thumbnail_incomplete);
                }
                string = string + "\n\n" + this.settingsFragment.getString(R.string.settings_thumbnail_result, Integer.valueOf(this.createdCount), Integer.valueOf(this.existingCount), Integer.valueOf(this.missingCount), Integer.valueOf(this.errorCount));
            }
            alertDialogBuilder.setMessage(string);
            alertDialogBuilder.setPositiveButton(R.string.ok, new DismissClickListener());
            Dialog alertDialogCreate = alertDialogBuilder.create();
            // These calls act on the created dialog, after the builder's setCancelable(true).
            alertDialogCreate.setCancelable(false);
            alertDialogCreate.setCanceledOnTouchOutside(true);
            alertDialogCreate.show();
        }
    }

    @Override  // android.os.AsyncTask
    public final void onPreExecute() {
        // Clears the cancelled flag and records the start time before the worker thread starts.
        this.startTime = System.currentTimeMillis();
        this.cancelled = false;
        SettingsActivity.SettingsFragment settingsFragment = this.settingsFragment;
        settingsFragment.logPerfMessage("CreateThumbnail task preExecute isScanUpdateThumbnailCompleted=" + ElveRioPlayerApplication.isScanUpdateThumbnailCompleted);
        this.progressDialog = new BusyDialog(this.settingsFragment.getActivity());
        String string = this.settingsFragment.getResources().getString(R.string.creating_thumbnail);
        this.progressMessage = string;
        this.progressDialog.setMessage(string);
        // The dialog can't be closed by Back or by touching outside it; the only way out is the
        // Stop button (-1, the positive button), whose listener gets this task.
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.setCancelable(false);
        this.progressDialog.setButton(-1, this.settingsFragment.getString(R.string.stop), new CancelClickListener(this));
        this.progressDialog.show();
    }

    @Override  // android.os.AsyncTask
    public final void onProgressUpdate(String... strArr) {
        // Only the first string of each progress call is shown, replacing the whole dialog text.
        this.progressDialog.setMessage(strArr[0]);
    }
}
