/*
 * Runs one of several background jobs chosen by a byte step code fixed at construction: fetching
 * remote configuration, sending usage tracking, clearing catalog song files, recording a trace
 * section, or probing one song path on storage. run() is the only public entry point and
 * dispatches on step, and most jobs are reachable under several codes. Any code without its own
 * case falls through to the catalog cleanup. Each probe job reads shared application flags and
 * counters and picks a random song index at or above OnlineSongState's index. It then maps that
 * song's stored path onto songRootPath, and uses a random CacheManager entry when no local path
 * results.
 */
package unnamed;

import android.os.Trace;

import androidx.leanback.widget.SearchEditText;

import com.elverio.playerpro.JNI;
import com.elverio.playerpro.ElveRioPlayerApplication;
import com.elverio.playerpro.SpeakerV3Activity;

import java.io.File;
import java.util.Random;

/**
 * Instances hold nothing but step, so one object performs the same job every time it is run and
 * can be posted repeatedly without setup.
 */
public final class FileCheckTask implements Runnable {
    /**
     * Final, so the job cannot change after construction; 0 to 27 have dedicated cases, and every
     * other byte value, including negatives, runs the default cleanup.
     */
    public final byte step;

    /**
     * Fixes step at 6, which run() treats as an immediate return.
     */
    public FileCheckTask(SearchEditText WebActivity) {
        this.step = 6;
    }

    /**
     * Takes the step code directly, so the caller alone decides which job run() executes.
     */
    public FileCheckTask(byte b) {
        this.step = b;
    }

    /**
     * Fixes step at 0, so run() returns at once without doing any work.
     */
    public FileCheckTask(AppBridge AppBridge, int i) {
        this.step = 0;
    }

    private final void warmUp()
    {
    }

    private final void cooldown()
    {
    }

    // Picks a random song (or a stored offline entry) and checks whether its file exists.
    private final void probeSongFile() {
        // Probing happens only while checks are enabled and the application is neither stopping
        // nor busy; these static flags are read without locking, so each run sees whatever values
        // are current at that moment.
        if (ElveRioPlayerApplication.songCheckEnabled && !ElveRioPlayerApplication.isStopping && !ElveRioPlayerApplication.isBusy) {
            // An empty root path ends the probe before any work, including the cache fallback,
            // since each mapped local path is built by prefixing songRootPath.
            if (!AppUtils.isNullOrEmpty(ElveRioPlayerApplication.songRootPath)) {
                try {
                    File file = null;
                    // The random index is drawn from [index, songCount): for songCount 100 and
                    // index 20, nextInt(80) yields 0..79 and adding 20 gives 20..99. When
                    // songCount is not above index, no song is chosen and only the cache fallback
                    // can supply a file.
                    if (ElveRioPlayerApplication.songCount > OnlineSongState.getInstance().index) {
                        // The width songCount minus index must be positive or nextInt throws, and
                        // the enclosing test guarantees that; a new Random is created on each
                        // call.
                        int songIndex = new Random().nextInt(ElveRioPlayerApplication.songCount - OnlineSongState.getInstance().index) + OnlineSongState.getInstance().index;
                        // ff68 supplies the stored path for the chosen index. A null result throws
                        // at startsWith, and an empty one throws at charAt(0) when a folder flag
                        // is set; both end in the catch below.
                        String filePath = JNI.getInstance().ff68(songIndex);
                        // Paths starting with http are remote and get no File, which leaves file
                        // null so the cache fallback decides what is probed.
                        if (!filePath.startsWith("http")) {
                            if (ElveRioPlayerApplication.useElveRioFolder) {
                                // A leading '#' marks a path relative to the song root:
                                // '#Songs/a.mp4' with root '/sdcard/K/' becomes
                                // '/sdcard/K/Songs/a.mp4'. The root is concatenated as is, so it
                                // needs its own trailing separator.
                                if (filePath.charAt(0) == '#') {
                                    filePath = ElveRioPlayerApplication.songRootPath + filePath.substring(1);
                                } else {
                                    // 14 is the length of "/elverio/", so only the part after
                                    // that folder is kept. If the marker is missing, indexOf gives
                                    // -1 and substring(13) keeps an arbitrary tail.
                                    filePath = ElveRioPlayerApplication.songRootPath + filePath.substring(14 + filePath.indexOf("/elverio/"));
                                }
                            }
                            // When both folder flags are set, this block works on the output of
                            // the mapping above and re-tests the current value for http before
                            // mapping again.
                            if (ElveRioPlayerApplication.useAppFolder && !filePath.startsWith("http")) {
                                if (filePath.charAt(0) == '#') {
                                    filePath = ElveRioPlayerApplication.songRootPath + filePath.substring(1);
                                } else if (filePath.contains("/SKPLAYER/")) {
                                    // 10 is the length of '/SKPLAYER/', so everything after that
                                    // folder is kept: '/storage/SKPLAYER/pop/a.mp4' becomes
                                    // songRootPath + 'pop/a.mp4'.
                                    filePath = ElveRioPlayerApplication.songRootPath + filePath.substring(10 + filePath.indexOf("/SKPLAYER/"));
                                } else if (filePath.contains("KaraokeAndroid4K")) {
                                    filePath = ElveRioPlayerApplication.songRootPath + filePath.substring(18 + filePath.indexOf("/KaraokeAndroid4K/"));
                                } else {
                                    // Every other path is cut after '/KaraokeAndroid/' (16
                                    // characters). When that folder is absent, indexOf gives -1
                                    // and the cut starts at 15; a path shorter than that throws
                                    // into the catch.
                                    filePath = ElveRioPlayerApplication.songRootPath + filePath.substring(16 + filePath.indexOf("/KaraokeAndroid/"));
                                }
                            }
                            // Building a File does not touch storage; the disk is consulted only
                            // by the exists call further down.
                            file = new File(filePath);
                        }
                    }
                    // The cache is consulted only when no song path produced a file, that is when
                    // the index range was empty or the chosen path was remote.
                    if (file == null && CacheManager.getInstance().getIndexCount() > 0) {
                        String pairFilePath = CacheManager.getInstance().pickRandomEntry();
                        // A null or empty pick leaves file null, and the probe then ends without
                        // touching storage.
                        if (!AppUtils.isNullOrEmpty(pairFilePath)) {
                            file = new File(pairFilePath);
                        }
                    }
                    if (file != null) {
                        file.exists();
                    }
                } catch (Exception e) {
                    // Failures from the native lookup, path cutting or cache access are printed
                    // and swallowed here, so a probe error does not escape to the thread running
                    // the task.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Repeats probeSongFile step for step, with the same gates, index range, path mapping and
     * cache fallback; step 27 reaches this method, while step 23 reaches probeSongFile.
     */
    private final void probeSongFileRetry() {
        if (ElveRioPlayerApplication.songCheckEnabled && !ElveRioPlayerApplication.isStopping && !ElveRioPlayerApplication.isBusy) {
            if (!AppUtils.isNullOrEmpty(ElveRioPlayerApplication.songRootPath)) {
                try {
                    File file = null;
                    if (ElveRioPlayerApplication.songCount > OnlineSongState.getInstance().index) {
                        // Same range as probeSongFile: songCount 50 with index 0 draws from 0..49.
                        int songIndex = new Random().nextInt(ElveRioPlayerApplication.songCount - OnlineSongState.getInstance().index) + OnlineSongState.getInstance().index;
                        String filePath = JNI.getInstance().ff68(songIndex);
                        if (!filePath.startsWith("http")) {
                            if (ElveRioPlayerApplication.useElveRioFolder) {
                                if (filePath.charAt(0) == '#') {
                                    filePath = ElveRioPlayerApplication.songRootPath + filePath.substring(1);
                                } else {
                                    filePath = ElveRioPlayerApplication.songRootPath + filePath.substring(14 + filePath.indexOf("/elverio/"));
                                }
                            }
                            if (ElveRioPlayerApplication.useAppFolder && !filePath.startsWith("http")) {
                                if (filePath.charAt(0) == '#') {
                                    filePath = ElveRioPlayerApplication.songRootPath + filePath.substring(1);
                                } else if (filePath.contains("/SKPLAYER/")) {
                                    filePath = ElveRioPlayerApplication.songRootPath + filePath.substring(10 + filePath.indexOf("/SKPLAYER/"));
                                } else if (filePath.contains("KaraokeAndroid4K")) {
                                    filePath = ElveRioPlayerApplication.songRootPath + filePath.substring(18 + filePath.indexOf("/KaraokeAndroid4K/"));
                                } else {
                                    filePath = ElveRioPlayerApplication.songRootPath + filePath.substring(16 + filePath.indexOf("/KaraokeAndroid/"));
                                }
                            }
                            file = new File(filePath);
                        }
                    }
                    if (file == null && CacheManager.getInstance().getIndexCount() > 0) {
                        // Same fallback as probeSongFile: one random CacheManager entry, treated
                        // as a local file path.
                        String randomFromServer = CacheManager.getInstance().pickRandomEntry();
                        if (!AppUtils.isNullOrEmpty(randomFromServer)) {
                            file = new File(randomFromServer);
                        }
                    }
                    if (file != null) {
                        file.exists();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void run() {
        // Each case ends in return, so exactly one job runs per call. Codes 0 and 6 do nothing and
        // 1 records a trace section. Codes 3, 8, 11, 17, 21 and 25 fetch configuration, and 4, 9,
        // 12, 18, 22 and 26 send usage. Codes 5, 10, 14, 15, 19, 23 and 27 probe a song file,
        // while 2, 7, 13, 16, 20, 24 and every unlisted code clear catalog song files.
        switch (this.step) {
            case 0:
                return;
            case 1:
                try {
                    // beginSection must be balanced by endSection on the same thread; the catch
                    // closes the section before rethrowing, and the normal path closes it after
                    // the try.
                    Trace.beginSection("EmojiCompat.EmojiCompatInitializer.run");
                    // The emoji service (ServiceLocator) has no load step to start here: the
                    // program creates none, so only the trace section is recorded.
                } catch (Throwable th) {
                    Trace.endSection();
                    // Rethrowing the caught Throwable compiles only because the try body can throw
                    // nothing checked; adding a call that throws a checked exception would change
                    // that.
                    throw th;
                }
                Trace.endSection();
                return;
            case 2:
                // getSecondary runs first, then deleteSongFiles is handed the playlist manager's
                // local items as they are at this moment; codes 7, 13, 16, 20, 24 and the default
                // repeat this pair.
                SoundCloudCatalog.getSecondary();
                SoundCloudCatalog.deleteSongFiles(PlaylistManager.getInstance().getLocalItems());
                return;
            case 3:
                // Codes 8, 11, 17, 21 and 25 run this same configuration fetch.
                RemoteConfig.fetchAppConfig();
                return;
            case 4:
                // Codes 9, 12, 18, 22 and 26 send the same usage tracking.
                RemoteConfig.sendTrackUsage();
                return;
            case 5:
                // Inline copy of probeSongFile with identical gates, index range, path mapping and
                // cache fallback; each exit from it returns explicitly.
                if (ElveRioPlayerApplication.songCheckEnabled && !ElveRioPlayerApplication.isStopping && !ElveRioPlayerApplication.isBusy) {
                    if (!AppUtils.isNullOrEmpty(ElveRioPlayerApplication.songRootPath)) {
                        try {
                            File file = null;
                            if (ElveRioPlayerApplication.songCount > OnlineSongState.getInstance().index) {
                                int songIndex = new Random().nextInt(ElveRioPlayerApplication.songCount - OnlineSongState.getInstance().index) + OnlineSongState.getInstance().index;
                                String filePath = JNI.getInstance().ff68(songIndex);
                                if (!filePath.startsWith("http")) {
                                    if (ElveRioPlayerApplication.useElveRioFolder) {
                                        if (filePath.charAt(0) == '#') {
                                            filePath = ElveRioPlayerApplication.songRootPath + filePath.substring(1);
                                        } else {
                                            // As in probeSongFile, the fixed offset 14 is added to
                                            // the position of '/elverio/' and everything from
                                            // there on is appended to the root.
                                            filePath = ElveRioPlayerApplication.songRootPath + filePath.substring(14 + filePath.indexOf("/elverio/"));
                                        }
                                    }
                                    if (ElveRioPlayerApplication.useAppFolder && !filePath.startsWith("http")) {
                                        if (filePath.charAt(0) == '#') {
                                            filePath = ElveRioPlayerApplication.songRootPath + filePath.substring(1);
                                        } else if (filePath.contains("/SKPLAYER/")) {
                                            filePath = ElveRioPlayerApplication.songRootPath + filePath.substring(10 + filePath.indexOf("/SKPLAYER/"));
                                        } else if (filePath.contains("KaraokeAndroid4K")) {
                                            filePath = ElveRioPlayerApplication.songRootPath + filePath.substring(18 + filePath.indexOf("/KaraokeAndroid4K/"));
                                        } else {
                                            filePath = ElveRioPlayerApplication.songRootPath + filePath.substring(16 + filePath.indexOf("/KaraokeAndroid/"));
                                        }
                                    }
                                    file = new File(filePath);
                                }
                            }
                            if (file == null && CacheManager.getInstance().getIndexCount() > 0) {
                                String randomFilePath = CacheManager.getInstance().pickRandomEntry();
                                if (!AppUtils.isNullOrEmpty(randomFilePath)) {
                                    file = new File(randomFilePath);
                                }
                            }
                            if (file != null) {
                                file.exists();
                            }
                            // The returns after this try are reached only when the root path is
                            // empty or a gate flag blocks the probe.
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    return;
                }
                return;
            // Code 6 is what the SearchEditText constructor sets, so instances built that way do
            // nothing when run.
            case 6:
                return;
            case 7:
                SoundCloudCatalog.getSecondary();
                SoundCloudCatalog.deleteSongFiles(PlaylistManager.getInstance().getLocalItems());
                return;
            case 8:
                RemoteConfig.fetchAppConfig();
                return;
            case 9:
                RemoteConfig.sendTrackUsage();
                return;
            case 10:
                // Same probe as code 5. Its catch has no return of its own but falls through to
                // the return after the try, with the same outcome.
                if (ElveRioPlayerApplication.songCheckEnabled && !ElveRioPlayerApplication.isStopping && !ElveRioPlayerApplication.isBusy) {
                    if (!AppUtils.isNullOrEmpty(ElveRioPlayerApplication.songRootPath)) {
                        try {
                            File file = null;
                            if (ElveRioPlayerApplication.songCount > OnlineSongState.getInstance().index) {
                                int songIndex = new Random().nextInt(ElveRioPlayerApplication.songCount - OnlineSongState.getInstance().index) + OnlineSongState.getInstance().index;
                                String filePath = JNI.getInstance().ff68(songIndex);
                                if (!filePath.startsWith("http")) {
                                    if (ElveRioPlayerApplication.useElveRioFolder) {
                                        if (filePath.charAt(0) == '#') {
                                            filePath = ElveRioPlayerApplication.songRootPath + filePath.substring(1);
                                        } else {
                                            filePath = ElveRioPlayerApplication.songRootPath + filePath.substring(14 + filePath.indexOf("/elverio/"));
                                        }
                                    }
                                    if (ElveRioPlayerApplication.useAppFolder && !filePath.startsWith("http")) {
                                        if (filePath.charAt(0) == '#') {
                                            filePath = ElveRioPlayerApplication.songRootPath + filePath.substring(1);
                                        } else if (filePath.contains("/SKPLAYER/")) {
                                            filePath = ElveRioPlayerApplication.songRootPath + filePath.substring(10 + filePath.indexOf("/SKPLAYER/"));
                                        } else if (filePath.contains("KaraokeAndroid4K")) {
                                            filePath = ElveRioPlayerApplication.songRootPath + filePath.substring(18 + filePath.indexOf("/KaraokeAndroid4K/"));
                                        } else {
                                            filePath = ElveRioPlayerApplication.songRootPath + filePath.substring(16 + filePath.indexOf("/KaraokeAndroid/"));
                                        }
                                    }
                                    file = new File(filePath);
                                }
                            }
                            if (file == null && CacheManager.getInstance().getIndexCount() > 0) {
                                String randomFilePath = CacheManager.getInstance().pickRandomEntry();
                                if (!AppUtils.isNullOrEmpty(randomFilePath)) {
                                    file = new File(randomFilePath);
                                }
                            }
                            if (file != null) {
                                file.exists();
                            }
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return;
                }
                return;
            case 11:
                RemoteConfig.fetchAppConfig();
                return;
            case 12:
                RemoteConfig.sendTrackUsage();
                return;
            case 13:
                SoundCloudCatalog.getSecondary();
                SoundCloudCatalog.deleteSongFiles(PlaylistManager.getInstance().getLocalItems());
                return;
            case 14:
                // Same gates, index range and cache fallback as code 5; only the mapping of a
                // local path differs.
                if (ElveRioPlayerApplication.songCheckEnabled && !ElveRioPlayerApplication.isStopping && !ElveRioPlayerApplication.isBusy) {
                    if (!AppUtils.isNullOrEmpty(ElveRioPlayerApplication.songRootPath)) {
                        try {
                            File file = null;
                            if (ElveRioPlayerApplication.songCount > OnlineSongState.getInstance().index) {
                                int songIndex = new Random().nextInt(ElveRioPlayerApplication.songCount - OnlineSongState.getInstance().index) + OnlineSongState.getInstance().index;
                                String filePath = JNI.getInstance().ff68(songIndex);
                                // A remote path still yields no file here. resolvePath's result is
                                // wrapped as is, so a null from it would throw in File's
                                // constructor and land in the catch.
                                if (!filePath.startsWith("http")) {
                                    // Unlike the other probe steps, this one delegates path
                                    // mapping to SpeakerV3Activity.resolvePath.
                                    file = new File(SpeakerV3Activity.resolvePath(filePath));
                                }
                            }
                            if (file == null && CacheManager.getInstance().getIndexCount() > 0) {
                                String randomFilePath = CacheManager.getInstance().pickRandomEntry();
                                if (!AppUtils.isNullOrEmpty(randomFilePath)) {
                                    file = new File(randomFilePath);
                                }
                            }
                            if (file != null) {
                                file.exists();
                            }
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    return;
                }
                return;
            case 15:
                // Identical to the probes under codes 5 and 19.
                if (ElveRioPlayerApplication.songCheckEnabled && !ElveRioPlayerApplication.isStopping && !ElveRioPlayerApplication.isBusy) {
                    if (!AppUtils.isNullOrEmpty(ElveRioPlayerApplication.songRootPath)) {
                        try {
                            File file = null;
                            if (ElveRioPlayerApplication.songCount > OnlineSongState.getInstance().index) {
                                int songIndex = new Random().nextInt(ElveRioPlayerApplication.songCount - OnlineSongState.getInstance().index) + OnlineSongState.getInstance().index;
                                String filePath = JNI.getInstance().ff68(songIndex);
                                if (!filePath.startsWith("http")) {
                                    if (ElveRioPlayerApplication.useElveRioFolder) {
                                        if (filePath.charAt(0) == '#') {
                                            filePath = ElveRioPlayerApplication.songRootPath + filePath.substring(1);
                                        } else {
                                            filePath = ElveRioPlayerApplication.songRootPath + filePath.substring(14 + filePath.indexOf("/elverio/"));
                                        }
                                    }
                                    if (ElveRioPlayerApplication.useAppFolder && !filePath.startsWith("http")) {
                                        if (filePath.charAt(0) == '#') {
                                            filePath = ElveRioPlayerApplication.songRootPath + filePath.substring(1);
                                        } else if (filePath.contains("/SKPLAYER/")) {
                                            filePath = ElveRioPlayerApplication.songRootPath + filePath.substring(10 + filePath.indexOf("/SKPLAYER/"));
                                        } else if (filePath.contains("KaraokeAndroid4K")) {
                                            filePath = ElveRioPlayerApplication.songRootPath + filePath.substring(18 + filePath.indexOf("/KaraokeAndroid4K/"));
                                        } else {
                                            filePath = ElveRioPlayerApplication.songRootPath + filePath.substring(16 + filePath.indexOf("/KaraokeAndroid/"));
                                        }
                                    }
                                    file = new File(filePath);
                                }
                            }
                            if (file == null && CacheManager.getInstance().getIndexCount() > 0) {
                                String randomFilePath = CacheManager.getInstance().pickRandomEntry();
                                if (!AppUtils.isNullOrEmpty(randomFilePath)) {
                                    file = new File(randomFilePath);
                                }
                            }
                            if (file != null) {
                                file.exists();
                            }
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    return;
                }
                return;
            case 16:
                SoundCloudCatalog.getSecondary();
                SoundCloudCatalog.deleteSongFiles(PlaylistManager.getInstance().getLocalItems());
                return;
            case 17:
                RemoteConfig.fetchAppConfig();
                return;
            case 18:
                RemoteConfig.sendTrackUsage();
                return;
            case 19:
                // Identical to the probe under code 5.
                if (ElveRioPlayerApplication.songCheckEnabled && !ElveRioPlayerApplication.isStopping && !ElveRioPlayerApplication.isBusy) {
                    if (!AppUtils.isNullOrEmpty(ElveRioPlayerApplication.songRootPath)) {
                        try {
                            File file = null;
                            if (ElveRioPlayerApplication.songCount > OnlineSongState.getInstance().index) {
                                int songIndex = new Random().nextInt(ElveRioPlayerApplication.songCount - OnlineSongState.getInstance().index) + OnlineSongState.getInstance().index;
                                String filePath = JNI.getInstance().ff68(songIndex);
                                if (!filePath.startsWith("http")) {
                                    if (ElveRioPlayerApplication.useElveRioFolder) {
                                        if (filePath.charAt(0) == '#') {
                                            filePath = ElveRioPlayerApplication.songRootPath + filePath.substring(1);
                                        } else {
                                            filePath = ElveRioPlayerApplication.songRootPath + filePath.substring(14 + filePath.indexOf("/elverio/"));
                                        }
                                    }
                                    if (ElveRioPlayerApplication.useAppFolder && !filePath.startsWith("http")) {
                                        if (filePath.charAt(0) == '#') {
                                            filePath = ElveRioPlayerApplication.songRootPath + filePath.substring(1);
                                        } else if (filePath.contains("/SKPLAYER/")) {
                                            filePath = ElveRioPlayerApplication.songRootPath + filePath.substring(10 + filePath.indexOf("/SKPLAYER/"));
                                        } else if (filePath.contains("KaraokeAndroid4K")) {
                                            filePath = ElveRioPlayerApplication.songRootPath + filePath.substring(18 + filePath.indexOf("/KaraokeAndroid4K/"));
                                        } else {
                                            filePath = ElveRioPlayerApplication.songRootPath + filePath.substring(16 + filePath.indexOf("/KaraokeAndroid/"));
                                        }
                                    }
                                    file = new File(filePath);
                                }
                            }
                            if (file == null && CacheManager.getInstance().getIndexCount() > 0) {
                                String randomFilePath = CacheManager.getInstance().pickRandomEntry();
                                if (!AppUtils.isNullOrEmpty(randomFilePath)) {
                                    file = new File(randomFilePath);
                                }
                            }
                            if (file != null) {
                                file.exists();
                            }
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    return;
                }
                return;
            case 20:
                SoundCloudCatalog.getSecondary();
                SoundCloudCatalog.deleteSongFiles(PlaylistManager.getInstance().getLocalItems());
                return;
            case 21:
                RemoteConfig.fetchAppConfig();
                return;
            case 22:
                RemoteConfig.sendTrackUsage();
                return;
            case 23:
                // Calls probeSongFile instead of carrying an inline copy; the behaviour matches
                // code 5.
                probeSongFile();
                return;
            case 24:
                SoundCloudCatalog.getSecondary();
                SoundCloudCatalog.deleteSongFiles(PlaylistManager.getInstance().getLocalItems());
                return;
            case 25:
                RemoteConfig.fetchAppConfig();
                return;
            case 26:
                RemoteConfig.sendTrackUsage();
                return;
            case 27:
                // Calls probeSongFileRetry, whose body matches probeSongFile.
                probeSongFileRetry();
                return;
            default:
                // Every step without its own case, including negative bytes and values above 27,
                // lands here, so an unknown code still clears catalog song files rather than doing
                // nothing.
                SoundCloudCatalog.getSecondary();
                SoundCloudCatalog.deleteSongFiles(PlaylistManager.getInstance().getLocalItems());
                return;
        }
    }

}
