/*
 * Gets the playable streams of a YouTube video from the InnerTube player endpoint and keeps
 * session state between calls in one shared instance. applyAppConfig copies app settings into
 * InnerTubeRuntime. extractWithClientType calls requestFormats up to 1 + inMaxRetries times.
 * requestFormats builds an ANDROID or ANDROID_VR client context from those settings, posts it,
 * keeps any visitorData the reply carries and checks the playability status. It then hands
 * streamingData to InnerTubeStreamingDataParser. A successful request also fixes the user agent
 * that playback must use. onPlayError can clear visitorData so the next request is sent without
 * it.
 */
package com.elverio.YoutubeDL;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry point of the extractor: asks YouTube's InnerTube player endpoint for a video's streams as
 * one of the Android clients and hands the streaming data to InnerTubeStreamingDataParser. The
 * app's settings arrive through applyAppConfig and live in InnerTubeRuntime.
 */
public final class InnerTube {
    /** Client type of the ANDROID client; every other type asks as ANDROID_VR. */
    private static final int CLIENT_TYPE_ANDROID = 3;
    /**
     * MediaType for every request body; requestFormats passes it to RequestBody.create together
     * with the JSON text.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * volatile is required by the double-checked locking in getInstance: it stops another thread
     * from seeing the reference before the constructor has finished.
     */
    private static volatile InnerTube instance;

    /** Visitor id YouTube gave the last answer; sent again so the session stays the same. */
    private volatile String visitorData;
    /** Streams only play with the user agent of the client that asked for them. */
    private volatile String playbackUserAgent = InnerTubeRuntime.androidVrUserAgent;

    /**
     * Private, so getInstance is the only way to get an object and every caller shares visitorData
     * and playbackUserAgent.
     */
    private InnerTube() {
    }

    public static InnerTube getInstance() {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (InnerTube.class) {
                if (instance == null) instance = new InnerTube();
            }
        }
        return instance;
    }

    /** Copies the app's extractor settings into InnerTubeRuntime; absent keys keep their value. */
    public void applyAppConfig(String json) throws JSONException {
        // The whole text is parsed before any field is written, so malformed JSON throws
        // JSONException and leaves every setting unchanged.
        JSONObject config = new JSONObject(json);
        // Each opt call passes the current value as the fallback. An absent key, or one that
        // cannot be read as that type, keeps the old setting; for example {"device_id": "7"} sets
        // 7, but {"device_id": "x"} keeps the old id.
        InnerTubeRuntime.deviceId = config.optInt("device_id", InnerTubeRuntime.deviceId);
        InnerTubeRuntime.appName = config.optString("app_name", InnerTubeRuntime.appName);
        InnerTubeRuntime.xYtState = config.optString("x_yt_state", InnerTubeRuntime.xYtState);
        InnerTubeRuntime.modelNumber = config.optString("model_number", InnerTubeRuntime.modelNumber);
        InnerTubeRuntime.manufacturer = config.optString("manufacturer", InnerTubeRuntime.manufacturer);
        InnerTubeRuntime.songCount = config.optInt("song_count", InnerTubeRuntime.songCount);
        InnerTubeRuntime.youtubeOfflineCount = config.optInt("youtube_offline_count", InnerTubeRuntime.youtubeOfflineCount);
        InnerTubeRuntime.countryCode = config.optString("country_code", InnerTubeRuntime.countryCode);
        InnerTubeRuntime.youtubeQuality = config.optInt("youtube_quality", InnerTubeRuntime.youtubeQuality);
        InnerTubeRuntime.minAndroidSdkIntSupport1080 = config.optInt("min_android_sdk_int_support_1080", InnerTubeRuntime.minAndroidSdkIntSupport1080);
        InnerTubeRuntime.minAndroidSdkIntSupportVP9 = config.optInt("min_android_sdk_int_support_vp9", InnerTubeRuntime.minAndroidSdkIntSupportVP9);
        // extractWithClientType reads the retry count and delay again on each call, so new values
        // apply from the next extraction on.
        InnerTubeRuntime.inMaxRetries = config.optInt("in_max_retries", InnerTubeRuntime.inMaxRetries);
        InnerTubeRuntime.inRetryDelayMs = config.optInt("in_retry_delay_ms", InnerTubeRuntime.inRetryDelayMs);
        InnerTubeRuntime.youtubeExtractorClientType = config.optInt("youtube_extractor_client_type", InnerTubeRuntime.youtubeExtractorClientType);
        InnerTubeRuntime.youtubeExtractorClientTypeFallback = config.optInt("youtube_extractor_client_type_fallback", InnerTubeRuntime.youtubeExtractorClientTypeFallback);
        InnerTubeRuntime.youtubeExtractorDashApi = config.optString("youtube_extractor_dash_api", InnerTubeRuntime.youtubeExtractorDashApi);
        InnerTubeRuntime.innertubeSearchMode = config.optInt("innertube_search_mode", InnerTubeRuntime.innertubeSearchMode);
        InnerTubeRuntime.innertubeSearchPageMax = config.optInt("innertube_search_page_max", InnerTubeRuntime.innertubeSearchPageMax);
        InnerTubeRuntime.innertubeSearchKaraokePageMax = config.optInt("innertube_search_karaoke_page_max", InnerTubeRuntime.innertubeSearchKaraokePageMax);
        InnerTubeRuntime.innertubeSearchApiEnabled = config.optBoolean("innertube_search_api_enabled", InnerTubeRuntime.innertubeSearchApiEnabled);
        InnerTubeRuntime.innertubeSearchApi = config.optString("innertube_search_api", InnerTubeRuntime.innertubeSearchApi);
        // The JSON keys here and on the last two lines do not match the field names
        // (youtube_player_web_user_agent sets webUserAgent), so a search by field name will not
        // find the key.
        InnerTubeRuntime.webUserAgent = config.optString("youtube_player_web_user_agent", InnerTubeRuntime.webUserAgent);
        InnerTubeRuntime.inAndroidSdkVersion = config.optString("in_android_sdk_version", InnerTubeRuntime.inAndroidSdkVersion);
        InnerTubeRuntime.inAndroidOsVersion = config.optString("in_android_os_version", InnerTubeRuntime.inAndroidOsVersion);
        InnerTubeRuntime.inAndroidClientVersion = config.optString("in_android_client_version", InnerTubeRuntime.inAndroidClientVersion);
        InnerTubeRuntime.dynamicPluginUpdateEnabled = config.optBoolean("youtube_extractor_dynamic_update_enabled", InnerTubeRuntime.dynamicPluginUpdateEnabled);
        InnerTubeRuntime.dynamicPluginUpdateManifestUrl = config.optString("youtube_extractor_dynamic_update_manifest_url", InnerTubeRuntime.dynamicPluginUpdateManifestUrl);
        YtLog.i("config", "applied clientType=" + InnerTubeRuntime.youtubeExtractorClientType
                + " fallback=" + InnerTubeRuntime.youtubeExtractorClientTypeFallback);
    }

    /**
     * Returns the playable formats by itag, or null when YouTube refuses the video or every
     * attempt (1 + inMaxRetries, inRetryDelayMs apart) fails.
     */
    public Map<Integer, Format> extractWithClientType(int clientType, String videoId) throws InterruptedException {
        // attempt runs from 0 to inMaxRetries inclusive. For example, inMaxRetries = 2 gives three
        // requests. A negative value makes no request and returns null at once.
        for (int attempt = 0; attempt <= InnerTubeRuntime.inMaxRetries; attempt++) {
            // There is no wait before the first request, only between attempts. An interrupt
            // during the sleep throws InterruptedException to the caller and ends the retries.
            if (attempt > 0) Thread.sleep(InnerTubeRuntime.inRetryDelayMs);
            try {
                Map<Integer, Format> formats = requestFormats(clientType, videoId);
                // A null result (HTTP failure, a status other than OK, or no formats from the
                // parser) is retried in the same way as an exception.
                if (formats != null) return formats;
            } catch (Exception e) {
                // The exception is logged and dropped, so the caller only sees the final null.
                YtLog.w("innertube.player", "attempt=" + attempt + " videoId=" + videoId, e);
            }
        }
        return null;
    }

    private Map<Integer, Format> requestFormats(int clientType, String videoId) throws Exception {
        // Only client type 3 asks as ANDROID. Any other value, including the fallback type, asks
        // as ANDROID_VR.
        boolean android = clientType == CLIENT_TYPE_ANDROID;
        // The ANDROID user agent is assembled from the configured client and OS versions. The same
        // string goes into the body, the User-Agent header and, on success, playbackUserAgent.
        String userAgent = android
                ? "com.google.android.youtube/" + InnerTubeRuntime.inAndroidClientVersion + " (Linux; U; Android "
                        + InnerTubeRuntime.inAndroidOsVersion + ") gzip"
                : InnerTubeRuntime.androidVrUserAgent;
        String clientVersion = android ? InnerTubeRuntime.inAndroidClientVersion : InnerTubeRuntime.androidVrClientVersion;
        // Integer.parseInt throws NumberFormatException when inAndroidSdkVersion is not numeric.
        // extractWithClientType catches it and counts it as a failed attempt.
        JSONObject client = new JSONObject()
                .put("clientName", android ? "ANDROID" : "ANDROID_VR")
                .put("clientVersion", clientVersion)
                .put("androidSdkVersion", android ? Integer.parseInt(InnerTubeRuntime.inAndroidSdkVersion) : InnerTubeRuntime.androidVrSdkVersion)
                .put("osName", "Android")
                .put("osVersion", android ? InnerTubeRuntime.inAndroidOsVersion : InnerTubeRuntime.androidVrOsVersion)
                .put("userAgent", userAgent)
                .put("hl", "en")
                .put("gl", InnerTubeRuntime.countryCode);
        // The volatile field is read once, so the body and the X-Goog-Visitor-Id header carry the
        // same value even if onPlayError clears it while this runs.
        String visitor = visitorData;
        if (visitor != null) client.put("visitorData", visitor);
        JSONObject body = new JSONObject()
                .put("context", new JSONObject().put("client", client))
                .put("videoId", videoId)
                .put("contentCheckOk", true)
                .put("racyCheckOk", true);
        // The X-YouTube-Client-Name value is chosen by the same flag as clientName in the body:
        // "3" for ANDROID and "28" otherwise.
        Request.Builder request = new Request.Builder()
                .url(InnerTubeRuntime.playerUrl)
                .header("User-Agent", userAgent)
                .header("X-YouTube-Client-Name", android ? "3" : "28")
                .header("X-YouTube-Client-Version", clientVersion)
                .post(RequestBody.create(body.toString(), JSON));
        if (visitor != null) request.header("X-Goog-Visitor-Id", visitor);
        // The shared client with a ten-second timeout, so each attempt ends within that time
        // instead of hanging the retry loop.
        OkHttpClient http = OkHttpClientHelper.getInstance().getOkHttpClient10SecondsTimeout();
        String text;
        // try-with-resources closes the response on every path, including the early return, so its
        // connection is released.
        try (Response response = http.newCall(request.build()).execute()) {
            YtLog.i("innertube.player", "videoId=" + videoId + " clientType=" + clientType + " code=" + response.code());
            // An unsuccessful HTTP code or a missing body gives null, and the caller retries.
            if (!response.isSuccessful() || response.body() == null) return null;
            text = response.body().string();
        }
        YtLog.body("innertube.player", "response videoId=" + videoId, text);
        JSONObject root = new JSONObject(text);
        JSONObject context = root.optJSONObject("responseContext");
        // visitorData is stored before the status check, so even a refused video updates the
        // session id used by the next request.
        if (context != null && context.has("visitorData")) visitorData = context.getString("visitorData");
        JSONObject playability = root.optJSONObject("playabilityStatus");
        String status = playability != null ? playability.optString("status") : "";
        // A reply counts as usable only when the status is exactly "OK" and streamingData is
        // present. A missing playabilityStatus gives an empty status and fails here.
        if (!"OK".equals(status) || !root.has("streamingData")) {
            YtLog.w("innertube.player", "videoId=" + videoId + " status=" + status);
            return null;
        }
        // getJSONObject cannot fail here because the line above checked that streamingData exists.
        Map<Integer, Format> formats = InnerTubeStreamingDataParser.extractAdaptiveFormatsOrItag18(root.getJSONObject("streamingData"));
        // The agent changes only when the parser returned formats, so a failed attempt does not
        // replace the agent of the streams from the last successful extraction.
        if (formats != null) playbackUserAgent = userAgent;
        return formats;
    }

    /** User agent for opening the stream URLs of the last extraction. */
    public String getPlaybackUserAgent() {
        return playbackUserAgent;
    }

    /** A stream that failed to play drops the visitor id, so the next extraction starts a fresh session. */
    public void onPlayError() {
        // The reset is gated by the runtime flag; when it is off, the same visitor id is sent
        // again after a play error.
        if (InnerTubeRuntime.recreateVisitorDataOnError) {
            YtLog.i("innertube.player", "play error: visitorData reset");
            visitorData = null;
        }
    }

    /** This build carries no downloadable extractor plugin: the version is the built-in one. */
    public int getDynamicPluginVersionCode() {
        // The value comes from the compiled constant, so it does not change while the app runs.
        return YoutubeExtractorVersion.VERSION_CODE;
    }

    /** No plugin can be downloaded into this build, so the check only records that it ran. */
    public void checkDynamicPluginUpdateInMainScreen(String screen) {
        // Nothing is fetched; the check only logs the screen name and whether the dynamic update
        // setting is on.
        YtLog.i("plugin", "update check skipped screen=" + screen + " enabled=" + InnerTubeRuntime.dynamicPluginUpdateEnabled);
    }

    public void checkDynamicPluginUpdateInLoadingActivity() {
        // Runs the same check as the main screen, with a fixed screen name.
        checkDynamicPluginUpdateInMainScreen("LoadingActivity");
    }
}
