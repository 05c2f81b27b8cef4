/*
 * Sets up the process-wide static state when the application starts. onCreate stores the instance
 * and context, works out the cache, data and app-folder paths, reads a few saved preferences
 * through loadSettings and then applies the chosen language. The public static fields are plain
 * shared variables. Those this class does not assign keep Java defaults (false, 0, null) until
 * other code writes them, while the fields created with a list, map or SongTitleMap start empty
 * rather than null. The background getters all go through one lookup: the library's decoded image,
 * then AppBackgroundCache's bitmap, then a black default that exists only after
 * prepareDefaultBackground.
 */
package com.elverio.playerpro;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.preference.PreferenceManager;

import java.io.File;

import java.util.*;

import unnamed.*;

/**
 * The application: holds the process-wide state that the screens, tasks and servers share
 * (context, cache folder, library counts, settings read at start, licence state).
 */
public class ElveRioPlayerApplication extends Application {

    /**
     * Assigned in onCreate, so getInstance and app return null until the platform has created the
     * application.
     */
    private static ElveRioPlayerApplication instance;

    /**
     * From here on, most fields have no initialiser and are not written by this class. Their
     * values depend entirely on other code, and reads before that code runs see false, 0 or null.
     */
    public static boolean AUTO_NAS_ENABLED;
    public static boolean AUTO_NAS_MANUAL_MODE;
    public static String CUSTOM_HUB_URL;
    public static String DEFAULT_HUB_URL;
    public static String DEFAULT_NAS_URL;
    public static Typeface F3;
    public static boolean a24Edition;
    public static boolean acceptAllFormats;
    public static String activationCode;
    public static String activationData;
    public static String activationUrl;
    public static ClientConnection activeConnection;
    public static boolean adminMode;
    public static boolean adsEnabled;
    public static boolean allowAnyFormat;
    public static boolean allowAnyFormatSet;
    public static boolean allowAnyFormats;
    public static String allowedChannels;
    public static String allowedIds;
    public static int altErrorMode;
    public static String appBackgroundUrl;
    public static boolean appBackgroundUrlEnabled;
    public static String appConfigUrl;
    /**
     * Set to the application context in onCreate. Unlike an activity context, it stays valid for
     * the whole process, so statics may keep it.
     */
    public static Context appContext;
    public static String appDefaultThumbnailUrl;
    public static int appExpireRemainingDays;
    public static boolean appFlag;
    public static int appMode;
    /**
     * Despite its name it holds a Context, the same object as appContext, not a SharedPreferences.
     */
    public static Context appPreferences;
    public static boolean appRunning;
    public static boolean appUpdatable;
    public static byte[] assetData;
    public static String audioCacheDir;
    public static int audioChannel;
    public static boolean audioEngineReady;
    public static int audioLatency;
    public static int audioMode;
    public static int audioOffset;
    public static int audioOffsetMs;
    public static byte[] audioSongThumbnail;
    public static int audioSyncOffset;
    public static String authPassword;
    public static String authUsername;
    public static boolean autoDownloadEnabled;
    public static long autoDownloadIntervalMs;
    public static boolean autoDownloadNas;
    public static int autoHideDelayMs;
    public static boolean autoHotspot;
    public static boolean autoHotspotEnabled;
    public static boolean autoHotspotSwitch;
    public static boolean autoLoadEnabled;
    public static int autoPlayDelay;
    public static long autoPlayDelayMs;
    public static boolean autoPlayEnabled;
    public static int autoPlayLevel;
    public static int autoPlayMode;
    public static String autoPlayUrl;
    public static boolean autoRefreshEnabled;
    public static long autoRefreshIntervalMs;
    public static long autoStartDelayMs;
    public static boolean autoStationEnabled;
    public static String autoStationId;
    public static boolean autoStationStarted;
    public static boolean autoSwitchHotspot;
    public static boolean autoSwitchNetwork;
    public static long availableStorage;
    public static long availableStorageMb;
    public static boolean backgroundMusicEnabled;
    public static String backgroundMusicList;
    public static String backgroundMusicPath;
    public static boolean backgroundMusicStarted;
    public static int backgroundTime;
    public static Bitmap bannerBackground;
    public static long bannerInterval;
    public static Typeface bannerSubtitleTypeface;
    public static Typeface bannerTitleTypeface;
    public static String baseUrl;
    public static boolean bgSizeCheck;
    /**
     * Unlike the other collection fields, this List has no initialiser, so it is null until
     * something assigns it.
     */
    public static List<Integer> bgSizeList;
    public static boolean bgVideoEnabled;
    public static String bgVideoPath;
    /**
     * The collection fields are created when the class loads, so readers can iterate them without
     * a null check. ArrayList and HashMap have no locking of their own.
     */
    public static ArrayList<String> blacklistChannels = new ArrayList<>();
    public static ArrayList<String> blacklistVideoIds = new ArrayList<>();
    public static boolean blockWebviewAv1;
    public static String blockedDeviceList;
    /**
     * Holds the same string as cacheDirPath, with a trailing "/", so cacheDir + "name" points
     * inside the cache folder.
     */
    public static String cacheDir;
    public static String cacheDirPath;
    public static int cardSelectedBgColor;
    public static boolean checkDisabled;
    public static Drawable checkIcon;
    public static String checkWebViewVersionUrl;
    public static String checkYouTubeUrl;
    public static int chipDelay;
    public static int chipOffset;
    public static boolean compactLayout;
    public static boolean configFileEnabled;
    public static boolean configTimeoutEnabled;
    public static boolean configUpdateAllowed;
    public static boolean configUpdateEnabled;
    public static String connectedSession;
    public static int connectionMode;
    /**
     * Filled by loadSettings from key_country_code. InnerTube sends InnerTubeRuntime.countryCode
     * instead, and applyAppConfig writes only that field, so the two can differ.
     */
    public static String countryCode;
    public static Bitmap coverBitmap;
    public static int coverFormat;
    public static int coverSize;
    public static int currentPlayIndex;
    public static int currentVolume;
    public static String customNotice;
    public static boolean customNoticeEnabled;
    public static boolean customPlaylistEnabled;
    public static String customPlaylistPath;
    public static int dashStartDelay;
    /**
     * Files-dir path without a trailing separator, unlike cacheDir and dataDirectory; a "/" must
     * be added before a file name.
     */
    public static String dataDir;
    /**
     * Set to the app folder on storage with its trailing "/", the same string as indexDir.
     */
    public static String dataDirectory;
    public static String dataPath;
    public static boolean dataUpdating;
    public static boolean debug;
    public static boolean debugEnabled;
    public static boolean debugMode;
    public static String defaultAdPath;
    public static Bitmap defaultBitmap;
    public static Bitmap defaultCover;
    public static String defaultSongPath;
    public static Bitmap defaultThumbnail;
    public static byte[] defaultThumbnailBytes;
    public static int defaultVolume;
    public static boolean demoMode;
    public static long deviceInfoDelayMs;
    public static String deviceKey;
    public static String deviceName;
    public static boolean disableHddSongs;
    public static boolean disableNasSongs;
    public static boolean disablePriority;
    public static RemoteDiscoveryThread discoveryThread;
    public static int displayMode;
    public static String downloadDir;
    public static String dspHost;
    public static long emptyDelayMs;
    public static String encodedKey;
    public static int errorMode;
    public static boolean errorReportEnabled;
    public static int errorReportMode;
    public static String evenHostSuffix;
    public static int expireDays;
    public static boolean externalDisplay;
    public static boolean externalFolderFound;
    public static String externalFolderPath;
    public static boolean externalScanAllowed;
    public static boolean externalScanDisabled;
    public static boolean externalStorage;
    public static byte[] extraAssetData;
    public static boolean extraEnabled;
    public static long extraImageDelay;
    public static Object extractorConfig;
    public static String extractorKey;
    public static int extractorOption;
    public static boolean fadeOutEnabled;
    public static int fallbackMaxVolume;
    public static String fallbackResult;
    public static String fallbackSourceAddress;
    public static boolean fallbackSourceEnabled;
    public static boolean fallbackSourceUsed;
    public static byte[] fallbackThumbnail;
    public static boolean fastConnectEnabled;
    public static boolean favoriteMode;
    public static int fileKey;
    public static boolean firstButtonHidden;
    /**
     * Set to true by every onCreate, that is, on each process start; nothing in this class sets it
     * back to false.
     */
    public static boolean firstLaunch;
    public static boolean forceRefresh;
    public static int formatErrorMode;
    public static int formatStartDelay;
    public static int formatsDelayMs;
    public static boolean fullscreenDisabled;
    public static boolean getIpAddressUrlEnabled;
    public static String greeting;
    /** The settings' greeting period (key_greeting_message_period_ms) until RemoteConfig applies them. */
    public static int greetingMessagePeriodMs = 80000;
    public static boolean hddTabHidden;
    public static boolean headerAutoHideDisabled;
    public static int hideDelayMs;
    public static boolean hideFirstTab;
    public static boolean hideLogo;
    public static boolean hideLogosOnStart;
    public static boolean hideRemoteInfo;
    public static boolean hideTouchscreenVideo;
    public static String hostAddress;
    public static boolean hostMode;
    public static boolean hotspotCheckEnabled;
    public static boolean hotspotConfigured;
    public static boolean hotspotEnabled;
    public static boolean hotspotInitialized;
    public static int hotspotMode;
    /**
     * Saved under hotspot_name; loadSettings uses "KARAOKE" when nothing was saved.
     */
    public static String hotspotName;
    public static String hotspotPassword;
    public static String hotspotSsid;
    /**
     * htmlDir, pageCacheDir and mediaCacheDir are all given the one cache path, so files written
     * under any of them land in the same folder.
     */
    public static String htmlDir;
    public static int httpClientType;
    /**
     * Both httpUserAgent and userAgent hold the http.agent system property read in onCreate.
     * System.getProperty returns null when that property is not defined.
     */
    public static String httpUserAgent;
    public static String hubHost;
    public static String hubSessionCode;
    public static String hubSessionId;
    public static boolean hubStatusDisabled;
    public static int hubTransportType;
    public static boolean idleCheckDisabled;
    public static long idleDelay;
    public static long idleDelayMs;
    public static int idleFullscreenDelay;
    public static long idleScreenDelay;
    public static long idleScreenDelayMs;
    public static long idleTimeout;
    public static int idleTimeoutMs;
    public static long idleVideoDelayMs;
    public static boolean idleVideoEnabled;
    public static String idleVideoPath;
    public static boolean idleVideoShown;
    /**
     * The inAndroid fields here are separate from the InnerTubeRuntime fields that InnerTube
     * reads. applyAppConfig fills only the runtime ones, so these keep their defaults unless other
     * code copies them.
     */
    public static String inAndroidClientVersion;
    public static String inAndroidOsVersion;
    public static String inAndroidSdkVersion;
    public static int inMaxRetries;
    public static int inRetryDelayMs;
    public static boolean indexBuilding;
    public static int indexCount;
    public static String indexDir;
    public static String indexPath;
    public static boolean indexPending;
    public static boolean indexRequired;
    public static boolean indexUpToDate;
    public static Bitmap infoBitmap;
    public static boolean initFlag;
    public static String innertubeSearchApi;
    public static boolean innertubeSearchApiEnabled;
    public static int innertubeSearchKaraokePageMax;
    public static int innertubeSearchMode;
    public static int innertubeSearchPageMax;
    public static long introDelayMs;
    public static boolean introEnabled;
    public static boolean introPlayed;
    public static String introUrl;
    public static String ipAddress;
    public static boolean isBusy;
    public static boolean isCloudKaraoke;
    public static boolean isElveRio;
    public static boolean isExiting;
    public static boolean isKaraokeAndroid;
    public static boolean isLicensed;
    public static boolean isNas;
    public static boolean isRequireYoutubeOffline;
    public static boolean isRunning;
    public static boolean isScanUpdateThumbnailCompleted;
    public static boolean isSpeaker;
    public static boolean isStopping;
    public static boolean isTablet;
    public static boolean isTvBox;
    public static boolean isYoutubeOfflineDisabled;
    public static boolean isYoutubePlayerAppEnabled;
    public static boolean isYoutubePlayerWebEnabled;
    public static boolean isYoutubeSeekable;
    public static boolean ivModeEnabled;
    public static String karaokeDir;
    public static long keepAliveIntervalMs;
    public static boolean keepStreamVolume;
    public static boolean keepVolume;
    public static boolean kidsMode;
    public static boolean kioskMode;
    public static boolean largeScreen;
    public static int latencyOffset;
    public static int latestAppVersionCode;
    public static String latestAppVersionLink;
    public static String latestAppVersionName;
    public static int layoutStyle;
    public static int leanbackCardBgColor;
    public static String legacyCacheDir;
    public static String legacyMediaDir;
    public static boolean libraryReady;
    public static boolean libraryUpToDate;
    public static String licenseKey;
    public static int licenseLevel;
    public static boolean licensed;
    public static int liveVideoAutoFullScreenMs;
    public static ArrayList<Object> loadedItems = new ArrayList<>();
    public static boolean loadingUpdateAppEnabled;
    /**
     * localIp and localIpAddress are two separate fields that this class never assigns.
     */
    public static String localIp;
    public static String localIpAddress;
    /**
     * refreshState reads this count together with songCount to decide noSongs.
     */
    public static int localSongCount;
    public static boolean logEnabled;
    public static Typeface lyricTypeface;
    public static boolean lyricsEnabled;
    public static Typeface lyricsTypeface;
    public static Typeface lyricsTypefaceBold;
    public static Typeface lyricsTypefaceItalic;
    public static boolean manageHotspot;
    public static long marqueeInterval;
    public static int maxRetries;
    public static int maxStreamVolume;
    public static int maxVolume;
    public static String mediaCacheDir;
    public static int mediaRootDir;
    public static Typeface mediumTypeface;
    public static int mergedPlaybackDelayMs;
    public static int midiOffsetMs;
    public static int minRequireYoutubeOfflineCount;
    public static int minSdkSupport1080;
    public static int minSdkSupportVp9;
    public static int minYoutubeFileCount;
    public static Bitmap mixCloudBitmap;
    public static byte[] mixCloudIconBytes;
    public static Bitmap mixCloudLogo;
    public static byte[] mixCloudLogoBytes;
    public static Bitmap mixcloudBitmap;
    public static byte[] mixcloudBytes;
    public static Bitmap mixcloudIconBitmap;
    public static byte[] mixcloudIconBytes;
    public static Bitmap mixcloudLogo;
    public static byte[] mixcloudLogoBytes;
    public static boolean mixcloudTabEnabled;
    public static String monitorDeviceUrl;
    public static boolean monitorPaused;
    public static int musicMode;
    public static boolean musicOnlineFlag;
    public static boolean musicPasswordEnabled;
    public static boolean musicPasswordRequired;
    public static int musicVolume;
    public static boolean nasDisabled;
    public static ArrayList<String> nasHiddenSongs = new ArrayList<>();
    public static String nasSharePath;
    public static boolean nasStorage;
    public static boolean nasSyncEnabled;
    public static boolean nasSyncReady;
    public static boolean nasUnsupported;
    public static int nativeContext;
    public static boolean nativeEnabled;
    public static String nativeUserAgent;
    public static boolean needsLibraryRescan;
    public static boolean networkCheckEnabled;
    public static int networkMode;
    public static int networkType;
    public static String newSongsFolderPath;
    public static Drawable nextIcon;
    public static int nextRequestId;
    public static String nhacMoiDir;
    /**
     * Derived by refreshState, not stored: true only when songCount and localSongCount are both 0.
     */
    public static boolean noSongs;
    public static boolean nonstopBackgroundEnabled;
    public static String nonstopBackgroundUrl;
    public static int nonstopBackgroundUrlVersion;
    public static boolean nonstopEnabled;
    public static String nonstopUrl;
    public static String noticeMessage;
    public static boolean notifyWhenReady;
    public static boolean numberInputEnabled;
    public static String numberTemplate;
    public static String oddHostSuffix;
    public static boolean offlineMode;
    public static boolean offlineTaskMode;
    public static boolean onlineChecksEnabled;
    public static boolean onlineEnabled;
    public static String onlineErrorDetail;
    public static String onlineErrorExtra;
    public static String onlineListUrl;
    public static boolean onlineLoadStarted;
    public static String onlineSourceUrl;
    public static boolean openSearchOnStart;
    public static boolean openSongsOnStart;
    public static boolean optionAvailable;
    public static boolean optionEnabled;
    public static boolean overlayBlocked;
    public static boolean overrideWebviewUserAgent;
    public static boolean overrideWebviewViewPort;
    public static String pageCacheDir;
    public static String pairedDeviceId;
    public static int pairingCode;
    public static boolean pairingEnabled;
    public static String passwordText;
    public static ArrayList<Integer> pcccLengths = new ArrayList<>();
    public static int pendingAction;
    public static int pendingCount;
    public static ArrayList<Object> pendingItems = new ArrayList<>();
    public static int pendingMode;
    public static boolean pendingRemote;
    public static boolean pingHddEnabled;
    public static int playAttemptCount;
    public static int playCount;
    public static int playDemoSongDelayTime;
    public static Drawable playIcon;
    public static int playMode;
    public static int playTimeLimitMs;
    public static int playbackMode;
    public static int playbackStatus;
    public static int playedCount;
    public static String playerHubId;
    public static String playerName;
    public static boolean playerReady;
    public static int playerState;
    public static String playlistPath;
    public static int pointCount;
    /**
     * Set to true only as the last step of loadSettings, so it stays false if any earlier read
     * there threw.
     */
    public static boolean preferencesLoaded;
    public static boolean prefixKaraoke;
    public static boolean prefixedFileNames;
    public static String presetRoomId;
    public static boolean primaryDisabled;
    public static boolean priorityDisabled;
    public static boolean progressSyncEnabled;
    public static String protectedMusicPath;
    public static int protectionDelayMs;
    public static String publicIpUrl;
    public static String qrCodeUrl;
    public static long qrLogoDelay;
    public static int queueCount;
    public static long queueStartDelay;
    public static boolean registerFlag;
    public static Typeface regularTypeface;
    public static String remoteCode;
    public static String remoteConfig;
    public static boolean remoteConfigEnabled;
    public static String remoteHubId;
    public static String remoteHubUrl;
    public static int remoteInterval;
    public static String remoteMessage;
    public static int remoteMessageId;
    public static int remoteMode;
    public static String remoteName;
    public static boolean remotePlaylistEnabled;
    public static String remotePlaylistUrl;
    public static String remoteSessionId;
    public static int remoteSlot;
    public static boolean remoteStarted;
    public static boolean remoteSyncEnabled;
    public static String remoteUserId;
    public static boolean repeatOn;
    public static boolean reportEnabled;
    public static String reportErrorApi;
    public static boolean reportErrorApiEnabled;
    public static String reportErrorUrl;
    public static long reportInterval;
    public static Object requestOptions;
    public static long requestTimeoutSeconds;
    public static String requireYoutubeOfflineMessage;
    public static boolean rerankEnabled;
    public static int rerankLimit;
    public static boolean rescanRequired;
    public static boolean reserveFirstDisabled;
    public static long retryDelayMs;
    public static boolean retryOnConnectionFailure;
    public static boolean reuseHttpClients;
    public static Typeface reviewTypeface;
    /**
     * Read under room_control with "" as the default, so after loadSettings it is an empty string
     * rather than null when unset.
     */
    public static String roomControlIp;
    public static boolean rootReady;
    public static int rootType;
    public static boolean rootWritable;
    public static boolean rtdBuild;
    public static boolean rtdEdition;
    public static boolean sPrefixEnabled;
    public static int savedVolume;
    public static boolean scoreAllSongs;
    public static boolean scoreDisabled;
    public static int scoreMode;
    public static boolean scorePollingDisabled;
    public static Typeface scoreTypeface;
    /**
     * Saved under the "scoring" key; it is false when nothing has been saved.
     */
    public static boolean scoringEnabled;
    public static int screenState;
    public static String searchCacheGetUrl;
    public static ArrayList<String> searchCacheKeywords = new ArrayList<>();
    public static String searchCachePutUrl;
    public static long searchDelayMs;
    public static int searchOption;
    public static int searchResultLimit;
    public static int searchSource;
    public static boolean secondaryRootReady;
    public static boolean secondaryTaskEnabled;
    public static long secondaryTaskInterval;
    public static int selectedIndex;
    public static String serialKey;
    public static int serverState;
    public static String serverUrl;
    public static String sessionId;
    public static int sessionMode;
    public static boolean settingsOpen;
    public static boolean sharedLibraryMode;
    public static boolean showFifthTab;
    public static boolean showFourthTab;
    public static int showNextSongRemainingTimeMs;
    public static boolean showSecondTab;
    public static boolean showSoftwareUpdateMessage;
    public static boolean showThirdTab;
    public static boolean shutdownEnabled;
    /**
     * The Integer-keyed maps (singerNames, songTitles, textCache) start empty and are filled only
     * by other code.
     */
    public static HashMap<Integer, String> singerNames = new HashMap<>();
    public static int sizeThreshold;
    public static int skipCount;
    public static boolean skipExternalStorage;
    public static boolean skipFadeOut;
    public static boolean skipLocalScan;
    public static byte[] skvCache;
    public static String slideDir;
    public static boolean slideEnabled;
    public static ArrayList<String> slideImageUrls = new ArrayList<>();
    public static boolean slideNasEnabled;
    public static int slidePriorityLevel;
    public static int slideTime;
    public static String smartkModels;
    public static String softwareUpdateMessage;
    public static String softwareUpdateUrl;
    public static boolean songCheckEnabled;
    public static boolean songCloudEnabled;
    public static String songCloudListUrl;
    /**
     * refreshState compares this with 0 to decide noSongs.
     */
    public static int songCount;
    public static ArrayList<Integer> songCounts = new ArrayList<>();
    public static int songId;
    public static ArrayList<Integer> songListCounts = new ArrayList<>();
    public static boolean songLogApiEnabled;
    public static String songLogUrl;
    public static boolean songOnlineListUrlEnabled;
    public static int songOnlineType;
    public static String songPassword;
    public static String songRootDir;
    public static String songRootPath;
    public static long songRotateIntervalMs;
    public static int songSourceMode;
    public static String songSyncDevices;
    public static HashMap<Integer, String> songTitles = new HashMap<>();
    /**
     * Starts as an empty list at class load; entries are IndexRecord objects.
     */
    public static ArrayList<IndexRecord> songsCache = new ArrayList<>();
    public static Bitmap soundCloudBitmap;
    public static String soundCloudClientId;
    public static String soundCloudDefaultQuery;
    public static byte[] soundCloudIconBytes;
    public static byte[] soundCloudLogoBytes;
    public static Bitmap soundCloudThumbnail;
    public static String soundCloudUrl;
    public static byte[] soundcloudBytes;
    public static Bitmap soundcloudCover;
    public static boolean soundcloudEnabled;
    public static byte[] soundcloudIconBytes;
    public static int soundcloudSearchResultMax;
    public static Bitmap soundcloudThumbnail;
    public static int sourceMode;
    public static String spContent;
    public static boolean specialBox;
    public static Bitmap splashBitmap;
    public static boolean splitModeEnabled;
    public static int stage;
    public static int startCount;
    public static int startScreen;
    public static long startupDelay;
    public static boolean startupMediaEnabled;
    public static String startupMediaPath;
    public static boolean startupMediaShown;
    public static int startupPlayMode;
    public static int startupStage;
    public static boolean startupVideoEnabled;
    public static boolean startupVideoStarted;
    public static String startupVideoUrl;
    public static float startupVolumePercent;
    public static Object state;
    public static boolean status;
    public static long statusIntervalMs;
    public static boolean statusPollingDisabled;
    public static long statusReportDelay;
    public static int stepDelayMs;
    public static boolean stopped;
    public static boolean storageAllowed;
    public static String storageList;
    public static int streamDelay;
    public static long streamFallbackTimeoutMs;
    public static int streamMaxVolume;
    public static boolean streamMode;
    public static boolean streamProgressEnabled;
    public static boolean streamSeekEnabled;
    public static boolean streamSoundEffects;
    public static int streamVolume;
    public static boolean stripFileNamePrefix;
    public static String suggestionsUrl;
    public static boolean supportActive;
    public static String supportHubUrl;
    public static boolean suspendPoll;
    public static long syncDelayMs;
    public static boolean syncEnabled;
    public static long syncInterval;
    public static int syncOffset;
    public static int systemMaxVolume;
    public static String tempAudioDir;
    public static String tempDir;
    public static String tempVideoDir;
    public static HashMap<Integer, String> textCache = new HashMap<>();
    /**
     * textureSize and thumbnailStyle are bytes, so any value they hold lies between -128 and 127.
     */
    public static byte textureSize;
    public static long thankYouDelay;
    public static long threadStartDelay;
    public static int thumbKey;
    public static String thumbnailCachePath;
    public static Bitmap thumbnailConfig;
    public static int thumbnailCount;
    public static String thumbnailDir;
    public static boolean thumbnailEnabled;
    /** The YouTube thumbnail store (yt_thumbnail.dat), read by ff187/ff188. */
    public static String thumbnailFile;
    public static int thumbnailKey;
    public static int thumbnailSource;
    public static byte thumbnailStyle;
    public static Typeface thumbnailTypeface;
    public static long tickerInterval;
    /**
     * One SongTitleMap is created when the class loads and is shared by every reader.
     */
    public static SongTitleMap titleOverrides = new SongTitleMap();
    public static int tone;
    public static int totalSongCount;
    public static long totalStorageMb;
    public static String trackUsageId;
    public static boolean trackUsageTimeEnabled;
    public static int trackUsageTimePeriodMs;
    public static String tvUserAgent;
    public static String twoScreenModels;
    public static long updateCheckDelay;
    public static long updateCheckDelayMs;
    /** The settings' config check period (key_youtube_extractor_check_period_ms) until RemoteConfig applies them. */
    public static long updateCheckIntervalMs = 60000;
    public static boolean updateReady;
    public static String usageTrackUrl;
    public static boolean useAppFolder;
    public static boolean useChunkedStream;
    public static boolean useElveRioFolder;
    public static boolean useExternalStorage;
    public static boolean useHeaderLoader;
    public static boolean useHotspot;
    public static boolean useIpVersionConfig;
    public static boolean useMirrorHost;
    public static boolean useNativeQueue;
    public static boolean useNativeQueueAlt;
    public static boolean useVideoThread;
    public static boolean useYtsLoader;
    /**
     * Set together with httpUserAgent in onCreate from the same system property.
     */
    public static String userAgent;
    public static boolean userMusicDisabled;
    public static boolean verbose;
    public static boolean videoPcccCheckEnabled;
    public static boolean videoPcccEnabled;
    public static int vocalMode;
    public static int vocalTrack;
    public static int voiceLockState;
    public static int voiceVolume;
    public static int volume;
    public static boolean volumeCheckEnabled;
    public static long volumeCheckInterval;
    public static int volumeLevel;
    public static int volumeLimit;
    public static boolean volumeLocked;
    public static int volumeOffset;
    public static int volumeOverride;
    public static int volumeOverrideFlag;
    public static boolean volumeRampFlag;
    public static boolean waitEnabled;
    public static String waitingForPlayer;
    public static boolean webViewUpdateEnabled;
    public static String webViewVersionUrl;
    public static String webviewUserAgent;
    public static String webviewVersionInfo;
    public static int webviewViewPortHeight;
    public static int webviewViewPortWidth;
    public static boolean wifiAutoDisable;
    public static int wifiMode;
    public static boolean wifiRestoreNeeded;
    // How long an online YouTube song may take to start before it counts as failed; the config
    // (RemoteConfig) sets no time under 10 s, the time it holds until then.
    public static int youtubeCheckPlayErrorMs = 10000;
    public static int youtubeCount;
    public static int youtubeDashExtractMode;
    public static String youtubeDefaultThumbnailUrl;
    public static String youtubeDownloadDir;
    public static int youtubeDownloadedPriorityMax;
    public static boolean youtubeEnabledFlag;
    public static String youtubeErrorDetail;
    public static String youtubeErrorExtra;
    public static String youtubeExtractorApiVersion2;
    /**
     * These extractor fields belong to the application. The client types that InnerTube logs and
     * uses come from InnerTubeRuntime, which applyAppConfig writes.
     */
    public static int youtubeExtractorClientType;
    public static int youtubeExtractorClientTypeFallback;
    public static String youtubeExtractorDashApi;
    public static boolean youtubeExtractorDynamicUpdateEnabled;
    public static String youtubeExtractorDynamicUpdateManifestUrl;
    public static boolean youtubeIsMobileMode;
    public static boolean youtubeLocalDisabled;
    public static boolean youtubeLockKaraoke;
    public static boolean youtubeMaintenanceMode;
    public static boolean youtubeNasDisabled;
    public static String youtubeOfflineListUrl;
    public static int youtubeOfflineListUrlVersion;
    public static String youtubeOfflineSearchIndexUrl;
    public static boolean youtubeOfflineSearchIndexUrlEnabled;
    public static int youtubeOfflineSearchIndexUrlVersion;
    public static int youtubePlayMode;
    public static int youtubePlayServerDelayMs;
    public static int youtubePlayerAppPriority;
    public static int youtubePlayerWebPriority;
    public static int youtubePlayerWebStartTimeoutMs;
    public static String youtubePlayerWebUserAgent;
    /**
     * loadSettings reads it from key_youtube_quality. The extractor's own quality setting is
     * InnerTubeRuntime.youtubeQuality.
     */
    public static int youtubeQuality;
    public static int youtubeQualityMax;
    public static String youtubeSearchApi;
    public static boolean youtubeSearchApiEnabled;
    public static boolean youtubeSearchCacheAllKeywordsEnabled;
    public static String youtubeSearchCacheCountrySupport;
    public static boolean youtubeSearchCacheEnabled;
    public static int youtubeSearchCacheTimeoutSeconds;
    public static int youtubeSearchPageMax;
    public static int youtubeSearchTimeoutSeconds;
    public static int youtubeSearchType;
    public static String youtubeSearchUserAgent;
    public static int youtubeSuggestionsVersion;
    public static String youtubeTestVideo1;
    public static String youtubeTestVideo2;
    public static String youtubeTestVideo3;
    public static boolean youtubeThumbImport;
    public static String youtubeUserAgent;
    public static boolean ytThumbnailUrlEnabled;
    public static boolean ytcEnabled;
    public static int ytcLimit;
    public static String ytcListUrl;
    public static int ytcListUrlVersion;

    /** Chip and board identity of the box, read once from the system. */
    public static class DeviceInfo {
        /**
         * chipModel and deviceBoard both read Build.BOARD, so they always hold the same string.
         */
        public final String chipVendor = Build.HARDWARE;
        public final String chipModel = Build.BOARD;
        public final String deviceModel = Build.MODEL;
        public final String deviceBoard = Build.BOARD;
        /**
         * The MAC fields are copied from the DeviceInfo2 instance when this object is built.
         * getDeviceInfo keeps that object, so the values stay as they were on the first call.
         */
        public final String wifiMac = DeviceInfo2.getInstance().wlanAddress;
        public final String ethernetMac = DeviceInfo2.getInstance().ethAddress;
    }

    /**
     * Created on the first getDeviceInfo call and then kept for the life of the process.
     */
    private static DeviceInfo deviceInfo;
    /** Background image file chosen by the library scan; decoded by refreshBackground(). */
    private static String backgroundImagePath;
    /**
     * The result of refreshBackground. It is null when no path was set, the file is missing, or
     * the file cannot be decoded.
     */
    private static Bitmap backgroundBitmap;
    /**
     * Null until prepareDefaultBackground runs, so getBackgroundImage can return null before then.
     */
    private static Bitmap defaultBackground;

    @Override
    public void onCreate() {
        // The platform requires super.onCreate before the application does its own setup.
        super.onCreate();
        // Stored first, so getInstance works for any code that loadSettings or applyLocale may
        // reach.
        instance = this;
        appContext = getApplicationContext();
        appPreferences = appContext;
        firstLaunch = true;
        // The platform's HTTP agent, sent with the app's own requests (SoundCloud, lyrics, streams).
        userAgent = httpUserAgent = System.getProperty("http.agent");
        // Internal cache path plus "/", so appending a file name gives a path inside that folder.
        cacheDirPath = getCacheDir().getAbsolutePath() + "/";
        cacheDir = cacheDirPath;
        dataDir = getFilesDir().getAbsolutePath();
        // Chained assignment: all three fields receive the same string.
        htmlDir = pageCacheDir = mediaCacheDir = cacheDirPath;
        // The app folder on storage holds the song index and the thumbnail stores.
        String appFolder = AppUtils.getStorageRoot(appContext).getAbsolutePath() + "/com.elverio/";
        // mkdirs returns false both when the folder already exists and when it cannot be created,
        // and the result is not checked. A folder that cannot be created only shows up when a
        // later file write under it fails.
        new File(appFolder).mkdirs();
        // Both fields get the app folder with its trailing "/", so the index files sit next to the
        // two thumbnail stores set below.
        dataDirectory = indexDir = appFolder;
        thumbnailCachePath = appFolder + "thumbnail.dat";
        thumbnailFile = appFolder + "yt_thumbnail.dat";
        // appContext must already be set here: loadSettings uses the context it is given, and
        // applyLocale reads appContext directly.
        loadSettings(appContext);
        applyLocale();
    }

    public static ElveRioPlayerApplication getInstance() { return instance; }

    public static ElveRioPlayerApplication app() { return instance; }

    /**
     * getContext and getAppContext return the same application context that onCreate stored.
     */
    public static Context getContext() { return appContext; }

    public static Context getAppContext() { return appContext; }

    /**
     * Built lazily, so the Build values and MAC addresses are read only if something asks for
     * them.
     */
    public static DeviceInfo getDeviceInfo() {
        if (deviceInfo == null) deviceInfo = new DeviceInfo();
        return deviceInfo;
    }


    /** Reads the saved settings that the screens share. */
    public static void loadSettings(Context context) {
        // The default shared preferences file, the one PreferenceManager-based settings screens
        // write to.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        scoringEnabled = prefs.getBoolean("scoring", false);
        hotspotName = prefs.getString("hotspot_name", "KARAOKE");
        hotspotPassword = prefs.getString("hotspot_password", "12345678");
        // The country code and quality go through AppUtils helpers instead of prefs, so their
        // types and defaults follow those helpers.
        countryCode = AppUtils.getStringPref(context, "key_country_code");
        youtubeQuality = AppUtils.getIntPref(1, context, "key_youtube_quality");
        roomControlIp = prefs.getString("room_control", "");
        preferencesLoaded = true;
    }

    /** Derives the library state from the counts the loader left behind. */
    public static void refreshState() {
        // Both counts must be 0. For example, songCount 0 with localSongCount 5 gives false, so
        // local songs alone count as a library.
        noSongs = songCount == 0 && localSongCount == 0;
        // Set to true on every call and never cleared here, whatever the counts are.
        libraryReady = true;
    }

    /** Index 0 of language_array follows the system, 1 is English. */
    public static void applyLocale() {
        // The stored index of language_array is read with 0 as the first argument.
        int language = AppUtils.getIntPref(0, appContext, "key_language");
        // Any value other than 1 falls back to the first system locale. Reading
        // Resources.getSystem() gives the device setting, not the app's own configuration that
        // this method overrides, so switching back from English restores the device language.
        Locale locale = language == 1 ? Locale.ENGLISH : Resources.getSystem().getConfiguration().getLocales().get(0);
        // setDefault also changes the JVM-wide default used by String.format and date formatting.
        Locale.setDefault(locale);
        Resources resources = appContext.getResources();
        // The current configuration is copied first, so only the locale changes and the live
        // object is not modified before updateConfiguration applies it.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        // After this, resource lookups through the application's resources return strings in the
        // new locale. Text that was already shown keeps its old language until it is loaded again.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * Same as applyLocale; it re-reads key_language and applies that locale again.
     */
    public static void reloadResources() { applyLocale(); }

    /**
     * Only records the path; nothing is decoded until refreshBackground runs.
     */
    public static void setBackgroundImage(String path) { backgroundImagePath = path; }

    public static void refreshBackground() {
        // Each call replaces the cached bitmap. A path that is set but points to a missing or
        // undecodable file gives null, and getBackgroundImage then falls through to the next
        // source.
        backgroundBitmap = backgroundImagePath != null && new File(backgroundImagePath).exists()
                ? BitmapFactory.decodeFile(backgroundImagePath) : null;
    }

    /** A plain black background for when no image was configured or cached. */
    public static void prepareDefaultBackground(Context context) {
        // Built only once, so repeated calls reuse the same bitmap.
        if (defaultBackground == null) {
            // One flat colour needs only a tiny image: 16 × 9 pixels at 4 bytes each is 576 bytes,
            // in a 16:9 ratio.
            defaultBackground = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888);
            // A new bitmap starts fully transparent; eraseColor fills every pixel with opaque
            // black.
            defaultBackground.eraseColor(Color.BLACK);
        }
    }

    /** The background to show: the library's image, else the downloaded one, else the default. */
    public static Bitmap getBackgroundImage() {
        // The library's image wins. The downloaded background is used only when no library image
        // was decoded, and the default only when neither exists; if prepareDefaultBackground has
        // not run, the result can be null.
        if (backgroundBitmap != null) return backgroundBitmap;
        if (AppBackgroundCache.appBackgroundBitmap != null) return AppBackgroundCache.appBackgroundBitmap;
        return defaultBackground;
    }

    /**
     * Every getter from here down returns the same background lookup; none of them reads cover,
     * banner, song or photo state.
     */
    public static Bitmap getBackgroundBitmap() { return getBackgroundImage(); }
    public static Bitmap getDefaultBackground() { return getBackgroundImage(); }
    public static Bitmap getCoverBitmap() { return getBackgroundImage(); }
    public static Bitmap getBanner() { return getBackgroundImage(); }
    public static Bitmap getCurrentSong() { return getBackgroundImage(); }
    public static Bitmap getCurrentSource() { return getBackgroundImage(); }
    public static Bitmap getCurrentPhoto() { return getBackgroundImage(); }
    public static Bitmap getNowPlaying() { return getBackgroundImage(); }
    public static Bitmap getNextSongTitle() { return getBackgroundImage(); }
    public static Bitmap getPendingBitmap() { return getBackgroundImage(); }
    public static Bitmap getPresentationSource() { return getBackgroundImage(); }
    public static Bitmap getIdleBackground() { return getBackgroundImage(); }

    /**
     * prepareDefaultBackground runs first, so the lookup always has the black bitmap as a last
     * resort and the result is not null.
     */
    public static Bitmap getDefaultBackgroundImage(Context context) {
        prepareDefaultBackground(context);
        return getBackgroundImage();
    }

    /**
     * These three return the same bitmap as getDefaultBackgroundImage.
     */
    public static Bitmap getDefaultCover(Context context) { return getDefaultBackgroundImage(context); }
    public static Bitmap getAudioBackground(Context context) { return getDefaultBackgroundImage(context); }
    public static Bitmap buildPresentationInfo(Context context) { return getDefaultBackgroundImage(context); }
}
