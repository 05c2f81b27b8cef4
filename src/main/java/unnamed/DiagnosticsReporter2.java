/*
 * Runs a sequence of device and network diagnostics and reports each outcome to a session log and
 * to a callback on the main thread. collectMetadata gathers device, WebView and network facts, and
 * it also sets the step deadline that executeRequest enforces. checkAppUpdate, checkWebView and
 * checkApiConfig each post a signed or device-describing form to a configured endpoint and turn
 * the reply into a status code, a step index, a severity and a detail text. Every network call
 * goes through executeRequest, which applies cancellation, the step deadline and a response size
 * cap. Results reach the UI through reportStatus and publishMetadata, which post work to
 * mainHandler. cancel stops all of it for good.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.elverio.YoutubeDL.InnerTube;
import com.elverio.playerpro.JNI;
import com.elverio.playerpro.ElveRioPlayerApplication;

import java.util.Collections;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.SSLException;

import okhttp3.Call;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public final class DiagnosticsReporter2
{
    /**
     * Connect timeout of the shared client; the per-call timeout set in executeRequest can still
     * be shorter.
     */
    private static final int CONNECT_TIMEOUT_MS = 5_000;
    private static final int API_TIMEOUT_MS = 10_000;
    /**
     * Per-call cap for the app update request; executeRequest still trims it to the time left in
     * the step.
     */
    private static final int APP_VERSION_TIMEOUT_MS = 10_000;

    private static final int WAN_TIMEOUT_MS = 5_000;
    /**
     * Budget for one step, measured from when collectMetadata sets deadlineNanos; every request in
     * that step shares it.
     */
    private static final int STEP_TIMEOUT_MS = 5_000;
    /**
     * Largest accepted body for text replies; executeRequest reads one byte more than this so it
     * can tell when a body is too long.
     */
    private static final int MAX_TEXT_RESPONSE_BYTES = 128 * 1_024;
    private static final int MAX_WAN_RESPONSE_BYTES = 1_024;
    /**
     * Future of the task currently on the executor, kept so cancel can interrupt it; volatile
     * because cancel may run on another thread.
     */
    public volatile Future pendingTask;
    /**
     * Step number written into the http_* log events; volatile because it is read on the request
     * thread.
     */
    public volatile int step;
    /**
     * System.nanoTime value at which the current step's budget runs out; executeRequest throws
     * SocketTimeoutException once it has passed.
     */
    public long deadlineNanos;
    /**
     * Filled by collectMetadata; checkWebView treats null, an empty package or a non-positive
     * version code as "provider unknown".
     */
    public WebViewInfo webViewInfo;
    /**
     * True only when the platform reports the same package as its current WebView provider; then
     * checkWebView may report WEBVIEW_UP_TO_DATE or WEBVIEW_VERSION_ONLY rather than
     * WEBVIEW_ACTIVE_UNCONFIRMED.
     */
    public boolean webViewActive;
    /**
     * Set once, so checkNetworkChange flags a network switch only the first time it sees one.
     */
    public boolean networkChanged;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single thread runs the steps in order; after cancel has shut it down it takes no new work,
     * so an instance cannot be used again.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory((byte) 0));
    public final AtomicBoolean started = new AtomicBoolean();
    /**
     * Set by cancel; isCancelled also checks the session's own cancel state, and either one stops
     * reportStatus and new requests.
     */
    public final AtomicBoolean cancelled = new AtomicBoolean();
    /**
     * Insertion-ordered, so published snapshots list keys in the order they were first added;
     * putting a key again keeps its place.
     */
    public final LinkedHashMap<String, String> metadata = new LinkedHashMap<>();
    /**
     * Empty until collectMetadata records the active network; checkNetworkChange compares nothing
     * while it is empty.
     */
    public String lastNetworkId = "";
    /**
     * Set only by a successful checkApiConfig; each holds a URL matching the session's URL
     * pattern, or an empty string.
     */
    public String testVideo1 = "";
    public String testVideo2 = "";
    public String testVideo3 = "";
    public final Context context;
    public final DiagnosticsSession logger;
    public final DiagnosticsCallback reportSink;
    public final boolean englishUi;
    public final OkHttpClient httpClient;

    /**
     * Keeps the application context rather than the given one, so the reporter does not hold on to
     * an activity.
     */
    public DiagnosticsReporter2(Context context, DiagnosticsSession logger, DiagnosticsCallback reportSink){

        super();

        this.context = context.getApplicationContext();
        this.logger = logger;
        this.reportSink = reportSink;
        String[] names = StringUtils2.stringTable;
        // English text is used only when the stored language preference equals 1; any other value,
        // including a missing one, gives the Vietnamese strings.
        this.englishUi = context.getSharedPreferences("smart_karaoke_player", 0).getInt("key_language", 0) == 1;
        // No retries, redirects, cache or cookies, so each check sees exactly one raw server
        // reply; a 3xx comes back as a status code, which checkHttpResponse rates at severity 6.
        this.httpClient = new OkHttpClient.Builder()
            .connectTimeout(CONNECT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
            .readTimeout(API_TIMEOUT_MS, TimeUnit.MILLISECONDS)
            .writeTimeout(API_TIMEOUT_MS, TimeUnit.MILLISECONDS)
            .callTimeout(API_TIMEOUT_MS, TimeUnit.MILLISECONDS)
            .retryOnConnectionFailure(false)
            .followRedirects(false)
            .followSslRedirects(false)
            .cache(null)
            .cookieJar(CookieJar.NO_COOKIES)
            .eventListenerFactory(new ConfigStore(this, (byte) 3))
            .build();

    }

    /**
     * Stops everything: sets the flag first so in-flight code bails out, then cancels OkHttp
     * calls, interrupts the running task and shuts the executor down.
     */
    public final void cancel(){

        cancelled.set(true);

        // Cancelling the calls makes a blocked call.execute() in executeRequest fail straight away
        // instead of waiting out its timeout.
        httpClient.dispatcher().cancelAll();

        Future task = this.pendingTask;

        if(task != null){

            task.cancel(true);

        }

        executor.shutdownNow();

    }

    /**
     * Step 2: compares the installed WebView version with the one the server reports and reports
     * one status. It relies on collectMetadata having filled webViewInfo and webViewActive.
     */
    public final void checkWebView()
        throws IOException, JSONException
    {
        int sdkInt = AppUtils.SDK_LEVEL;

        // Devices below SDK 29 get ANDROID_VERSION_UNSUPPORTED at severity 5, and no request is
        // sent.
        if(sdkInt < 29){
            String message = englishUi
                ? "Android 10+ only \u2014 upgrade the device for reliable YouTube playback"
                : "Chỉ hỗ trợ Android 10+, nâng cấp thiết bị để phát YouTube ổn định";

            reportStatus("ANDROID_VERSION_UNSUPPORTED", 2, 5, message);

            return;

        }

        if(webViewInfo != null && !webViewInfo.packageName.isEmpty() && webViewInfo.versionCode > 0){

            DeviceDetails deviceInfo = DeviceDetails.getInstance();

            // The device id is the stored active code as a decimal string; the same value is sent
            // to every endpoint in this class.
            String deviceId = String.valueOf(AppUtils.getIntPref(0, context, "key_active_code"));

            String model = deviceInfo.model != null ? deviceInfo.model : "";

            String manufacturer = deviceInfo.manufacturer != null ? deviceInfo.manufacturer : "";

            String androidVersion = deviceInfo.osVersion != null ? deviceInfo.osVersion : "";

            String buildVersion = deviceInfo.edition != null ? deviceInfo.edition : "";

            String androidSdk = String.valueOf(sdkInt);

            // The app's version code is the fixed value 426 here and in checkAppUpdate; it is not
            // read from the package manager.
            String versionCode = String.valueOf(426);

            String webViewVersionCode = String.valueOf(webViewInfo.versionCode);

            String signer = AppUtils.getSignatureHash(context, webViewInfo.packageName);

            // A null signer hash becomes an empty string, so both the signature input and the form
            // carry the same value.
            signer = signer != null ? signer : "";

            // The signature input joins the form values in this order without separators, then
            // adds the package name, the signer hash and the native ff125 value. Any change to a
            // form value or to this order changes the hash.
            StringBuilder sigInput = new StringBuilder()
                .append(deviceId)
                .append(model)
                .append(manufacturer)
                .append(androidVersion)
                .append(buildVersion)
                .append(androidSdk)
                .append(versionCode)
                .append(webViewVersionCode)
                .append(webViewInfo.versionName);

            String sig = AppUtils.hashStringLowerCase(StringUtils.appendBoth(sigInput, webViewInfo.packageName, signer) + JNI.getInstance().ff125());

            FormBody requestBody = new FormBody.Builder()
                .add("device_id", deviceId)
                .add("model_number", model)
                .add("manufacturer", manufacturer)
                .add("android_version", androidVersion)
                .add("build_version", buildVersion)
                .add("android_sdk_int", androidSdk)
                .add("version_code", versionCode)
                .add("webview_version_code", webViewVersionCode)
                .add("webview_version_name", webViewInfo.versionName)
                .add("webview_package_name", webViewInfo.packageName)
                .add("webview_signer_sha256", signer)
                .add("sig", sig)
                .build();

            Request request = new Request.Builder()
                .url(ElveRioPlayerApplication.webViewVersionUrl)
                .post(requestBody)
                .build();

            HttpResult result = executeRequest(request, API_TIMEOUT_MS, MAX_TEXT_RESPONSE_BYTES);

            // A non-2xx reply is reported by checkHttpResponse under step 2, and this check ends
            // there.
            if(!checkHttpResponse(2, result)){

                return;

            }

            // The body is non-null here because executeRequest returns content for every 2xx
            // reply.
            String payload = ((String) result.body).trim();
            Boolean enabled = null;

            // Two reply shapes are accepted: a JSON object whose webview_version_info field holds
            // the version text, or plain text that is the version text itself.
            if(payload.startsWith("{")){

                JSONObject jSONObject = new JSONObject(payload);

                // A status field whose value is not "success" stops the check with severity 6; a
                // reply with no status field goes on.
                if(jSONObject.has("status") && !"success".equalsIgnoreCase(jSONObject.optString("status"))){

                    String message = englishUi ? "Unable to check WebView updates" : "Không thể kiểm tra cập nhật WebView";

                    reportStatus("WEBVIEW_RESPONSE_STATUS", 2, 6, message);

                    return;

                }

                payload = jSONObject.optString("webview_version_info", "");

                // enabled stays null when the flag is missing or JSON null, and null counts as
                // "not disabled" below.
                if(jSONObject.has("is_webview_update_enabled") && !jSONObject.isNull("is_webview_update_enabled")){

                    enabled = jSONObject.getBoolean("is_webview_update_enabled");

                }

            }

            // urlOptional is true, so "versionCode;versionName" is enough here, while
            // checkAppUpdate needs three parts.
            VersionInfo versionInfo = parseVersionInfo(payload, true);

            String packageVersion = webViewVersionLabel();

            String detail = packageVersion + (webViewActive
                ? ""
                : (englishUi ? " · Detected package" : " · Package được phát hiện"));

            logger.event(
                "webview_version_comparison",
                "installed=" + webViewInfo.versionCode + "; available=" + (versionInfo != null ? (Object) Long.valueOf(versionInfo.versionCode) : "unknown") + "; update_enabled=" + enabled + "; active_provider=" + webViewActive
            );

            // An empty version text or an explicit false flag reports only the installed version;
            // an inactive provider turns this into WEBVIEW_ACTIVE_UNCONFIRMED with severity 4
            // instead of 3.
            if(payload.trim().isEmpty() || Boolean.FALSE.equals(enabled)){
                reportStatus(webViewActive ? "WEBVIEW_VERSION_ONLY" : "WEBVIEW_ACTIVE_UNCONFIRMED", 2, webViewActive ? 3 : 4, detail);

                return;

            }

            if(versionInfo == null){
                String message = englishUi ? "Unable to check updates" : "Không thể kiểm tra cập nhật";

                reportStatus("WEBVIEW_VERSION_UNKNOWN", 2, 6, new StringBuilder(detail).append(" · ").append(message).toString());

                return;

            }

            // For example, installed 6000 against available 5999 reports up to date; installed
            // 5999 against 6000 falls through to WEBVIEW_UPDATE_AVAILABLE.
            if(webViewInfo.versionCode >= versionInfo.versionCode){
                String message = englishUi ? "Up to date" : "Đang dùng bản mới nhất";

                reportStatus(webViewActive ? "WEBVIEW_UP_TO_DATE" : "WEBVIEW_ACTIVE_UNCONFIRMED", 2, webViewActive ? 3 : 4, new StringBuilder(detail).append(" · ").append(message).toString());

                return;

            }

            String message = englishUi ? " · Update available" : " · Có bản mới";

            reportStatus("WEBVIEW_UPDATE_AVAILABLE", 2, 4, new StringBuilder(detail).append(" → ").append((String) versionInfo.versionName).append(message).toString());

        }else {

            // With no usable webViewInfo, the system feature flag chooses between "provider
            // unknown" (severity 6) and "unsupported" (severity 7).
            boolean supported = context.getPackageManager().hasSystemFeature("android.software.webview");

            String message = supported
                ? (englishUi ? "WebView provider unknown" : "Không xác định được WebView")
                : (englishUi ? "Device does not support WebView" : "Thiết bị không hỗ trợ WebView");

            reportStatus(supported ? "WEBVIEW_PROVIDER_UNKNOWN" : "WEBVIEW_UNSUPPORTED", 2, supported ? 6 : 7, message);

        }

    }

    /**
     * Step 1: sends a signed device form to the software update endpoint and compares the fixed
     * installed code 426 with the remote version code.
     */
    public final void checkAppUpdate()
        throws IOException, JSONException
    {

        DeviceDetails deviceInfo = DeviceDetails.getInstance();

        String deviceId = String.valueOf(AppUtils.getIntPref(0, context, "key_active_code"));

        String androidVersion = deviceInfo.osVersion != null ? deviceInfo.osVersion : "";

        String androidSdk = String.valueOf(AppUtils.SDK_LEVEL);

        String versionCode = String.valueOf(426);

        // The session text is read only from a regular file of at most 200 bytes, so a large or
        // missing file is never loaded.
        File sessionFile = new File(AppUtils.getStorageRoot(context), "com.elverio/app_session.txt");

        String sessionText = "";

        if(sessionFile.isFile() && sessionFile.length() <= 200){

            sessionText = AppUtils.readTextFile(sessionFile.getAbsolutePath());

        }

        // Text longer than 50 characters is sent as empty; a 60-character file, for example, gives
        // app_session="".
        String appSession = sessionText.length() > 50 ? "" : sessionText;

        // This signature covers only the device id, app name, Android version, SDK and version
        // code, plus the native ff125 value; the other form fields are not part of it.
        String signature = AppUtils.hashStringLowerCase(deviceId + "Smart Karaoke Player PRO" + androidVersion + androidSdk + versionCode + JNI.getInstance().ff125());

        FormBody requestBody = new FormBody.Builder()
                .add("device_id", deviceId)
                .add("app_name", "Smart Karaoke Player PRO")
                .add("android_version", androidVersion)
                .add("build_version", deviceInfo.edition != null ? deviceInfo.edition : "")
                .add("android_sdk_int", androidSdk)
                .add("version_code", versionCode)
                .add("model_number", deviceInfo.model != null ? deviceInfo.model : "")
                .add("manufacturer", deviceInfo.manufacturer != null ? deviceInfo.manufacturer : "")
                .add("app_session", appSession)
                .add("country_code", ElveRioPlayerApplication.countryCode != null
                        ? ElveRioPlayerApplication.countryCode : "")
                .add("sig", signature)
                .build();

        Request request = new Request.Builder()
                .url(ElveRioPlayerApplication.softwareUpdateUrl)
                .post(requestBody)
                .build();

        HttpResult result = executeRequest(request, APP_VERSION_TIMEOUT_MS, MAX_TEXT_RESPONSE_BYTES);
        if(!checkHttpResponse(1, result))
            return;

        // Unlike checkWebView, the body must be JSON here; a non-JSON body throws JSONException
        // out of this method.
        JSONObject json = new JSONObject((String) result.body);

        if(!"success".equalsIgnoreCase(json.optString("status"))){

            String message = englishUi ? "Unable to check updates" : "Không thể kiểm tra cập nhật";

            reportStatus("APP_RESPONSE_STATUS", 1, 6, message);

            return;

        }

        // The key is read exactly as the server spells it; urlOptional is false, so three
        // ';'-separated parts are needed.
        VersionInfo remoteVersion = parseVersionInfo(
            json.optString("lastest_app_version_info"),
            false
        );

        if(remoteVersion == null){
            String message = englishUi ? "Invalid version information" : "Thông tin phiên bản không hợp lệ";
            reportStatus("APP_VERSION_INVALID", 1, 6, message);
            return;

        }

        long installedVersionCode = 426L;
        long remoteVersionCode = remoteVersion.versionCode;

        // null means the server gave no updatable flag; only an explicit false marks the update as
        // unavailable.
        Boolean remoteUpdatable = json.has("updatable") && !json.isNull("updatable") ? json.getBoolean("updatable") : null;

        logger.event("app_version_comparison", "installed=" + installedVersionCode + "; available=" + remoteVersionCode + "; update_enabled=" + remoteUpdatable);

        // Example: remote 430 is greater than 426, so this branch is skipped and
        // APP_UPDATE_AVAILABLE is reported unless updatable is false.
        if(installedVersionCode >= remoteVersionCode){
            String message = englishUi ? "Up to date" : "Đang dùng bản mới nhất";
            reportStatus("APP_UP_TO_DATE", 1, 3, getAppVersion() + " · " + message);
            return;
        }

        String code = Boolean.FALSE.equals(remoteUpdatable) ? "APP_UPDATE_UNAVAILABLE" : "APP_UPDATE_AVAILABLE";

        String detail = getAppVersion() + " · " + (englishUi ? "Update available: " : "Có phiên bản mới: ") + (String) remoteVersion.versionName + (Boolean.FALSE.equals(remoteUpdatable) ? (englishUi ? " · Updating unavailable" : " · Chưa hỗ trợ cập nhật") : "");

        reportStatus(code, 1, 4, detail);

    }

    /**
     * Fills metadata and publishes it twice: once before the WAN lookup with a "Checking…"
     * placeholder, and once at the end with the final values.
     */
    public final void collectMetadata(){

        DiagnosticsSession logger = this.logger;
        // Starts the step budget. Every executeRequest call after this, including the WAN lookup
        // here, gets at most the time left of these five seconds.
        deadlineNanos = System.nanoTime() + STEP_TIMEOUT_MS * 1_000_000L;

        Context context = this.context;

        putMetadata("device_id", String.valueOf(AppUtils.getIntPref(0, context, "key_active_code")));

        int actCode = context.getSharedPreferences("smart_karaoke_player", 0).getInt("key_active_code", 0);

        // A positive active code is shown in base 36; zero or a negative code shows a dash.
        putMetadata("device_code", actCode > 0 ? AppUtils.toBase36Code(actCode) : "—");

        putMetadata("app_version", getAppVersion().concat(" (426)"));

        int sdk = Build.VERSION.SDK_INT;

        putMetadata("android_sdk", String.valueOf(sdk));

        try{

            webViewInfo = AppUtils.getWebViewInfo(context);

            // The current provider can only be queried from SDK 26; below that webViewActive keeps
            // its previous value, false on a new instance.
            if(sdk >= 26){

                PackageInfo info = WebView.getCurrentWebViewPackage();

                webViewActive = info != null && info.packageName.equals(webViewInfo.packageName);

            }

            putMetadata("webview_package", webViewInfo.packageName);
            putMetadata("webview_version", webViewVersionLabel());
            putMetadata("webview_version_code", String.valueOf(webViewInfo.versionCode));
            putMetadata("webview_provider_evidence", webViewActive ? "active_provider" : "detected_package_only");

        }catch (Exception | LinkageError exception){

            logger.error("metadata_webview_error", exception);

            putMetadata("webview_package", "");
            putMetadata("webview_version", "");

        }

        try{

            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            Network network = cm != null ? cm.getActiveNetwork() : null;

            String activeNetworkId = network == null ? "none" : network.toString();

            // Recorded so that the checkNetworkChange calls made later can tell whether the active
            // network has changed.
            lastNetworkId = activeNetworkId;

            putMetadata("network_id", activeNetworkId);

            LinkProperties linkProperties = network == null ? null : cm.getLinkProperties(network);

            StringBuilder lanAddressBuilder = new StringBuilder();

            if(linkProperties != null){

                putMetadata("network_interface", linkProperties.getInterfaceName());

                for(LinkAddress linkAddress : linkProperties.getLinkAddresses()){

                    InetAddress address = linkAddress.getAddress();

                    // Only routable addresses count as LAN addresses; loopback, wildcard and
                    // link-local ones are left out and the rest are joined with " · ".
                    if(!address.isLoopbackAddress() && !address.isAnyLocalAddress() && !address.isLinkLocalAddress()){

                        if(lanAddressBuilder.length() > 0){

                            lanAddressBuilder.append(" · ");

                        }

                        lanAddressBuilder.append(address.getHostAddress());

                    }

                }

                logger.event("network_dns", linkProperties.getDnsServers().toString());

            }

            String lan = lanAddressBuilder.length() == 0
                ? (englishUi ? "No LAN connection" : "Không có kết nối LAN")
                : lanAddressBuilder.toString();

            putMetadata("lan_ip", lan);

            NetworkCapabilities capabilities = network == null ? null : cm.getNetworkCapabilities(network);

            putMetadata("network_validated", String.valueOf(capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)));
            putMetadata("network_captive_portal", String.valueOf(capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_CAPTIVE_PORTAL)));

        }catch (Exception exception){

            logger.error("metadata_network_error", exception);

            putMetadata("lan_ip", englishUi ? "Unknown" : "Chưa xác định");

        }

        putMetadata("wan_ip", englishUi ? "Checking…" : "Đang kiểm tra…");

        // This first publish lets the UI show local facts while the WAN lookup, which can take up
        // to five seconds, is still running.
        publishMetadata();

        if(!ElveRioPlayerApplication.getIpAddressUrlEnabled){

            putMetadata("wan_ip", englishUi ? "WAN lookup disabled" : "Đã tắt tra cứu IP WAN");

        }else {

            try {

                // The WAN reply is capped at 1 KiB; a longer body throws RESPONSE_SIZE_LIMIT and
                // ends in the "lookup unavailable" branch.
                HttpResult result = executeRequest(
                        new Request.Builder()
                                .url(ElveRioPlayerApplication.publicIpUrl)
                                .get()
                                .build(),
                        WAN_TIMEOUT_MS,
                        MAX_WAN_RESPONSE_BYTES
                );

                // The body is normalized once for display and again for the address checks; only a
                // 200 reply is checked at all.
                String extractedIp = InputValidators.normalizeIpAddress((String) result.body);

                boolean valid = false;

                if (result.code == 200) {

                    String parsedIp = InputValidators.normalizeIpAddress(extractedIp);

                    if (!parsedIp.isEmpty()) {

                        try {

                            // The address checks below reject private, local and reserved ranges,
                            // so only an address that looks public is shown as the WAN IP.
                            InetAddress address = InetAddress.getByName(parsedIp);

                            valid = !address.isAnyLocalAddress() && !address.isLoopbackAddress() && !address.isLinkLocalAddress()
                                    && !address.isSiteLocalAddress() && !address.isMulticastAddress();

                            if (valid) {

                                byte[] raw = address.getAddress();

                                if (raw.length == 16) {

                                    // excludes IPv6 unique local addresses (fc00::/7)
                                    valid = (raw[0] & 0xfe) != 0xfc;

                                } else {

                                    // excludes 0.0.0.0/8, multicast/reserved and carrier-grade NAT (100.64.0.0/10)
                                    int a = raw[0] & 0xff;
                                    int b = raw[1] & 0xff;
                                    valid = a != 0 && a < 224 && (a != 100 || b < 64 || b > 127);

                                }

                            }

                        } catch (Exception exception) {

                            valid = false;

                        }

                    }

                }

                if (valid) {

                    putMetadata("wan_ip", extractedIp);

                } else {

                    putMetadata("wan_ip", englishUi ? "Unknown" : "Chưa xác định");
                    logger.event("wan_result", "http_status=" + result.code + "; valid_public_ip=false");

                }

            } catch (Exception e) {

                logger.error("wan_error", e);
                putMetadata("wan_ip", englishUi ? "WAN lookup unavailable" : "Không thể lấy IP WAN");

            }

        }

        // Runs before the final publish so that a network_changed entry is included in the
        // snapshot sent to the UI.
        checkNetworkChange();
        publishMetadata();

    }

    /**
     * Step 3: posts the device info form to the configured app config URL and, on success, stores
     * three test video URLs.
     */
    public final void checkApiConfig()
        throws IOException, JSONException
    {
        String url = ElveRioPlayerApplication.appConfigUrl;
        if(url == null)
            url = "";
        // A missing or non-HTTP URL reports API_NOT_CONFIGURED at severity 6, and no request is
        // made.
        if(!InputValidators.isHttpUrl(url)){
            reportStatus("API_NOT_CONFIGURED", 3, 6, "ERROR NOT_CONFIGURED");

            return;

        }

        Request request = new Request.Builder()
            .url(url)
            .post(RemoteConfig.buildDeviceInfoForm(context))
            .build();

        HttpResult result = executeRequest(request, API_TIMEOUT_MS, MAX_TEXT_RESPONSE_BYTES);

        // Non-2xx replies are handled here directly, always at severity 5 and without the
        // Retry-After text, rather than through checkHttpResponse.
        if(result.code < 200 || result.code > 299){

            reportStatus(("HTTP_" + result.code), 3, 5, ("ERROR " + result.code));

            return;

        }

        String payload = ((String) result.body).trim();

        // Only a non-empty body starting with "{" is parsed, so plain-text or HTML error pages
        // become API_PAYLOAD_INVALID instead of throwing.
        if(payload.isEmpty() || !payload.startsWith("{"))
            reportStatus("API_PAYLOAD_INVALID", 3, 5, "ERROR PAYLOAD_INVALID");
        else {
            JSONObject jSONObject = new JSONObject(payload);
            String str = jSONObject.optString("status");
            // An empty status is reported as "UNKNOWN", so the detail text is never blank.
            String status = str.isEmpty() ? "UNKNOWN" : str;

            if("success".equalsIgnoreCase(status)){

                // Each URL falls back to the application's default when the reply's value does not
                // match the URL pattern, and becomes empty when the default does not match either.
                testVideo1 = optValidUrl(jSONObject, "youtube_test_video_1", ElveRioPlayerApplication.youtubeTestVideo1);
                testVideo2 = optValidUrl(jSONObject, "youtube_test_video_2", ElveRioPlayerApplication.youtubeTestVideo2);
                testVideo3 = optValidUrl(jSONObject, "youtube_test_video_3", ElveRioPlayerApplication.youtubeTestVideo3);

                putMetadata("youtube_test_video_1", testVideo1);
                putMetadata("youtube_test_video_2", testVideo2);
                putMetadata("youtube_test_video_3", testVideo3);

                publishMetadata();

                reportStatus("API_OK", 3, 3, "OK");

            } else {
                reportStatus("API_STATUS", 3, 5, status);

            }
            // Logged on every parsed reply, whether or not it succeeded.
            logger.event("api_scope", "getAppConfig liveness; response not applied to runtime configuration");

        }

    }

    /**
     * Flags the first switch of the active network after collectMetadata and downgrades earlier
     * passing results that may be out of date; errors are logged and never thrown.
     */
    public final void checkNetworkChange(){

        try{

            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            Network network = cm != null ? cm.getActiveNetwork() : null;

            String candidate = network == null ? "none" : network.toString();

            // Nothing happens when no network was recorded yet, when the id is unchanged, or when
            // a change was already flagged.
            if(!lastNetworkId.isEmpty() && !lastNetworkId.equals(candidate) && !networkChanged){

                networkChanged = true;

                putMetadata("network_changed", "true");

                logger.event("network_changed", "initial=" + lastNetworkId + "; current=" + candidate);

                ArrayList<StepResult> snapshot;

                // The copy is made while holding the session's lock, so the loop does not run over
                // a map that another thread may be changing.
                synchronized (logger){

                    snapshot = new ArrayList<>(logger.stepResults.values());

                }

                for(StepResult stepResult : snapshot){
                    int currentStep = stepResult.stepIndex;

                    // Only steps 1 to 3 with status 3 are reported again, now with severity 4 and
                    // a notice to run again; other results keep their status.
                    if(currentStep >= 1 && currentStep <= 3 && stepResult.status == 3){
                        String detail = stepResult.detail + (englishUi
                                    ? " · Network changed; run again"
                                    : " · Mạng đã đổi; cần kiểm tra lại");

                        reportStatus("NETWORK_CHANGED", currentStep, 4, detail);

                    }

                }

                publishMetadata();

            }

        }catch (Exception e){

            logger.error("network_change_check_error", e);

        }

    }

    /**
     * Returns true for any 2xx; otherwise reports an HTTP_<code> status under step i and returns
     * false.
     */
    public final boolean checkHttpResponse(int i, HttpResult httpResult) {

        int statusCode = httpResult.code;
        String retryAfter = (String) httpResult.retryAfter;

        if ((statusCode >= 200 && statusCode <= 299)) {

            return true;

        } else {

            int severity = 5;

            // Steps 1 and 2, a 404 and any 3xx get severity 6, and the rest get 5. For example,
            // step 3 with 503 gives 5, and step 3 with 302 gives 6.
            if (i <= 2 || statusCode == 404 || (statusCode >= 300 && statusCode <= 399)) {

                severity = 6;

            }

            String detail = englishUi ? "HTTP request failed" : "Phản hồi HTTP lỗi";

            if (statusCode == 429) {

                detail = englishUi ? "Too many requests" : "Quá nhiều yêu cầu";

            } else if (statusCode == 403) {

                detail = englishUi ? "Request denied" : "Yêu cầu bị từ chối";

            }

            // Retry-After has already been limited to a safe pattern or emptied by executeRequest,
            // so it can be shown as is.
            if (!retryAfter.isEmpty()) {

                detail = StringConcat.concatStrings(detail, " · Retry-After: ", retryAfter);

            }

            reportStatus(("HTTP_" + statusCode), i, severity, "HTTP " + statusCode + " · " + detail);

        }

        return false;

    }

    /**
     * Returns the version name plus a provider tag chosen from the package name in lower case; for
     * example "com.android.webview" at "120.0" gives "120.0 (Android)", and an unknown package
     * adds nothing.
     */
    public final String webViewVersionLabel(){

        if(webViewInfo == null){

            return "";

        }

        String version = webViewInfo.versionName;

        String packageName = webViewInfo.packageName.toLowerCase(Locale.ROOT);

        return version.concat(packageName.isEmpty() ? "" : (packageName.contains("google") || packageName.contains("chrome"))
            ? " (Google)"
            : packageName.startsWith("com.android.")
                ? " (Android)"
                : "");

    }

    /**
     * Stores the value both in the local ordered map used for UI snapshots and in the session;
     * null becomes an empty string in both.
     */
    public final void putMetadata(String key, String newValue) {

        String str;

        if (newValue != null) {
            str = newValue;
        } else {
            str = "";
        }

        metadata.put(key, str);

        if (newValue != null) {
            str = newValue;
        } else {
            str = "";
        }
        logger.putMetadata(key, str);

    }

    /**
     * Records the step in the session on the calling thread, then posts the UI callback to the
     * main thread; once cancelled, nothing is recorded or posted.
     */
    public final void reportStatus(String str, int i, int i2, String str2) {

        if (isCancelled()) {

            return;

        }

        this.logger.recordStep(str, i, i2, str2);

        StatusTask statusTask = new StatusTask(this, i, i2, str, str2, (byte) 0);
        CallbackTask callbackTask = new CallbackTask(this, statusTask, (byte) 4);

        this.mainHandler.post(callbackTask);

    }

    public final void publishMetadata(){

        // A copy is published because the worker thread keeps changing metadata after this call;
        // the main thread gets a frozen, read-only view.
        Map<String, String> snapshot = Collections.unmodifiableMap(new LinkedHashMap<>(this.metadata));
        CallbackTask metadataTask = new CallbackTask(this, snapshot, (byte) 3);
        CallbackTask postedTask = new CallbackTask(this, metadataTask, (byte) 4);

        this.mainHandler.post(postedTask);

    }

    /**
     * Runs one blocking call under the step deadline and a body size cap. It returns the body for
     * 2xx replies and an empty body with the status code otherwise, and closes the response on
     * every path.
     */
    public final HttpResult executeRequest(Request request, long timeoutMs, int responseLimit) throws IOException
    {

        if(isCancelled()){

            throw new InterruptedIOException("CANCELED");

        }

        // Only host and path are logged, so query strings never reach the log.
        String safeUrl = request.url().host() + request.url().encodedPath();
        logger.event("http_request", "step=" + step + "; method=" + request.method() + "; target=" + safeUrl);

        Call call = httpClient.newCall(request);

        // Example: with 1800 ms left in the step and a 10000 ms cap, the call timeout becomes 1800
        // ms. If nothing is left, the call is not started.
        long remainMs = (deadlineNanos - System.nanoTime()) / 1_000_000L;
        if(remainMs <= 0)
            throw new SocketTimeoutException("Step deadline exceeded");

        call.timeout().timeout(Math.min(timeoutMs, remainMs), TimeUnit.MILLISECONDS);

        long resTime = System.nanoTime();

        Response response = call.execute();
        HttpResult result;
        try{

            String retryAfter = response.header("Retry-After");
            if(retryAfter == null)
                retryAfter = "";
            // Keeps the header only if it is up to 8 digits or at most 64 letters, digits, commas,
            // colons, spaces or dashes; anything else is emptied before it is logged or shown.
            if(!retryAfter.matches("[0-9]{1,8}|[A-Za-z0-9,: -]{1,64}"))
                retryAfter = "";
            logger.event("http_headers", "step=" + step + "; target=" + safeUrl + "; status=" + response.code() + "; retry_after=" + retryAfter);

            if(!response.isSuccessful()){

                result = new HttpResult("", response.code(), retryAfter);

            }else {

                // Peeking limit+1 bytes shows that a body is too long without reading all of it:
                // with the 1024-byte cap, a 1025-byte sample triggers RESPONSE_SIZE_LIMIT.
                ResponseBody peekBody = response.peekBody(responseLimit + 1L);
                String content;
                try{
                    byte[] contentBytes = peekBody.bytes();
                    String contentType = response.header("Content-Type");
                    // Only the byte count and a SHA-256 of the sampled body are logged, never the
                    // content.
                    logger.event("http_response", "step=" + step + "; target=" + safeUrl + "; status=" + response.code() + "; content_type=" + (contentType != null ? contentType : "") + "; sampled_bytes=" + contentBytes.length + "; body_sha256=" + sha256Hex(contentBytes) + "; duration_ms=" + ((System.nanoTime() - resTime) / 1_000_000L));

                    if(contentBytes.length > responseLimit)
                        throw new IOException("RESPONSE_SIZE_LIMIT");

                    content = new String(contentBytes, StandardCharsets.UTF_8);

                }catch (Throwable e){

                    // If the peeked body fails to close, that error is attached to the original
                    // exception as suppressed, so the first cause is kept.
                    if(peekBody != null){

                        try {

                            peekBody.close();

                        } catch (Throwable e1){

                            e.addSuppressed(e1);

                        }

                    }

                    throw e;

                }

                peekBody.close();

                result = new HttpResult(content, response.code(), retryAfter);

            }

        }catch (Throwable e){

            if(response != null){

                try {

                    response.close();

                } catch (Throwable e1){

                    e.addSuppressed(e1);

                }

            }

            throw e;

        }

        response.close();

        return result;

    }

    /**
     * Reads "versionCode;versionName;url" as the update checks send it; null unless the code is a
     * number. With urlOptional the url part may be missing.
     */
    public static VersionInfo parseVersionInfo(String text, boolean urlOptional) {
        // Example: "6000;120.0" with urlOptional true gives code 6000 and name "120.0"; with
        // urlOptional false it returns null because only two parts are present. A third part is
        // never read.
        String[] parts = AppUtils.splitTrimmed(text == null ? "" : text, ';');
        if (parts.length < (urlOptional ? 2 : 3)) {
            return null;
        }
        VersionInfo info = new VersionInfo();
        try {
            info.versionCode = Long.parseLong(parts[0]);
        } catch (NumberFormatException e) {
            return null;
        }
        info.versionName = parts[1];
        return info;
    }

    /**
     * Returns the trimmed JSON value if it matches the session's URL pattern; otherwise the
     * trimmed fallback if that matches; otherwise "".
     */
    public static String optValidUrl(JSONObject jSONObject, String str, String str2) {
        String trim = jSONObject.optString(str).trim();
        if (trim == null || !DiagnosticsSession.URL_PATTERN.matcher(trim).matches()) {
            if (str2 != null) {
                trim = str2.trim();
            } else {
                trim = "";
            }
        }

        String parsedUrl;
        if (trim == null || !DiagnosticsSession.URL_PATTERN.matcher(trim).matches()) {
            parsedUrl = "";
        } else {
            parsedUrl = trim;
        }

        return parsedUrl;
    }

    /**
     * Gives 64 lowercase hex characters for the 32-byte digest; masking with 255 stops negative
     * bytes from printing as ffffff…; any failure returns "unavailable".
     */
    public static String sha256Hex(byte[] bArr) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(bArr);
            StringBuilder sb = new StringBuilder();

            for (byte b : digest) {
                sb.append(String.format(Locale.ROOT, "%02x", Integer.valueOf(b & 255)));
            }
            return sb.toString();

        } catch (Exception e) {
            return "unavailable";
        }
    }

    /**
     * Maps an exception to a short code. Socket timeouts, and interrupted I/O other than the
     * "CANCELED" one thrown by executeRequest, become TIMEOUT.
     */
    public static String classifyError(Exception exception) {
        if (exception instanceof UnknownHostException) {
            return "DNS_ERROR";
        }
        if (exception instanceof SSLException) {
            return "TLS_ERROR";
        }
        if (!(exception instanceof SocketTimeoutException)) {
            if (!(exception instanceof InterruptedIOException)) {
                if (exception instanceof JSONException) {
                    return "PAYLOAD_INVALID";
                }

                String message = exception.getMessage();
                if (message == null) {
                    message = "";
                }

                // A message such as "INDEX_3:detail" yields "INDEX_3", the part before the first
                // colon.
                if (message.startsWith("INDEX_")) {
                    return message.split(":", 2)[0];
                }
                // Only the exact RESPONSE_SIZE_LIMIT message from executeRequest keeps its own
                // code; any other message becomes IO_ERROR.
                return message.equals("RESPONSE_SIZE_LIMIT") ? message : "IO_ERROR";
            }
            if ("CANCELED".equals(exception.getMessage())) {
                return "CANCELED";
            }
        }
        return "TIMEOUT";
    }

    public final boolean isCancelled() {
        return this.cancelled.get() || this.logger.isCanceled();
    }

    /**
     * Builds "<edition>.<plugin version code>", using "3.63" when the edition is null or empty,
     * and drops the suffix when the plugin lookup fails at runtime or linkage.
     */
    public static String getAppVersion(){

        String version = DeviceDetails.getInstance().edition;

        if(version == null){

            version = "";

        }

        if(version.isEmpty()){

            version = "3.63";

        }
        try{

            return version + "." + InnerTube.getInstance().getDynamicPluginVersionCode();

        }catch (RuntimeException | LinkageError e){

            return version;

        }

    }

}
