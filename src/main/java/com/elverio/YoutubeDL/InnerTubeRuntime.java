/*
 * Holds process-wide settings as mutable public static fields with no locking, which the extractor
 * classes read and sometimes write directly.
 */
package com.elverio.YoutubeDL;

public final class InnerTubeRuntime {
    private InnerTubeRuntime() {}

    public static String appName = "";
    public static int appVersionCode = 0;
    public static String countryCode = "VN";

    public static String androidVrUserAgent = "com.google.android.apps.youtube.vr.oculus/1.65.10 (Linux; U; Android 12L; eureka-user Build/SQ3A.220605.009.A1) gzip";
    public static String webUserAgent = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/15.5 Safari/605.1.15,gzip(gfe)";

    public static int songCount = 0;
    public static int youtubeOfflineCount = 0;
    public static int youtubeExtractorClientType = 4;
    public static int youtubeExtractorClientTypeFallback = 3;
    /**
     * InnerTubeStreamingDataParser reads this as a preference order. With 0 it starts from the top
     * video slot, with 1 from the itag720 slot, and with any other value from the itag480 slot.
     * When Utils.SDK_INT is below minAndroidSdkIntSupport1080, that parser rewrites 0 to 1 here,
     * so every later reader sees 1.
     */
    public static int youtubeQuality = 1;

    /**
     * Both thresholds are compared with Utils.SDK_INT. Only at or above minAndroidSdkIntSupportVP9
     * does the parser record the VP9 itags and let them replace the H.264 ones.
     */
    public static int minAndroidSdkIntSupport1080 = 23;
    public static int minAndroidSdkIntSupportVP9 = 39;

    public static int deviceId = 0;
    public static String manufacturer = "";
    public static String modelNumber = "";

    public static int androidVrSdkVersion = 32;
    public static String androidVrOsVersion = "12L";
    public static String androidVrClientVersion = "1.65.10";

    public static String inAndroidSdkVersion = "36";
    public static String inAndroidOsVersion = "16";
    public static String inAndroidClientVersion = "21.03.36";

    /** InnerTube's player endpoint; tests point it at a stand-in on this machine. */
    public static String playerUrl = "https://www.youtube.com/youtubei/v1/player?prettyPrint=false";

    public static String xYtState = "";

    public static boolean dynamicPluginUpdateEnabled = true;
    public static String dynamicPluginUpdateManifestUrl = "";

    public static boolean innertubeSearchApiEnabled = true;
    public static String innertubeSearchApi = "https://p1.songs-api.example/api/v1/s";
    public static int innertubeSearchMode = 0;
    public static int innertubeSearchPageMax = 1;
    public static int innertubeSearchKaraokePageMax = 2;

    public static boolean recreateVisitorDataOnError = true;

    /**
     * These two settings are not read by any code here; they are kept alongside the other request
     * settings.
     */
    public static int inMaxRetries = 1;
    public static int inRetryDelayMs = 1000;

    public static boolean logEnabled = false;
    public static boolean logResponseBody = false;

    public static String youtubeExtractorDashApi = "https://p1.songs-api.example/api/v1/p";
}
