/*
 * Builds a karaoke song index from local folders and SMB network shares listed one per line in a
 * path list file. The same class also serves as a callback for several interfaces, and the KIND
 * byte fixed at construction decides what each callback does. scanLibrary reads the list and
 * connects each share, trying a paired backup host when the primary fails. It then appends every
 * local folder index to one combined songs.idx and loads or builds an index for each connected
 * share. A share index is reused through a cache named after a fingerprint of the remote index
 * metadata; on a miss, fullScanNas lists the share, writes a new index, uploads it and stores the
 * new fingerprint. State is shared through static fields on the application class and
 * RemoteStorage, and song totals are only added to here, never reset.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import com.hierynomus.msdtyp.AccessMask;
import com.hierynomus.msfscc.fileinformation.FileAllInformation;
import com.hierynomus.msfscc.fileinformation.FileDirectoryInformation;
import com.hierynomus.msfscc.fileinformation.FileIdBothDirectoryInformation;
import com.hierynomus.mssmb2.SMB2CreateDisposition;
import com.hierynomus.mssmb2.SMB2ShareAccess;
import com.hierynomus.smbj.SMBClient;
import com.hierynomus.smbj.auth.AuthenticationContext;
import com.hierynomus.smbj.connection.Connection;
import com.hierynomus.smbj.session.Session;
import com.hierynomus.smbj.share.DiskShare;
import com.elverio.playerpro.ElveRioPlayerApplication;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

/**
 * One class stands in for several callback interfaces. Each public constant is an instance with
 * its own KIND, and methods such as onDiagnostic, onFailure, onResponse and toString switch on
 * that byte. The scanning and caching methods are static and use no instance state.
 */
public class LocalKaraokeScanner implements WebViewProviderFactory, MenuPresenterCallback, DiagnosticsCallback, ResultCallback, AssetLoadListener, Callback {
    public static LocalKaraokeScanner current;
    /**
     * Returned by getFeatureNames, so every call hands back this one zero-length array instead of
     * allocating a new one.
     */
    public static final String[] EMPTY_FEATURES = new String[0];
    /**
     * Kind 1 is the only KIND for which toString returns the time-source label; every other kind
     * falls back to Object.toString.
     */
    public static final LocalKaraokeScanner INSTANCE = new LocalKaraokeScanner((byte) 1);
    public static final LocalKaraokeScanner MUSIC_DOWNLOADER_APP = new LocalKaraokeScanner((byte) 2);
    public static final LocalKaraokeScanner BANNER_AD_VIEW_FACTORY = new LocalKaraokeScanner((byte) 3);
    public static final LocalKaraokeScanner LEVEL_FILE_LOADER = new LocalKaraokeScanner((byte) 4);
    /** Sentinel that marks a lazy value as not yet computed (SynchronizedLazy). */
    public static final LocalKaraokeScanner UNINITIALIZED = new LocalKaraokeScanner((byte) 0);

    /**
     * Set once by a constructor and final after that. Besides 1, the shown switches test only 23
     * and 28; any other value takes their default branches.
     */
    public final byte KIND;
    /** The start of the nanoTime time source (kind 1). */
    public static final long START_NANOS = System.nanoTime();

    /**
     * Ignores holder and fixes KIND at 15. None of the shown switches test 15, so instances built
     * this way take every default branch.
     */
    public LocalKaraokeScanner(PresenterViewHolder holder) {
        this.KIND = (byte) 15;
    }

    private final void onEventIgnored(int code, Object obj) {
    }

    /**
     * Stores fingerprint str as the current fingerprint for this host in preferences. It then
     * uploads the index file, and the count file if it exists, to the share under names built from
     * that fingerprint. When the fingerprint is null or empty, or the index file is missing or
     * zero bytes, it only logs and returns, so no fingerprint is stored without a non-empty index
     * to go with it.
     */
    public static void saveFingerprintCache(SmbConnectionInfo smbConnectionInfo, String str, File file, File file2) {
        long currentTimeMillis = System.currentTimeMillis();
        if (AppUtils.isNullOrEmpty(str) || !file.exists() || file.length() == 0) {
            logMessage("NasIndex cache=writeSkip reason=invalidInput file=" + file.getName() + " ms=" + (System.currentTimeMillis() - currentTimeMillis));
            return;
        }
        // The preference is written before either upload, so it holds the new fingerprint even
        // when uploadCache returns false.
        AppUtils.setStringPref(ElveRioPlayerApplication.appContext, getFingerprintKey(smbConnectionInfo), str);
        boolean indexUploaded = EvoHomeClient.uploadCache(smbConnectionInfo, smbConnectionInfo.share, file, EvoHomeClient.cacheFileName(smbConnectionInfo, str, ".idx"));
        boolean z = false;
        // The count file is optional. z stays false when it is absent, and the log line shows
        // which of the two uploads succeeded.
        if (file2.exists()) {
            z = EvoHomeClient.uploadCache(smbConnectionInfo, smbConnectionInfo.share, file2, EvoHomeClient.cacheFileName(smbConnectionInfo, str, ".txt"));
        }
        logMessage("NasIndex cache=writeFingerprint file=" + file.getName() + " bytes=" + file.length() + " sharedIndexUploaded=" + indexUploaded + " sharedCountUploaded=" + z + " ms=" + (System.currentTimeMillis() - currentTimeMillis));
    }

    /**
     * Ordinary scan entry point: cached share indexes are reused rather than cleared before
     * loading.
     */
    public static void scanSongs(ArrayList syncSongs) {
        scanLibrary(syncSongs, false);
    }

    /**
     * Rebuilds the combined index from scratch. It drops all existing share connections, reads
     * path.txt, connects each share entry, merges local folder indexes, then loads or builds each
     * share index. forceRebuildCache clears the caches of each newly connected host, so its index
     * comes from a full scan. syncSongs is read only for its size, which is added as an extra song
     * count when exactly one share is connected.
     */
    public static void scanLibrary(ArrayList syncSongs, boolean forceRebuildCache) {
        long start = System.currentTimeMillis();
        logMessage("scan start forceRebuildCache=" + forceRebuildCache);
        ArrayList<String> localPaths = new ArrayList<>();
        RemoteStorage storage = RemoteStorage.getInstance();
        // Disconnecting and clearing first means connections holds only the shares reached in this
        // scan. isNas is set again below only if at least one connects.
        storage.disconnectAll();
        storage.connections.clear();
        ElveRioPlayerApplication.isNas = false;
        String pathListFile = CryptoReflectionUtils.appendAbsolutePath(ElveRioPlayerApplication.appContext, new StringBuilder(), "/com.elverio/path.txt");
        File file = new File(pathListFile);
        // Without the path list, or once the app is no longer running, no folders or shares are
        // gathered and the later steps work with empty lists.
        if (file.exists() && ElveRioPlayerApplication.isRunning) {
            InputStream stream = null;
            try {
                stream = new FileInputStream(file);
                InputStreamReader reader = new InputStreamReader(stream, "UTF-8");
                BufferedReader bufferedReader = new BufferedReader(reader);
                // isRunning is checked before every line, so a shutdown stops the reading midway
                // and the remaining entries are ignored.
                while (ElveRioPlayerApplication.isRunning) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    if (!readLine.toLowerCase().startsWith("smb://")) {
                        if (!ElveRioPlayerApplication.disableHddSongs && new File(readLine).exists()) {
                            localPaths.add(readLine);
                        }
                        continue;
                    }
                    // Share lines are skipped entirely when NAS use or NAS songs are turned off,
                    // though local lines are still read.
                    if (ElveRioPlayerApplication.nasDisabled || ElveRioPlayerApplication.disableNasSongs) {
                        continue;
                    }
                    // A share line has the form host;username;password. If the split gives fewer
                    // than three parts, the array access throws and the outer catch ends the whole
                    // read loop.
                    String[] parts = AppUtils.splitTrimmed(readLine, ';');
                    SmbConnectionInfo info = new SmbConnectionInfo();
                    info.host = parts[0];
                    info.username = parts[1];
                    info.password = parts[2];
                    // The download folder is the share URL followed by YouTubeDownload; the folder
                    // itself is created later, and only in the single-share case.
                    info.downloadPath = parts[0] + "/" + "YouTubeDownload";
                    String originalHost = info.host;
                    // The last number of the host address picks the backup NAS: odd pairs with the one below, even with the one above
                    int hostNumber;
                    try {
                        String withoutScheme = originalHost.replace("smb://", "");
                        int slashIndex = withoutScheme.indexOf("/");
                        if (slashIndex > 0) {
                            String hostPart = withoutScheme.substring(0, slashIndex);
                            hostNumber = Integer.parseInt(hostPart.substring(hostPart.lastIndexOf(".") + 1));
                        } else {
                            hostNumber = 0;
                        }
                    } catch (Exception e) {
                        hostNumber = 0;
                    }
                    boolean tryBackup;
                    // Example: hostNumber 21 sets oddHostSuffix to .21/ and evenHostSuffix to
                    // .20/. hostNumber 20 sets .21/ and .20/ as well, so both members of a pair
                    // compute the same two suffixes.
                    if (hostNumber > 0) {
                        if (hostNumber % 2 > 0) {
                            ElveRioPlayerApplication.oddHostSuffix = String.format(".%d/", Integer.valueOf(hostNumber));
                            ElveRioPlayerApplication.evenHostSuffix = String.format(".%d/", Integer.valueOf(hostNumber - 1));
                        } else {
                            ElveRioPlayerApplication.oddHostSuffix = String.format(".%d/", Integer.valueOf(hostNumber + 1));
                            ElveRioPlayerApplication.evenHostSuffix = String.format(".%d/", Integer.valueOf(hostNumber));
                        }
                        tryBackup = true;
                    } else {
                        // Without a usable host number, the suffixes are cleared and no backup
                        // attempt is made for this line.
                        ElveRioPlayerApplication.oddHostSuffix = "";
                        ElveRioPlayerApplication.evenHostSuffix = "";
                        tryBackup = false;
                    }
                    long primaryStart = System.currentTimeMillis();
                    // Declared outside the try so that the finally block can close a client that
                    // did not end up stored in info.
                    SMBClient primaryClient = null;
                    try {
                        SMBClient client = primaryClient = new SMBClient(RemoteStorage.getInstance().config);
                        Connection connection = client.connect(RemoteStorage.hostOf(info.host));
                        AuthenticationContext context;
                        // Credentials are used only when both username and password are non-empty;
                        // otherwise the session is anonymous.
                        if (!AppUtils.isNullOrEmpty(info.username) && !AppUtils.isNullOrEmpty(info.password)) {
                            context = new AuthenticationContext(info.username, info.password.toCharArray(), null);
                        } else {
                            context = AuthenticationContext.anonymous();
                        }
                        Session session = connection.authenticate(context);
                        DiskShare share = (DiskShare) session.connectShare(RemoteStorage.shareNameOf(info.host));
                        // Only a connected share is registered. info keeps the client, session,
                        // connection and share, so later index and cache calls reuse this one
                        // connection.
                        if (share.isConnected()) {
                            info.client = client;
                            info.session = session;
                            info.share = share;
                            info.connection = connection;
                            info.freeSpace = share.getShareInformation().getFreeSpace();
                            RemoteStorage connected = RemoteStorage.getInstance();
                            info.connected = true;
                            connected.connections.add(info);
                            // Clearing happens right after connecting, so the cache lookup later
                            // in this scan misses and a full scan rebuilds the index.
                            if (forceRebuildCache) {
                                clearCacheForPath(info);
                            }
                            // A working primary cancels the backup attempt.
                            tryBackup = false;
                            logMessage("scan smbConnect primary path=" + info.host + " freeSpace=" + info.freeSpace + " ms=" + (System.currentTimeMillis() - primaryStart));
                        }
                    } catch (Exception e) {
                        logMessage("scan smbConnect primaryError path=" + info.host + " error=" + e.getClass().getSimpleName() + " ms=" + (System.currentTimeMillis() - primaryStart));
                        e.printStackTrace();
                    } finally {
                        // Closes the client unless it was handed to info. A failed or disconnected
                        // attempt releases its client, while a successful one stays open for later
                        // use.
                        if (primaryClient != null && info.client != primaryClient) {
                            try {
                                primaryClient.close();
                            } catch (Exception closeError) {
                                closeError.printStackTrace();
                            }
                        }
                    }
                    if (tryBackup) {
                        long backupStart = System.currentTimeMillis();
                        SMBClient backupClient = null;
                        try {
                            if (info.host.contains(ElveRioPlayerApplication.oddHostSuffix)) {
                                info.host = info.host.replace(ElveRioPlayerApplication.oddHostSuffix, ElveRioPlayerApplication.evenHostSuffix);
                            } else if (info.host.contains(ElveRioPlayerApplication.evenHostSuffix)) {
                                info.host = info.host.replace(ElveRioPlayerApplication.evenHostSuffix, ElveRioPlayerApplication.oddHostSuffix);
                            } else {
                                tryBackup = false;
                            }
                            if (tryBackup) {
                                // Same connect, authenticate and register steps as the primary,
                                // applied to the rewritten host.
                                SMBClient client = backupClient = new SMBClient(RemoteStorage.getInstance().config);
                                Connection connection = client.connect(RemoteStorage.hostOf(info.host));
                                AuthenticationContext context;
                                if (!AppUtils.isNullOrEmpty(info.username) && !AppUtils.isNullOrEmpty(info.password)) {
                                    context = new AuthenticationContext(info.username, info.password.toCharArray(), null);
                                } else {
                                    context = AuthenticationContext.anonymous();
                                }
                                Session session = connection.authenticate(context);
                                DiskShare share = (DiskShare) session.connectShare(RemoteStorage.shareNameOf(info.host));
                                if (share.isConnected()) {
                                    info.client = client;
                                    info.session = session;
                                    info.share = share;
                                    info.connection = connection;
                                    info.freeSpace = share.getShareInformation().getFreeSpace();
                                    RemoteStorage connected = RemoteStorage.getInstance();
                                    info.connected = true;
                                    connected.connections.add(info);
                                    if (forceRebuildCache) {
                                        clearCacheForPath(info);
                                    }
                                    logMessage("scan smbConnect backup path=" + info.host + " freeSpace=" + info.freeSpace + " ms=" + (System.currentTimeMillis() - backupStart));
                                }
                            }
                        } catch (Exception e) {
                            logMessage("scan smbConnect backupError path=" + info.host + " error=" + e.getClass().getSimpleName() + " ms=" + (System.currentTimeMillis() - backupStart));
                            e.printStackTrace();
                        } finally {
                            // Same rule as for the primary client: keep the client only if info
                            // now owns it.
                            if (backupClient != null && info.client != backupClient) {
                                try {
                                    backupClient.close();
                                } catch (Exception closeError) {
                                    closeError.printStackTrace();
                                }
                            }
                        }
                    }
                }
                // The streams are closed here on the normal path; when the loop throws, the file
                // stream is closed in the finally below.
                stream.close();
                reader.close();
                bufferedReader.close();
            } catch (Exception e) {
                logMessage("scan readPaths error=" + e.getClass().getSimpleName() + " ms=" + (System.currentTimeMillis() - start));
                e.printStackTrace();
            } finally {
                // On the normal path the stream was already closed above; a second close has no
                // effect on a FileInputStream.
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                    }
                }
            }
        }
        logMessage("scan readPaths localPaths=" + localPaths.size() + " smbCount=" + RemoteStorage.getInstance().connections.size() + " nasDisabled=" + ElveRioPlayerApplication.nasDisabled + " disableHddSongs=" + ElveRioPlayerApplication.disableHddSongs + " disableNasSongs=" + ElveRioPlayerApplication.disableNasSongs + " ms=" + (System.currentTimeMillis() - start));
        // The combined index is deleted and then rebuilt by appending each source index in turn,
        // local folders first and shares after them.
        String indexPath = CryptoReflectionUtils.appendAbsolutePath(ElveRioPlayerApplication.appContext, new StringBuilder(), "/com.elverio/songs.idx");
        new File(indexPath).delete();
        String baseDir = CryptoReflectionUtils.appendAbsolutePath(ElveRioPlayerApplication.appContext, new StringBuilder(), "/com.elverio/");
        long localStart = System.currentTimeMillis();
        for (int i = 0; i < localPaths.size(); i++) {
            String path = localPaths.get(i);
            if (new File(path).exists()) {
                // A per-folder index cached in the app directory, named after a hash of the folder
                // path, takes precedence. Only when it is missing are songs.idx and count.txt
                // inside the folder itself used.
                String key = AppUtils.hashStringLowerCase(path);
                String idxPath = CryptoReflectionUtils.concatStrings(baseDir, key, ".idx");
                File idxFile = new File(idxPath);
                String txtPath = CryptoReflectionUtils.concatStrings(baseDir, key, ".txt");
                File countFile = new File(txtPath);
                if (!idxFile.exists()) {
                    idxPath = path.concat("/songs.idx");
                    idxFile = new File(idxPath);
                    countFile = new File(path.concat("/count.txt"));
                }
                if (idxFile.exists()) {
                    AppUtils.appendFile(idxPath, indexPath);
                    // The count file holds the song count on its first line. When it is missing,
                    // the index lines are counted and the number is written back, so the next scan
                    // can skip counting.
                    if (countFile.exists()) {
                        try {
                            FileInputStream fileInputStream = new FileInputStream(countFile);
                            InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream, "UTF-8");
                            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                            String countLine = bufferedReader.readLine();
                            bufferedReader.close();
                            // A first line that is not a number throws and is caught. The index
                            // stays appended to the combined file but adds nothing to the totals.
                            int count = Integer.parseInt(countLine);
                            ElveRioPlayerApplication.songCounts.add(Integer.valueOf(count));
                            ElveRioPlayerApplication.songCount += count;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            int count = AppUtils.countLines(idxFile);
                            ElveRioPlayerApplication.songCounts.add(Integer.valueOf(count));
                            ElveRioPlayerApplication.songCount += count;
                            // Writes the count next to whichever index was chosen: in the app
                            // directory for a cached index, or inside the folder for its own
                            // songs.idx.
                            FileWriter fileWriter = new FileWriter(countFile, false);
                            BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
                            bufferedWriter.write(String.valueOf(count));
                            bufferedWriter.flush();
                            bufferedWriter.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        logMessage("scan localIndex paths=" + localPaths.size() + " songCount=" + ElveRioPlayerApplication.songCount + " ms=" + (System.currentTimeMillis() - localStart));
        int smbCount = RemoteStorage.getInstance().connections.size();
        // Any share count other than one clears the background image; a single share sets its own
        // background further down.
        if (smbCount != 1) {
            ElveRioPlayerApplication.setBackgroundImage(null);
            ElveRioPlayerApplication.refreshBackground();
        }
        if (smbCount > 0) {
            ElveRioPlayerApplication.isNas = true;
        }
        // Exactly one share gets extra setup: WebDAV login, a download folder, the intro clip, its
        // background, a default thumbnail, and an extra count for cloud-synced songs.
        if (smbCount == 1) {
            SmbConnectionInfo info = RemoteStorage.getInstance().get(0);
            if (info != null) {
                long nasStart = System.currentTimeMillis();
                // The WebDAV connection uses the same host and credentials as the SMB share, and
                // those credentials are also stored on the application for later authentication.
                String sharePath = NasConnectionState.buildBaseUrl(info.host);
                String host = RemoteStorage.hostOf(info.host);
                long webDavStart = System.currentTimeMillis();
                NasConnectionState.getNasConnection().connect(host, sharePath, info.username, info.password);
                logPerf(webDavStart, "scan webDavConnect host=" + host);
                ElveRioPlayerApplication.authUsername = info.username;
                ElveRioPlayerApplication.authPassword = info.password;
                try {
                    DiskShare share = info.share;
                    long folderStart = System.currentTimeMillis();
                    // An error anywhere in this block skips the remaining folder, NAS index and
                    // cache sync steps. The asset and share index steps below still run.
                    if (!share.folderExists("YouTubeDownload")) {
                        share.mkdir("YouTubeDownload");
                    }
                    logPerf(folderStart, "scan ensureDownloadFolders");
                    long youtubeStart = System.currentTimeMillis();
                    CacheManager.getInstance().loadNasIndex(true);
                    logPerf(youtubeStart, "scan youtubeLoadNAS");
                    EvoHomeClient.syncCaches(info);
                } catch (Exception e) {
                    logMessage("scan singleNasSetup error=" + e.getClass().getSimpleName() + " ms=" + (System.currentTimeMillis() - nasStart));
                    e.printStackTrace();
                }
                long assetsStart = System.currentTimeMillis();
                String introPath = CryptoReflectionUtils.appendAbsolutePath(ElveRioPlayerApplication.appContext, new StringBuilder(), "/com.elverio/smb_intro.mkv");
                // The intro clip is queued only if it already exists locally; the background path
                // is set below either way.
                if (new File(introPath).exists()) {
                    SoundCloudCatalog queue = SoundCloudCatalog.getSecondary();
                    String queuedIntro = CryptoReflectionUtils.appendAbsolutePath(ElveRioPlayerApplication.appContext, new StringBuilder(), "/com.elverio/smb_intro.mkv");
                    queue.items.add(queuedIntro);
                }
                ElveRioPlayerApplication.setBackgroundImage(AppUtils.getStorageRoot(ElveRioPlayerApplication.appContext).getAbsolutePath() + "/com.elverio/smb_background.jpg");
                ElveRioPlayerApplication.refreshBackground();
                logPerf(assetsStart, "scan localAssets");
                long indexStart = System.currentTimeMillis();
                try {
                    DiskShare share = info.share;
                    if (share.isConnected()) {
                        String cacheDir = AppUtils.getStorageRoot(ElveRioPlayerApplication.appContext).getAbsolutePath() + "/com.elverio/";
                        // The fingerprint is empty when songs.idx is missing on the share or its
                        // metadata cannot be read. tryLoadSharedCache then misses at once and the
                        // full scan runs.
                        String fingerprint = buildFingerprint(share, "songs.idx", "count.txt");
                        // Local cache file names are built by cacheFileName from the share info
                        // and the fingerprint, with .idx for the index and .txt for the count.
                        File indexFile = new File(cacheDir + EvoHomeClient.cacheFileName(info, fingerprint, ".idx"));
                        File countFile = new File(cacheDir + EvoHomeClient.cacheFileName(info, fingerprint, ".txt"));
                        // syncSongs.size() is passed as the extra count, which is added on top of
                        // this share's own song count in the totals.
                        boolean loaded = tryLoadSharedCache(info, fingerprint, indexFile, countFile, indexPath, syncSongs.size());
                        // The default thumbnail is read whether or not the cache lookup hit. An
                        // exception it throws is caught below and also skips the full scan that
                        // follows.
                        loadDefaultThumbnail(share);
                        // Because of the && short-circuit, a full scan runs only after a cache
                        // miss. Its reason tag tells a forced rebuild, whose caches were cleared
                        // on connect, from an ordinary miss.
                        if (!loaded && !fullScanNas(info, share, indexFile, countFile, indexPath, syncSongs.size(), forceRebuildCache ? "forceRebuild" : "sharedCacheMiss")) {
                            logMessage("NasIndex sharedCache=miss fullScanFailed path=" + info.host);
                        }
                    }
                } catch (Exception e) {
                    logMessage("scan nasIndexSingle error=" + e.getClass().getSimpleName());
                }
                logPerf(indexStart, "scan nasIndexSingle");
                logMessage("scan singleNasTotal cloudSyncSongs=" + syncSongs.size() + " ms=" + (System.currentTimeMillis() - nasStart));
            }
        } else {
            // With zero or several shares, each connected share is synced and indexed the same
            // way, but with no extra count and none of the single-share setup. With zero shares
            // the loop does not run.
            long multiStart = System.currentTimeMillis();
            for (int i = 0; i < smbCount; i++) {
                SmbConnectionInfo info = RemoteStorage.getInstance().get(i);
                if (info != null) {
                    try {
                        DiskShare share = info.share;
                        if (share.isConnected()) {
                            EvoHomeClient.syncCaches(info);
                            String cacheDir = AppUtils.getStorageRoot(ElveRioPlayerApplication.appContext).getAbsolutePath() + "/com.elverio/";
                            String fingerprint = buildFingerprint(share, "songs.idx", "count.txt");
                            File indexFile = new File(cacheDir + EvoHomeClient.cacheFileName(info, fingerprint, ".idx"));
                            File countFile = new File(cacheDir + EvoHomeClient.cacheFileName(info, fingerprint, ".txt"));
                            // The && stops at a cache hit, so fullScanNas runs only when no shared
                            // cache could be loaded.
                            if (!tryLoadSharedCache(info, fingerprint, indexFile, countFile, indexPath, 0) && !fullScanNas(info, share, indexFile, countFile, indexPath, 0, "multiSharedCacheMiss")) {
                                logMessage("NasIndex sharedCache=miss fullScanMultiFailed path=" + info.host);
                            }
                        }
                    } catch (Exception e) {
                        logMessage("scan nasIndexMulti error=" + e.getClass().getSimpleName());
                    }
                }
            }
            logMessage("scan nasIndexMulti smbCount=" + smbCount + " ms=" + (System.currentTimeMillis() - multiStart));
        }
        logMessage("scan total smbCount=" + smbCount + " cloudSyncSongs=" + syncSongs.size() + " songCount=" + ElveRioPlayerApplication.songCount + " ms=" + (System.currentTimeMillis() - start));
    }

    /**
     * Copies a local file to path on the share in 64 KiB chunks, creating the remote file or
     * overwriting it. The offset j grows by each chunk size, so chunks land end to end: a
     * 150000-byte file is written at offsets 0, 65536 and 131072. Both handles are closed in
     * finally, and any exception then reaches the caller.
     */
    public static void uploadFile(DiskShare share, File file, String path) throws IOException {
        com.hierynomus.smbj.share.File file2 = share.openFile(path, EnumSet.of(AccessMask.GENERIC_WRITE), null, SMB2ShareAccess.ALL, SMB2CreateDisposition.FILE_OVERWRITE_IF, null);
        InputStream fileInputStream = new FileInputStream(file);
        try {
            byte[] bArr = new byte[65536];
            long j = 0;
            while (true) {
                int read = fileInputStream.read(bArr);
                // read returns -1 at end of file; a zero return also ends the loop.
                if (read <= 0) {
                    break;
                }
                file2.write(bArr, j, 0, read);
                j += read;
            }
            file2.flush();
        } finally {
            fileInputStream.close();
            file2.close();
        }
    }

    /**
     * Appends an index file to the combined index at str and adds its song count plus the extra
     * count i to the totals. It does nothing when the index is absent. Example: 120 indexed songs
     * with i = 5 push 125 to songCounts and add 125 to songCount. A missing count file is
     * recreated with the plain line count, without i, so the stored count stays the index's own.
     */
    public static void loadSharedCache(File fingerprintFile, File countFile, String str, int i) {
        if (fingerprintFile.exists()) {
            AppUtils.appendFile(fingerprintFile.getAbsolutePath(), str);
            if (countFile.exists()) {
                try {
                    FileInputStream fileInputStream = new FileInputStream(countFile);
                    InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream, "UTF-8");
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                    String readLine = bufferedReader.readLine();
                    bufferedReader.close();
                    int parseInt = Integer.parseInt(readLine);
                    ElveRioPlayerApplication.songCounts.add(Integer.valueOf(parseInt + i));
                    ElveRioPlayerApplication.songCount = i + parseInt + ElveRioPlayerApplication.songCount;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning here keeps the recount below for the case where the count file does
                // not exist.
                return;
            }
            try {
                int h = AppUtils.countLines(fingerprintFile);
                ElveRioPlayerApplication.songCounts.add(Integer.valueOf(i + h));
                ElveRioPlayerApplication.songCount = (h + i) + ElveRioPlayerApplication.songCount;
                BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(countFile, false));
                bufferedWriter.write(String.valueOf(h));
                bufferedWriter.flush();
                bufferedWriter.close();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Returns str unchanged when the first check passes. Otherwise null or empty becomes an empty
     * string, and any other value gets a leading slash, so songs.idx becomes /songs.idx.
     */
    public static String toSharePath(String str) {
        if (AppUtils.isNullOrEmpty("")) {
            return str;
        }
        if (AppUtils.isNullOrEmpty(str)) {
            return "";
        }
        return "/" + str;
    }

    /**
     * Joins the metadata fingerprint of index file str with that of count file str2 as
     * indexPart|count=countPart, using the word missing when the count file is absent; e.g.
     * A:B:4096|count=C:D:3. Returns an empty string when the index is absent, its fingerprint is
     * empty, or the share throws. Callers treat an empty string as no usable fingerprint.
     */
    public static String buildFingerprint(DiskShare diskShare, String str, String str2) {
        try {
            if (diskShare.fileExists(str)) {
                String fileFingerprint = getFileFingerprint(diskShare, str);
                if (!AppUtils.isNullOrEmpty(fileFingerprint)) {
                    return fileFingerprint + "|count=" + (diskShare.fileExists(str2) ? getFileFingerprint(diskShare, str2) : "missing");
                }
            }
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Resets the caches tied to this host so the next load rebuilds them. That covers the local
     * index, count and sync files named after the host hash, the remote cache, the stored
     * fingerprints, all in-memory indexes and the offline YouTube counters. The YouTube keys are
     * not per host, so clearing one host resets them for every host. Returns at once when host is
     * null or empty.
     */
    public static void clearCacheForPath(SmbConnectionInfo smbConnectionInfo) {
        if (AppUtils.isNullOrEmpty(smbConnectionInfo.host)) {
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        deleteIfExists(new File(getCacheDir() + "/" + ("song_sync_index_" + AppUtils.hashStringLowerCase(smbConnectionInfo.host) + ".idx")));
        deleteIfExists(new File(getCacheDir() + "/" + ("thumbnail_sync_files_" + AppUtils.hashStringLowerCase(smbConnectionInfo.host) + ".txt")));
        deleteIfExists(new File(getCacheDir() + "/" + ("soundcloud_nas_index_" + AppUtils.hashStringLowerCase(smbConnectionInfo.host) + ".idx")));
        deleteIfExists(new File(getCacheDir() + "/" + AppUtils.hashStringLowerCase(smbConnectionInfo.host) + ".idx"));
        deleteIfExists(new File(getCacheDir() + "/" + AppUtils.hashStringLowerCase(smbConnectionInfo.host) + ".txt"));
        // The remote cache is cleared through the share stored in info, so the share should
        // already be connected, as it is when scanLibrary calls this.
        EvoHomeClient.clearRemoteCache(smbConnectionInfo.share, smbConnectionInfo);
        AppUtils.setStringPref(ElveRioPlayerApplication.appContext, "key_song_sync_storage_fingerprint_" + AppUtils.hashStringLowerCase(smbConnectionInfo.host), "");
        AppUtils.setStringPref(ElveRioPlayerApplication.appContext, "key_thumbnail_sync_storage_fingerprint_" + AppUtils.hashStringLowerCase(smbConnectionInfo.host), "");
        AppUtils.setStringPref(ElveRioPlayerApplication.appContext, "key_soundcloud_nas_storage_fingerprint_" + AppUtils.hashStringLowerCase(smbConnectionInfo.host), "");
        AppUtils.setStringPref(ElveRioPlayerApplication.appContext, getFingerprintKey(smbConnectionInfo), "");
        CacheManager.getInstance().getClass();
        CacheManager.clearAllIndexes();
        AppUtils.setIntPref(0, ElveRioPlayerApplication.appContext, "key_youtube_offline_file_count");
        AppUtils.setIntPref(0, ElveRioPlayerApplication.appContext, "key_youtube_offline_nas_file_count");
        AppUtils.setIntPref(0, ElveRioPlayerApplication.appContext, "key_youtube_offline_nas_version");
        AppUtils.setStringPref(ElveRioPlayerApplication.appContext, "key_youtube_offline_storage_fingerprint", "");
        AppUtils.setStringPref(ElveRioPlayerApplication.appContext, "key_youtube_offline_nas_storage_fingerprint", "");
        logMessage("forceRebuild cacheClear path=" + smbConnectionInfo.host + " ms=" + (System.currentTimeMillis() - currentTimeMillis));
    }

    /**
     * Each call builds a new holder around fixed 1920 by 1080 dimensions.
     */
    public static FontHolder createCanvas() {
        return new FontHolder(new ScreenDimensions(1920, 1080, (byte) 3));
    }

    /**
     * The result of delete is ignored, so a file that cannot be deleted is left in place without
     * notice.
     */
    public static void deleteIfExists(File file) {
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Builds a fresh index for one share. It lists the share root, scans each eligible top-level
     * folder one level deep for media files, writes a sorted index to file and its count to file2,
     * and uploads both as songs.idx and count.txt. It then saves copies under names from the new
     * remote fingerprint, stores that fingerprint, reloads download caches, and merges the index
     * into str with extra count i. Returns false when no media file is found or a step throws.
     */
    public static boolean fullScanNas(SmbConnectionInfo smbConnectionInfo, DiskShare diskShare, File file, File file2, String str, int i, String str2) {
        File indexFile = file;
        File countFile = file2;
        long currentTimeMillis = System.currentTimeMillis();
        try {
            AppUtils.isNullOrEmpty("");
            String rootPath = smbConnectionInfo.host;
            while (!AppUtils.isNullOrEmpty(rootPath) && rootPath.endsWith("/")) {
                rootPath = rootPath.substring(0, rootPath.length() - 1);
            }
            long currentTimeMillis2 = System.currentTimeMillis();
            List<FileDirectoryInformation> list = diskShare.list("", FileDirectoryInformation.class);
            ArrayList<String> arrayList = new ArrayList<>();
            ArrayList<String> arrayList2 = new ArrayList<>();
            if (list != null) {
                for (FileDirectoryInformation fileDirectoryInformation : list) {
                    String fileName = fileDirectoryInformation.getFileName();
                    // Names containing a dot, which also covers . and .. and most files, are
                    // skipped along with the listed service folders.
                    if (isScannableFolder(fileName)) {
                        // arrayList holds share-relative paths for listing, and arrayList2 holds
                        // the URL prefix of the same folder at the same index, so both are read
                        // with i2 below.
                        arrayList.add(toSharePath(fileName));
                        arrayList2.add(rootPath + "/" + fileName + "/");
                    }
                }
            }
            logMessage("NasIndex fullScan reason=" + str2 + " listRoot entries=" + (list == null ? 0 : list.size()) + " scanDirs=" + arrayList.size() + " ms=" + (System.currentTimeMillis() - currentTimeMillis2));
            ArrayList<NameNormalizer> arrayList3 = new ArrayList<>();
            long currentTimeMillis3 = System.currentTimeMillis();
            for (int i2 = 0; i2 < arrayList.size(); i2++) {
                List<FileIdBothDirectoryInformation> list2 = diskShare.list(arrayList.get(i2));
                if (list2 != null && list2.size() > 0) {
                    for (FileIdBothDirectoryInformation fileIdBothDirectoryInformation : list2) {
                        String fileName2 = fileIdBothDirectoryInformation.getFileName();
                        // Only names accepted by isMediaFile become entries. normalizeFirst is
                        // called before the entry is read for normalizedKey and rawParts when the
                        // records are built.
                        if (AppUtils.isMediaFile(fileName2)) {
                            NameNormalizer fileEntry = new NameNormalizer();
                            fileEntry.sourceText = fileName2;
                            fileEntry.label = arrayList2.get(i2);
                            fileEntry.normalizeFirst();
                            arrayList3.add(fileEntry);
                        }
                    }
                }
            }
            logMessage("NasIndex fullScan reason=" + str2 + " scanFiles dirs=" + arrayList.size() + " songs=" + arrayList3.size() + " ms=" + (System.currentTimeMillis() - currentTimeMillis3));
            // An empty scan writes nothing locally or remotely, so any index already on the share
            // is left as it was.
            if (arrayList3.isEmpty()) {
                logMessage("NasIndex fullScan reason=" + str2 + " skip reason=noSongs ms=" + (System.currentTimeMillis() - currentTimeMillis));
                return false;
            }
            long currentTimeMillis4 = System.currentTimeMillis();
            BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(file, false));
            // Entries are sorted with comparator kind 12 before writing, so the index lines come
            // out in that order.
            Collections.sort(arrayList3, new FileSortComparator((byte) 12));
            int i3 = 0;
            try {
                for (NameNormalizer fileEntry2 : arrayList3) {
                    IndexRecord indexRecord = new IndexRecord();
                    indexRecord.name = fileEntry2.normalizedKey;
                    indexRecord.fileName = fileEntry2.sourceText;
                    AppUtils.splitArtistTitle(indexRecord, fileEntry2.rawParts);
                    AppUtils.buildNameKeys(indexRecord);
                    AppUtils.buildSearchKeys(indexRecord);
                    indexRecord.path = fileEntry2.label + fileEntry2.sourceText;
                    bufferedWriter.write(indexRecord.toLine());
                    i3++;
                }
                bufferedWriter.flush();
            } finally {
                // Closing in finally releases the writer even when building or writing a record
                // throws.
                bufferedWriter.close();
            }
            // The count file holds only the number of records written, i3, which is also the
            // number of index lines produced by toLine.
            BufferedWriter bufferedWriter2 = new BufferedWriter(new FileWriter(file2, false));
            bufferedWriter2.write(String.valueOf(i3));
            bufferedWriter2.flush();
            bufferedWriter2.close();
            logMessage("NasIndex fullScan reason=" + str2 + " writeLocalIndex songs=" + i3 + " indexBytes=" + file.length() + " countBytes=" + file2.length() + " ms=" + (System.currentTimeMillis() - currentTimeMillis4));
            long currentTimeMillis5 = System.currentTimeMillis();
            String remoteIndex = toSharePath("songs.idx");
            String remoteCount = toSharePath("count.txt");
            // These uploads overwrite the share's own songs.idx and count.txt, which
            // buildFingerprint reads on every scan.
            uploadFile(diskShare, file, remoteIndex);
            uploadFile(diskShare, file2, remoteCount);
            logMessage("NasIndex fullScan reason=" + str2 + " writeRemote indexBytes=" + file.length() + " countBytes=" + file2.length() + " ms=" + (System.currentTimeMillis() - currentTimeMillis5));
            // The fingerprint is taken after the upload, so it reflects the files just written and
            // matches what the next scan reads for as long as they stay unchanged.
            String fingerprint = buildFingerprint(diskShare, remoteIndex, remoteCount);
            // Keep a copy named after the new fingerprint so the next scan finds it
            File renamedIndex = new File(file.getParentFile(), EvoHomeClient.cacheFileName(smbConnectionInfo, fingerprint, ".idx"));
            // The copy replaces the original for saving and loading only if it exists with the
            // same length; otherwise the original file stays in use.
            if (!renamedIndex.getAbsolutePath().equals(file.getAbsolutePath())) {
                AppUtils.copyFile(file, renamedIndex);
                if (renamedIndex.exists() && renamedIndex.length() == file.length()) {
                    indexFile = renamedIndex;
                }
            }
            File renamedCount = new File(file2.getParentFile(), EvoHomeClient.cacheFileName(smbConnectionInfo, fingerprint, ".txt"));
            if (!renamedCount.getAbsolutePath().equals(file2.getAbsolutePath())) {
                AppUtils.copyFile(file2, renamedCount);
                if (renamedCount.exists() && renamedCount.length() == file2.length()) {
                    countFile = renamedCount;
                }
            }
            // Stores the fingerprint and uploads the chosen files under fingerprint names, which
            // tryLoadSharedCache downloads on a later scan.
            saveFingerprintCache(smbConnectionInfo, fingerprint, indexFile, countFile);
            long currentTimeMillis6 = System.currentTimeMillis();
            CacheManager.getInstance().loadNasIndex(true);
            EvoHomeClient.syncCaches(smbConnectionInfo);
            logMessage("NasIndex fullScan reason=" + str2 + " downloadCachesRebuilt youtubeCount=" + ElveRioPlayerApplication.youtubeCount + " ms=" + (System.currentTimeMillis() - currentTimeMillis6));
            // Merging into the combined index comes last, after the fingerprint and download
            // caches are updated.
            loadSharedCache(indexFile, countFile, str, i);
            logMessage("NasIndex fullScan reason=" + str2 + " sharedCache=writeAndLoad songs=" + i3 + " extraSongCount=" + i + " ms=" + (System.currentTimeMillis() - currentTimeMillis));
            return true;
        } catch (Exception e) {
            logMessage("NasIndex fullScan reason=" + str2 + " error=" + e.getClass().getSimpleName() + " ms=" + (System.currentTimeMillis() - currentTimeMillis));
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Builds the preference key from a hash of the host URL, so each host keeps its own stored
     * fingerprint.
     */
    public static String getFingerprintKey(SmbConnectionInfo smbConnectionInfo) {
        return "key_nas_index_storage_fingerprint_" + AppUtils.hashStringLowerCase(smbConnectionInfo.host);
    }

    /**
     * Returns the directory without a trailing slash; callers add "/" before file names.
     */
    public static String getCacheDir() {
        return CryptoReflectionUtils.appendAbsolutePath(ElveRioPlayerApplication.appContext, new StringBuilder(), "/com.elverio");
    }

    /**
     * Identifies a remote file version by its last write time and change time in epoch
     * milliseconds plus its size in bytes, joined with colons. Any change to one of them changes
     * the string. Returns an empty string when the metadata call throws, for example when the file
     * is missing.
     */
    public static String getFileFingerprint(DiskShare diskShare, String str) {
        try {
            FileAllInformation fileInformation = diskShare.getFileInformation(str);
            return fileInformation.getBasicInformation().getLastWriteTime().toEpochMillis() + ":" + fileInformation.getBasicInformation().getChangeTime().toEpochMillis() + ":" + fileInformation.getStandardInformation().getEndOfFile();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Rejects null or empty names, any name containing a dot, and the listed service folders
     * compared ignoring case. Every other name is treated as a song folder.
     */
    public static boolean isScannableFolder(String str) {
        return (AppUtils.isNullOrEmpty(str) || str.contains(".") || str.equalsIgnoreCase(".nas_cache") || str.equalsIgnoreCase("ThumbnailSync") || str.equalsIgnoreCase("NonstopSync") || str.equalsIgnoreCase("Thumbnail") || str.equalsIgnoreCase("#recycle") || str.equalsIgnoreCase("YouTubeDownload") || str.equalsIgnoreCase("SoundCloudDownload")) ? false : true;
    }

    /**
     * Reads smb_default_thumbnail.jpg from the share root into defaultThumbnailBytes only when it
     * is under 102400 bytes and a single read returns all of it. A 50000-byte file is read into a
     * 50000-byte array, while a larger file or a short read leaves the previous value. The file is
     * closed in finally, and share errors reach the caller.
     */
    public static void loadDefaultThumbnail(DiskShare diskShare) {
        long currentTimeMillis = System.currentTimeMillis();
        if (diskShare.fileExists("smb_default_thumbnail.jpg")) {
            com.hierynomus.smbj.share.File openFile = diskShare.openFile("smb_default_thumbnail.jpg", EnumSet.of(AccessMask.GENERIC_READ), null, SMB2ShareAccess.ALL, SMB2CreateDisposition.FILE_OPEN, null);
            try {
                int endOfFile = (int) diskShare.getFileInformation("smb_default_thumbnail.jpg").getStandardInformation().getEndOfFile();
                if (endOfFile < 102400) {
                    byte[] bArr = new byte[endOfFile];
                    if (openFile.read(bArr, 0L, 0, endOfFile) == endOfFile) {
                        byte[] bArr2 = new byte[endOfFile];
                        System.arraycopy(bArr, 0, bArr2, 0, endOfFile);
                        ElveRioPlayerApplication.defaultThumbnailBytes = bArr2;
                    }
                }
            } finally {
                openFile.close();
            }
        }
        logMessage("NasIndex defaultThumbnail file=smb_default_thumbnail.jpg loaded=" + (ElveRioPlayerApplication.defaultThumbnailBytes != null) + " ms=" + (System.currentTimeMillis() - currentTimeMillis));
    }

    /**
     * Tries to reuse an index already built for fingerprint str by downloading its .idx and .txt
     * cache files from the share into file and file2. On success it merges the index into the
     * combined index str2 with extra count i. Returns false on an empty fingerprint, a null share,
     * a failed index download or an empty downloaded index, and callers then fall back to a full
     * scan.
     */
    public static boolean tryLoadSharedCache(SmbConnectionInfo smbConnectionInfo, String str, File file, File file2, String str2, int i) {
        long currentTimeMillis = System.currentTimeMillis();
        if (AppUtils.isNullOrEmpty(str)) {
            logMessage("NasIndex cache=miss reason=emptyFingerprint file=" + file.getName() + " ms=" + (System.currentTimeMillis() - currentTimeMillis));
            return false;
        }
        AppUtils.getStringPref(ElveRioPlayerApplication.appContext, getFingerprintKey(smbConnectionInfo));
        String countName = EvoHomeClient.cacheFileName(smbConnectionInfo, str, ".txt");
        DiskShare diskShare = smbConnectionInfo.share;
        if (diskShare != null && EvoHomeClient.downloadCache(smbConnectionInfo, diskShare, file, EvoHomeClient.cacheFileName(smbConnectionInfo, str, ".idx"))) {
            boolean countDownloaded = EvoHomeClient.downloadCache(smbConnectionInfo, smbConnectionInfo.share, file2, countName);
            // The fingerprint preference is updated as soon as the index downloads, before the
            // local file is checked for content.
            AppUtils.setStringPref(ElveRioPlayerApplication.appContext, getFingerprintKey(smbConnectionInfo), str);
            logMessage("NasIndex sharedCache=hit file=" + file.getName());
            if (!str.equals(str)) {
                logMessage("NasIndex cache=miss reason=fingerprint file=" + file.getName() + " ms=" + (System.currentTimeMillis() - currentTimeMillis));
                return false;
            }
            if (file.exists() && file.length() != 0) {
                int i2 = -1;
                // The count is rebuilt when its download failed, the file is missing or empty, or
                // the number it holds is not positive.
                if (!countDownloaded || !file2.exists() || file2.length() == 0 || AppUtils.readIntFile(file2, -1) <= 0) {
                    long currentTimeMillis2 = System.currentTimeMillis();
                    try {
                        int h = AppUtils.countLines(file);
                        BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(file2, false));
                        bufferedWriter.write(String.valueOf(h));
                        bufferedWriter.flush();
                        bufferedWriter.close();
                        i2 = h;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The upload is tried only when counting gave a positive number; i2 stays -1
                    // after a counting error, and the && then skips the upload.
                    logMessage("NasIndex countCache=repair count=" + i2 + " uploaded=" + (i2 > 0 && EvoHomeClient.uploadCache(smbConnectionInfo, smbConnectionInfo.share, file2, countName)) + " ms=" + (System.currentTimeMillis() - currentTimeMillis2));
                }
                // The repaired or downloaded count file is what loadSharedCache reads for the
                // totals.
                loadSharedCache(file, file2, str2, i);
                logMessage("NasIndex cache=hit file=" + file.getName() + " bytes=" + file.length() + " extraSongCount=" + i + " ms=" + (System.currentTimeMillis() - currentTimeMillis));
                return true;
            }
            logMessage("NasIndex cache=miss reason=fileMissing file=" + file.getName() + " ms=" + (System.currentTimeMillis() - currentTimeMillis));
            return false;
        }
        logMessage("NasIndex sharedCache=miss skipLocal file=" + file.getName());
        return false;
    }

    /**
     * Logs the label with the milliseconds elapsed since start time j, using the same tag and
     * prefix as logMessage.
     */
    public static void logPerf(long j, String str) {
        long currentTimeMillis = System.currentTimeMillis();
        Log.d("SMART_KARAOKE_PLAYER", "NAS_PERF LocalKaraoke " + str + " ms=" + (currentTimeMillis - j));
    }

    /**
     * Every scan message goes to the debug log under one tag, so the whole scan can be followed in
     * order.
     */
    public static void logMessage(String str) {
        Log.d("SMART_KARAOKE_PLAYER", "NAS_PERF LocalKaraoke " + str);
    }

    private final void onEventEmpty() {
    }

    private final void onRequestIgnored(Call call, IOException iOException) {
    }

    @Override
    public void onCloseMenu(MenuBuilder menuBuilder, boolean allMenusAreClosing) {
    }

    @Override
    public void onResult(BaseComponent baseComponent) {
    }

    /**
     * Returns time elapsed since this time source's start in nanoseconds.
     */
    public ElapsedTimeMark provide() {
        long elapsed = System.nanoTime() - START_NANOS;
        return new ElapsedTimeMark(elapsed);
    }

    /**
     * Reports no features, returning the same shared empty array on every call.
     */
    @Override
    public String[] getFeatureNames() {
        return EMPTY_FEATURES;
    }

    /**
     * Kind 23 stays silent; every other kind logs the same compressed-profile message.
     */
    public void onDiagnostic() {
        switch (KIND) {
            case 23:
                break;
            default:
                Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
                break;
        }
    }

    /**
     * Throws on every call instead of returning statics.
     */
    @Override
    public StaticsBoundaryInterface getStatics() {
        throw new UnsupportedOperationException("This should never happen, if this method was called it means we're trying to reach into WebView APK code on an incompatible device. This most likely means the current method is being called too early, or is being called on start-up rather than lazily");
    }

    /**
     * Kind 23 ignores results. Other kinds map result code i to a label and log it. Codes 6, 7 and
     * 8 go to the error log with obj cast to Throwable, so obj must be a Throwable or null for
     * them. Codes without a case, such as 9, log an empty string.
     */
    public void onResultReceived(int i, Object obj) {
        switch (KIND) {
            case 23:
                break;
            default: {
                String result;
                switch (i) {
                    case 1:
                        result = "RESULT_INSTALL_SUCCESS";
                        break;
                    case 2:
                        result = "RESULT_ALREADY_INSTALLED";
                        break;
                    case 3:
                        result = "RESULT_UNSUPPORTED_ART_VERSION";
                        break;
                    case 4:
                        result = "RESULT_NOT_WRITABLE";
                        break;
                    case 5:
                        result = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                        break;
                    case 6:
                        result = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                        break;
                    case 7:
                        result = "RESULT_IO_EXCEPTION";
                        break;
                    case 8:
                        result = "RESULT_PARSE_EXCEPTION";
                        break;
                    case 10:
                        result = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                        break;
                    case 11:
                        result = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                        break;
                    default:
                        result = "";
                        break;
                }
                if (i != 6 && i != 7 && i != 8) {
                    Log.d("ProfileInstaller", result);
                    break;
                }
                Log.e("ProfileInstaller", result, (Throwable) obj);
                break;
            }
        }
    }

    /**
     * Throws on every call, so no provider is ever created through this factory.
     */
    @Override
    public WebViewProviderBoundaryInterface createProvider(PlayerWebView webView) {
        throw new UnsupportedOperationException("This should never happen, if this method was called it means we're trying to reach into WebView APK code on an incompatible device. This most likely means the current method is being called too early, or is being called on start-up rather than lazily");
    }

    /**
     * Only kind 28 logs the failed request's method and URL together with the exception; other
     * kinds drop the failure.
     */
    @Override
    public void onFailure(Call call, IOException iOException) {
        switch (KIND) {
            case 28:
                Log.d("SMART_KARAOKE_PLAYER", "[RoomControl][Fog] request failed method=" + call.request().method() + " url=" + call.request().url(), iOException);
                return;
            default:
                return;
        }
    }

    /**
     * Every path closes the response without reading its body. Kind 28 logs the method, URL, HTTP
     * code and success flag first. If that logging throws, the response is closed, any close error
     * is attached as suppressed, and the original error is rethrown.
     */
    @Override
    public void onResponse(Call call, Response response) {
        switch (KIND) {
            case 28:
                try {
                    Log.d("SMART_KARAOKE_PLAYER", "[RoomControl][Fog] response method=" + call.request().method() + " url=" + call.request().url() + " httpCode=" + response.code() + " successful=" + response.isSuccessful());
                } catch (Throwable th) {
                    if (response != null) {
                        try {
                            response.close();
                        } catch (Throwable th2) {
                            th.addSuppressed(th2);
                        }
                    }
                    throw th;
                }
                response.close();
                return;
            default:
                response.close();
                return;
        }
    }

    /**
     * Returns the signatures field of the package info fetched with flag 64. An unknown package
     * name throws NameNotFoundException.
     */
    public Signature[] getPackageSignatures(PackageManager packageManager, String packageName) throws PackageManager.NameNotFoundException {
        return packageManager.getPackageInfo(packageName, 64).signatures;
    }

    /**
     * Only kind 1 names its time source; other kinds use the default object text.
     */
    @Override
    public String toString() {
        switch (KIND) {
            case 1: {
                return "TimeSource(System.nanoTime())";
            }
            default:
                return super.toString();
        }
    }

    /**
     * Returning false opens no submenu through this callback.
     */
    @Override
    public boolean onOpenSubMenu(MenuBuilder menuBuilder) {
        return false;
    }

    /**
     * Used by every constant above, so each instance's behaviour is fixed by the byte given here.
     */
    public LocalKaraokeScanner(byte kind) {
        this.KIND = kind;
    }
}
