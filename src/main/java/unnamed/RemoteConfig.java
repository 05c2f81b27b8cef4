/*
 * Exchanges device data and settings with remote HTTP endpoints, and copies the answers into
 * static fields of ElveRioPlayerApplication and into persisted preferences. Most requests are form
 * POSTs with a sig field: a lowercase hash of some of the sent values followed by
 * JNI.getInstance().ff125(). Each request runs synchronously through Call.execute(), so every
 * method that sends one blocks its caller. applyAllSettings first applies the cached preferences,
 * then posts buildDeviceInfoForm to appConfigUrl, and on a SUCCESS reply overrides, applies and
 * persists the values. fetchAppConfig does a smaller version of this against checkYouTubeUrl, and
 * requestActivation, sendUsageReport, sendTrackUsage, reportError and requestSearchApi each talk
 * to a single endpoint.
 */
package unnamed;

import android.content.Context;

import com.elverio.playerpro.JNI;
import com.elverio.playerpro.ElveRioPlayerApplication;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Abstract and made only of static members, so it serves as a namespace: nothing here creates an
 * instance, and the abstract modifier prevents a direct new RemoteConfig(). All state it touches
 * lives in ElveRioPlayerApplication's static fields, in preferences reached through StringUtils2,
 * and in a few files under the storage root. The one field it owns is publicIp below.
 */
public abstract class RemoteConfig {
    /**
     * Holds the last public address that sendUsageReport obtained from publicIpUrl. It is volatile
     * because that method runs wherever its caller runs, and readers on other threads must see the
     * newest value without locking. It starts as empty text. A lookup that returns nothing keeps
     * the previous address rather than clearing it, so the value can be older than the latest
     * report.
     */
    public static volatile String publicIp = "";

    /**
     * Builds, with no network I/O, the device description that applyAllSettings posts to
     * appConfigUrl. Only device id, model, manufacturer, sdk level and version code feed the
     * signature, in that order; country_code, storage_type and webview_package_name are sent but
     * not signed. Example: id 1234, model A1, maker B, sdk 29 and version 426 hash the text
     * 1234A1B29426 followed by the ff125 value. Any change to the signed fields or their order
     * must be matched by whatever checks sig on the other end.
     */
    public static FormBody buildDeviceInfoForm(Context context) {
        // The stored activation code serves as the device id. 0 is passed as the fallback to
        // getIntPref, so a device that was never activated reports device_id "0".
        // requestActivation writes this key, and only when the server returns a positive code.
        String deviceId = String.valueOf(StringUtils2.getIntPref(0, context, "key_active_code"));
        DeviceInfo2 deviceInfo = DeviceInfo2.getInstance();
        String model = deviceInfo.model;
        String manufacturer = deviceInfo.manufacturer;
        // SDK_LEVEL comes from StringUtils2 rather than from a fresh platform query, so this form
        // and every other request in this class report the same level.
        String sdkInt = String.valueOf(StringUtils2.SDK_LEVEL);
        // The version code is the literal 426 in every request this class builds: the config form,
        // activation, fetchAppConfig, usage report, error report and track usage. A version change
        // has to update each of these places, or the signatures and fields would disagree between
        // requests.
        String versionCode = String.valueOf(426);
        // The in-memory country code wins. When it is blank, the value that applyAllSettings
        // persisted under key_country_code from an earlier successful reply is used instead, which
        // covers the window before this launch's first reply. Both can still be empty on a first
        // run.
        String countryCode = ElveRioPlayerApplication.countryCode;
        if (StringUtils2.isNullOrEmpty(countryCode)) {
            countryCode = StringUtils2.getStringPref(context, "key_country_code");
        }
        // The WebView details are queried at the moment the form is built; only packageName is
        // sent. Because it is not part of the signature, a change of WebView provider alters the
        // form but not sig.
        WebViewInfo webViewInfo = StringUtils2.getWebViewInfo(context);
        // Plain string concatenation with no separators. Two different field sets can therefore
        // give the same input, such as model A1 with maker B and model A with maker 1B. The hash
        // only covers these five values in exactly this order.
        String signInput = deviceId + model + manufacturer + sdkInt + versionCode;
        // hashStringLowerCase receives the concatenated fields plus the ff125 value, and its
        // result becomes sig. The same pattern appears in every signed request below, each with
        // its own field list, so each receiver has to rebuild the matching input.
        String sig = AppUtils.hashStringLowerCase(signInput + JNI.getInstance().ff125());

        // The order of the form fields does not affect sig, which depends only on signInput.
        // Fields can therefore be reordered or added here without touching the signature, as long
        // as the five signed values stay the same.
        return new FormBody.Builder()
                .add("device_id", deviceId)
                .add("model_number", model)
                .add("manufacturer", manufacturer)
                .add("android_sdk_int", sdkInt)
                .add("version_code", versionCode)
                .add("country_code", countryCode != null ? countryCode : "")
                .add("storage_type", ElveRioPlayerApplication.nasStorage ? "1" : "0")
                .add("webview_package_name", webViewInfo.packageName)
                .add("sig", sig)
                .build();
    }

    /**
     * Registers the device at activationUrl and returns an IntPair. first starts at 2 and second
     * at ff27(), and both stay unchanged when the request throws, returns a non-2xx status, has an
     * empty body or lacks a SUCCESS status. On success, first and second take the server's values
     * when they are present. A positive active code is also persisted, and it is what the other
     * requests here send as device_id. The app_session file may be replaced by the server's
     * session.
     */
    public static IntPair requestActivation(DeviceInfo2 deviceInfo) {
        IntPair result = new IntPair();
        // These defaults are what the caller gets on any failure. With second preset to ff27(), a
        // caller sees the same value it sent as the first form field unless the server supplies an
        // active code.
        result.second = JNI.getInstance().ff27();
        result.first = 2;

        // The 10-second client comes from HttpClientProvider, so its timeouts and settings are
        // shared with the other callers of getClient10s. Nothing here changes them.
        OkHttpClient client = HttpClientProvider.getInstance().getClient10s();
        FormBody.Builder formBuilder = new FormBody.Builder();

        // Field names arrive from ff28 as one space-separated string and are paired by position
        // with formValues. The string must name at most eleven fields, in the order of the array
        // below. If it names fewer, the trailing values are simply not sent. This loop runs before
        // the try, so an exception here reaches the caller instead of producing the default
        // result.
        String keysRaw = JNI.getInstance().ff28();
        String[] formKeys = keysRaw.split(" ");

        // The architecture is sent with flag-dependent prefixes. The s_ join runs first and the
        // nas_ join second, so when both flags are set the two prefixes are applied in that order.
        String arch = deviceInfo.architecture;
        if (ElveRioPlayerApplication.sPrefixEnabled) {
            arch = StringUtils.joinStrings("s_", arch);
        }
        if (ElveRioPlayerApplication.nasStorage) {
            arch = StringUtils.joinStrings("nas_", arch);
        }

        // Fixed positional list matching the ff28 names. The first entry repeats ff27(), the same
        // value used as the default result.second. Inserting or reordering an entry here changes
        // which value goes out under each name.
        String[] formValues = new String[]{
                String.valueOf(JNI.getInstance().ff27()),
                deviceInfo.androidId,
                deviceInfo.osVersion,
                deviceInfo.edition,
                arch,
                deviceInfo.wlanAddress,
                deviceInfo.serial,
                deviceInfo.deviceId,
                deviceInfo.manufacturer,
                deviceInfo.model,
                deviceInfo.ethAddress
        };

        // One form field per name: formKeys[i] receives formValues[i]. The loop is bounded by the
        // name count, not by the value count.
        for (int i = 0; i < formKeys.length; i++) {
            formBuilder.add(formKeys[i], formValues[i]);
        }

        // The session lives in a text file under the storage root, in the com.elverio folder.
        // sendTrackUsage reads the same path, and the reply handling below may rewrite it, so the
        // two methods share this session.
        String sessionPath = StringUtils2.getStorageRoot(ElveRioPlayerApplication.appContext).getAbsolutePath()
                + "/com.elverio/app_session.txt";
        String appSession = StringUtils2.readTextFile(sessionPath);
        // The session is sent only when present and at most 50 characters long. A 51-character
        // file is sent as an empty app_session, exactly like a missing file. The raw text read
        // here is kept for the comparison with the server's session further down.
        if (!StringUtils2.isNullOrEmpty(appSession) && appSession.length() <= 50) {
            formBuilder.add("app_session", appSession);
        } else {
            formBuilder.add("app_session", "");
        }

        // Unlike the ff28 fields, version_code and sdk_int have fixed names. sdk_int here differs
        // from the android_sdk_int name used in the other forms.
        formBuilder.add("version_code", String.valueOf(426));
        formBuilder.add("sdk_int", String.valueOf(StringUtils2.SDK_LEVEL));

        // The activation signature covers Ethernet address, device id, manufacturer, model and
        // android id, in that order. This is a different set and order from both the field order
        // and the other methods' signatures, so each receiver needs its own rule.
        String signInput = deviceInfo.ethAddress + deviceInfo.deviceId + deviceInfo.manufacturer
                + deviceInfo.model + deviceInfo.androidId;
        formBuilder.add("sig", AppUtils.hashStringLowerCase(signInput + JNI.getInstance().ff125()));

        try {
            Request request = new Request.Builder()
                    .url(ElveRioPlayerApplication.activationUrl)
                    .post(formBuilder.build())
                    .build();
            // try-with-resources closes the response on every path, including the early returns,
            // which releases the connection.
            try (Response response = client.newCall(request).execute()) {

                // A non-2xx status or an empty body returns the defaults. The server's reply is
                // not inspected in either case.
                if (!response.isSuccessful()) return result;

                String body = response.body().string();
                if (StringUtils2.isNullOrEmpty(body)) return result;

                JSONObject json = new JSONObject(body);
                // The reply's field names come from ff29 as a space-separated list. Index 0 names
                // the status field, 1 the value copied into result.first, 2 the active code and 3
                // the expiry text. If fewer than four names come back, the indexing throws, and
                // the catch returns whatever result holds at that moment.
                String[] responseKeys = JNI.getInstance().ff29().split(" ");

                if (json.isNull(responseKeys[0])) return result;
                // The status must equal SUCCESS, ignoring case, so "success" is accepted as well.
                // Anything else returns the defaults, even though the HTTP call itself succeeded.
                if (!json.getString(responseKeys[0]).equalsIgnoreCase("SUCCESS")) return result;

                if (!json.isNull(responseKeys[1])) {
                    // result.first is overwritten only when the field is present and non-null. A
                    // SUCCESS reply without it still returns first = 2.
                    result.first = json.getInt(responseKeys[1]);
                }
                if (!json.isNull(responseKeys[2])) {
                    // getInt throws when the value is not numeric. The outer catch then returns a
                    // result whose first may already have been updated while second keeps its
                    // default.
                    int activeCode = json.getInt(responseKeys[2]);
                    result.second = activeCode;
                    // Every returned code becomes result.second, but only a positive one is
                    // persisted. A reply of 0 or -1 therefore never erases a stored activation
                    // code, and buildDeviceInfoForm keeps sending the older one.
                    if (activeCode > 0) {
                        StringUtils2.setIntPref(activeCode, ElveRioPlayerApplication.appContext, "key_active_code");
                    }
                }
                if (!json.isNull(responseKeys[3])) {
                    // The expiry is stored as raw text without parsing, so its format is whatever
                    // the server sends.
                    String expireDate = json.getString(responseKeys[3]);
                    StringUtils2.setStringPref(ElveRioPlayerApplication.appContext, "key_expire_date", expireDate);
                }
                if (!json.isNull("app_session")) {
                    String remoteSession = json.getString("app_session");
                    // The file is rewritten only when the server's session is non-empty and
                    // differs from the raw text read earlier. An empty reply leaves the file
                    // alone. A session longer than 50 characters is still written, but the
                    // 50-character rule means the next request sends it as empty.
                    if (!StringUtils2.isNullOrEmpty(remoteSession) && !remoteSession.equals(appSession)) {
                        StringUtils2.writeTextFile(remoteSession,
                                StringUtils2.getStorageRoot(ElveRioPlayerApplication.appContext).getAbsolutePath()
                                        + "/com.elverio/app_session.txt");
                    }
                }
            }
        } catch (Exception ignoredException) {
        }
        return result;
    }

    /**
     * Posts a signed request to checkYouTubeUrl and, on a SUCCESS reply, copies each recognised
     * key straight into its static field and mostly also into a preference. applyAllSettings reads
     * those preferences back on the next run. A missing or JSON-null key leaves its field
     * untouched. Fields are written as they are read, so an exception part-way through keeps the
     * keys already applied and skips the rest, and the catch only logs it.
     */
    public static void fetchAppConfig() {
        try {
            // The device id comes from the stored activation code, with 0 as fallback, the same as
            // in buildDeviceInfoForm.
            String deviceId = String.valueOf(StringUtils2.getIntPref(0, ElveRioPlayerApplication.appContext, "key_active_code"));
            String androidVersion = DeviceInfo2.getInstance().osVersion;
            String sdkInt = String.valueOf(StringUtils2.SDK_LEVEL);
            String versionCode = String.valueOf(426);
            // The fixed app name is part of both the form and the signature. sendTrackUsage uses
            // the same literal and the same five signed fields in the same order.
            String appName = "Smart Karaoke Player PRO";
            // Signed input: device id, app name, Android version, sdk level, version code. With id
            // 1234, Android version 10 and sdk 29, the hash input is 1234 followed by the app
            // name, then 10, 29, 426 and the ff125 value.
            String signInput = deviceId + appName + androidVersion + sdkInt + versionCode;
            String sig = AppUtils.hashStringLowerCase(signInput + JNI.getInstance().ff125());

            // Several values sent here are the ones this method may overwrite from the reply: the
            // extractor API, the dash API and the list URL. The request therefore carries the
            // values in use before the call.
            FormBody.Builder formBody = new FormBody.Builder()
                    .add("device_id", deviceId)
                    .add("app_name", appName)
                    .add("android_version", androidVersion)
                    .add("android_sdk_int", sdkInt)
                    .add("version_code", versionCode)
                    .add("model_number", DeviceInfo2.getInstance().model)
                    .add("country_code", ElveRioPlayerApplication.countryCode)
                    .add("youtube_extractor_api_version_2", ElveRioPlayerApplication.youtubeExtractorApiVersion2)
                    .add("youtube_extractor_dash_api", ElveRioPlayerApplication.youtubeExtractorDashApi)
                    .add("ytc_list_url", ElveRioPlayerApplication.ytcListUrl)
                    .add("song_count", String.valueOf(ElveRioPlayerApplication.songCount))
                    .add("youtube_offline_count", String.valueOf(CacheManager.getInstance().getIndexCount()))
                    .add("sig", sig);

            OkHttpClient client = HttpClientProvider.getInstance().getClient10s();
            Request request = new Request.Builder()
                    .url(ElveRioPlayerApplication.checkYouTubeUrl)
                    .post(formBody.build())
                    .build();
            // The response is closed by try-with-resources. A non-2xx status, an empty body or a
            // non-SUCCESS status skips every update below without logging.
            try (Response response = client.newCall(request).execute()) {
                if (response.isSuccessful()) {
                    String body = response.body().string();
                    if (!StringUtils2.isNullOrEmpty(body)) {
                        JSONObject json = new JSONObject(body);
                        if (!json.isNull("status")
                                && json.getString("status").equalsIgnoreCase("SUCCESS")) {

                            if (!json.isNull("youtube_extractor_check_period_ms")) {
                                // Periods of 10000 ms or less are ignored. A reply of 5000 keeps
                                // the current interval, while 15000 is applied to
                                // updateCheckIntervalMs and stored for the next start.
                                // applyAllSettings applies the same bound when it reloads this
                                // key.
                                int checkPeriod = json.getInt("youtube_extractor_check_period_ms");
                                if (checkPeriod > 10000) {
                                    ElveRioPlayerApplication.updateCheckIntervalMs = checkPeriod;
                                    StringUtils2.setIntPref(checkPeriod, ElveRioPlayerApplication.appContext, "key_youtube_extractor_check_period_ms");
                                }
                            }
                            if (!json.isNull("youtube_extractor_api_version_2")) {
                                // An empty extractor API string from the server is ignored, so a
                                // blank reply never clears a working endpoint.
                                String apiVersion2 = json.getString("youtube_extractor_api_version_2");
                                if (!StringUtils2.isNullOrEmpty(apiVersion2)) {
                                    ElveRioPlayerApplication.youtubeExtractorApiVersion2 = apiVersion2;
                                    StringUtils2.setStringPref(ElveRioPlayerApplication.appContext, "key_youtube_extractor_api_version_2", apiVersion2);
                                }
                            }
                            if (!json.isNull("ytc_enabled")) {
                                // Booleans are applied and persisted as sent. getBoolean throws on
                                // values it cannot read as a boolean, which ends the update loop
                                // at this key.
                                ElveRioPlayerApplication.ytcEnabled = json.getBoolean("ytc_enabled");
                                StringUtils2.setBooleanPref(ElveRioPlayerApplication.appContext, "key_ytc_enabled", ElveRioPlayerApplication.ytcEnabled);
                            }
                            if (!json.isNull("ytc_limit")) {
                                // The limit is applied without a range check here.
                                // applyAllSettings only applies a reloaded value that is at least
                                // 0, so a negative limit is active now but is ignored after a
                                // restart.
                                ElveRioPlayerApplication.ytcLimit = json.getInt("ytc_limit");
                                StringUtils2.setIntPref(ElveRioPlayerApplication.ytcLimit, ElveRioPlayerApplication.appContext, "key_ytc_limit");
                            }
                            if (!json.isNull("ytc_list_url")) {
                                // The list URL is accepted only when non-empty, which matches how
                                // applyAllSettings treats the same key.
                                String ytcList = json.getString("ytc_list_url");
                                if (!StringUtils2.isNullOrEmpty(ytcList)) {
                                    ElveRioPlayerApplication.ytcListUrl = ytcList;
                                    StringUtils2.setStringPref(ElveRioPlayerApplication.appContext, "key_ytc_list_url", ytcList);
                                }
                            }
                            if (!json.isNull("youtube_maintenance_mode")) {
                                ElveRioPlayerApplication.youtubeMaintenanceMode = json.getBoolean("youtube_maintenance_mode");
                                StringUtils2.setBooleanPref(ElveRioPlayerApplication.appContext, "key_youtube_maintenance_mode", ElveRioPlayerApplication.youtubeMaintenanceMode);
                            }
                            if (!json.isNull("youtube_lock_karaoke")) {
                                ElveRioPlayerApplication.youtubeLockKaraoke = json.getBoolean("youtube_lock_karaoke");
                                StringUtils2.setBooleanPref(ElveRioPlayerApplication.appContext, "key_youtube_lock_karaoke", ElveRioPlayerApplication.youtubeLockKaraoke);
                            }
                            if (!json.isNull("youtube_search_type")) {
                                ElveRioPlayerApplication.youtubeSearchType = json.getInt("youtube_search_type");
                                StringUtils2.setIntPref(ElveRioPlayerApplication.youtubeSearchType, ElveRioPlayerApplication.appContext, "key_youtube_search_type");
                            }
                            if (!json.isNull("youtube_search_api_enabled")) {
                                ElveRioPlayerApplication.youtubeSearchApiEnabled = json.getBoolean("youtube_search_api_enabled");
                                StringUtils2.setBooleanPref(ElveRioPlayerApplication.appContext, "key_youtube_search_api_enabled", ElveRioPlayerApplication.youtubeSearchApiEnabled);
                            }
                            if (!json.isNull("youtube_search_api")) {
                                String searchApi = json.getString("youtube_search_api");
                                // Unlike the extractor API above, the search API has no emptiness
                                // check. An empty string from the server replaces the current URL
                                // and is persisted. The cached stage of applyAllSettings skips
                                // empty stored values, so after a restart the field keeps its
                                // initial value.
                                ElveRioPlayerApplication.youtubeSearchApi = searchApi;
                                StringUtils2.setStringPref(ElveRioPlayerApplication.appContext, "key_youtube_search_api", searchApi);
                            }
                            if (!json.isNull("youtube_search_cache_get_api")) {
                                String val = json.getString("youtube_search_cache_get_api");
                                // Both cache URLs are also accepted when empty. applyAllSettings
                                // only applies a non-empty stored copy.
                                ElveRioPlayerApplication.searchCacheGetUrl = val;
                                StringUtils2.setStringPref(ElveRioPlayerApplication.appContext, "key_youtube_search_cache_get_api", val);
                            }
                            if (!json.isNull("youtube_search_cache_put_api")) {
                                String val = json.getString("youtube_search_cache_put_api");
                                ElveRioPlayerApplication.searchCachePutUrl = val;
                                StringUtils2.setStringPref(ElveRioPlayerApplication.appContext, "key_youtube_search_cache_put_api", val);
                            }
                            if (!json.isNull("youtube_play_server_delay_ms")) {
                                // The delay is applied without a range check. The reload in
                                // applyAllSettings accepts only values of 0 or more.
                                ElveRioPlayerApplication.youtubePlayServerDelayMs = json.getInt("youtube_play_server_delay_ms");
                                StringUtils2.setIntPref(ElveRioPlayerApplication.youtubePlayServerDelayMs, ElveRioPlayerApplication.appContext, "key_youtube_play_server_delay_ms");
                            }
                            if (!json.isNull("is_youtube_player_web_enabled")) {
                                ElveRioPlayerApplication.isYoutubePlayerWebEnabled = json.getBoolean("is_youtube_player_web_enabled");
                                StringUtils2.setBooleanPref(ElveRioPlayerApplication.appContext, "key_is_youtube_player_web_enabled", ElveRioPlayerApplication.isYoutubePlayerWebEnabled);
                            }
                            if (!json.isNull("is_youtube_player_app_enabled")) {
                                ElveRioPlayerApplication.isYoutubePlayerAppEnabled = json.getBoolean("is_youtube_player_app_enabled");
                                StringUtils2.setBooleanPref(ElveRioPlayerApplication.appContext, "key_is_youtube_player_app_enabled", ElveRioPlayerApplication.isYoutubePlayerAppEnabled);
                            }
                            // The web and app player priorities are stored as given.
                            // applyAllSettings later ignores a negative stored priority.
                            if (!json.isNull("youtube_player_web_priority")) {
                                ElveRioPlayerApplication.youtubePlayerWebPriority = json.getInt("youtube_player_web_priority");
                                StringUtils2.setIntPref(ElveRioPlayerApplication.youtubePlayerWebPriority, ElveRioPlayerApplication.appContext, "key_youtube_player_web_priority");
                            }
                            if (!json.isNull("youtube_player_app_priority")) {
                                ElveRioPlayerApplication.youtubePlayerAppPriority = json.getInt("youtube_player_app_priority");
                                StringUtils2.setIntPref(ElveRioPlayerApplication.youtubePlayerAppPriority, ElveRioPlayerApplication.appContext, "key_youtube_player_app_priority");
                            }
                            if (!json.isNull("youtube_extractor_dash_api")) {
                                String val = json.getString("youtube_extractor_dash_api");
                                ElveRioPlayerApplication.youtubeExtractorDashApi = val;
                                StringUtils2.setStringPref(ElveRioPlayerApplication.appContext, "key_youtube_extractor_dash_api", val);
                            }
                            if (!json.isNull("youtube_play_mode")) {
                                ElveRioPlayerApplication.youtubePlayMode = json.getInt("youtube_play_mode");
                                StringUtils2.setIntPref(ElveRioPlayerApplication.youtubePlayMode, ElveRioPlayerApplication.appContext, "key_youtube_play_mode");
                            }
                            if (!json.isNull("youtube_dash_extract_mode")) {
                                ElveRioPlayerApplication.youtubeDashExtractMode = json.getInt("youtube_dash_extract_mode");
                                StringUtils2.setIntPref(ElveRioPlayerApplication.youtubeDashExtractMode,
                                        ElveRioPlayerApplication.appContext,
                                        "key_youtube_dash_extract_mode");
                            }
                            if (!json.isNull("okhttp_is_singleton")) {
                                // These two client flags are kept only in memory. Nothing here
                                // persists them, so after a restart they hold their initial values
                                // until fetchAppConfig or applyAllSettings receives them again.
                                ElveRioPlayerApplication.reuseHttpClients = json.getBoolean("okhttp_is_singleton");
                            }
                            if (!json.isNull("okhttp_is_retry")) {
                                ElveRioPlayerApplication.retryOnConnectionFailure = json.getBoolean("okhttp_is_retry");
                            }
                            if (!json.isNull("youtube_extractor_client_type")) {
                                // The client type and its fallback are applied as sent.
                                // applyAllSettings only reloads values that are 0 or more.
                                ElveRioPlayerApplication.youtubeExtractorClientType = json.getInt("youtube_extractor_client_type");
                                StringUtils2.setIntPref(ElveRioPlayerApplication.youtubeExtractorClientType,
                                        ElveRioPlayerApplication.appContext,
                                        "key_youtube_extractor_client_type");
                            }
                            if (!json.isNull("youtube_extractor_client_type_fallback")) {
                                ElveRioPlayerApplication.youtubeExtractorClientTypeFallback = json.getInt("youtube_extractor_client_type_fallback");
                                StringUtils2.setIntPref(ElveRioPlayerApplication.youtubeExtractorClientTypeFallback,
                                        ElveRioPlayerApplication.appContext,
                                        "key_youtube_extractor_client_type_fallback");
                            }
                            if (!json.isNull("innertube_search_mode")) {
                                // The innertube search settings are applied and stored without
                                // range checks. Both page maxima are reloaded by applyAllSettings
                                // only when at least 0.
                                ElveRioPlayerApplication.innertubeSearchMode = json.getInt("innertube_search_mode");
                                StringUtils2.setIntPref(ElveRioPlayerApplication.innertubeSearchMode,
                                        ElveRioPlayerApplication.appContext,
                                        "key_innertube_search_mode");
                            }
                            if (!json.isNull("innertube_search_page_max")) {
                                ElveRioPlayerApplication.innertubeSearchPageMax = json.getInt("innertube_search_page_max");
                                StringUtils2.setIntPref(ElveRioPlayerApplication.innertubeSearchPageMax,
                                        ElveRioPlayerApplication.appContext,
                                        "key_innertube_search_page_max");
                            }
                            if (!json.isNull("innertube_search_karaoke_page_max")) {
                                ElveRioPlayerApplication.innertubeSearchKaraokePageMax = json.getInt("innertube_search_karaoke_page_max");
                                StringUtils2.setIntPref(ElveRioPlayerApplication.innertubeSearchKaraokePageMax,
                                        ElveRioPlayerApplication.appContext,
                                        "key_innertube_search_karaoke_page_max");
                            }
                            if (!json.isNull("innertube_search_api_enabled")) {
                                ElveRioPlayerApplication.innertubeSearchApiEnabled = json.getBoolean("innertube_search_api_enabled");
                                StringUtils2.setBooleanPref(ElveRioPlayerApplication.appContext,
                                        "key_innertube_search_api_enabled",
                                        ElveRioPlayerApplication.innertubeSearchApiEnabled);
                            }
                            if (!json.isNull("innertube_search_api")) {
                                ElveRioPlayerApplication.innertubeSearchApi = json.getString("innertube_search_api");
                                StringUtils2.setStringPref(ElveRioPlayerApplication.appContext,
                                        "key_innertube_search_api",
                                        ElveRioPlayerApplication.innertubeSearchApi);
                            }
                            if (!json.isNull("is_youtube_seekable")) {
                                ElveRioPlayerApplication.isYoutubeSeekable = json.getBoolean("is_youtube_seekable");
                                StringUtils2.setBooleanPref(ElveRioPlayerApplication.appContext, "key_is_youtube_seekable", ElveRioPlayerApplication.isYoutubeSeekable);
                            }
                            if (!json.isNull("youtube_player_web_user_agent")) {
                                // The user-agent strings are taken verbatim, including empty text.
                                // applyAllSettings ignores an empty stored player user agent, but
                                // applies webviewUserAgent even when it is empty.
                                ElveRioPlayerApplication.youtubePlayerWebUserAgent = json.getString("youtube_player_web_user_agent");
                                StringUtils2.setStringPref(ElveRioPlayerApplication.appContext, "key_youtube_player_web_user_agent", ElveRioPlayerApplication.youtubePlayerWebUserAgent);
                            }
                            if (!json.isNull("override_webview_user_agent")) {
                                ElveRioPlayerApplication.overrideWebviewUserAgent = json.getBoolean("override_webview_user_agent");
                                StringUtils2.setBooleanPref(ElveRioPlayerApplication.appContext, "key_override_webview_user_agent", ElveRioPlayerApplication.overrideWebviewUserAgent);
                            }
                            if (!json.isNull("webview_user_agent")) {
                                ElveRioPlayerApplication.webviewUserAgent = json.getString("webview_user_agent");
                                StringUtils2.setStringPref(ElveRioPlayerApplication.appContext, "key_webview_user_agent", ElveRioPlayerApplication.webviewUserAgent);
                            }
                            if (!json.isNull("block_webview_av1")) {
                                ElveRioPlayerApplication.blockWebviewAv1 = json.getBoolean("block_webview_av1");
                                StringUtils2.setBooleanPref(ElveRioPlayerApplication.appContext, "key_block_webview_av1", ElveRioPlayerApplication.blockWebviewAv1);
                            }
                            if (!json.isNull("override_webview_view_port")) {
                                // The viewport override flag is updated here, but the width and
                                // height are only handled by applyAllSettings.
                                ElveRioPlayerApplication.overrideWebviewViewPort = json.getBoolean("override_webview_view_port");
                                StringUtils2.setBooleanPref(ElveRioPlayerApplication.appContext, "key_override_webview_view_port", ElveRioPlayerApplication.overrideWebviewViewPort);
                            }
                        }
                    }
                }
            }
        } catch (Exception exception) {
            // Every failure ends up here, from the network, the body read, the JSON parse or a
            // type mismatch. Only a stack trace is printed, and the fields already written stay as
            // they are.
            exception.printStackTrace();
        }
    }

    /**
     * Works in three stages. It loads every persisted setting into a local with a per-key
     * fallback, applies those locals to the static fields, then posts buildDeviceInfoForm to
     * appConfigUrl and, on a SUCCESS reply, overrides the locals from the JSON before applying and
     * persisting them. The first two stages give the app its last known configuration even when
     * the request fails. The closing adjustments and CrashReporter.startReporting sit outside both
     * try blocks, so they run whatever happened before.
     */
    public static void applyAllSettings() {
        // prepare() runs before any preference is read and outside the try, so an exception from
        // it reaches the caller and the rest of this method is skipped.
        BaseComponent.prepare();

        try {
            // -1 is passed as the fallback, and only 0 or 1 is later accepted. A missing pref
            // therefore leaves the current search type, as does a stored 2.
            int youtubeSearchType = StringUtils2.getIntPref(-1, ElveRioPlayerApplication.appContext, "key_youtube_search_type");
            String blacklistVideoIds = StringUtils2.getStringPref(ElveRioPlayerApplication.appContext, "key_youtube_blacklist_video_id");
            String blacklistChannels = StringUtils2.getStringPref(ElveRioPlayerApplication.appContext, "key_youtube_blacklist_channel");
            String searchCacheKeywords = StringUtils2.getStringPref(ElveRioPlayerApplication.appContext, "key_youtube_search_cache_support_keywords");
            String nasHiddenSongs = StringUtils2.getStringPref(ElveRioPlayerApplication.appContext, "key_nas_hidden_songs");
            // Several locals, such as force-itag18 and download-disabled, are never assigned to a
            // field in the cached stage. They are loaded only so the network stage can persist
            // them again, together with any server override.
            boolean youtubeForceItag18 = StringUtils2.getBooleanPref(ElveRioPlayerApplication.appContext, "key_youtube_force_itag18", false);
            boolean youtubeDownloadDisabled = StringUtils2.getBooleanPref(ElveRioPlayerApplication.appContext, "key_youtube_download_disabled", false);
            boolean maintenanceMode = StringUtils2.getBooleanPref(ElveRioPlayerApplication.appContext, "key_youtube_maintenance_mode", false);
            String videoIdBlacklist = StringUtils2.getStringPref(ElveRioPlayerApplication.appContext, "key_youtube_video_id_blacklist");
            String titleBlacklist = StringUtils2.getStringPref(ElveRioPlayerApplication.appContext, "key_youtube_title_blacklist");
            String searchUserAgent = StringUtils2.getStringPref(ElveRioPlayerApplication.appContext, "key_youtube_search_user_agent");
            String youtubeUserAgent = StringUtils2.getStringPref(ElveRioPlayerApplication.appContext, "key_youtube_user_agent");
            String tvUserAgent = StringUtils2.getStringPref(ElveRioPlayerApplication.appContext, "key_tv_user_agent");
            String offlineListUrl = StringUtils2.getStringPref(ElveRioPlayerApplication.appContext, "key_youtube_offline_list_url");
            // getIntPrefOrZero is used for this version and for the client type, so a missing
            // value reads as 0. Both later checks exclude 0 differently: the version needs more
            // than 0, the client type accepts 0.
            int offlineListUrlVersion = StringUtils2.getIntPrefOrZero(ElveRioPlayerApplication.appContext, "key_youtube_offline_list_url_new_version");
            // These four offline keys have no key_ prefix. The writes in the network stage use the
            // same unprefixed names, so the read and write sides must be renamed together or the
            // stored values are lost.
            int offlineAutoSyncMaxSong = StringUtils2.getIntPref(-1, ElveRioPlayerApplication.appContext, "youtube_offline_auto_sync_max_song");
            int offlineSyncMaxSong = StringUtils2.getIntPref(-1, ElveRioPlayerApplication.appContext, "youtube_offline_sync_max_song");
            int offlineCleanMinSong = StringUtils2.getIntPref(-1, ElveRioPlayerApplication.appContext, "youtube_offline_clean_min_song");
            int downloadedPriorityMax = StringUtils2.getIntPref(-1, ElveRioPlayerApplication.appContext, "youtube_downloaded_priority_max");
            int searchTimeoutSeconds = StringUtils2.getIntPref(-1, ElveRioPlayerApplication.appContext, "key_youtube_search_timeout_seconds");
            int searchCacheTimeoutSeconds = StringUtils2.getIntPref(-1, ElveRioPlayerApplication.appContext, "key_youtube_search_cache_timeout_seconds");
            int suggestionsVersion = StringUtils2.getIntPref(-1, ElveRioPlayerApplication.appContext, "key_youtube_suggestions_new_version");
            String suggestionsUrl = StringUtils2.getStringPref(ElveRioPlayerApplication.appContext, "key_youtube_suggestions_url");
            String searchCacheGetUrl = StringUtils2.getStringPref(ElveRioPlayerApplication.appContext, "key_youtube_search_cache_get_api");
            String searchCachePutUrl = StringUtils2.getStringPref(ElveRioPlayerApplication.appContext, "key_youtube_search_cache_put_api");
            String youtubeExtractorApiVersion2 = StringUtils2.getStringPref(ElveRioPlayerApplication.appContext, "key_youtube_extractor_api_version_2");
            String youtubeExtractorApiInit = StringUtils2.getStringPref(ElveRioPlayerApplication.appContext, "key_youtube_extractor_api_init");
            String youtubeSearchApi = StringUtils2.getStringPref(ElveRioPlayerApplication.appContext, "key_youtube_search_api");
            String slideImageUrls = StringUtils2.getStringPref(ElveRioPlayerApplication.appContext, "key_slide_image_urls");
            String youtubeSearchCacheCountrySupport = StringUtils2.getStringPref(ElveRioPlayerApplication.appContext, "key_youtube_search_cache_country_support");
            boolean youtubeSearchCacheEnabled = StringUtils2.getBooleanPref(ElveRioPlayerApplication.appContext, "key_youtube_search_cache_enabled", false);
            boolean youtubeSearchCacheAllKeywordsEnabled = StringUtils2.getBooleanPref(ElveRioPlayerApplication.appContext, "key_youtube_search_cache_all_keywords_enabled", false);
            // The key text spells "extractror". The write near the end of the network stage uses
            // the identical text, and the two must stay identical for the value to survive a
            // restart.
            boolean youtubeExtractorApiVersion2Enabled = StringUtils2.getBooleanPref(ElveRioPlayerApplication.appContext, "key_youtube_extractror_api_version_2_enabled", false);
            boolean youtubeSearchApiEnabled = StringUtils2.getBooleanPref(ElveRioPlayerApplication.appContext, "key_youtube_search_api_enabled", false);
            boolean slideEnabled = StringUtils2.getBooleanPref(ElveRioPlayerApplication.appContext, "key_slide_enabled", false);
            boolean slideNasEnabled = StringUtils2.getBooleanPref(ElveRioPlayerApplication.appContext, "key_slide_nas_enabled", false);
            // Mobile mode and TLS 1.2 on KitKat default to true, unlike most other flags here.
            // Without a stored value, mobile mode is on, which triggers the user-agent override at
            // the end of this method.
            boolean youtubeIsMobileMode = StringUtils2.getBooleanPref(ElveRioPlayerApplication.appContext, "key_youtube_is_mobile_mode", true);
            boolean youtubeEnableTls12Kitkat = StringUtils2.getBooleanPref(ElveRioPlayerApplication.appContext, "key_enable_tls12_kitkat", true);
            boolean youtubeLockKaraoke = StringUtils2.getBooleanPref(ElveRioPlayerApplication.appContext, "key_youtube_lock_karaoke", false);
            boolean youtubeOfflineAutoSyncBackground = StringUtils2.getBooleanPref(ElveRioPlayerApplication.appContext, "key_youtube_offline_auto_sync_background", false);
            boolean youtubeOfflineAutoSyncForce = StringUtils2.getBooleanPref(ElveRioPlayerApplication.appContext, "key_youtube_offline_auto_sync_force", false);
            String soundcloudClientId = StringUtils2.getStringPref(ElveRioPlayerApplication.appContext, "key_soundcloud_client_id");
            int soundcloudSearchResultMax = StringUtils2.getIntPref(-1, ElveRioPlayerApplication.appContext, "key_soundcloud_search_result_max");
            String soundcloudDefaultKeyWord = StringUtils2.getStringPref(ElveRioPlayerApplication.appContext, "key_soundcloud_default_key_word");
            // Defaults of true for this and several later flags, such as soundcloud support, error
            // reporting and web player, mean that features are on until a pref or reply turns them
            // off.
            boolean songOnlineListUrlEnabled = StringUtils2.getBooleanPref(ElveRioPlayerApplication.appContext, "key_song_online_list_url_enabled", true);
            int liveVideoAutoFullScreenMs = StringUtils2.getIntPref(-1, ElveRioPlayerApplication.appContext, "key_live_video_auto_full_screen_ms");
            int liveVideoAutoFullScreenMsSpeaker = StringUtils2.getIntPref(-1, ElveRioPlayerApplication.appContext, "key_live_video_auto_full_screen_ms_speaker");
            int playDemoSongDelayTime = StringUtils2.getIntPref(-1, ElveRioPlayerApplication.appContext, "key_play_demo_song_delay_time");
            int slideTime = StringUtils2.getIntPref(-1, ElveRioPlayerApplication.appContext, "key_slide_time");
            int backgroundTime = StringUtils2.getIntPref(-1, ElveRioPlayerApplication.appContext, "key_background_time");
            int slidePriorityLevel = StringUtils2.getIntPref(-1, ElveRioPlayerApplication.appContext, "key_slide_priority_level");
            String songPassword = StringUtils2.getStringPref(ElveRioPlayerApplication.appContext, "key_song_password");
            String appBackgroundUrl = StringUtils2.getStringPref(ElveRioPlayerApplication.appContext, "key_app_background_url");
            boolean appBackgroundUrlEnabled = StringUtils2.getBooleanPref(ElveRioPlayerApplication.appContext, "key_app_background_url_enabled", false);
            String appDefaultThumbnailUrl = StringUtils2.getStringPref(ElveRioPlayerApplication.appContext, "key_app_default_thumbnail_url");
            String youtubeDefaultThumbnailUrl = StringUtils2.getStringPref(ElveRioPlayerApplication.appContext, "key_youtube_default_thumbnail_url");
            String nonstopBackgroundUrl = StringUtils2.getStringPref(ElveRioPlayerApplication.appContext, "key_nonstop_background_url");
            String nonstopBackgroundFullUrl = StringUtils2.getStringPref(ElveRioPlayerApplication.appContext, "key_nonstop_background_full_url");
            int nonstopBackgroundUrlVersion = StringUtils2.getIntPref(-1, ElveRioPlayerApplication.appContext, "key_nonstop_background_url_new_version");
            boolean nonstopBackgroundUrlEnabled = StringUtils2.getBooleanPref(ElveRioPlayerApplication.appContext, "key_nonstop_background_url_enabled", false);
            boolean soundcloudSupported = StringUtils2.getBooleanPref(ElveRioPlayerApplication.appContext, "key_is_support_soundcloud", true);
            // key_music_online_status is a bit field. Bit value 2 enables soundcloud and bit value
            // 1 sets musicOnlineFlag further down. The fallback 1 sets only the low bit, so with
            // no stored value soundcloud is off and the online flag is on. A stored 3 turns both
            // on, and a stored 2 turns only soundcloud on.
            boolean soundcloudOnlineStatus = (StringUtils2.getIntPref(1, ElveRioPlayerApplication.appContext, "key_music_online_status") & 2) > 0;
            boolean loadingUpdateAppEnabled = StringUtils2.getBooleanPref(ElveRioPlayerApplication.appContext, "key_loading_update_app_enabled", true);
            boolean ytcEnabled = StringUtils2.getBooleanPref(ElveRioPlayerApplication.appContext, "key_ytc_enabled", false);
            String ytcListUrl = StringUtils2.getStringPref(ElveRioPlayerApplication.appContext, "key_ytc_list_url");
            int ytcListUrlVersion = StringUtils2.getIntPref(-1, ElveRioPlayerApplication.appContext, "key_ytc_list_url_new_version");
            // 10000 is the fallback limit. The later check accepts any value of 0 or more, so 0
            // disables nothing by itself; it simply becomes the limit.
            int ytcLimit = StringUtils2.getIntPref(10000, ElveRioPlayerApplication.appContext, "key_ytc_limit");
            boolean errorReportingEnabled = StringUtils2.getBooleanPref(ElveRioPlayerApplication.appContext, "key_report_error_api_enabled", true);
            String errorReportUrl = StringUtils2.getStringPref(ElveRioPlayerApplication.appContext, "key_report_error_api");
            // The startup volume is read through a dedicated helper instead of a named key, and is
            // applied only when above 0.0. A missing or zero value keeps the current
            // startupVolumePercent.
            float startupVolume = StringUtils2.getStartupVolume(ElveRioPlayerApplication.appContext);
            boolean speakerMode = StringUtils2.getBooleanPref(ElveRioPlayerApplication.appContext, "key_is_speaker", false);
            boolean youtubeOfflineSyncDisabled = StringUtils2.getBooleanPref(ElveRioPlayerApplication.appContext, "key_is_youtube_offline_sync_disabled", false);
            boolean youtubeOfflineDisabled = StringUtils2.getBooleanPref(ElveRioPlayerApplication.appContext, "key_is_youtube_offline_disabled", false);
            int youtubeSearchPageMax = StringUtils2.getIntPref(1, ElveRioPlayerApplication.appContext, "key_youtube_search_page_max");
            String ytThumbnailUrl = StringUtils2.getStringPref(ElveRioPlayerApplication.appContext, "key_yt_thumbnail_url");
            int ytThumbnailUrlVersion = StringUtils2.getIntPref(-1, ElveRioPlayerApplication.appContext, "key_yt_thumbnail_url_new_version");
            boolean ytThumbnailUrlEnabled = StringUtils2.getBooleanPref(ElveRioPlayerApplication.appContext, "key_yt_thumbnail_url_enabled", true);
            int ytThumbnailUrlNewContentLength = StringUtils2.getIntPref(-1, ElveRioPlayerApplication.appContext, "key_yt_thumbnail_url_new_content_length");
            int soundcloudHomeMaxResult = StringUtils2.getIntPref(-1, ElveRioPlayerApplication.appContext, "key_soundcloud_home_max_result");
            boolean soundcloudAppendHomeResult = StringUtils2.getBooleanPref(ElveRioPlayerApplication.appContext, "key_soundcloud_append_home_result", false);
            String youtubeOfflineSearchIndexUrl = StringUtils2.getStringPref(ElveRioPlayerApplication.appContext, "key_youtube_offline_search_index_url");
            int youtubeOfflineSearchIndexUrlVersion = StringUtils2.getIntPref(-1, ElveRioPlayerApplication.appContext, "key_youtube_offline_search_index_url_new_version");
            boolean youtubeOfflineSearchIndexUrlEnabled = StringUtils2.getBooleanPref(ElveRioPlayerApplication.appContext, "key_youtube_offline_search_index_url_enabled", false);
            String youtubeExtractorPlayerScriptRegex = StringUtils2.getStringPref(ElveRioPlayerApplication.appContext, "key_youtube_extractor_player_script_regex");
            int youtubeExtractorPlayerScriptRegexGroup = StringUtils2.getIntPref(-1, ElveRioPlayerApplication.appContext, "key_youtube_extractor_player_script_regex_group");
            boolean maintenanceModeAutoEnable429 = StringUtils2.getBooleanPref(ElveRioPlayerApplication.appContext, "key_youtube_maintenance_mode_auto_enable_429", false);
            int musicProSearchMode = StringUtils2.getIntPref(1, ElveRioPlayerApplication.appContext, "key_music_pro_search_mode");
            String songLogApi = StringUtils2.getStringPref(ElveRioPlayerApplication.appContext, "key_song_log_api");
            boolean songLogApiEnabled = StringUtils2.getBooleanPref(ElveRioPlayerApplication.appContext, "key_song_log_api_enabled", true);
            boolean hideLogo = StringUtils2.getBooleanPref(ElveRioPlayerApplication.appContext, "key_hide_logo", false);
            boolean hideYoutubeLogo = StringUtils2.getBooleanPref(ElveRioPlayerApplication.appContext, "key_hide_youtube_logo", false);
            boolean hideSoundcloudLogo = StringUtils2.getBooleanPref(ElveRioPlayerApplication.appContext, "key_hide_soundcloud_logo", false);
            String twoScreenModels = StringUtils2.getStringPref(ElveRioPlayerApplication.appContext, "key_two_screen_models");
            String smartkModels = StringUtils2.getStringPref(ElveRioPlayerApplication.appContext, "key_smartk_models");
            int youtubePlayServerDelayMs = StringUtils2.getIntPref(0, ElveRioPlayerApplication.appContext, "key_youtube_play_server_delay_ms");
            int youtubeCheckPlayErrorMs = StringUtils2.getIntPref(0, ElveRioPlayerApplication.appContext, "key_youtube_check_play_error_ms");
            // 60000 ms is the fallback. Because the later check needs more than 10000, a stored
            // value of 10000 or less is ignored, and the interval keeps whatever
            // updateCheckIntervalMs already holds rather than the fallback.
            int youtubeExtractorCheckPeriodMs = StringUtils2.getIntPref(60000, ElveRioPlayerApplication.appContext, "key_youtube_extractor_check_period_ms");
            boolean isNasDisabled = StringUtils2.getBooleanPref(ElveRioPlayerApplication.appContext, "key_is_nas_disabled", false);
            boolean hddSongsDisabled = StringUtils2.getBooleanPref(ElveRioPlayerApplication.appContext, "key_disable_hdd_songs", false);
            boolean nasSongsDisabled = StringUtils2.getBooleanPref(ElveRioPlayerApplication.appContext, "key_disable_nas_songs", false);
            boolean shutdownEnabled = StringUtils2.getBooleanPref(ElveRioPlayerApplication.appContext, "key_is_shutdown_enabled", false);
            boolean trackUsageTimeEnabled = StringUtils2.getBooleanPref(ElveRioPlayerApplication.appContext, "key_track_usage_time_enabled", false);
            int trackUsageTimePeriodMs = StringUtils2.getIntPref(30000, ElveRioPlayerApplication.appContext, "key_track_usage_time_period_ms");
            String trackUsageUrl = StringUtils2.getStringPref(ElveRioPlayerApplication.appContext, "key_track_usage_time_api");
            boolean videoPcCcEnabled = StringUtils2.getBooleanPref(ElveRioPlayerApplication.appContext, "key_video_pccc_enabled", true);
            boolean videoPccCheckEnabled = StringUtils2.getBooleanPref(ElveRioPlayerApplication.appContext, "key_video_pccc_check_enabled", false);
            String videoPccLengthArray = StringUtils2.getStringPref(ElveRioPlayerApplication.appContext, "key_video_pccc_length_array");
            boolean isHideVideoMode = StringUtils2.getBooleanPref(ElveRioPlayerApplication.appContext, "key_hide_touchscreen_video", false);
            boolean isCloudKaraoke = StringUtils2.getBooleanPref(ElveRioPlayerApplication.appContext, "key_is_cloud_karaoke", false);
            boolean songCloudEnabled = StringUtils2.getBooleanPref(ElveRioPlayerApplication.appContext, "key_song_cloud_enabled", true);
            String songCloudListUrl = StringUtils2.getStringPref(ElveRioPlayerApplication.appContext, "key_song_cloud_list_url");
            boolean getIpAddressUrlEnabled = StringUtils2.getBooleanPref(ElveRioPlayerApplication.appContext, "key_get_ip_address_url_enabled", true);
            String getIpAddressUrl = StringUtils2.getStringPref(ElveRioPlayerApplication.appContext, "key_get_ip_address_url");
            boolean okhttpIsDnsIpv4 = StringUtils2.getBooleanPref(ElveRioPlayerApplication.appContext, "key_okhttp_is_dns_ipv4", true);
            int showNextSongRemainingTimeMs = StringUtils2.getIntPref(45000, ElveRioPlayerApplication.appContext, "key_show_next_song_remaining_time_ms");
            boolean isYoutubePlayerWebEnabled = StringUtils2.getBooleanPref(ElveRioPlayerApplication.appContext, "key_is_youtube_player_web_enabled", true);
            int youtubePlayerWebStartTimeoutMs = StringUtils2.getIntPref(8000, ElveRioPlayerApplication.appContext, "key_youtube_player_web_start_timeout_ms");
            // 0 is left unchanged. Any other value outside 1000–60000 is replaced by 8000: 500 and
            // 90000 both become 8000, while 5000 is kept. This clamp covers only the cached value;
            // the server value in the network stage goes through AutoPlayController.parseTimeout.
            if (youtubePlayerWebStartTimeoutMs != 0 && (youtubePlayerWebStartTimeoutMs < 1000 || youtubePlayerWebStartTimeoutMs > 60000)) {
                youtubePlayerWebStartTimeoutMs = 8000;
            }
            boolean isYoutubePlayerAppEnabled = StringUtils2.getBooleanPref(ElveRioPlayerApplication.appContext, "key_is_youtube_player_app_enabled", true);
            // The web player defaults to priority 1 and the app player to 2. Negative stored
            // values are ignored later, so the defaults hold unless something non-negative was
            // saved.
            int youtubePlayerWebPriority = StringUtils2.getIntPref(1, ElveRioPlayerApplication.appContext, "key_youtube_player_web_priority");
            int youtubePlayerAppPriority = StringUtils2.getIntPref(2, ElveRioPlayerApplication.appContext, "key_youtube_player_app_priority");
            String webViewVersionInfo = StringUtils2.getStringPref(ElveRioPlayerApplication.appContext, "key_webview_version_info");
            String youtubeExtractorDashApi = StringUtils2.getStringPref(ElveRioPlayerApplication.appContext, "key_youtube_extractor_dash_api");
            String monitorDeviceApi = StringUtils2.getStringPref(ElveRioPlayerApplication.appContext, "key_monitor_device_api");
            int youtubePlayMode = StringUtils2.getIntPref(1, ElveRioPlayerApplication.appContext, "key_youtube_play_mode");
            int youtubeDashExtractMode = StringUtils2.getIntPref(0, ElveRioPlayerApplication.appContext, "key_youtube_dash_extract_mode");
            // The fallbacks are sdk 23 for 1080 support and sdk 29 for VP9. Any stored value of 0
            // or more replaces them, so 0 effectively lifts the limit.
            int minAndroidSdkInt1080 = StringUtils2.getIntPref(23, ElveRioPlayerApplication.appContext, "key_min_android_sdk_int_support_1080");
            int minAndroidSdkIntVp9 = StringUtils2.getIntPref(29, ElveRioPlayerApplication.appContext, "key_min_android_sdk_int_support_vp9");
            int youtubeQualityMax = StringUtils2.getIntPref(0, ElveRioPlayerApplication.appContext, "key_youtube_quality_max");
            boolean isRequireYoutubeOffline = StringUtils2.getBooleanPref(ElveRioPlayerApplication.appContext, "key_is_require_youtube_offline", false);
            int minRequireYoutubeOfflineCount = StringUtils2.getIntPref(0, ElveRioPlayerApplication.appContext, "key_min_require_youtube_offline_count");
            String requireYoutubeOfflineMessage = StringUtils2.getStringPref(ElveRioPlayerApplication.appContext, "key_require_youtube_offline_message");
            String softwareUpdateMessage = StringUtils2.getStringPref(ElveRioPlayerApplication.appContext, "key_software_update_message");
            boolean isShowSoftwareUpdateMessage = StringUtils2.getBooleanPref(ElveRioPlayerApplication.appContext, "key_is_show_software_update_message", false);
            int greetingMessagePeriodMs = StringUtils2.getIntPref(80000, ElveRioPlayerApplication.appContext, "key_greeting_message_period_ms");
            int inMaxRetries = StringUtils2.getIntPref(5, ElveRioPlayerApplication.appContext, "key_in_max_retries");
            int inRetryDelayMs = StringUtils2.getIntPref(1000, ElveRioPlayerApplication.appContext, "key_in_retry_delay_ms");
            boolean isGetVdata = StringUtils2.getBooleanPref(ElveRioPlayerApplication.appContext, "key_is_get_vdata", true);
            String iosYoutubeClientVersion = StringUtils2.getStringPref(ElveRioPlayerApplication.appContext, "key_ios_youtube_client_version");
            String iosDeviceModel = StringUtils2.getStringPref(ElveRioPlayerApplication.appContext, "key_ios_device_model");
            String iosOsVersion = StringUtils2.getStringPref(ElveRioPlayerApplication.appContext, "key_ios_os_version");
            String iosUserAgentVersion = StringUtils2.getStringPref(ElveRioPlayerApplication.appContext, "key_ios_user_agent_version");
            int youtubeExtractorClientType = StringUtils2.getIntPref(0, ElveRioPlayerApplication.appContext, "key_youtube_extractor_client_type");
            int youtubeExtractorClientTypeFallback = StringUtils2.getIntPref(0, ElveRioPlayerApplication.appContext, "key_youtube_extractor_client_type_fallback");
            int httpClientType = StringUtils2.getIntPrefOrZero(ElveRioPlayerApplication.appContext, "key_http_client_type");
            // Read through a dedicated helper instead of getBooleanPref. The network stage writes
            // the result back under key_use_ip_version_config.
            boolean useIpVersionConfig = StringUtils2.isUseIpVersionConfig(ElveRioPlayerApplication.appContext);
            int innertubeSearchMode = StringUtils2.getIntPref(0, ElveRioPlayerApplication.appContext, "key_innertube_search_mode");
            int innertubeSearchPageMax = StringUtils2.getIntPref(1, ElveRioPlayerApplication.appContext, "key_innertube_search_page_max");
            int innertubeSearchKaraokePageMax = StringUtils2.getIntPref(1, ElveRioPlayerApplication.appContext, "key_innertube_search_karaoke_page_max");
            boolean innertubeSearchApiEnabled = StringUtils2.getBooleanPref(ElveRioPlayerApplication.appContext, "key_innertube_search_api_enabled", false);
            String innertubeSearchApi = StringUtils2.getStringPref(ElveRioPlayerApplication.appContext, "key_innertube_search_api");
            boolean youtubeExtractorDynamicUpdateEnabled = StringUtils2.getBooleanPref(ElveRioPlayerApplication.appContext, "key_youtube_extractor_dynamic_update_enabled", true);
            String youtubeExtractorDynamicUpdateManifestUrl = StringUtils2.getStringPref(ElveRioPlayerApplication.appContext, "key_youtube_extractor_dynamic_update_manifest_url");
            // When no manifest URL was ever stored, the current static value is used, so the later
            // non-empty check re-applies the field's own value instead of leaving a gap.
            if (StringUtils2.isNullOrEmpty(youtubeExtractorDynamicUpdateManifestUrl)) {
                youtubeExtractorDynamicUpdateManifestUrl = ElveRioPlayerApplication.youtubeExtractorDynamicUpdateManifestUrl;
            }
            boolean pingHddEnabled = StringUtils2.getBooleanPref(ElveRioPlayerApplication.appContext, "key_ping_hdd_enabled", true);
            boolean isYoutubeSeekable = StringUtils2.getBooleanPref(ElveRioPlayerApplication.appContext, "key_is_youtube_seekable", false);
            String hubUrl = StringUtils2.getStringPref(ElveRioPlayerApplication.appContext, "key_hub_url");
            String supportHubUrl = StringUtils2.getStringPref(ElveRioPlayerApplication.appContext, "key_support_hub_url");
            String youtubeTestVideo1 = StringUtils2.getStringPref(ElveRioPlayerApplication.appContext, "key_youtube_test_video_1");
            String youtubeTestVideo2 = StringUtils2.getStringPref(ElveRioPlayerApplication.appContext, "key_youtube_test_video_2");
            String youtubeTestVideo3 = StringUtils2.getStringPref(ElveRioPlayerApplication.appContext, "key_youtube_test_video_3");
            String youtubePlayerWebUserAgent = StringUtils2.getStringPref(ElveRioPlayerApplication.appContext, "key_youtube_player_web_user_agent");
            boolean overrideWebviewUserAgent = StringUtils2.getBooleanPref(ElveRioPlayerApplication.appContext, "key_override_webview_user_agent", false);
            String webviewUserAgent = StringUtils2.getStringPref(ElveRioPlayerApplication.appContext, "key_webview_user_agent");
            boolean blockWebviewAv1 = StringUtils2.getBooleanPref(ElveRioPlayerApplication.appContext, "key_block_webview_av1", false);
            boolean overrideWebviewViewPort = StringUtils2.getBooleanPref(ElveRioPlayerApplication.appContext, "key_override_webview_view_port", true);
            // The viewport defaults to 640 by 360. Only positive stored values replace the fields,
            // so 0 keeps the current size.
            int webviewViewPortWidth = StringUtils2.getIntPref(640, ElveRioPlayerApplication.appContext, "key_webview_view_port_width");
            int webviewViewPortHeight = StringUtils2.getIntPref(360, ElveRioPlayerApplication.appContext, "key_webview_view_port_height");
            int hubTransportType = StringUtils2.getIntPref(0, ElveRioPlayerApplication.appContext, "key_hub_transport_type");
            String inAndroidSdkVersion = StringUtils2.getStringPref(ElveRioPlayerApplication.appContext, "key_in_android_sdk_version");
            String inAndroidOsVersion = StringUtils2.getStringPref(ElveRioPlayerApplication.appContext, "key_in_android_os_version");
            String inAndroidClientVersion = StringUtils2.getStringPref(ElveRioPlayerApplication.appContext, "key_in_android_client_version");
            // These eight assignments have no checks. Empty or null stored strings therefore
            // overwrite the song cloud list URL and publicIpUrl on every start; sendUsageReport
            // skips the IP lookup when publicIpUrl is empty.
            ElveRioPlayerApplication.videoPcccEnabled = videoPcCcEnabled;
            ElveRioPlayerApplication.videoPcccCheckEnabled = videoPccCheckEnabled;
            ElveRioPlayerApplication.hideTouchscreenVideo = isHideVideoMode;
            ElveRioPlayerApplication.isCloudKaraoke = isCloudKaraoke;
            ElveRioPlayerApplication.songCloudEnabled = songCloudEnabled;
            ElveRioPlayerApplication.songCloudListUrl = songCloudListUrl;
            ElveRioPlayerApplication.getIpAddressUrlEnabled = getIpAddressUrlEnabled;
            ElveRioPlayerApplication.publicIpUrl = getIpAddressUrl;
            // The lengths are space-separated integers: "30 60 90" becomes [30, 60, 90]. The list
            // is cleared before parsing, so a bad entry, as in "30 x 90", leaves [30] after the
            // caught NumberFormatException. A blank stored string skips the block and keeps the
            // existing list.
            if (!StringUtils2.isNullOrEmpty(videoPccLengthArray)) {
                try {
                    String[] pcLengths = StringUtils2.splitTrimmed(videoPccLengthArray, ' ');
                    ElveRioPlayerApplication.pcccLengths.clear();
                    if (pcLengths.length > 0) {
                        for (int i = 0; i < pcLengths.length; i++) {
                            int pcccLength = Integer.parseInt(pcLengths[i]);
                            ElveRioPlayerApplication.pcccLengths.add(pcccLength);
                        }
                    }
                } catch (Exception ignoreException) {
                    ignoreException.printStackTrace();
                }
            }
            ElveRioPlayerApplication.trackUsageTimeEnabled = trackUsageTimeEnabled;
            // The usage-tracking period is applied only above 5000 ms: 5000 is ignored and 5001
            // accepted. The URL is applied only when non-empty, while the enabled flag above is
            // always applied.
            if (trackUsageTimePeriodMs > 5000) {
                ElveRioPlayerApplication.trackUsageTimePeriodMs = trackUsageTimePeriodMs;
            }
            if (!StringUtils2.isNullOrEmpty(trackUsageUrl)) {
                ElveRioPlayerApplication.usageTrackUrl = trackUsageUrl;
            }

            // Only the two known search types are accepted. The -1 fallback and out-of-range
            // values leave the current type in place.
            if (youtubeSearchType == 0 || youtubeSearchType == 1) {
                ElveRioPlayerApplication.youtubeSearchType = youtubeSearchType;
            }

            // The same threshold as in fetchAppConfig: intervals of 10000 ms or less never reach
            // updateCheckIntervalMs.
            if (youtubeExtractorCheckPeriodMs > 10000) {
                ElveRioPlayerApplication.updateCheckIntervalMs = youtubeExtractorCheckPeriodMs;
            }

            // The comma-separated text replaces the whole set or list: it is cleared, then
            // refilled with the trimmed parts. An empty stored text skips the block entirely, so
            // an earlier in-memory list survives. The channel and keyword blocks below follow the
            // same rule.
            if (!StringUtils2.isNullOrEmpty(blacklistVideoIds)) {
                String[] ids = StringUtils2.splitTrimmed(blacklistVideoIds, ',');
                ElveRioPlayerApplication.blacklistVideoIds.clear();
                if (ids.length > 0) {
                    for (int i = 0; i < ids.length; i++) {
                        ElveRioPlayerApplication.blacklistVideoIds.add(ids[i]);
                    }
                }
            }

            if (!StringUtils2.isNullOrEmpty(blacklistChannels)) {
                String[] channels = StringUtils2.splitTrimmed(blacklistChannels, ',');
                ElveRioPlayerApplication.blacklistChannels.clear();
                if (channels.length > 0) {
                    for (int i = 0; i < channels.length; i++) {
                        ElveRioPlayerApplication.blacklistChannels.add(channels[i]);
                    }
                }
            }

            if (!StringUtils2.isNullOrEmpty(searchCacheKeywords)) {
                String[] keywords = StringUtils2.splitTrimmed(searchCacheKeywords, ',');
                ElveRioPlayerApplication.searchCacheKeywords.clear();
                if (keywords.length > 0) {
                    for (int i = 0; i < keywords.length; i++) {
                        ElveRioPlayerApplication.searchCacheKeywords.add(keywords[i]);
                    }
                }
            }

            // NAS hidden songs use ';' as the separator, unlike the comma lists above, presumably
            // because entries can contain commas. Changing the separator here requires the same
            // change in the network stage.
            if (!StringUtils2.isNullOrEmpty(nasHiddenSongs)) {
                String[] hiddenSongs = StringUtils2.splitTrimmed(nasHiddenSongs, ';');
                ElveRioPlayerApplication.nasHiddenSongs.clear();
                if (hiddenSongs.length > 0) {
                    for (int i = 0; i < hiddenSongs.length; i++) {
                        ElveRioPlayerApplication.nasHiddenSongs.add(hiddenSongs[i]);
                    }
                }
            }

            // These flags are applied with no checks, so a missing pref applies the fallback given
            // when it was read, usually false, rather than keeping the current value.
            ElveRioPlayerApplication.nasDisabled = isNasDisabled;
            ElveRioPlayerApplication.disableHddSongs = hddSongsDisabled;
            ElveRioPlayerApplication.disableNasSongs = nasSongsDisabled;
            ElveRioPlayerApplication.shutdownEnabled = shutdownEnabled;
            ElveRioPlayerApplication.youtubeMaintenanceMode = maintenanceMode;
            ElveRioPlayerApplication.youtubeSearchCacheEnabled = youtubeSearchCacheEnabled;
            ElveRioPlayerApplication.youtubeSearchCacheAllKeywordsEnabled = youtubeSearchCacheAllKeywordsEnabled;
            ElveRioPlayerApplication.youtubeSearchApiEnabled = youtubeSearchApiEnabled;
            ElveRioPlayerApplication.slideEnabled = slideEnabled;
            ElveRioPlayerApplication.slideNasEnabled = slideNasEnabled;
            ElveRioPlayerApplication.youtubeIsMobileMode = youtubeIsMobileMode;
            ElveRioPlayerApplication.youtubeLockKaraoke = youtubeLockKaraoke;
            ElveRioPlayerApplication.songLogApiEnabled = songLogApiEnabled;
            ElveRioPlayerApplication.hideLogo = hideLogo;
            // The user agents replace the defaults only when non-empty. The end of this method may
            // still overwrite youtubeUserAgent with the search agent when mobile mode is on.
            if (!StringUtils2.isNullOrEmpty(searchUserAgent)) {
                ElveRioPlayerApplication.youtubeSearchUserAgent = searchUserAgent;
            }
            if (!StringUtils2.isNullOrEmpty(youtubeUserAgent)) {
                ElveRioPlayerApplication.youtubeUserAgent = youtubeUserAgent;
            }
            if (!StringUtils2.isNullOrEmpty(tvUserAgent)) {
                ElveRioPlayerApplication.tvUserAgent = tvUserAgent;
            }
            if (!StringUtils2.isNullOrEmpty(offlineListUrl)) {
                ElveRioPlayerApplication.youtubeOfflineListUrl = offlineListUrl;
            }
            // Version numbers apply only when positive, so 0, from a missing pref or the -1
            // fallback, leaves the current version.
            if (offlineListUrlVersion > 0) {
                ElveRioPlayerApplication.youtubeOfflineListUrlVersion = offlineListUrlVersion;
            }
            // A minimum file count of 0 is allowed, so only the -1 fallback is skipped.
            if (offlineCleanMinSong >= 0) {
                ElveRioPlayerApplication.minYoutubeFileCount = offlineCleanMinSong;
            }
            if (downloadedPriorityMax > 0) {
                ElveRioPlayerApplication.youtubeDownloadedPriorityMax = downloadedPriorityMax;
            }
            // Timeouts must exceed 2 seconds: 2 is ignored and 3 is applied. The network stage
            // uses the same bound before persisting.
            if (searchTimeoutSeconds > 2) {
                ElveRioPlayerApplication.youtubeSearchTimeoutSeconds = searchTimeoutSeconds;
            }
            if (searchCacheTimeoutSeconds > 2) {
                ElveRioPlayerApplication.youtubeSearchCacheTimeoutSeconds = searchCacheTimeoutSeconds;
            }
            if (suggestionsVersion > 0) {
                ElveRioPlayerApplication.youtubeSuggestionsVersion = suggestionsVersion;
            }
            if (!StringUtils2.isNullOrEmpty(suggestionsUrl)) {
                ElveRioPlayerApplication.suggestionsUrl = suggestionsUrl;
            }
            if (!StringUtils2.isNullOrEmpty(searchCacheGetUrl)) {
                ElveRioPlayerApplication.searchCacheGetUrl = searchCacheGetUrl;
            }
            if (!StringUtils2.isNullOrEmpty(searchCachePutUrl)) {
                ElveRioPlayerApplication.searchCachePutUrl = searchCachePutUrl;
            }
            if (!StringUtils2.isNullOrEmpty(songLogApi)) {
                ElveRioPlayerApplication.songLogUrl = songLogApi;
            }
            if (!StringUtils2.isNullOrEmpty(twoScreenModels)) {
                ElveRioPlayerApplication.twoScreenModels = twoScreenModels;
            }
            if (!StringUtils2.isNullOrEmpty(smartkModels)) {
                ElveRioPlayerApplication.smartkModels = smartkModels;
            }
            if (!StringUtils2.isNullOrEmpty(youtubeExtractorApiVersion2)) {
                ElveRioPlayerApplication.youtubeExtractorApiVersion2 = youtubeExtractorApiVersion2;
            }
            if (!StringUtils2.isNullOrEmpty(youtubeSearchApi)) {
                ElveRioPlayerApplication.youtubeSearchApi = youtubeSearchApi;
            }
            if (!StringUtils2.isNullOrEmpty(youtubeSearchCacheCountrySupport)) {
                ElveRioPlayerApplication.youtubeSearchCacheCountrySupport = youtubeSearchCacheCountrySupport;
            }
            // The slide list is cleared only when splitting yields at least one part, so text that
            // splits into nothing keeps the existing slides.
            if (!StringUtils2.isNullOrEmpty(slideImageUrls) && !StringUtils2.isNullOrEmpty(slideImageUrls)) {
                try {
                    String[] slideUrls = StringUtils2.splitTrimmed(slideImageUrls, ';');
                    if (slideUrls.length > 0) {
                        ElveRioPlayerApplication.slideImageUrls.clear();
                        String[] slideUrlArray = slideUrls;
                        int slideUrlCount = slideUrlArray.length;
                        for (int slideUrlIndex = 0; slideUrlIndex < slideUrlCount; slideUrlIndex++) {
                            String slideUrl = slideUrlArray[slideUrlIndex];
                            ElveRioPlayerApplication.slideImageUrls.add(slideUrl);
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

            if (!StringUtils2.isNullOrEmpty(soundcloudClientId)) {
                ElveRioPlayerApplication.soundCloudClientId = soundcloudClientId;
            }

            // In this cached stage the soundcloud result maximum must be positive, but the network
            // stage accepts and stores 0. A stored 0 is therefore active until the next restart,
            // when this check skips it and the field keeps its initial value.
            if (soundcloudSearchResultMax > 0) {
                ElveRioPlayerApplication.soundcloudSearchResultMax = soundcloudSearchResultMax;
            }

            if (!StringUtils2.isNullOrEmpty(soundcloudDefaultKeyWord)) {
                ElveRioPlayerApplication.soundCloudDefaultQuery = soundcloudDefaultKeyWord;
            }

            // Only the full-screen delay applies a value of 0 or more. The speaker variant read
            // earlier is never assigned to a field here; it is only persisted again by the network
            // stage.
            if (liveVideoAutoFullScreenMs >= 0) {
                ElveRioPlayerApplication.liveVideoAutoFullScreenMs = liveVideoAutoFullScreenMs;
            }

            if (playDemoSongDelayTime > 0) {
                ElveRioPlayerApplication.playDemoSongDelayTime = playDemoSongDelayTime;
            }

            if (slideTime > 0) {
                ElveRioPlayerApplication.slideTime = slideTime;
            }

            if (backgroundTime > 0) {
                ElveRioPlayerApplication.backgroundTime = backgroundTime;
            }

            if (slidePriorityLevel >= 0) {
                ElveRioPlayerApplication.slidePriorityLevel = slidePriorityLevel;
            }

            if (!StringUtils2.isNullOrEmpty(songPassword)) {
                ElveRioPlayerApplication.songPassword = songPassword;
            }

            // The background and default thumbnail URLs, and the background enable flag, are
            // applied unconditionally. Empty or null stored values overwrite the fields.
            ElveRioPlayerApplication.appBackgroundUrl = appBackgroundUrl;
            ElveRioPlayerApplication.appBackgroundUrlEnabled = appBackgroundUrlEnabled;
            ElveRioPlayerApplication.appDefaultThumbnailUrl = appDefaultThumbnailUrl;
            ElveRioPlayerApplication.youtubeDefaultThumbnailUrl = youtubeDefaultThumbnailUrl;
            if (!StringUtils2.isNullOrEmpty(nonstopBackgroundUrl)) {
                ElveRioPlayerApplication.nonstopBackgroundUrl = nonstopBackgroundUrl;
            }
            if (!StringUtils2.isNullOrEmpty(youtubeOfflineSearchIndexUrl)) {
                ElveRioPlayerApplication.youtubeOfflineSearchIndexUrl = youtubeOfflineSearchIndexUrl;
            }
            if (!StringUtils2.isNullOrEmpty(ytcListUrl)) {
                ElveRioPlayerApplication.ytcListUrl = ytcListUrl;
            }
            if (!StringUtils2.isNullOrEmpty(errorReportUrl)) {
                ElveRioPlayerApplication.reportErrorUrl = errorReportUrl;
            }
            if (nonstopBackgroundUrlVersion > 0) {
                ElveRioPlayerApplication.nonstopBackgroundUrlVersion = nonstopBackgroundUrlVersion;
            }
            if (youtubeOfflineSearchIndexUrlVersion > 0) {
                ElveRioPlayerApplication.youtubeOfflineSearchIndexUrlVersion = youtubeOfflineSearchIndexUrlVersion;
            }
            if (ytcListUrlVersion > 0) {
                ElveRioPlayerApplication.ytcListUrlVersion = ytcListUrlVersion;
            }
            if (ytcLimit >= 0) {
                ElveRioPlayerApplication.ytcLimit = ytcLimit;
            }
            if (youtubePlayServerDelayMs >= 0) {
                ElveRioPlayerApplication.youtubePlayServerDelayMs = youtubePlayServerDelayMs;
            }
            // A play-error check period under 10000 ms is ignored. 9999 keeps the current period,
            // 10000 is accepted.
            if (youtubeCheckPlayErrorMs >= 10000) {
                ElveRioPlayerApplication.youtubeCheckPlayErrorMs = youtubeCheckPlayErrorMs;
            }
            if (startupVolume > 0.0f) {
                ElveRioPlayerApplication.startupVolumePercent = startupVolume;
            }
            ElveRioPlayerApplication.nonstopBackgroundEnabled = nonstopBackgroundUrlEnabled;
            ElveRioPlayerApplication.ytThumbnailUrlEnabled = ytThumbnailUrlEnabled;
            ElveRioPlayerApplication.youtubeOfflineSearchIndexUrlEnabled = youtubeOfflineSearchIndexUrlEnabled;
            ElveRioPlayerApplication.songOnlineListUrlEnabled = songOnlineListUrlEnabled;
            // soundcloud is enabled only when both the status bit and the support flag hold.
            // Status 2 with support true enables it; status 1 or support false disables it.
            ElveRioPlayerApplication.soundcloudEnabled = soundcloudOnlineStatus && soundcloudSupported;
            // The status pref is read a second time for its low bit instead of reusing the value
            // read earlier.
            ElveRioPlayerApplication.musicOnlineFlag = (StringUtils2.getIntPref(1, ElveRioPlayerApplication.appContext, "key_music_online_status") & 1) > 0;
            ElveRioPlayerApplication.loadingUpdateAppEnabled = loadingUpdateAppEnabled;
            ElveRioPlayerApplication.ytcEnabled = ytcEnabled;
            ElveRioPlayerApplication.errorReportEnabled = errorReportingEnabled;
            ElveRioPlayerApplication.isSpeaker = speakerMode;
            ElveRioPlayerApplication.isYoutubeOfflineDisabled = youtubeOfflineDisabled;
            // The search page maximum must be 1, 2 or 3. 0 and 4 are both ignored.
            if (youtubeSearchPageMax > 0 && youtubeSearchPageMax < 4) {
                ElveRioPlayerApplication.youtubeSearchPageMax = youtubeSearchPageMax;
            }
            if (showNextSongRemainingTimeMs > 0) {
                ElveRioPlayerApplication.showNextSongRemainingTimeMs = showNextSongRemainingTimeMs;
            }
            ElveRioPlayerApplication.isYoutubePlayerWebEnabled = isYoutubePlayerWebEnabled;
            // The web start timeout is applied after the clamp above, so it is 0, 8000 or a value
            // within 1000–60000.
            ElveRioPlayerApplication.youtubePlayerWebStartTimeoutMs = youtubePlayerWebStartTimeoutMs;
            ElveRioPlayerApplication.isYoutubePlayerAppEnabled = isYoutubePlayerAppEnabled;
            if (youtubePlayerWebPriority >= 0) {
                ElveRioPlayerApplication.youtubePlayerWebPriority = youtubePlayerWebPriority;
            }
            if (youtubePlayerAppPriority >= 0) {
                ElveRioPlayerApplication.youtubePlayerAppPriority = youtubePlayerAppPriority;
            }
            if (!StringUtils2.isNullOrEmpty(webViewVersionInfo)) {
                ElveRioPlayerApplication.webviewVersionInfo = webViewVersionInfo;
            }
            if (!StringUtils2.isNullOrEmpty(youtubeExtractorDashApi)) {
                ElveRioPlayerApplication.youtubeExtractorDashApi = youtubeExtractorDashApi;
            }
            if (!StringUtils2.isNullOrEmpty(monitorDeviceApi)) {
                ElveRioPlayerApplication.monitorDeviceUrl = monitorDeviceApi;
            }
            // The play mode, dash mode, sdk thresholds and quality maximum accept 0 or more.
            // Quality max then feeds the floor applied to youtubeQuality at the end of this
            // method.
            if (youtubePlayMode >= 0) {
                ElveRioPlayerApplication.youtubePlayMode = youtubePlayMode;
            }
            if (youtubeDashExtractMode >= 0) {
                ElveRioPlayerApplication.youtubeDashExtractMode = youtubeDashExtractMode;
            }
            if (minAndroidSdkInt1080 >= 0) {
                ElveRioPlayerApplication.minSdkSupport1080 = minAndroidSdkInt1080;
            }

            if (minAndroidSdkIntVp9 >= 0) {
                ElveRioPlayerApplication.minSdkSupportVp9 = minAndroidSdkIntVp9;
            }

            if (youtubeQualityMax >= 0) {
                ElveRioPlayerApplication.youtubeQualityMax = youtubeQualityMax;
            }

            ElveRioPlayerApplication.isRequireYoutubeOffline = isRequireYoutubeOffline;
            if (minRequireYoutubeOfflineCount >= 0) {
                ElveRioPlayerApplication.minRequireYoutubeOfflineCount = minRequireYoutubeOfflineCount;
            }

            if (!StringUtils2.isNullOrEmpty(requireYoutubeOfflineMessage)) {
                ElveRioPlayerApplication.requireYoutubeOfflineMessage = requireYoutubeOfflineMessage;
            }

            if (!StringUtils2.isNullOrEmpty(softwareUpdateMessage)) {
                ElveRioPlayerApplication.softwareUpdateMessage = softwareUpdateMessage;
            }

            ElveRioPlayerApplication.showSoftwareUpdateMessage = isShowSoftwareUpdateMessage;

            if (greetingMessagePeriodMs >= 0) {
                ElveRioPlayerApplication.greetingMessagePeriodMs = greetingMessagePeriodMs;
            }

            if (inMaxRetries >= 0) {
                ElveRioPlayerApplication.inMaxRetries = inMaxRetries;
            }

            if (inRetryDelayMs >= 0) {
                ElveRioPlayerApplication.inRetryDelayMs = inRetryDelayMs;
            }

            if (youtubeExtractorClientType >= 0) {
                ElveRioPlayerApplication.youtubeExtractorClientType = youtubeExtractorClientType;
            }

            if (youtubeExtractorClientTypeFallback >= 0) {
                ElveRioPlayerApplication.youtubeExtractorClientTypeFallback = youtubeExtractorClientTypeFallback;
            }

            if (httpClientType >= 0) {
                ElveRioPlayerApplication.httpClientType = httpClientType;
            }

            // Applied unconditionally from the helper's result.
            ElveRioPlayerApplication.useIpVersionConfig = useIpVersionConfig;

            if (innertubeSearchMode >= 0) {
                ElveRioPlayerApplication.innertubeSearchMode = innertubeSearchMode;
            }

            if (innertubeSearchPageMax >= 0) {
                ElveRioPlayerApplication.innertubeSearchPageMax = innertubeSearchPageMax;
            }

            if (innertubeSearchKaraokePageMax >= 0) {
                ElveRioPlayerApplication.innertubeSearchKaraokePageMax = innertubeSearchKaraokePageMax;
            }

            ElveRioPlayerApplication.innertubeSearchApiEnabled = innertubeSearchApiEnabled;
            if (!StringUtils2.isNullOrEmpty(innertubeSearchApi)) {
                ElveRioPlayerApplication.innertubeSearchApi = innertubeSearchApi;
            }

            ElveRioPlayerApplication.youtubeExtractorDynamicUpdateEnabled = youtubeExtractorDynamicUpdateEnabled;
            if (!StringUtils2.isNullOrEmpty(youtubeExtractorDynamicUpdateManifestUrl)) {
                ElveRioPlayerApplication.youtubeExtractorDynamicUpdateManifestUrl = youtubeExtractorDynamicUpdateManifestUrl;
            }

            ElveRioPlayerApplication.pingHddEnabled = pingHddEnabled;
            ElveRioPlayerApplication.isYoutubeSeekable = isYoutubeSeekable;
            // Missing test videos become empty text, so these fields are never null after this
            // stage.
            ElveRioPlayerApplication.youtubeTestVideo1 = youtubeTestVideo1 != null ? youtubeTestVideo1 : "";
            ElveRioPlayerApplication.youtubeTestVideo2 = youtubeTestVideo2 != null ? youtubeTestVideo2 : "";
            ElveRioPlayerApplication.youtubeTestVideo3 = youtubeTestVideo3 != null ? youtubeTestVideo3 : "";

            if (!StringUtils2.isNullOrEmpty(supportHubUrl)) {
                ElveRioPlayerApplication.supportHubUrl = supportHubUrl;
            }

            if (!StringUtils2.isNullOrEmpty(hubUrl)) {
                // A stored hub URL replaces CUSTOM_HUB_URL. The support hub URL above follows the
                // same non-empty rule.
                ElveRioPlayerApplication.CUSTOM_HUB_URL = hubUrl;
            }

            if (!StringUtils2.isNullOrEmpty(youtubePlayerWebUserAgent)) {
                ElveRioPlayerApplication.youtubePlayerWebUserAgent = youtubePlayerWebUserAgent;
            }

            ElveRioPlayerApplication.overrideWebviewUserAgent = overrideWebviewUserAgent;
            // The WebView user agent is applied even when null or empty. The neighbouring player
            // user agent is applied only when non-empty.
            ElveRioPlayerApplication.webviewUserAgent = webviewUserAgent;
            ElveRioPlayerApplication.blockWebviewAv1 = blockWebviewAv1;
            ElveRioPlayerApplication.overrideWebviewViewPort = overrideWebviewViewPort;
            if (webviewViewPortWidth > 0) {
                ElveRioPlayerApplication.webviewViewPortWidth = webviewViewPortWidth;
            }

            if (webviewViewPortHeight > 0) {
                ElveRioPlayerApplication.webviewViewPortHeight = webviewViewPortHeight;
            }

            if (hubTransportType >= 0) {
                ElveRioPlayerApplication.hubTransportType = hubTransportType;
            }

            if (!StringUtils2.isNullOrEmpty(inAndroidSdkVersion)) {
                ElveRioPlayerApplication.inAndroidSdkVersion = inAndroidSdkVersion;
            }
            if (!StringUtils2.isNullOrEmpty(inAndroidOsVersion)) {
                ElveRioPlayerApplication.inAndroidOsVersion = inAndroidOsVersion;
            }
            if (!StringUtils2.isNullOrEmpty(inAndroidClientVersion)) {
                ElveRioPlayerApplication.inAndroidClientVersion = inAndroidClientVersion;
            }
            // Network stage. An exception anywhere in the cached stage above jumps to the outer
            // catch and skips this request entirely.
            FormBody formBody = buildDeviceInfoForm(ElveRioPlayerApplication.appContext);
            // The 15-second client is combined with a per-call timeout below. call.timeout()
            // limits the whole call, from name resolution through reading the response, to 15
            // seconds, on top of whatever limits the client itself carries.
            OkHttpClient client = HttpClientProvider.getInstance().getClient15s();
            Request httpRequest = new Request.Builder()
                    .url(ElveRioPlayerApplication.appConfigUrl)
                    .post(formBody)
                    .build();
            Call call = client.newCall(httpRequest);
            call.timeout().timeout(15, TimeUnit.SECONDS);

            try (Response response = call.execute()) {
                if (response.isSuccessful()) {
                    String body = response.body().string();
                    if (!StringUtils2.isNullOrEmpty(body)) {
                        JSONObject json = new JSONObject(body);

                        // Without a SUCCESS status, none of the reply is applied and the cached
                        // values from the stages above stay in effect.
                        if (!json.isNull("status")
                                && json.getString("status").equalsIgnoreCase("SUCCESS")) {
                            // The country code is applied and persisted straight away, before the
                            // rest of the reply is read, so it survives an exception further down.
                            // buildDeviceInfoForm falls back to this stored copy.
                            if (!json.isNull("country_code")) {
                                String countryCode = json.getString("country_code");
                                if (!StringUtils2.isNullOrEmpty(countryCode)) {
                                    ElveRioPlayerApplication.countryCode = countryCode;
                                    StringUtils2.setStringPref(ElveRioPlayerApplication.appContext, "key_country_code", ElveRioPlayerApplication.countryCode);
                                }
                            }

                            // From here on, most keys only override the locals loaded in the first
                            // stage. Nothing is applied until the apply-and-persist block that
                            // starts after the last key is read. A type error in between therefore
                            // drops the whole batch, except for the keys that write fields
                            // directly.
                            if (!json.isNull("video_pccc_enabled")) {
                                videoPcCcEnabled = json.getBoolean("video_pccc_enabled");
                            }
                            if (!json.isNull("video_pccc_check_enabled")) {
                                videoPccCheckEnabled = json.getBoolean("video_pccc_check_enabled");
                            }
                            if (!json.isNull("video_pccc_length_array")) {
                                videoPccLengthArray = json.getString("video_pccc_length_array");
                            }
                            if (!json.isNull("hide_touchscreen_video")) {
                                isHideVideoMode = json.getBoolean("hide_touchscreen_video");
                            }
                            if (!json.isNull("is_cloud_karaoke")) {
                                isCloudKaraoke = json.getBoolean("is_cloud_karaoke");
                            }
                            if (!json.isNull("song_cloud_enabled")) {
                                songCloudEnabled = json.getBoolean("song_cloud_enabled");
                            }
                            if (!json.isNull("song_cloud_list_url")) {
                                // getInstance() is called for its own effect and its result is
                                // discarded. The URL is then passed through the static
                                // OnlineSongState.transformString before use. The suggestions and
                                // online list URLs go through the same pair of calls.
                                OnlineSongState.getInstance();
                                songCloudListUrl = OnlineSongState.transformString(json.getString("song_cloud_list_url"));
                            }
                            if (!json.isNull("get_ip_address_url_enabled")) {
                                getIpAddressUrlEnabled = json.getBoolean("get_ip_address_url_enabled");
                            }
                            if (!json.isNull("get_ip_address_url")) {
                                getIpAddressUrl = json.getString("get_ip_address_url");
                            }
                            // The client flags are applied immediately and not persisted, the same
                            // as in fetchAppConfig.
                            if (!json.isNull("okhttp_is_singleton")) {
                                ElveRioPlayerApplication.reuseHttpClients = json.getBoolean("okhttp_is_singleton");
                            }
                            if (!json.isNull("okhttp_is_retry")) {
                                ElveRioPlayerApplication.retryOnConnectionFailure = json.getBoolean("okhttp_is_retry");
                            }
                            if (!json.isNull("okhttp_is_dns_ipv4")) {
                                okhttpIsDnsIpv4 = json.getBoolean("okhttp_is_dns_ipv4");
                            }
                            if (!json.isNull("track_usage_time_enabled")) {
                                trackUsageTimeEnabled = json.getBoolean("track_usage_time_enabled");
                            }
                            if (!json.isNull("track_usage_time_period_ms")) {
                                trackUsageTimePeriodMs = json.getInt("track_usage_time_period_ms");
                            }
                            if (!json.isNull("track_usage_time_api")) {
                                trackUsageUrl = json.getString("track_usage_time_api");
                            }
                            if (!json.isNull("youtube_search_type")) {
                                youtubeSearchType = json.getInt("youtube_search_type");
                            }
                            if (!json.isNull("youtube_blacklist_video_id")) {
                                blacklistVideoIds = json.getString("youtube_blacklist_video_id");
                            }
                            if (!json.isNull("youtube_blacklist_channel")) {
                                blacklistChannels = json.getString("youtube_blacklist_channel");
                            }
                            if (!json.isNull("youtube_search_cache_support_keywords")) {
                                searchCacheKeywords = json.getString("youtube_search_cache_support_keywords");
                            }
                            if (!json.isNull("nas_hidden_songs")) {
                                nasHiddenSongs = json.getString("nas_hidden_songs");
                            }
                            if (!json.isNull("is_nas_disabled")) {
                                isNasDisabled = json.getBoolean("is_nas_disabled");
                            }
                            if (!json.isNull("disable_hdd_songs")) {
                                hddSongsDisabled = json.getBoolean("disable_hdd_songs");
                            }
                            if (!json.isNull("disable_nas_songs")) {
                                nasSongsDisabled = json.getBoolean("disable_nas_songs");
                            }
                            if (!json.isNull("is_shutdown_enabled")) {
                                shutdownEnabled = json.getBoolean("is_shutdown_enabled");
                            }
                            if (!json.isNull("youtube_force_itag18")) {
                                youtubeForceItag18 = json.getBoolean("youtube_force_itag18");
                            }
                            if (!json.isNull("youtube_download_disabled")) {
                                youtubeDownloadDisabled = json.getBoolean("youtube_download_disabled");
                            }
                            if (!json.isNull("youtube_maintenance_mode")) {
                                maintenanceMode = json.getBoolean("youtube_maintenance_mode");
                            }
                            if (!json.isNull("youtube_search_cache_enabled")) {
                                youtubeSearchCacheEnabled = json.getBoolean("youtube_search_cache_enabled");
                            }
                            if (!json.isNull("youtube_search_cache_all_keywords_enabled")) {
                                youtubeSearchCacheAllKeywordsEnabled = json.getBoolean("youtube_search_cache_all_keywords_enabled");
                            }
                            if (!json.isNull("youtube_extractor_api_version_2_enabled")) {
                                youtubeExtractorApiVersion2Enabled = json.getBoolean("youtube_extractor_api_version_2_enabled");
                            }
                            if (!json.isNull("song_log_api_enabled")) {
                                songLogApiEnabled = json.getBoolean("song_log_api_enabled");
                            }
                            if (!json.isNull("hide_logo")) {
                                hideLogo = json.getBoolean("hide_logo");
                            }
                            if (!json.isNull("hide_youtube_logo")) {
                                hideYoutubeLogo = json.getBoolean("hide_youtube_logo");
                            }
                            if (!json.isNull("hide_soundcloud_logo")) {
                                hideSoundcloudLogo = json.getBoolean("hide_soundcloud_logo");
                            }
                            if (!json.isNull("get_country_code_enabled")) {
                                // This flag is only persisted and not kept in a field, so it takes
                                // effect wherever that pref is read.
                                boolean getCountryCodeEnabled = json.getBoolean("get_country_code_enabled");
                                StringUtils2.setBooleanPref(ElveRioPlayerApplication.appContext, "key_get_country_code_enabled", getCountryCodeEnabled);
                            }
                            if (!json.isNull("youtube_search_api_enabled")) {
                                youtubeSearchApiEnabled = json.getBoolean("youtube_search_api_enabled");
                            }
                            if (!json.isNull("slide_enabled")) {
                                slideEnabled = json.getBoolean("slide_enabled");
                            }
                            if (!json.isNull("slide_nas_enabled")) {
                                slideNasEnabled = json.getBoolean("slide_nas_enabled");
                            }
                            if (!json.isNull("youtube_is_mobile_mode")) {
                                youtubeIsMobileMode = json.getBoolean("youtube_is_mobile_mode");
                            }
                            if (!json.isNull("youtube_enable_tls12_kitkat")) {
                                youtubeEnableTls12Kitkat = json.getBoolean("youtube_enable_tls12_kitkat");
                            }
                            if (!json.isNull("youtube_lock_karaoke")) {
                                youtubeLockKaraoke = json.getBoolean("youtube_lock_karaoke");
                            }
                            if (!json.isNull("youtube_offline_auto_sync_background")) {
                                youtubeOfflineAutoSyncBackground = json.getBoolean("youtube_offline_auto_sync_background");
                            }
                            if (!json.isNull("youtube_offline_auto_sync_force")) {
                                youtubeOfflineAutoSyncForce = json.getBoolean("youtube_offline_auto_sync_force");
                            }
                            if (!json.isNull("youtube_video_id_blacklist")) {
                                videoIdBlacklist = json.getString("youtube_video_id_blacklist");
                            }
                            if (!json.isNull("youtube_title_blacklist")) {
                                titleBlacklist = json.getString("youtube_title_blacklist");
                            }
                            if (!json.isNull("youtube_search_user_agent")) {
                                searchUserAgent = json.getString("youtube_search_user_agent");
                            }
                            if (!json.isNull("youtube_user_agent")) {
                                youtubeUserAgent = json.getString("youtube_user_agent");
                            }
                            if (!json.isNull("tv_user_agent")) {
                                tvUserAgent = json.getString("tv_user_agent");
                            }
                            if (!json.isNull("youtube_offline_list_url")) {
                                offlineListUrl = json.getString("youtube_offline_list_url");
                            }
                            if (!json.isNull("youtube_offline_list_url_version")) {
                                offlineListUrlVersion = json.getInt("youtube_offline_list_url_version");
                            }
                            if (!json.isNull("youtube_search_timeout_seconds")) {
                                searchTimeoutSeconds = json.getInt("youtube_search_timeout_seconds");
                            }
                            if (!json.isNull("youtube_search_cache_timeout_seconds")) {
                                searchCacheTimeoutSeconds = json.getInt("youtube_search_cache_timeout_seconds");
                            }
                            if (!json.isNull("youtube_suggestions_version")) {
                                suggestionsVersion = json.getInt("youtube_suggestions_version");
                            }
                            if (!json.isNull("youtube_suggestions_url")) {
                                OnlineSongState.getInstance();
                                suggestionsUrl = OnlineSongState.transformString(json.getString("youtube_suggestions_url"));
                            }
                            if (!json.isNull("youtube_search_cache_get_api")) {
                                searchCacheGetUrl = json.getString("youtube_search_cache_get_api");
                            }
                            if (!json.isNull("youtube_search_cache_put_api")) {
                                searchCachePutUrl = json.getString("youtube_search_cache_put_api");
                            }
                            if (!json.isNull("youtube_extractor_api_version_2")) {
                                // Unlike most keys, these five are written to the field and the
                                // pref as they are read, with no emptiness check. An empty value
                                // replaces the current one immediately and persists.
                                ElveRioPlayerApplication.youtubeExtractorApiVersion2 = json.getString("youtube_extractor_api_version_2");
                                StringUtils2.setStringPref(ElveRioPlayerApplication.appContext, "key_youtube_extractor_api_version_2", ElveRioPlayerApplication.youtubeExtractorApiVersion2);
                            }
                            if (!json.isNull("song_log_api")) {
                                ElveRioPlayerApplication.songLogUrl = json.getString("song_log_api");
                                StringUtils2.setStringPref(ElveRioPlayerApplication.appContext, "key_song_log_api", ElveRioPlayerApplication.songLogUrl);
                            }
                            if (!json.isNull("two_screen_models")) {
                                ElveRioPlayerApplication.twoScreenModels = json.getString("two_screen_models");
                                StringUtils2.setStringPref(ElveRioPlayerApplication.appContext, "key_two_screen_models", ElveRioPlayerApplication.twoScreenModels);
                            }
                            if (!json.isNull("smartk_models")) {
                                ElveRioPlayerApplication.smartkModels = json.getString("smartk_models");
                                StringUtils2.setStringPref(ElveRioPlayerApplication.appContext, "key_smartk_models", ElveRioPlayerApplication.smartkModels);
                            }
                            if (!json.isNull("youtube_search_api")) {
                                ElveRioPlayerApplication.youtubeSearchApi = json.getString("youtube_search_api");
                                StringUtils2.setStringPref(ElveRioPlayerApplication.appContext, "key_youtube_search_api", ElveRioPlayerApplication.youtubeSearchApi);
                            }
                            if (!json.isNull("youtube_extractor_api_init")) {
                                youtubeExtractorApiInit = json.getString("youtube_extractor_api_init");
                            }
                            if (!json.isNull("slide_image_urls")) {
                                // The slide URLs are persisted as soon as they are read. The
                                // in-memory list is rebuilt in the apply block further down.
                                slideImageUrls = json.getString("slide_image_urls");
                                StringUtils2.setStringPref(ElveRioPlayerApplication.appContext, "key_slide_image_urls", slideImageUrls);
                            }
                            if (!json.isNull("youtube_search_cache_country_support")) {
                                youtubeSearchCacheCountrySupport = json.getString("youtube_search_cache_country_support");
                            }
                            if (!json.isNull("youtube_offline_auto_sync_max_song")) {
                                offlineAutoSyncMaxSong = json.getInt("youtube_offline_auto_sync_max_song");
                            }
                            if (!json.isNull("youtube_offline_sync_max_song")) {
                                offlineSyncMaxSong = json.getInt("youtube_offline_sync_max_song");
                            }
                            if (!json.isNull("youtube_offline_clean_min_song")) {
                                offlineCleanMinSong = json.getInt("youtube_offline_clean_min_song");
                            }
                            if (!json.isNull("youtube_downloaded_priority_max")) {
                                downloadedPriorityMax = json.getInt("youtube_downloaded_priority_max");
                            }
                            if (!json.isNull("soundcloud_client_id")) {
                                soundcloudClientId = json.getString("soundcloud_client_id");
                            }
                            if (!json.isNull("soundcloud_search_result_max")) {
                                soundcloudSearchResultMax = json.getInt("soundcloud_search_result_max");
                            }
                            if (!json.isNull("soundcloud_default_key_word")) {
                                soundcloudDefaultKeyWord = json.getString("soundcloud_default_key_word");
                            }
                            if (!json.isNull("live_video_auto_full_screen_ms")) {
                                liveVideoAutoFullScreenMs = json.getInt("live_video_auto_full_screen_ms");
                            }
                            if (!json.isNull("live_video_auto_full_screen_ms_speaker")) {
                                liveVideoAutoFullScreenMsSpeaker = json.getInt("live_video_auto_full_screen_ms_speaker");
                            }
                            if (!json.isNull("play_demo_song_delay_time")) {
                                playDemoSongDelayTime = json.getInt("play_demo_song_delay_time");
                            }
                            if (!json.isNull("slide_time")) {
                                slideTime = json.getInt("slide_time");
                            }
                            if (!json.isNull("background_time")) {
                                backgroundTime = json.getInt("background_time");
                            }
                            if (!json.isNull("slide_priority_level")) {
                                slidePriorityLevel = json.getInt("slide_priority_level");
                            }
                            if (!json.isNull("lastest_app_version_info")) {
                                // Expects three ';'-separated parts: code, name and link.
                                // "427;4.2.7;x" sets code 427, name 4.2.7 and link x. Two or four
                                // parts are ignored. A non-numeric code throws before any of the
                                // three fields is assigned, so all keep their earlier values.
                                String versionInfo = json.getString("lastest_app_version_info");
                                try {
                                    String[] parts = StringUtils2.splitTrimmed(versionInfo, ';');
                                    if (parts.length == 3) {
                                        ElveRioPlayerApplication.latestAppVersionCode = Integer.parseInt(parts[0]);
                                        ElveRioPlayerApplication.latestAppVersionName = parts[1];
                                        ElveRioPlayerApplication.latestAppVersionLink = parts[2];
                                    }
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                            }

                            if (!json.isNull("updatable")) {
                                // The update flag, online list URL, online type and remaining days
                                // are applied at once and are not persisted, so they exist only
                                // until the next launch's reply.
                                ElveRioPlayerApplication.appUpdatable = json.getBoolean("updatable");
                            }

                            if (!json.isNull("song_online_list_url")) {
                                OnlineSongState.getInstance();
                                ElveRioPlayerApplication.onlineListUrl = OnlineSongState.transformString(json.getString("song_online_list_url"));
                            }
                            if (!json.isNull("song_online_list_url_enabled")) {
                                songOnlineListUrlEnabled = json.getBoolean("song_online_list_url_enabled");
                            }
                            if (!json.isNull("song_online_type")) {
                                ElveRioPlayerApplication.songOnlineType = json.getInt("song_online_type");
                            }
                            if (!json.isNull("app_expire_remaining_days")) {
                                int appExpireRemainingDays = json.getInt("app_expire_remaining_days");
                                ElveRioPlayerApplication.appExpireRemainingDays = appExpireRemainingDays;
                            }
                            if (!json.isNull("song_token")) {
                                String songToken = json.getString("song_token");
                                // The token file is deleted whenever the key is present, and
                                // rewritten only when the token is non-empty. An empty token
                                // therefore removes the file.
                                String songTokenPath = StringUtils2.getStorageRoot(ElveRioPlayerApplication.appContext).getAbsolutePath() + "/com.elverio/skplayer2.pwd";
                                File file = new File(songTokenPath);
                                if (file.exists()) {
                                    file.delete();
                                }
                                if (!StringUtils2.isNullOrEmpty(songToken)) {
                                    StringUtils2.writeTextFile(songToken, songTokenPath);
                                }
                            }
                            if (!json.isNull("sp")) {
                                // The short key "sp" carries the song password. It is written to a
                                // file in the apply block rather than to a pref.
                                songPassword = json.getString("sp");
                            }
                            if (!json.isNull("app_background_url")) {
                                appBackgroundUrl = json.getString("app_background_url");
                            }
                            if (!json.isNull("app_background_url_enabled")) {
                                appBackgroundUrlEnabled = json.getBoolean("app_background_url_enabled");
                            }
                            if (!json.isNull("app_default_thumbnail_url")) {
                                appDefaultThumbnailUrl = json.getString("app_default_thumbnail_url");
                            }
                            if (!json.isNull("youtube_default_thumbnail_url")) {
                                youtubeDefaultThumbnailUrl = json.getString("youtube_default_thumbnail_url");
                            }
                            if (!json.isNull("nonstop_background_url")) {
                                nonstopBackgroundUrl = json.getString("nonstop_background_url");
                            }
                            if (!json.isNull("nonstop_background_full_url")) {
                                nonstopBackgroundFullUrl = json.getString("nonstop_background_full_url");
                            }
                            if (!json.isNull("nonstop_background_url_version")) {
                                nonstopBackgroundUrlVersion = json.getInt("nonstop_background_url_version");
                            }
                            if (!json.isNull("nonstop_background_url_enabled")) {
                                nonstopBackgroundUrlEnabled = json.getBoolean("nonstop_background_url_enabled");
                            }
                            if (!json.isNull("yt_thumbnail_url")) {
                                ytThumbnailUrl = json.getString("yt_thumbnail_url");
                            }
                            if (!json.isNull("youtube_offline_search_index_url")) {
                                youtubeOfflineSearchIndexUrl = json.getString("youtube_offline_search_index_url");
                            }
                            if (!json.isNull("yt_thumbnail_url_version")) {
                                ytThumbnailUrlVersion = json.getInt("yt_thumbnail_url_version");
                            }
                            if (!json.isNull("youtube_offline_search_index_url_version")) {
                                youtubeOfflineSearchIndexUrlVersion = json.getInt("youtube_offline_search_index_url_version");
                            }
                            if (!json.isNull("youtube_extractor_player_script_regex")) {
                                youtubeExtractorPlayerScriptRegex = json.getString("youtube_extractor_player_script_regex");
                            }
                            if (!json.isNull("youtube_extractor_player_script_regex_group")) {
                                youtubeExtractorPlayerScriptRegexGroup = json.getInt("youtube_extractor_player_script_regex_group");
                            }
                            if (!json.isNull("music_pro_search_mode")) {
                                musicProSearchMode = json.getInt("music_pro_search_mode");
                            }
                            if (!json.isNull("youtube_play_server_delay_ms")) {
                                youtubePlayServerDelayMs = json.getInt("youtube_play_server_delay_ms");
                            }
                            if (!json.isNull("youtube_check_play_error_ms")) {
                                youtubeCheckPlayErrorMs = json.getInt("youtube_check_play_error_ms");
                            }
                            if (!json.isNull("youtube_extractor_check_period_ms")) {
                                youtubeExtractorCheckPeriodMs = json.getInt("youtube_extractor_check_period_ms");
                            }
                            if (!json.isNull("yt_thumbnail_url_content_length")) {
                                ytThumbnailUrlNewContentLength = json.getInt("yt_thumbnail_url_content_length");
                            }
                            if (!json.isNull("yt_thumbnail_url_enabled")) {
                                ytThumbnailUrlEnabled = json.getBoolean("yt_thumbnail_url_enabled");
                            }
                            if (!json.isNull("youtube_offline_search_index_url_enabled")) {
                                youtubeOfflineSearchIndexUrlEnabled = json.getBoolean("youtube_offline_search_index_url_enabled");
                            }
                            if (!json.isNull("youtube_maintenance_mode_auto_enable_429")) {
                                maintenanceModeAutoEnable429 = json.getBoolean("youtube_maintenance_mode_auto_enable_429");
                            }
                            if (!json.isNull("soundcloud_home_max_result")) {
                                soundcloudHomeMaxResult = json.getInt("soundcloud_home_max_result");
                            }
                            if (!json.isNull("soundcloud_append_home_result")) {
                                soundcloudAppendHomeResult = json.getBoolean("soundcloud_append_home_result");
                            }
                            if (!json.isNull("is_support_soundcloud")) {
                                soundcloudSupported = json.getBoolean("is_support_soundcloud");
                            }
                            if (!json.isNull("loading_update_app_enabled")) {
                                loadingUpdateAppEnabled = json.getBoolean("loading_update_app_enabled");
                            }
                            if (!json.isNull("ytc_enabled")) {
                                ytcEnabled = json.getBoolean("ytc_enabled");
                            }
                            if (!json.isNull("ytc_list_url")) {
                                ytcListUrl = json.getString("ytc_list_url");
                            }
                            if (!json.isNull("ytc_list_url_version")) {
                                ytcListUrlVersion = json.getInt("ytc_list_url_version");
                            }
                            if (!json.isNull("ytc_limit")) {
                                ytcLimit = json.getInt("ytc_limit");
                            }
                            if (!json.isNull("startup_volume_percent")) {
                                startupVolume = (float) json.getDouble("startup_volume_percent");
                            }
                            if (!json.isNull("error_report_enabled")) {
                                errorReportingEnabled = json.getBoolean("error_report_enabled");
                            }
                            if (!json.isNull("error_report_api")) {
                                errorReportUrl = json.getString("error_report_api");
                            }
                            if (!json.isNull("show_next_song_remaining_time_ms")) {
                                showNextSongRemainingTimeMs = json.getInt("show_next_song_remaining_time_ms");
                            }
                            if (!json.isNull("is_youtube_player_web_enabled")) {
                                isYoutubePlayerWebEnabled = json.getBoolean("is_youtube_player_web_enabled");
                            }
                            if (!json.isNull("youtube_player_web_start_timeout_ms")) {
                                // opt() hands over the raw value, so the parser can accept
                                // whatever JSON type arrives. The result bypasses the 1000–60000
                                // clamp used for the cached value.
                                youtubePlayerWebStartTimeoutMs = AutoPlayController.parseTimeout(json.opt("youtube_player_web_start_timeout_ms"));
                            }
                            if (!json.isNull("is_youtube_player_app_enabled")) {
                                isYoutubePlayerAppEnabled = json.getBoolean("is_youtube_player_app_enabled");
                            }
                            if (!json.isNull("youtube_player_web_priority")) {
                                youtubePlayerWebPriority = json.getInt("youtube_player_web_priority");
                            }
                            if (!json.isNull("youtube_player_app_priority")) {
                                youtubePlayerAppPriority = json.getInt("youtube_player_app_priority");
                            }
                            if (!json.isNull("webview_version_info")) {
                                webViewVersionInfo = json.getString("webview_version_info");
                            }
                            if (!json.isNull("youtube_extractor_dash_api")) {
                                youtubeExtractorDashApi = json.getString("youtube_extractor_dash_api");
                            }
                            if (!json.isNull("monitor_device_api")) {
                                monitorDeviceApi = json.getString("monitor_device_api");
                            }
                            if (!json.isNull("youtube_play_mode")) {
                                youtubePlayMode = json.getInt("youtube_play_mode");
                            }
                            if (!json.isNull("youtube_dash_extract_mode")) {
                                youtubeDashExtractMode = json.getInt("youtube_dash_extract_mode");
                            }
                            if (!json.isNull("min_android_sdk_int_support_1080")) {
                                minAndroidSdkInt1080 = json.getInt("min_android_sdk_int_support_1080");
                            }
                            if (!json.isNull("min_android_sdk_int_support_vp9")) {
                                minAndroidSdkIntVp9 = json.getInt("min_android_sdk_int_support_vp9");
                            }
                            if (!json.isNull("youtube_quality_max")) {
                                youtubeQualityMax = json.getInt("youtube_quality_max");
                            }
                            if (!json.isNull("is_require_youtube_offline")) {
                                isRequireYoutubeOffline = json.getBoolean("is_require_youtube_offline");
                            }
                            if (!json.isNull("min_require_youtube_offline_count")) {
                                minRequireYoutubeOfflineCount = json.getInt("min_require_youtube_offline_count");
                            }
                            if (!json.isNull("require_youtube_offline_message")) {
                                requireYoutubeOfflineMessage = json.getString("require_youtube_offline_message");
                            }
                            if (!json.isNull("software_update_message")) {
                                softwareUpdateMessage = json.getString("software_update_message");
                            }
                            if (!json.isNull("is_show_software_update_message")) {
                                isShowSoftwareUpdateMessage = json.getBoolean("is_show_software_update_message");
                            }
                            if (!json.isNull("greeting_message_period_ms")) {
                                greetingMessagePeriodMs = json.getInt("greeting_message_period_ms");
                            }
                            if (!json.isNull("in_max_retries")) {
                                inMaxRetries = json.getInt("in_max_retries");
                            }
                            if (!json.isNull("in_retry_delay_ms")) {
                                inRetryDelayMs = json.getInt("in_retry_delay_ms");
                            }
                            if (!json.isNull("is_get_vdata")) {
                                isGetVdata = json.getBoolean("is_get_vdata");
                            }
                            if (!json.isNull("ios_youtube_client_version")) {
                                iosYoutubeClientVersion = json.getString("ios_youtube_client_version");
                            }
                            if (!json.isNull("ios_device_model")) {
                                iosDeviceModel = json.getString("ios_device_model");
                            }
                            if (!json.isNull("ios_os_version")) {
                                iosOsVersion = json.getString("ios_os_version");
                            }
                            if (!json.isNull("ios_user_agent_version")) {
                                iosUserAgentVersion = json.getString("ios_user_agent_version");
                            }
                            if (!json.isNull("youtube_extractor_client_type")) {
                                youtubeExtractorClientType = json.getInt("youtube_extractor_client_type");
                            }
                            if (!json.isNull("youtube_extractor_client_type_fallback")) {
                                youtubeExtractorClientTypeFallback = json.getInt("youtube_extractor_client_type_fallback");
                            }
                            if (!json.isNull("http_client_type")) {
                                httpClientType = json.getInt("http_client_type");
                            }
                            if (!json.isNull("use_ip_version_config")) {
                                useIpVersionConfig = json.getBoolean("use_ip_version_config");
                            }
                            if (!json.isNull("innertube_search_mode")) {
                                innertubeSearchMode = json.getInt("innertube_search_mode");
                            }
                            if (!json.isNull("innertube_search_page_max")) {
                                innertubeSearchPageMax = json.getInt("innertube_search_page_max");
                            }
                            if (!json.isNull("innertube_search_karaoke_page_max")) {
                                innertubeSearchKaraokePageMax = json.getInt("innertube_search_karaoke_page_max");
                            }
                            if (!json.isNull("innertube_search_api_enabled")) {
                                innertubeSearchApiEnabled = json.getBoolean("innertube_search_api_enabled");
                            }
                            if (!json.isNull("innertube_search_api")) {
                                innertubeSearchApi = json.getString("innertube_search_api");
                            }
                            if (!json.isNull("youtube_extractor_dynamic_update_enabled")) {
                                youtubeExtractorDynamicUpdateEnabled = json.getBoolean("youtube_extractor_dynamic_update_enabled");
                            }
                            if (!json.isNull("youtube_extractor_dynamic_update_manifest_url")) {
                                youtubeExtractorDynamicUpdateManifestUrl = json.getString("youtube_extractor_dynamic_update_manifest_url");
                            }
                            if (!json.isNull("ping_hdd_enabled")) {
                                pingHddEnabled = json.getBoolean("ping_hdd_enabled");
                            }
                            if (!json.isNull("is_youtube_seekable")) {
                                isYoutubeSeekable = json.getBoolean("is_youtube_seekable");
                            }
                            if (!json.isNull("support_hub_url")) {
                                supportHubUrl = json.getString("support_hub_url");
                            }
                            if (!json.isNull("youtube_test_video_1")) {
                                youtubeTestVideo1 = json.getString("youtube_test_video_1");
                            }
                            if (!json.isNull("youtube_test_video_2")) {
                                youtubeTestVideo2 = json.getString("youtube_test_video_2");
                            }
                            if (!json.isNull("youtube_test_video_3")) {
                                youtubeTestVideo3 = json.getString("youtube_test_video_3");
                            }
                            if (!json.isNull("hub_url")) {
                                hubUrl = json.getString("hub_url");
                            }
                            // applyExtras receives the whole reply in the middle of the key-by-key
                            // reads; whatever it applies happens before the locals below are
                            // committed.
                            BaseComponent.applyExtras(json);
                            if (!json.isNull("youtube_player_web_user_agent")) {
                                youtubePlayerWebUserAgent = json.getString("youtube_player_web_user_agent");
                            }
                            if (!json.isNull("override_webview_user_agent")) {
                                overrideWebviewUserAgent = json.getBoolean("override_webview_user_agent");
                            }
                            if (!json.isNull("webview_user_agent")) {
                                webviewUserAgent = json.getString("webview_user_agent");
                            }
                            if (!json.isNull("block_webview_av1")) {
                                blockWebviewAv1 = json.getBoolean("block_webview_av1");
                            }
                            if (!json.isNull("override_webview_view_port")) {
                                overrideWebviewViewPort = json.getBoolean("override_webview_view_port");
                            }
                            if (!json.isNull("webview_view_port_width")) {
                                webviewViewPortWidth = json.getInt("webview_view_port_width");
                            }
                            if (!json.isNull("webview_view_port_height")) {
                                webviewViewPortHeight = json.getInt("webview_view_port_height");
                            }
                            if (!json.isNull("hub_transport_type")) {
                                hubTransportType = json.getInt("hub_transport_type");
                            }
                            if (!json.isNull("in_android_sdk_version")) {
                                inAndroidSdkVersion = json.getString("in_android_sdk_version");
                            }
                            if (!json.isNull("in_android_os_version")) {
                                inAndroidOsVersion = json.getString("in_android_os_version");
                            }
                            if (!json.isNull("in_android_client_version")) {
                                inAndroidClientVersion = json.getString("in_android_client_version");
                            }
                            // Apply-and-persist block. Each local now holds the server value when
                            // the key was present, and the cached value otherwise. Each is written
                            // to its field and its pref with the same checks the cached stage
                            // used, so the next launch reloads what was applied here.
                            ElveRioPlayerApplication.videoPcccEnabled = videoPcCcEnabled;
                            StringUtils2.setBooleanPref(ElveRioPlayerApplication.appContext, "key_video_pccc_enabled", videoPcCcEnabled);
                            ElveRioPlayerApplication.videoPcccCheckEnabled = videoPccCheckEnabled;
                            StringUtils2.setBooleanPref(ElveRioPlayerApplication.appContext, "key_video_pccc_check_enabled", videoPccCheckEnabled);
                            ElveRioPlayerApplication.hideTouchscreenVideo = isHideVideoMode;
                            StringUtils2.setBooleanPref(ElveRioPlayerApplication.appContext, "key_hide_touchscreen_video", isHideVideoMode);
                            // The raw text is persisted before parsing, so a malformed list is
                            // still stored and is parsed again, with the same partial result, on
                            // the next launch.
                            if (!StringUtils2.isNullOrEmpty(videoPccLengthArray)) {
                                StringUtils2.setStringPref(ElveRioPlayerApplication.appContext, "key_video_pccc_length_array", videoPccLengthArray);
                                try {
                                    String[] pcLengths = StringUtils2.splitTrimmed(videoPccLengthArray, ' ');
                                    ElveRioPlayerApplication.pcccLengths.clear();
                                    if (pcLengths.length > 0) {
                                        for (int i = 0; i < pcLengths.length; i++) {
                                            int pcccLength = Integer.parseInt(pcLengths[i]);
                                            ElveRioPlayerApplication.pcccLengths.add(pcccLength);
                                        }
                                    }
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                            }
                            ElveRioPlayerApplication.isCloudKaraoke = isCloudKaraoke;
                            StringUtils2.setBooleanPref(ElveRioPlayerApplication.appContext, "key_is_cloud_karaoke", isCloudKaraoke);
                            ElveRioPlayerApplication.songCloudEnabled = songCloudEnabled;
                            StringUtils2.setBooleanPref(ElveRioPlayerApplication.appContext, "key_song_cloud_enabled", songCloudEnabled);
                            ElveRioPlayerApplication.getIpAddressUrlEnabled = getIpAddressUrlEnabled;
                            StringUtils2.setBooleanPref(ElveRioPlayerApplication.appContext, "key_get_ip_address_url_enabled", getIpAddressUrlEnabled);
                            StringUtils2.setBooleanPref(ElveRioPlayerApplication.appContext, "key_okhttp_is_dns_ipv4", okhttpIsDnsIpv4);
                            // The cloud list URL and publicIpUrl are assigned unconditionally,
                            // which may store empty text in memory. Only non-empty values are
                            // persisted, so a restart brings back the last non-empty URL.
                            ElveRioPlayerApplication.songCloudListUrl = songCloudListUrl;
                            if (!StringUtils2.isNullOrEmpty(songCloudListUrl)) {
                                ElveRioPlayerApplication.songCloudListUrl = songCloudListUrl;
                                StringUtils2.setStringPref(ElveRioPlayerApplication.appContext, "key_song_cloud_list_url", songCloudListUrl);
                            }
                            ElveRioPlayerApplication.publicIpUrl = getIpAddressUrl;
                            if (!StringUtils2.isNullOrEmpty(getIpAddressUrl)) {
                                ElveRioPlayerApplication.publicIpUrl = getIpAddressUrl;
                                StringUtils2.setStringPref(ElveRioPlayerApplication.appContext, "key_get_ip_address_url", getIpAddressUrl);
                            }
                            ElveRioPlayerApplication.trackUsageTimeEnabled = trackUsageTimeEnabled;
                            StringUtils2.setBooleanPref(ElveRioPlayerApplication.appContext, "key_track_usage_time_enabled", trackUsageTimeEnabled);
                            if (trackUsageTimePeriodMs > 5000) {
                                ElveRioPlayerApplication.trackUsageTimePeriodMs = trackUsageTimePeriodMs;
                                StringUtils2.setIntPref(trackUsageTimePeriodMs, ElveRioPlayerApplication.appContext, "key_track_usage_time_period_ms");
                            }
                            if (!StringUtils2.isNullOrEmpty(trackUsageUrl)) {
                                ElveRioPlayerApplication.usageTrackUrl = trackUsageUrl;
                                StringUtils2.setStringPref(ElveRioPlayerApplication.appContext, "key_track_usage_time_api", trackUsageUrl);
                            }
                            // Only 0 or 1 is applied and stored. Any other server value leaves
                            // both the field and the pref unchanged.
                            if (youtubeSearchType == 0 || youtubeSearchType == 1) {
                                ElveRioPlayerApplication.youtubeSearchType = youtubeSearchType;
                                StringUtils2.setIntPref(youtubeSearchType, ElveRioPlayerApplication.appContext, "key_youtube_search_type");
                            }
                            // Each comma list is persisted as raw text, then split and loaded into
                            // its set or list. An empty server value skips both steps, so a reply
                            // cannot clear a list by sending empty text.
                            if (!StringUtils2.isNullOrEmpty(blacklistVideoIds)) {
                                StringUtils2.setStringPref(ElveRioPlayerApplication.appContext, "key_youtube_blacklist_video_id", blacklistVideoIds);
                                String[] ids = StringUtils2.splitTrimmed(blacklistVideoIds, ',');
                                ElveRioPlayerApplication.blacklistVideoIds.clear();
                                if (ids.length > 0) {
                                    for (int i = 0; i < ids.length; i++) {
                                        ElveRioPlayerApplication.blacklistVideoIds.add(ids[i]);
                                    }
                                }
                            }
                            if (!StringUtils2.isNullOrEmpty(blacklistChannels)) {
                                StringUtils2.setStringPref(ElveRioPlayerApplication.appContext, "key_youtube_blacklist_channel", blacklistChannels);
                                String[] channels = StringUtils2.splitTrimmed(blacklistChannels, ',');
                                ElveRioPlayerApplication.blacklistChannels.clear();
                                if (channels.length > 0) {
                                    for (int i = 0; i < channels.length; i++) {
                                        ElveRioPlayerApplication.blacklistChannels.add(channels[i]);
                                    }
                                }
                            }
                            if (!StringUtils2.isNullOrEmpty(searchCacheKeywords)) {
                                StringUtils2.setStringPref(ElveRioPlayerApplication.appContext, "key_youtube_search_cache_support_keywords", searchCacheKeywords);
                                String[] keywords = StringUtils2.splitTrimmed(searchCacheKeywords, ',');
                                ElveRioPlayerApplication.searchCacheKeywords.clear();
                                if (keywords.length > 0) {
                                    for (int i = 0; i < keywords.length; i++) {
                                        ElveRioPlayerApplication.searchCacheKeywords.add(keywords[i]);
                                    }
                                }
                            }
                            if (!StringUtils2.isNullOrEmpty(nasHiddenSongs)) {
                                StringUtils2.setStringPref(ElveRioPlayerApplication.appContext, "key_nas_hidden_songs", nasHiddenSongs);
                                String[] hiddenSongs = StringUtils2.splitTrimmed(nasHiddenSongs, ';');
                                ElveRioPlayerApplication.nasHiddenSongs.clear();
                                if (hiddenSongs.length > 0) {
                                    for (int i = 0; i < hiddenSongs.length; i++) {
                                        ElveRioPlayerApplication.nasHiddenSongs.add(hiddenSongs[i]);
                                    }
                                }
                            }
                            // These four keys are read only now, after several earlier values have
                            // been committed. A type error here leaves those earlier values
                            // applied and skips everything after this point.
                            if (!json.isNull("is_speaker")) {
                                speakerMode = json.getBoolean("is_speaker");
                            }
                            if (!json.isNull("is_youtube_offline_sync_disabled")) {
                                youtubeOfflineSyncDisabled = json.getBoolean("is_youtube_offline_sync_disabled");
                            }
                            if (!json.isNull("is_youtube_offline_disabled")) {
                                youtubeOfflineDisabled = json.getBoolean("is_youtube_offline_disabled");
                            }
                            if (!json.isNull("youtube_search_page_max")) {
                                youtubeSearchPageMax = json.getInt("youtube_search_page_max");
                            }
                            ElveRioPlayerApplication.nasDisabled = isNasDisabled;
                            StringUtils2.setBooleanPref(ElveRioPlayerApplication.appContext, "key_is_nas_disabled", isNasDisabled);
                            ElveRioPlayerApplication.disableHddSongs = hddSongsDisabled;
                            StringUtils2.setBooleanPref(ElveRioPlayerApplication.appContext, "key_disable_hdd_songs", hddSongsDisabled);
                            ElveRioPlayerApplication.disableNasSongs = nasSongsDisabled;
                            StringUtils2.setBooleanPref(ElveRioPlayerApplication.appContext, "key_disable_nas_songs", nasSongsDisabled);
                            ElveRioPlayerApplication.shutdownEnabled = shutdownEnabled;
                            StringUtils2.setBooleanPref(ElveRioPlayerApplication.appContext, "key_is_shutdown_enabled", shutdownEnabled);
                            // These flags have no field here; they are only persisted for code
                            // that reads the prefs.
                            StringUtils2.setBooleanPref(ElveRioPlayerApplication.appContext, "key_youtube_force_itag18", youtubeForceItag18);
                            StringUtils2.setBooleanPref(ElveRioPlayerApplication.appContext, "key_youtube_download_disabled", youtubeDownloadDisabled);
                            ElveRioPlayerApplication.youtubeMaintenanceMode = maintenanceMode;
                            StringUtils2.setBooleanPref(ElveRioPlayerApplication.appContext, "key_youtube_maintenance_mode", maintenanceMode);
                            ElveRioPlayerApplication.youtubeSearchCacheEnabled = youtubeSearchCacheEnabled;
                            StringUtils2.setBooleanPref(ElveRioPlayerApplication.appContext, "key_youtube_search_cache_enabled", youtubeSearchCacheEnabled);
                            ElveRioPlayerApplication.youtubeSearchCacheAllKeywordsEnabled = youtubeSearchCacheAllKeywordsEnabled;
                            StringUtils2.setBooleanPref(ElveRioPlayerApplication.appContext, "key_youtube_search_cache_all_keywords_enabled", youtubeSearchCacheAllKeywordsEnabled);
                            StringUtils2.setBooleanPref(ElveRioPlayerApplication.appContext, "key_youtube_extractror_api_version_2_enabled", youtubeExtractorApiVersion2Enabled);
                            ElveRioPlayerApplication.songLogApiEnabled = songLogApiEnabled;
                            StringUtils2.setBooleanPref(ElveRioPlayerApplication.appContext, "key_song_log_api_enabled", songLogApiEnabled);
                            ElveRioPlayerApplication.hideLogo = hideLogo;
                            StringUtils2.setBooleanPref(ElveRioPlayerApplication.appContext, "key_hide_logo", hideLogo);
                            StringUtils2.setBooleanPref(ElveRioPlayerApplication.appContext, "key_hide_youtube_logo", hideYoutubeLogo);
                            StringUtils2.setBooleanPref(ElveRioPlayerApplication.appContext, "key_hide_soundcloud_logo", hideSoundcloudLogo);
                            ElveRioPlayerApplication.youtubeSearchApiEnabled = youtubeSearchApiEnabled;
                            StringUtils2.setBooleanPref(ElveRioPlayerApplication.appContext, "key_youtube_search_api_enabled", youtubeSearchApiEnabled);
                            ElveRioPlayerApplication.slideEnabled = slideEnabled;
                            StringUtils2.setBooleanPref(ElveRioPlayerApplication.appContext, "key_slide_enabled", slideEnabled);
                            ElveRioPlayerApplication.slideNasEnabled = slideNasEnabled;
                            StringUtils2.setBooleanPref(ElveRioPlayerApplication.appContext, "key_slide_nas_enabled", slideNasEnabled);
                            ElveRioPlayerApplication.youtubeIsMobileMode = youtubeIsMobileMode;
                            StringUtils2.setBooleanPref(ElveRioPlayerApplication.appContext, "key_youtube_is_mobile_mode", youtubeIsMobileMode);
                            StringUtils2.setBooleanPref(ElveRioPlayerApplication.appContext, "key_enable_tls12_kitkat", youtubeEnableTls12Kitkat);
                            ElveRioPlayerApplication.youtubeLockKaraoke = youtubeLockKaraoke;
                            StringUtils2.setBooleanPref(ElveRioPlayerApplication.appContext, "key_youtube_lock_karaoke", youtubeLockKaraoke);
                            StringUtils2.setBooleanPref(ElveRioPlayerApplication.appContext, "key_youtube_offline_auto_sync_background", youtubeOfflineAutoSyncBackground);
                            StringUtils2.setBooleanPref(ElveRioPlayerApplication.appContext, "key_youtube_offline_auto_sync_force", youtubeOfflineAutoSyncForce);
                            // The video-id and title blacklists are persisted as raw text when
                            // non-empty. Neither is loaded into a field in this class.
                            if (!StringUtils2.isNullOrEmpty(videoIdBlacklist)) {
                                StringUtils2.setStringPref(ElveRioPlayerApplication.appContext, "key_youtube_video_id_blacklist", videoIdBlacklist);
                                String[] items = StringUtils2.splitTrimmed(videoIdBlacklist, ';');
                                if (items.length > 0) {
                                    try {
                                        for (int i = 0; i < items.length; i++) {
                                            // the entries are not used further
                                        }
                                    } catch (Exception exception) {
                                        exception.printStackTrace();
                                    }
                                }
                            }
                            if (!StringUtils2.isNullOrEmpty(titleBlacklist)) {
                                StringUtils2.setStringPref(ElveRioPlayerApplication.appContext, "key_youtube_title_blacklist", titleBlacklist);
                                String[] items = StringUtils2.splitTrimmed(titleBlacklist, ';');
                                if (items.length > 0) {
                                    try {
                                        for (int i = 0; i < items.length; i++) {
                                            // the entries are not used further
                                        }
                                    } catch (Exception exception) {
                                        exception.printStackTrace();
                                    }
                                }
                            }
                            if (!StringUtils2.isNullOrEmpty(searchUserAgent)) {
                                ElveRioPlayerApplication.youtubeSearchUserAgent = searchUserAgent;
                                StringUtils2.setStringPref(ElveRioPlayerApplication.appContext, "key_youtube_search_user_agent", searchUserAgent);
                            }
                            if (!StringUtils2.isNullOrEmpty(youtubeUserAgent)) {
                                ElveRioPlayerApplication.youtubeUserAgent = youtubeUserAgent;
                                StringUtils2.setStringPref(ElveRioPlayerApplication.appContext, "key_youtube_user_agent", youtubeUserAgent);
                            }
                            if (!StringUtils2.isNullOrEmpty(tvUserAgent)) {
                                ElveRioPlayerApplication.tvUserAgent = tvUserAgent;
                                StringUtils2.setStringPref(ElveRioPlayerApplication.appContext, "key_tv_user_agent", tvUserAgent);
                            }
                            if (!StringUtils2.isNullOrEmpty(offlineListUrl)) {
                                ElveRioPlayerApplication.youtubeOfflineListUrl = offlineListUrl;
                                StringUtils2.setStringPref(ElveRioPlayerApplication.appContext, "key_youtube_offline_list_url", offlineListUrl);
                            }
                            // The same positive and greater-than-2 rules as the cached stage
                            // decide whether the version, timeouts and suggestions settings are
                            // applied and persisted.
                            if (offlineListUrlVersion > 0) {
                                ElveRioPlayerApplication.youtubeOfflineListUrlVersion = offlineListUrlVersion;
                                StringUtils2.setIntPref(offlineListUrlVersion, ElveRioPlayerApplication.appContext, "key_youtube_offline_list_url_new_version");
                            }
                            if (searchTimeoutSeconds > 2) {
                                ElveRioPlayerApplication.youtubeSearchTimeoutSeconds = searchTimeoutSeconds;
                                StringUtils2.setIntPref(searchTimeoutSeconds, ElveRioPlayerApplication.appContext, "key_youtube_search_timeout_seconds");
                            }
                            if (searchCacheTimeoutSeconds > 2) {
                                ElveRioPlayerApplication.youtubeSearchCacheTimeoutSeconds = searchCacheTimeoutSeconds;
                                StringUtils2.setIntPref(searchCacheTimeoutSeconds, ElveRioPlayerApplication.appContext, "key_youtube_search_cache_timeout_seconds");
                            }
                            if (suggestionsVersion > 0) {
                                ElveRioPlayerApplication.youtubeSuggestionsVersion = suggestionsVersion;
                                StringUtils2.setIntPref(suggestionsVersion, ElveRioPlayerApplication.appContext, "key_youtube_suggestions_new_version");
                            }
                            if (!StringUtils2.isNullOrEmpty(suggestionsUrl)) {
                                ElveRioPlayerApplication.suggestionsUrl = suggestionsUrl;
                                StringUtils2.setStringPref(ElveRioPlayerApplication.appContext, "key_youtube_suggestions_url", suggestionsUrl);
                            }
                            if (!StringUtils2.isNullOrEmpty(searchCacheGetUrl)) {
                                ElveRioPlayerApplication.searchCacheGetUrl = searchCacheGetUrl;
                                StringUtils2.setStringPref(ElveRioPlayerApplication.appContext, "key_youtube_search_cache_get_api", searchCacheGetUrl);
                            }
                            if (!StringUtils2.isNullOrEmpty(searchCachePutUrl)) {
                                ElveRioPlayerApplication.searchCachePutUrl = searchCachePutUrl;
                                StringUtils2.setStringPref(ElveRioPlayerApplication.appContext, "key_youtube_search_cache_put_api", searchCachePutUrl);
                            }
                            if (!StringUtils2.isNullOrEmpty(youtubeExtractorApiInit)) {
                                StringUtils2.setStringPref(ElveRioPlayerApplication.appContext, "key_youtube_extractor_api_init", youtubeExtractorApiInit);
                            }
                            if (!StringUtils2.isNullOrEmpty(youtubeSearchCacheCountrySupport)) {
                                ElveRioPlayerApplication.youtubeSearchCacheCountrySupport = youtubeSearchCacheCountrySupport;
                                StringUtils2.setStringPref(ElveRioPlayerApplication.appContext, "key_youtube_search_cache_country_support", youtubeSearchCacheCountrySupport);
                            }
                            // The auto-sync and sync maxima are persisted only when at least 0,
                            // under the unprefixed keys read at the start of this method. Neither
                            // is assigned to a field here.
                            if (offlineAutoSyncMaxSong >= 0) {
                                StringUtils2.setIntPref(offlineAutoSyncMaxSong, ElveRioPlayerApplication.appContext, "youtube_offline_auto_sync_max_song");
                            }
                            if (offlineSyncMaxSong >= 0) {
                                StringUtils2.setIntPref(offlineSyncMaxSong, ElveRioPlayerApplication.appContext, "youtube_offline_sync_max_song");
                            }
                            if (offlineCleanMinSong >= 0) {
                                ElveRioPlayerApplication.minYoutubeFileCount = offlineCleanMinSong;
                                StringUtils2.setIntPref(offlineCleanMinSong, ElveRioPlayerApplication.appContext, "youtube_offline_clean_min_song");
                            }
                            if (downloadedPriorityMax > 0) {
                                ElveRioPlayerApplication.youtubeDownloadedPriorityMax = downloadedPriorityMax;
                                StringUtils2.setIntPref(downloadedPriorityMax, ElveRioPlayerApplication.appContext, "youtube_downloaded_priority_max");
                            }
                            if (!StringUtils2.isNullOrEmpty(soundcloudClientId)) {
                                ElveRioPlayerApplication.soundCloudClientId = soundcloudClientId;
                                StringUtils2.setStringPref(ElveRioPlayerApplication.appContext, "key_soundcloud_client_id", soundcloudClientId);
                            }
                            // The soundcloud result maximum accepts 0 here, while the cached stage
                            // needs more than 0.
                            if (soundcloudSearchResultMax >= 0) {
                                ElveRioPlayerApplication.soundcloudSearchResultMax = soundcloudSearchResultMax;
                                StringUtils2.setIntPref(soundcloudSearchResultMax, ElveRioPlayerApplication.appContext, "key_soundcloud_search_result_max");
                            }
                            if (!StringUtils2.isNullOrEmpty(soundcloudDefaultKeyWord)) {
                                ElveRioPlayerApplication.soundCloudDefaultQuery = soundcloudDefaultKeyWord;
                                StringUtils2.setStringPref(ElveRioPlayerApplication.appContext, "key_soundcloud_default_key_word", soundcloudDefaultKeyWord);
                            }
                            if (liveVideoAutoFullScreenMs >= 0) {
                                ElveRioPlayerApplication.liveVideoAutoFullScreenMs = liveVideoAutoFullScreenMs;
                                StringUtils2.setIntPref(liveVideoAutoFullScreenMs, ElveRioPlayerApplication.appContext, "key_live_video_auto_full_screen_ms");
                            }
                            if (liveVideoAutoFullScreenMsSpeaker >= 0) {
                                StringUtils2.setIntPref(liveVideoAutoFullScreenMsSpeaker, ElveRioPlayerApplication.appContext, "key_live_video_auto_full_screen_ms_speaker");
                            }
                            if (playDemoSongDelayTime > 0) {
                                ElveRioPlayerApplication.playDemoSongDelayTime = playDemoSongDelayTime;
                                StringUtils2.setIntPref(playDemoSongDelayTime, ElveRioPlayerApplication.appContext, "key_play_demo_song_delay_time");
                            }
                            if (slideTime > 0) {
                                ElveRioPlayerApplication.slideTime = slideTime;
                                StringUtils2.setIntPref(slideTime, ElveRioPlayerApplication.appContext, "key_slide_time");
                            }
                            if (backgroundTime > 0) {
                                ElveRioPlayerApplication.backgroundTime = backgroundTime;
                                StringUtils2.setIntPref(backgroundTime, ElveRioPlayerApplication.appContext, "key_background_time");
                            }
                            if (slidePriorityLevel >= 0) {
                                ElveRioPlayerApplication.slidePriorityLevel = slidePriorityLevel;
                                StringUtils2.setIntPref(slidePriorityLevel, ElveRioPlayerApplication.appContext, "key_slide_priority_level");
                            }
                            // The song password goes to sp.txt under the storage root rather than
                            // to a pref, and only when non-empty. The in-memory field is updated
                            // at the same time.
                            if (!StringUtils2.isNullOrEmpty(songPassword)) {
                                ElveRioPlayerApplication.songPassword = songPassword;
                                String songPasswordPath = StringUtils2.getStorageRoot(ElveRioPlayerApplication.appContext).getAbsolutePath() + "/com.elverio/sp.txt";
                                StringUtils2.writeTextFile(songPassword, songPasswordPath);
                            }
                            // The background and thumbnail URLs are persisted even when empty. An
                            // empty server value clears them for later launches as well.
                            ElveRioPlayerApplication.appBackgroundUrl = appBackgroundUrl;
                            StringUtils2.setStringPref(ElveRioPlayerApplication.appContext, "key_app_background_url", appBackgroundUrl);
                            ElveRioPlayerApplication.appBackgroundUrlEnabled = appBackgroundUrlEnabled;
                            StringUtils2.setBooleanPref(ElveRioPlayerApplication.appContext, "key_app_background_url_enabled", appBackgroundUrlEnabled);
                            ElveRioPlayerApplication.appDefaultThumbnailUrl = appDefaultThumbnailUrl;
                            StringUtils2.setStringPref(ElveRioPlayerApplication.appContext, "key_app_default_thumbnail_url", appDefaultThumbnailUrl);
                            ElveRioPlayerApplication.youtubeDefaultThumbnailUrl = youtubeDefaultThumbnailUrl;
                            StringUtils2.setStringPref(ElveRioPlayerApplication.appContext, "key_youtube_default_thumbnail_url", youtubeDefaultThumbnailUrl);
                            if (!StringUtils2.isNullOrEmpty(nonstopBackgroundUrl)) {
                                ElveRioPlayerApplication.nonstopBackgroundUrl = nonstopBackgroundUrl;
                                StringUtils2.setStringPref(ElveRioPlayerApplication.appContext, "key_nonstop_background_url", nonstopBackgroundUrl);
                            }
                            if (!StringUtils2.isNullOrEmpty(nonstopBackgroundFullUrl)) {
                                StringUtils2.setStringPref(ElveRioPlayerApplication.appContext, "key_nonstop_background_full_url", nonstopBackgroundFullUrl);
                            }
                            if (!StringUtils2.isNullOrEmpty(ytThumbnailUrl)) {
                                StringUtils2.setStringPref(ElveRioPlayerApplication.appContext, "key_yt_thumbnail_url", ytThumbnailUrl);
                            }
                            if (!StringUtils2.isNullOrEmpty(youtubeOfflineSearchIndexUrl)) {
                                ElveRioPlayerApplication.youtubeOfflineSearchIndexUrl = youtubeOfflineSearchIndexUrl;
                                StringUtils2.setStringPref(ElveRioPlayerApplication.appContext, "key_youtube_offline_search_index_url", youtubeOfflineSearchIndexUrl);
                            }
                            if (!StringUtils2.isNullOrEmpty(ytcListUrl)) {
                                ElveRioPlayerApplication.ytcListUrl = ytcListUrl;
                                StringUtils2.setStringPref(ElveRioPlayerApplication.appContext, "key_ytc_list_url", ytcListUrl);
                            }
                            if (!StringUtils2.isNullOrEmpty(youtubeExtractorPlayerScriptRegex)) {
                                StringUtils2.setStringPref(ElveRioPlayerApplication.appContext, "key_youtube_extractor_player_script_regex", youtubeExtractorPlayerScriptRegex);
                            }
                            if (!StringUtils2.isNullOrEmpty(errorReportUrl)) {
                                ElveRioPlayerApplication.reportErrorUrl = errorReportUrl;
                                StringUtils2.setStringPref(ElveRioPlayerApplication.appContext, "key_report_error_api", errorReportUrl);
                            }
                            if (nonstopBackgroundUrlVersion > 0) {
                                ElveRioPlayerApplication.nonstopBackgroundUrlVersion = nonstopBackgroundUrlVersion;
                                StringUtils2.setIntPref(nonstopBackgroundUrlVersion, ElveRioPlayerApplication.appContext, "key_nonstop_background_url_new_version");
                            }
                            if (ytThumbnailUrlVersion > 0) {
                                StringUtils2.setIntPref(ytThumbnailUrlVersion, ElveRioPlayerApplication.appContext, "key_yt_thumbnail_url_new_version");
                            }
                            if (youtubeOfflineSearchIndexUrlVersion > 0) {
                                ElveRioPlayerApplication.youtubeOfflineSearchIndexUrlVersion = youtubeOfflineSearchIndexUrlVersion;
                                StringUtils2.setIntPref(youtubeOfflineSearchIndexUrlVersion, ElveRioPlayerApplication.appContext, "key_youtube_offline_search_index_url_new_version");
                            }
                            if (ytcListUrlVersion > 0) {
                                ElveRioPlayerApplication.ytcListUrlVersion = ytcListUrlVersion;
                                StringUtils2.setIntPref(ytcListUrlVersion, ElveRioPlayerApplication.appContext, "key_ytc_list_url_new_version");
                            }
                            if (ytcLimit >= 0) {
                                ElveRioPlayerApplication.ytcLimit = ytcLimit;
                                StringUtils2.setIntPref(ytcLimit, ElveRioPlayerApplication.appContext, "key_ytc_limit");
                            }
                            if (youtubeExtractorPlayerScriptRegexGroup >= 0) {
                                StringUtils2.setIntPref(youtubeExtractorPlayerScriptRegexGroup, ElveRioPlayerApplication.appContext, "key_youtube_extractor_player_script_regex_group");
                            }
                            if (musicProSearchMode >= 0) {
                                StringUtils2.setIntPref(musicProSearchMode, ElveRioPlayerApplication.appContext, "key_music_pro_search_mode");
                            }
                            if (youtubePlayServerDelayMs >= 0) {
                                ElveRioPlayerApplication.youtubePlayServerDelayMs = youtubePlayServerDelayMs;
                                StringUtils2.setIntPref(youtubePlayServerDelayMs, ElveRioPlayerApplication.appContext, "key_youtube_play_server_delay_ms");
                            }
                            if (youtubeCheckPlayErrorMs >= 10000) {
                                ElveRioPlayerApplication.youtubeCheckPlayErrorMs = youtubeCheckPlayErrorMs;
                                StringUtils2.setIntPref(youtubeCheckPlayErrorMs, ElveRioPlayerApplication.appContext, "key_youtube_check_play_error_ms");
                            }
                            if (youtubeExtractorCheckPeriodMs > 10000) {
                                ElveRioPlayerApplication.updateCheckIntervalMs = youtubeExtractorCheckPeriodMs;
                                StringUtils2.setIntPref(youtubeExtractorCheckPeriodMs, ElveRioPlayerApplication.appContext, "key_youtube_extractor_check_period_ms");
                            }
                            if (ytThumbnailUrlNewContentLength > 0) {
                                StringUtils2.setIntPref(ytThumbnailUrlNewContentLength, ElveRioPlayerApplication.appContext, "key_yt_thumbnail_url_new_content_length");
                            }
                            if (soundcloudHomeMaxResult > 0) {
                                StringUtils2.setIntPref(soundcloudHomeMaxResult, ElveRioPlayerApplication.appContext, "key_soundcloud_home_max_result");
                            }
                            // The volume is stored through its dedicated setter only when above
                            // 0.0, so a reply of 0 keeps both the field and the stored value.
                            if (startupVolume > 0.0f) {
                                ElveRioPlayerApplication.startupVolumePercent = startupVolume;
                                StringUtils2.setStartupVolume(ElveRioPlayerApplication.appContext, startupVolume);
                            }
                            ElveRioPlayerApplication.nonstopBackgroundEnabled = nonstopBackgroundUrlEnabled;
                            StringUtils2.setBooleanPref(ElveRioPlayerApplication.appContext, "key_nonstop_background_url_enabled", nonstopBackgroundUrlEnabled);
                            ElveRioPlayerApplication.ytThumbnailUrlEnabled = ytThumbnailUrlEnabled;
                            StringUtils2.setBooleanPref(ElveRioPlayerApplication.appContext, "key_yt_thumbnail_url_enabled", ytThumbnailUrlEnabled);
                            ElveRioPlayerApplication.youtubeOfflineSearchIndexUrlEnabled = youtubeOfflineSearchIndexUrlEnabled;
                            StringUtils2.setBooleanPref(ElveRioPlayerApplication.appContext, "key_youtube_offline_search_index_url_enabled", youtubeOfflineSearchIndexUrlEnabled);
                            StringUtils2.setBooleanPref(ElveRioPlayerApplication.appContext, "key_youtube_maintenance_mode_auto_enable_429", maintenanceModeAutoEnable429);
                            StringUtils2.setBooleanPref(ElveRioPlayerApplication.appContext, "key_soundcloud_append_home_result", soundcloudAppendHomeResult);
                            ElveRioPlayerApplication.songOnlineListUrlEnabled = songOnlineListUrlEnabled;
                            StringUtils2.setBooleanPref(ElveRioPlayerApplication.appContext, "key_song_online_list_url_enabled", songOnlineListUrlEnabled);
                            // The status bit still comes from key_music_online_status read in the
                            // first stage. This reply can change only the support half of the
                            // condition.
                            ElveRioPlayerApplication.soundcloudEnabled = soundcloudOnlineStatus && soundcloudSupported;
                            StringUtils2.setBooleanPref(ElveRioPlayerApplication.appContext, "key_is_support_soundcloud", soundcloudSupported);
                            // Same 1–3 range as the cached stage. A page maximum of 4 from the
                            // server is neither applied nor stored.
                            if (youtubeSearchPageMax > 0 && youtubeSearchPageMax < 4) {
                                ElveRioPlayerApplication.youtubeSearchPageMax = youtubeSearchPageMax;
                                StringUtils2.setIntPref(youtubeSearchPageMax, ElveRioPlayerApplication.appContext, "key_youtube_search_page_max");
                            }
                            ElveRioPlayerApplication.loadingUpdateAppEnabled = loadingUpdateAppEnabled;
                            StringUtils2.setBooleanPref(ElveRioPlayerApplication.appContext, "key_loading_update_app_enabled", loadingUpdateAppEnabled);
                            ElveRioPlayerApplication.ytcEnabled = ytcEnabled;
                            StringUtils2.setBooleanPref(ElveRioPlayerApplication.appContext, "key_ytc_enabled", ytcEnabled);
                            ElveRioPlayerApplication.errorReportEnabled = errorReportingEnabled;
                            StringUtils2.setBooleanPref(ElveRioPlayerApplication.appContext, "key_report_error_api_enabled", errorReportingEnabled);
                            ElveRioPlayerApplication.isSpeaker = speakerMode;
                            StringUtils2.setBooleanPref(ElveRioPlayerApplication.appContext, "key_is_speaker", speakerMode);
                            StringUtils2.setBooleanPref(ElveRioPlayerApplication.appContext, "key_is_youtube_offline_sync_disabled", youtubeOfflineSyncDisabled);
                            ElveRioPlayerApplication.isYoutubeOfflineDisabled = youtubeOfflineDisabled;
                            StringUtils2.setBooleanPref(ElveRioPlayerApplication.appContext, "key_is_youtube_offline_disabled", youtubeOfflineDisabled);
                            // The slide list is rebuilt from the possibly new text. This block has
                            // no try around the split itself beyond the local catch, which only
                            // logs.
                            if (!StringUtils2.isNullOrEmpty(slideImageUrls)) {
                                try {
                                    String[] slideUrls = StringUtils2.splitTrimmed(slideImageUrls, ';');
                                    if (slideUrls.length > 0) {
                                        ElveRioPlayerApplication.slideImageUrls.clear();
                                        String[] slideUrlArray = slideUrls;
                                        int slideUrlCount = slideUrlArray.length;
                                        for (int slideUrlIndex = 0; slideUrlIndex < slideUrlCount; slideUrlIndex++) {
                                            String slideUrl = slideUrlArray[slideUrlIndex];
                                            ElveRioPlayerApplication.slideImageUrls.add(slideUrl);
                                        }
                                    }
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                            }
                            // The threshold here is 0 or more, while the cached stage needs more
                            // than 0. A server value of 0 is applied now but skipped on the next
                            // launch.
                            if (showNextSongRemainingTimeMs >= 0) {
                                ElveRioPlayerApplication.showNextSongRemainingTimeMs = showNextSongRemainingTimeMs;
                                StringUtils2.setIntPref(showNextSongRemainingTimeMs, ElveRioPlayerApplication.appContext, "key_show_next_song_remaining_time_ms");
                            }
                            ElveRioPlayerApplication.isYoutubePlayerWebEnabled = isYoutubePlayerWebEnabled;
                            StringUtils2.setBooleanPref(ElveRioPlayerApplication.appContext, "key_is_youtube_player_web_enabled", isYoutubePlayerWebEnabled);
                            // The timeout is persisted as parseTimeout returned it. A value
                            // outside 1000–60000, other than 0, is therefore active now, and
                            // becomes 8000 only when the next launch reloads it.
                            ElveRioPlayerApplication.youtubePlayerWebStartTimeoutMs = youtubePlayerWebStartTimeoutMs;
                            StringUtils2.setIntPref(youtubePlayerWebStartTimeoutMs, ElveRioPlayerApplication.appContext, "key_youtube_player_web_start_timeout_ms");
                            ElveRioPlayerApplication.isYoutubePlayerAppEnabled = isYoutubePlayerAppEnabled;
                            StringUtils2.setBooleanPref(ElveRioPlayerApplication.appContext, "key_is_youtube_player_app_enabled", isYoutubePlayerAppEnabled);
                            if (youtubePlayerWebPriority >= 0) {
                                ElveRioPlayerApplication.youtubePlayerWebPriority = youtubePlayerWebPriority;
                                StringUtils2.setIntPref(youtubePlayerWebPriority, ElveRioPlayerApplication.appContext, "key_youtube_player_web_priority");
                            }
                            if (youtubePlayerAppPriority >= 0) {
                                ElveRioPlayerApplication.youtubePlayerAppPriority = youtubePlayerAppPriority;
                                StringUtils2.setIntPref(youtubePlayerAppPriority, ElveRioPlayerApplication.appContext, "key_youtube_player_app_priority");
                            }
                            if (!StringUtils2.isNullOrEmpty(webViewVersionInfo)) {
                                ElveRioPlayerApplication.webviewVersionInfo = webViewVersionInfo;
                                StringUtils2.setStringPref(ElveRioPlayerApplication.appContext, "key_webview_version_info", webViewVersionInfo);
                            }
                            if (!StringUtils2.isNullOrEmpty(youtubeExtractorDashApi)) {
                                ElveRioPlayerApplication.youtubeExtractorDashApi = youtubeExtractorDashApi;
                                StringUtils2.setStringPref(ElveRioPlayerApplication.appContext, "key_youtube_extractor_dash_api", youtubeExtractorDashApi);
                            }
                            if (!StringUtils2.isNullOrEmpty(monitorDeviceApi)) {
                                ElveRioPlayerApplication.monitorDeviceUrl = monitorDeviceApi;
                                StringUtils2.setStringPref(ElveRioPlayerApplication.appContext, "key_monitor_device_api", monitorDeviceApi);
                            }
                            if (youtubePlayMode >= 0) {
                                ElveRioPlayerApplication.youtubePlayMode = youtubePlayMode;
                                StringUtils2.setIntPref(youtubePlayMode, ElveRioPlayerApplication.appContext, "key_youtube_play_mode");
                            }
                            if (youtubeDashExtractMode >= 0) {
                                ElveRioPlayerApplication.youtubeDashExtractMode = youtubeDashExtractMode;
                                StringUtils2.setIntPref(youtubeDashExtractMode, ElveRioPlayerApplication.appContext, "key_youtube_dash_extract_mode");
                            }
                            if (minAndroidSdkInt1080 >= 0) {
                                ElveRioPlayerApplication.minSdkSupport1080 = minAndroidSdkInt1080;
                                StringUtils2.setIntPref(minAndroidSdkInt1080, ElveRioPlayerApplication.appContext, "key_min_android_sdk_int_support_1080");
                            }
                            if (minAndroidSdkIntVp9 >= 0) {
                                ElveRioPlayerApplication.minSdkSupportVp9 = minAndroidSdkIntVp9;
                                StringUtils2.setIntPref(minAndroidSdkIntVp9, ElveRioPlayerApplication.appContext, "key_min_android_sdk_int_support_vp9");
                            }
                            if (youtubeQualityMax >= 0) {
                                ElveRioPlayerApplication.youtubeQualityMax = youtubeQualityMax;
                                StringUtils2.setIntPref(youtubeQualityMax, ElveRioPlayerApplication.appContext, "key_youtube_quality_max");
                            }
                            ElveRioPlayerApplication.isRequireYoutubeOffline = isRequireYoutubeOffline;
                            StringUtils2.setBooleanPref(ElveRioPlayerApplication.appContext, "key_is_require_youtube_offline", isRequireYoutubeOffline);
                            if (minRequireYoutubeOfflineCount >= 0) {
                                ElveRioPlayerApplication.minRequireYoutubeOfflineCount = minRequireYoutubeOfflineCount;
                                StringUtils2.setIntPref(minRequireYoutubeOfflineCount, ElveRioPlayerApplication.appContext, "key_min_require_youtube_offline_count");
                            }
                            if (!StringUtils2.isNullOrEmpty(requireYoutubeOfflineMessage)) {
                                ElveRioPlayerApplication.requireYoutubeOfflineMessage = requireYoutubeOfflineMessage;
                                StringUtils2.setStringPref(ElveRioPlayerApplication.appContext, "key_require_youtube_offline_message", requireYoutubeOfflineMessage);
                            }
                            if (!StringUtils2.isNullOrEmpty(softwareUpdateMessage)) {
                                ElveRioPlayerApplication.softwareUpdateMessage = softwareUpdateMessage;
                                StringUtils2.setStringPref(ElveRioPlayerApplication.appContext, "key_software_update_message", softwareUpdateMessage);
                            }
                            ElveRioPlayerApplication.showSoftwareUpdateMessage = isShowSoftwareUpdateMessage;
                            StringUtils2.setBooleanPref(ElveRioPlayerApplication.appContext, "key_is_show_software_update_message", isShowSoftwareUpdateMessage);
                            if (greetingMessagePeriodMs >= 0) {
                                ElveRioPlayerApplication.greetingMessagePeriodMs = greetingMessagePeriodMs;
                                StringUtils2.setIntPref(greetingMessagePeriodMs, ElveRioPlayerApplication.appContext, "key_greeting_message_period_ms");
                            }
                            if (inMaxRetries >= 0) {
                                ElveRioPlayerApplication.inMaxRetries = inMaxRetries;
                                StringUtils2.setIntPref(inMaxRetries, ElveRioPlayerApplication.appContext, "key_in_max_retries");
                            }
                            if (inRetryDelayMs >= 0) {
                                ElveRioPlayerApplication.inRetryDelayMs = inRetryDelayMs;
                                StringUtils2.setIntPref(inRetryDelayMs, ElveRioPlayerApplication.appContext, "key_in_retry_delay_ms");
                            }
                            StringUtils2.setBooleanPref(ElveRioPlayerApplication.appContext, "key_is_get_vdata", isGetVdata);
                            if (!StringUtils2.isNullOrEmpty(iosYoutubeClientVersion)) {
                                StringUtils2.setStringPref(ElveRioPlayerApplication.appContext, "key_ios_youtube_client_version", iosYoutubeClientVersion);
                            }
                            if (!StringUtils2.isNullOrEmpty(iosDeviceModel)) {
                                StringUtils2.setStringPref(ElveRioPlayerApplication.appContext, "key_ios_device_model", iosDeviceModel);
                            }
                            if (!StringUtils2.isNullOrEmpty(iosOsVersion)) {
                                StringUtils2.setStringPref(ElveRioPlayerApplication.appContext, "key_ios_os_version", iosOsVersion);
                            }
                            if (!StringUtils2.isNullOrEmpty(iosUserAgentVersion)) {
                                StringUtils2.setStringPref(ElveRioPlayerApplication.appContext, "key_ios_user_agent_version", iosUserAgentVersion);
                            }
                            if (youtubeExtractorClientType >= 0) {
                                ElveRioPlayerApplication.youtubeExtractorClientType = youtubeExtractorClientType;
                                StringUtils2.setIntPref(ElveRioPlayerApplication.youtubeExtractorClientType, ElveRioPlayerApplication.appContext, "key_youtube_extractor_client_type");
                            }
                            if (youtubeExtractorClientTypeFallback >= 0) {
                                ElveRioPlayerApplication.youtubeExtractorClientTypeFallback = youtubeExtractorClientTypeFallback;
                                StringUtils2.setIntPref(ElveRioPlayerApplication.youtubeExtractorClientTypeFallback, ElveRioPlayerApplication.appContext, "key_youtube_extractor_client_type_fallback");
                            }
                            if (httpClientType >= 0) {
                                ElveRioPlayerApplication.httpClientType = httpClientType;
                                StringUtils2.setIntPref(httpClientType, ElveRioPlayerApplication.appContext, "key_http_client_type");
                            }
                            // useIpVersionConfig is written under key_use_ip_version_config, while
                            // the cached stage reads it through isUseIpVersionConfig.
                            ElveRioPlayerApplication.useIpVersionConfig = useIpVersionConfig;
                            StringUtils2.setBooleanPref(ElveRioPlayerApplication.appContext, "key_use_ip_version_config", useIpVersionConfig);
                            if (innertubeSearchMode >= 0) {
                                ElveRioPlayerApplication.innertubeSearchMode = innertubeSearchMode;
                                StringUtils2.setIntPref(innertubeSearchMode, ElveRioPlayerApplication.appContext, "key_innertube_search_mode");
                            }
                            if (innertubeSearchPageMax >= 0) {
                                ElveRioPlayerApplication.innertubeSearchPageMax = innertubeSearchPageMax;
                                StringUtils2.setIntPref(innertubeSearchPageMax, ElveRioPlayerApplication.appContext, "key_innertube_search_page_max");
                            }
                            if (innertubeSearchKaraokePageMax >= 0) {
                                ElveRioPlayerApplication.innertubeSearchKaraokePageMax = innertubeSearchKaraokePageMax;
                                StringUtils2.setIntPref(innertubeSearchKaraokePageMax, ElveRioPlayerApplication.appContext, "key_innertube_search_karaoke_page_max");
                            }
                            ElveRioPlayerApplication.innertubeSearchApiEnabled = innertubeSearchApiEnabled;
                            StringUtils2.setBooleanPref(ElveRioPlayerApplication.appContext, "key_innertube_search_api_enabled", innertubeSearchApiEnabled);
                            if (!StringUtils2.isNullOrEmpty(innertubeSearchApi)) {
                                ElveRioPlayerApplication.innertubeSearchApi = innertubeSearchApi;
                                StringUtils2.setStringPref(ElveRioPlayerApplication.appContext, "key_innertube_search_api", innertubeSearchApi);
                            }
                            ElveRioPlayerApplication.youtubeExtractorDynamicUpdateEnabled = youtubeExtractorDynamicUpdateEnabled;
                            StringUtils2.setBooleanPref(ElveRioPlayerApplication.appContext, "key_youtube_extractor_dynamic_update_enabled", youtubeExtractorDynamicUpdateEnabled);
                            if (!StringUtils2.isNullOrEmpty(youtubeExtractorDynamicUpdateManifestUrl)) {
                                ElveRioPlayerApplication.youtubeExtractorDynamicUpdateManifestUrl = youtubeExtractorDynamicUpdateManifestUrl;
                                StringUtils2.setStringPref(ElveRioPlayerApplication.appContext, "key_youtube_extractor_dynamic_update_manifest_url", youtubeExtractorDynamicUpdateManifestUrl);
                            }
                            ElveRioPlayerApplication.pingHddEnabled = pingHddEnabled;
                            StringUtils2.setBooleanPref(ElveRioPlayerApplication.appContext, "key_ping_hdd_enabled", pingHddEnabled);
                            ElveRioPlayerApplication.isYoutubeSeekable = isYoutubeSeekable;
                            StringUtils2.setBooleanPref(ElveRioPlayerApplication.appContext, "key_is_youtube_seekable", isYoutubeSeekable);
                            // Missing test videos become empty text, and that empty text is
                            // persisted.
                            ElveRioPlayerApplication.youtubeTestVideo1 = youtubeTestVideo1 != null ? youtubeTestVideo1 : "";
                            StringUtils2.setStringPref(ElveRioPlayerApplication.appContext, "key_youtube_test_video_1", ElveRioPlayerApplication.youtubeTestVideo1);
                            ElveRioPlayerApplication.youtubeTestVideo2 = youtubeTestVideo2 != null ? youtubeTestVideo2 : "";
                            StringUtils2.setStringPref(ElveRioPlayerApplication.appContext, "key_youtube_test_video_2", ElveRioPlayerApplication.youtubeTestVideo2);
                            ElveRioPlayerApplication.youtubeTestVideo3 = youtubeTestVideo3 != null ? youtubeTestVideo3 : "";
                            StringUtils2.setStringPref(ElveRioPlayerApplication.appContext, "key_youtube_test_video_3", ElveRioPlayerApplication.youtubeTestVideo3);
                            if (!StringUtils2.isNullOrEmpty(supportHubUrl)) {
                                ElveRioPlayerApplication.supportHubUrl = supportHubUrl;
                                StringUtils2.setStringPref(ElveRioPlayerApplication.appContext, "key_support_hub_url", supportHubUrl);
                            }
                            if (!StringUtils2.isNullOrEmpty(hubUrl)) {
                                ElveRioPlayerApplication.CUSTOM_HUB_URL = hubUrl;
                                StringUtils2.setStringPref(ElveRioPlayerApplication.appContext, "key_hub_url", hubUrl);
                            }
                            if (!StringUtils2.isNullOrEmpty(youtubePlayerWebUserAgent)) {
                                ElveRioPlayerApplication.youtubePlayerWebUserAgent = youtubePlayerWebUserAgent;
                                StringUtils2.setStringPref(ElveRioPlayerApplication.appContext, "key_youtube_player_web_user_agent", youtubePlayerWebUserAgent);
                            }
                            ElveRioPlayerApplication.overrideWebviewUserAgent = overrideWebviewUserAgent;
                            StringUtils2.setBooleanPref(ElveRioPlayerApplication.appContext, "key_override_webview_user_agent", overrideWebviewUserAgent);
                            ElveRioPlayerApplication.webviewUserAgent = webviewUserAgent;
                            StringUtils2.setStringPref(ElveRioPlayerApplication.appContext, "key_webview_user_agent", webviewUserAgent);
                            ElveRioPlayerApplication.blockWebviewAv1 = blockWebviewAv1;
                            StringUtils2.setBooleanPref(ElveRioPlayerApplication.appContext, "key_block_webview_av1", blockWebviewAv1);
                            ElveRioPlayerApplication.overrideWebviewViewPort = overrideWebviewViewPort;
                            StringUtils2.setBooleanPref(ElveRioPlayerApplication.appContext, "key_override_webview_view_port", overrideWebviewViewPort);
                            // Positive width and height only. The override flag above is stored
                            // regardless of whether either dimension changed.
                            if (webviewViewPortWidth > 0) {
                                ElveRioPlayerApplication.webviewViewPortWidth = webviewViewPortWidth;
                                StringUtils2.setIntPref(webviewViewPortWidth, ElveRioPlayerApplication.appContext, "key_webview_view_port_width");
                            }
                            if (webviewViewPortHeight > 0) {
                                ElveRioPlayerApplication.webviewViewPortHeight = webviewViewPortHeight;
                                StringUtils2.setIntPref(webviewViewPortHeight, ElveRioPlayerApplication.appContext, "key_webview_view_port_height");
                            }
                            if (hubTransportType >= 0) {
                                ElveRioPlayerApplication.hubTransportType = hubTransportType;
                                StringUtils2.setIntPref(hubTransportType, ElveRioPlayerApplication.appContext, "key_hub_transport_type");
                            }
                            if (!StringUtils2.isNullOrEmpty(inAndroidSdkVersion)) {
                                ElveRioPlayerApplication.inAndroidSdkVersion = inAndroidSdkVersion;
                                StringUtils2.setStringPref(ElveRioPlayerApplication.appContext, "key_in_android_sdk_version", inAndroidSdkVersion);
                            }
                            if (!StringUtils2.isNullOrEmpty(inAndroidOsVersion)) {
                                ElveRioPlayerApplication.inAndroidOsVersion = inAndroidOsVersion;
                                StringUtils2.setStringPref(ElveRioPlayerApplication.appContext, "key_in_android_os_version", inAndroidOsVersion);
                            }
                            if (!StringUtils2.isNullOrEmpty(inAndroidClientVersion)) {
                                ElveRioPlayerApplication.inAndroidClientVersion = inAndroidClientVersion;
                                StringUtils2.setStringPref(ElveRioPlayerApplication.appContext, "key_in_android_client_version", inAndroidClientVersion);
                            }
                        }
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        // Runs after both stages. When mobile mode is on, youtubeUserAgent is replaced by the
        // search user agent, whichever values the stages applied.
        if (ElveRioPlayerApplication.youtubeIsMobileMode) {
            ElveRioPlayerApplication.youtubeUserAgent = ElveRioPlayerApplication.youtubeSearchUserAgent;
        }

        // youtubeQualityMax acts as a floor. With quality 360 and maximum 720, quality becomes
        // 720; with quality 1080 and maximum 720, it stays 1080. The default maximum of 0 changes
        // nothing.
        if (ElveRioPlayerApplication.youtubeQuality < ElveRioPlayerApplication.youtubeQualityMax) {
            ElveRioPlayerApplication.youtubeQuality = ElveRioPlayerApplication.youtubeQualityMax;
        }

        // Crash reporting starts only after configuration has been applied, so it sees the final
        // error-report URL and flag.
        CrashReporter.startReporting(ElveRioPlayerApplication.appContext);
    }

    /**
     * Asks a fixed country-lookup URL with a plain GET and the 5-second client, with no form or
     * signature. Returns the trimmed second ';'-separated field of the body, or empty text on any
     * failure; "a;b;c" yields "b". The result is only returned; storing it is up to the caller.
     */
    public static String fetchCountryCode() {
        String cachedCountryCode = "";
        try {
            String url = "http://ip2c.org/s";
            OkHttpClient client = HttpClientProvider.getInstance().getClient5s();
            Request request = new Request.Builder().url(url).build();

            Call call = client.newCall(request);
            try (Response response = call.execute()) {
                // body stays null for a non-2xx status, so the emptiness check below skips the
                // parse.
                String body = null;
                if (response.isSuccessful()) {
                    body = response.body().string();
                }
                if (!StringUtils2.isNullOrEmpty(body)) {
                    // If the split yields fewer than two parts, the index throws and the catch
                    // returns the empty default.
                    cachedCountryCode = StringUtils2.splitTrimmed(body, ';')[1].trim();
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return cachedCountryCode;
    }

    /**
     * Sends device statistics to monitorDeviceUrl, but only for an activated device with a stored
     * code above 0. It may first refresh publicIp. The reply is discarded, so success and failure
     * look the same to the caller, and every exception is only logged.
     */
    public static void sendUsageReport() {
        try {
            String deviceIp = null;
            // device id
            int activeCode = StringUtils2.getIntPrefOrZero(ElveRioPlayerApplication.appContext, "key_active_code");
            if (activeCode > 0) {
                // The IP lookup runs only when enabled and publicIpUrl is set. It uses a freshly
                // built 5-second client rather than the shared one. A non-empty answer updates
                // publicIp, and an empty one keeps the old value.
                if (ElveRioPlayerApplication.getIpAddressUrlEnabled && !StringUtils2.isNullOrEmpty(ElveRioPlayerApplication.publicIpUrl)) {
                    OkHttpClient client = HttpClientProvider.getInstance().newClientWithTimeout(5);
                    deviceIp = StringUtils2.requestText(ElveRioPlayerApplication.publicIpUrl, client);
                    if (!StringUtils2.isNullOrEmpty(deviceIp)) {
                        publicIp = deviceIp;
                    }
                }
                OkHttpClient client = HttpClientProvider.getInstance().getClient10s();

                String deviceId = String.valueOf(activeCode);

                // song count
                String songCount = String.valueOf(ElveRioPlayerApplication.songCount);

                // song image count
                String songImageCount = String.valueOf(JNI.getInstance().ff86(ElveRioPlayerApplication.thumbnailCachePath));

                // youtube offline count
                String youtubeOfflineCount = String.valueOf(CacheManager.getInstance().getIndexCount());

                // youtube offline thumbnail count
                String youtubeOfflineThumbnailCount = String.valueOf(ElveRioPlayerApplication.thumbnailCount);

                // hdd free
                String hddFreeSpace = String.valueOf(ElveRioPlayerApplication.availableStorageMb / 1024L);

                // hdd capacity
                String hddCapacity = String.valueOf(ElveRioPlayerApplication.totalStorageMb / 1024L);

                // all storages
                String allStorages = "";
                // storageList is sent as is when set, and as empty text otherwise.
                if (!StringUtils2.isNullOrEmpty(ElveRioPlayerApplication.storageList)) {
                    allStorages = ElveRioPlayerApplication.storageList;
                }

                // country code
                String countryCode = ElveRioPlayerApplication.countryCode;

                // manufacturer
                String manufacturer = DeviceInfo2.getInstance().manufacturer;

                // model number
                String modelNumber = DeviceInfo2.getInstance().model;

                // version code
                String versionCode = String.valueOf(426);

                // sig
                String signInput = deviceId + songCount + songImageCount + youtubeOfflineCount + youtubeOfflineThumbnailCount;
                String sig = AppUtils.hashStringLowerCase(signInput + JNI.getInstance().ff125());

                FormBody.Builder builder = new FormBody.Builder();
                builder.add("device_id", deviceId);
                builder.add("song_count", songCount);
                builder.add("song_thumbnail_count", songImageCount);
                builder.add("youtube_offline_count", youtubeOfflineCount);
                builder.add("youtube_offline_thumbnail_count", youtubeOfflineThumbnailCount);
                // The hotspot name and password are sent as they are in memory.
                builder.add("hotspot_name", ElveRioPlayerApplication.hotspotName);
                builder.add("hotspot_password", ElveRioPlayerApplication.hotspotPassword);
                builder.add("hdd_free_space", hddFreeSpace);
                builder.add("hdd_capacity", hddCapacity);
                builder.add("all_storages", allStorages);
                builder.add("country_code", countryCode);
                builder.add("manufacturer", manufacturer);
                builder.add("model_number", modelNumber);
                builder.add("version_code", versionCode);
                builder.add("android_version", DeviceInfo2.getInstance().osVersion);

                // ip_address is included only when lookups are enabled, as empty text when the
                // lookup was skipped or failed. When lookups are disabled, the field is left out
                // entirely.
                if (ElveRioPlayerApplication.getIpAddressUrlEnabled) {
                    if (StringUtils2.isNullOrEmpty(deviceIp)) {
                        builder.add("ip_address", "");
                    } else {
                        builder.add("ip_address", deviceIp);
                    }
                }
                builder.add("sig", sig);

                Request request = new Request.Builder()
                        .url(ElveRioPlayerApplication.monitorDeviceUrl)
                        .post(builder.build())
                        .build();

                Call call = client.newCall(request);
                // The response is opened only to be closed. Its status and body are not inspected.
                try (Response response = call.execute()) {
                    // the response body is not used
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Turns a WebView-info reply into a TaskCallback holding versionInfo and updateEnabled,
     * starting from "" and false. A body starting with "{" is read as JSON; any other non-empty
     * body becomes the version text itself, so "1.2.3" yields versionInfo "1.2.3" with updating
     * off. Empty input returns the defaults. saveWebViewInfo stores the result.
     */
    public static TaskCallback parseWebViewInfo(String responseBody) {
        TaskCallback tk = new TaskCallback();
        tk.versionInfo = "";
        tk.updateEnabled = false;

        if (!StringUtils2.isNullOrEmpty(responseBody)) {
            // Trimming first means a body with leading whitespace before "{" is still treated as
            // JSON.
            responseBody = responseBody.trim();
            if (responseBody.startsWith("{")) {
                try {
                    JSONObject json = new JSONObject(responseBody);
                    // An empty version string in the JSON keeps the "" default. A JSON error after
                    // the version was set keeps that version and leaves updateEnabled false.
                    if (!json.isNull("webview_version_info")) {
                        String versionInfo = json.getString("webview_version_info");
                        if (!StringUtils2.isNullOrEmpty(versionInfo)) {
                            tk.versionInfo = versionInfo;
                        }
                    }
                    if (!json.isNull("is_webview_update_enabled")) {
                        tk.updateEnabled = json.getBoolean("is_webview_update_enabled");
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            } else if (!StringUtils2.isNullOrEmpty(responseBody)) {
                tk.versionInfo = responseBody;
            }
        }
        return tk;
    }

    /**
     * Posts one playback error to reportErrorUrl with the 5-second client. Returns true only for a
     * 2xx response and false on any other status or exception. The reply body is never read.
     */
    public static boolean reportError(String songId, String errorCode, String message) {
        boolean success = false;
        try {
            // device id
            int activeCode = StringUtils2.getIntPrefOrZero(ElveRioPlayerApplication.appContext, "key_active_code");

            // model number
            String modelNumber = DeviceInfo2.getInstance().model;

            // manufacturer
            String manufacturer = DeviceInfo2.getInstance().manufacturer;

            OkHttpClient client = HttpClientProvider.getInstance().getClient5s();

            // The signature covers device id, country code, model, manufacturer and error code.
            // song_id and the message are sent unsigned. A null country code is concatenated as
            // the text "null".
            String signInput = String.valueOf(activeCode) + ElveRioPlayerApplication.countryCode + modelNumber + manufacturer + errorCode;

            FormBody formBody = new FormBody.Builder()
                    .add("device_id", String.valueOf(activeCode))
                    .add("android_sdk_int", String.valueOf(StringUtils2.SDK_LEVEL))
                    .add("country_code", ElveRioPlayerApplication.countryCode)
                    .add("model_number", modelNumber)
                    .add("manufacturer", manufacturer)
                    .add("song_id", songId)
                    .add("version_code", String.valueOf(426))
                    .add("error_code", errorCode)
                    .add("error_message", message)
                    .add("sig", AppUtils.hashStringLowerCase(signInput + JNI.getInstance().ff125()))
                    .build();

            Request request = new Request.Builder()
                    .url(ElveRioPlayerApplication.reportErrorUrl)
                    .post(formBody)
                    .build();

            Call call = client.newCall(request);
            try (Response response = call.execute()) {
                if (response.isSuccessful()) {
                    success = true;
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return success;
    }

    /**
     * Stores a parseWebViewInfo result. A non-empty version replaces the field and the pref, while
     * an empty one keeps the old version. updateEnabled is always applied and persisted. info must
     * not be null, since its fields are read directly.
     */
    public static void saveWebViewInfo(TaskCallback info) {
        if (!StringUtils2.isNullOrEmpty(info.versionInfo)) {
            ElveRioPlayerApplication.webviewVersionInfo = info.versionInfo;
            StringUtils2.setStringPref(ElveRioPlayerApplication.appContext, "key_webview_version_info", info.versionInfo);
        }
        ElveRioPlayerApplication.webViewUpdateEnabled = info.updateEnabled;
        StringUtils2.setBooleanPref(ElveRioPlayerApplication.appContext, "key_webview_update_enabled", info.updateEnabled);
    }

    /**
     * Posts the keyword as s and the limit as length to youtubeSearchApi, unsigned, with the
     * 10-second client. Returns the raw body for a 2xx response and empty text otherwise, so
     * callers cannot tell a failed request from an empty result.
     */
    public static String requestSearchApi(int limit, String keyword) {
        String result = "";
        try {
            OkHttpClient client = HttpClientProvider.getInstance().getClient10s();
            FormBody formBody = new FormBody.Builder()
                    .add("s", keyword)
                    .add("length", String.valueOf(limit))
                    .build();

            Request request = new Request.Builder()
                    .url(ElveRioPlayerApplication.youtubeSearchApi)
                    .post(formBody)
                    .build();
            Call call = client.newCall(request);
            try (Response response = call.execute()) {
                if (response.isSuccessful()) {
                    result = response.body().string();
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return result;
    }

    /**
     * Posts a usage heartbeat with the action TRACK to usageTrackUrl, signed like fetchAppConfig.
     * The session file follows the same 50-character rule as requestActivation. The reply is
     * parsed, but a SUCCESS status triggers nothing; exceptions are only logged.
     */
    public static void sendTrackUsage() {
        try {
            String deviceId = String.valueOf(StringUtils2.getIntPref(0, ElveRioPlayerApplication.appContext, "key_active_code"));
            String appName = "Smart Karaoke Player PRO";
            String androidVersion = DeviceInfo2.getInstance().osVersion;
            // build_version comes from the device edition and, unlike the other fields, is not
            // part of the signature.
            String buildVersion = DeviceInfo2.getInstance().edition;
            String sdkInt = String.valueOf(StringUtils2.SDK_LEVEL);
            String versionCode = String.valueOf(426);

            // Same file as requestActivation. A missing file or one longer than 50 characters is
            // sent as empty app_session, so a 60-character session reads the same as none.
            String sessionPath = StringUtils2.getStorageRoot(ElveRioPlayerApplication.appContext).getAbsolutePath() + "/com.elverio/app_session.txt";
            String appSession = StringUtils2.readTextFile(sessionPath);
            if (StringUtils2.isNullOrEmpty(appSession) || appSession.length() > 50) {
                appSession = "";
            }

            // Same five signed fields in the same order as fetchAppConfig. A change to either
            // method's signature rule should keep the two in step, since they share one receiver
            // pattern.
            String signInput = deviceId + appName + androidVersion + sdkInt + versionCode;
            String sig = AppUtils.hashStringLowerCase(signInput + JNI.getInstance().ff125());

            FormBody formBody = new FormBody.Builder()
                    .add("device_id", deviceId)
                    .add("app_name", appName)
                    .add("android_version", androidVersion)
                    .add("build_version", buildVersion)
                    .add("android_sdk_int", sdkInt)
                    .add("version_code", versionCode)
                    .add("model_number", DeviceInfo2.getInstance().model)
                    .add("manufacturer", DeviceInfo2.getInstance().manufacturer)
                    .add("app_session", appSession)
                    .add("country_code", ElveRioPlayerApplication.countryCode)
                    .add("storage_type", ElveRioPlayerApplication.nasStorage ? "1" : "0")
                    .add("song_count", String.valueOf(ElveRioPlayerApplication.songCount))
                    .add("youtube_offline_count", String.valueOf(ElveRioPlayerApplication.indexCount))
                    .add("track_usage_id", ElveRioPlayerApplication.trackUsageId)
                    .add("track_usage_action", "TRACK")
                    .add("sig", sig)
                    .build();

            OkHttpClient client = HttpClientProvider.getInstance().getClient10s();

            Request request = new Request.Builder()
                    .url(ElveRioPlayerApplication.usageTrackUrl)
                    .post(formBody)
                    .build();

            Call call = client.newCall(request);
            try (Response response = call.execute()) {
                if (response.isSuccessful()) {
                    String body = response.body().string();
                    if (!StringUtils2.isNullOrEmpty(body)) {
                        JSONObject json = new JSONObject(body);
                        // A SUCCESS reply is recognised but not acted on. The parse still throws
                        // on a body that is not JSON, which the catch below only logs.
                        if (!json.isNull("status")
                                && json.getString("status").equalsIgnoreCase("SUCCESS")) {
                            // no action required
                        }
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
