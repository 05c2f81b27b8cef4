/*
 * Reports device and installed-WebView details to checkWebViewVersionUrl, saves the server's
 * answer, and then hands off to WebViewUpdateCheckRunnable on the UI thread. The request is a form
 * POST whose sig field is computed over the concatenated field values. A successful response is
 * parsed and saved by RemoteConfig. An HTTP error or any exception turns the WebView update
 * feature off, both in memory and in preferences. The response is closed in finally whenever one
 * was obtained.
 */
package com.elverio.playerpro;

import android.app.Activity;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import unnamed.AppUtils;
import unnamed.DeviceInfo2;
import unnamed.HttpClientProvider;
import unnamed.RemoteConfig;
import unnamed.ViewUtils;
import unnamed.WebViewInfo;

public final class WebViewUpdateFetcher implements Runnable {
    public final YouTubeSettingsActivity.YouTubeSettingsFragment fragment;

    public WebViewUpdateFetcher(YouTubeSettingsActivity.YouTubeSettingsFragment youTubeSettingsFragment) {
        this.fragment = youTubeSettingsFragment;
    }

    @Override
    public final void run() {
        Response response = null;
        try {
            // The stored active code, 0 if unset, is sent as device_id.
            String deviceId = String.valueOf(AppUtils.getIntPref(0, ElveRioPlayerApplication.appContext, "key_active_code"));
            String model = DeviceInfo2.getInstance().model;
            String manufacturer = DeviceInfo2.getInstance().manufacturer;
            String androidVersion = DeviceInfo2.getInstance().osVersion;
            String buildVersion = DeviceInfo2.getInstance().edition;
            String sdkInt = String.valueOf(AppUtils.SDK_LEVEL);
            // This fixed value is sent as version_code and is also part of the signed string.
            String versionCode = String.valueOf(426);
            WebViewInfo webViewInfo = AppUtils.getWebViewInfo(ElveRioPlayerApplication.appContext);
            String webViewVersionName = webViewInfo.versionName;
            String webViewPackageName = webViewInfo.packageName;
            String webViewVersionCode = String.valueOf(webViewInfo.versionCode);
            String signatureHash = AppUtils.getSignatureHash(ElveRioPlayerApplication.appContext, webViewPackageName);
            // The concatenation follows the same field order as the form below, so reordering
            // either one changes what sig is computed over.
            String sig = ViewUtils.concatAndTransform(deviceId + model + manufacturer + androidVersion + buildVersion + sdkInt + versionCode + webViewVersionCode + webViewVersionName + webViewPackageName + signatureHash, JNI.getInstance().ff125());
            // execute() blocks, so run() must not be called on the UI thread, where Android throws
            // NetworkOnMainThreadException.
            response = HttpClientProvider.getInstance().getClient10s().newCall(new Request.Builder().url(ElveRioPlayerApplication.checkWebViewVersionUrl).post(new FormBody.Builder().add("device_id", deviceId).add("model_number", model).add("manufacturer", manufacturer).add("android_version", androidVersion).add("build_version", buildVersion).add("android_sdk_int", sdkInt).add("version_code", versionCode).add("webview_version_code", webViewVersionCode).add("webview_version_name", webViewVersionName).add("webview_package_name", webViewPackageName).add("webview_signer_sha256", signatureHash).add("sig", sig).build()).build()).execute();
            if (response.isSuccessful()) {
                // string() reads the whole body into memory before it is parsed.
                RemoteConfig.saveWebViewInfo(RemoteConfig.parseWebViewInfo(response.body().string()));
            } else {
                ElveRioPlayerApplication.webViewUpdateEnabled = false;
                AppUtils.setBooleanPref(ElveRioPlayerApplication.appContext, "key_webview_update_enabled", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ElveRioPlayerApplication.webViewUpdateEnabled = false;
            AppUtils.setBooleanPref(ElveRioPlayerApplication.appContext, "key_webview_update_enabled", false);
        } finally {
            if (response != null) {
                response.close();
            }
        }
        YouTubeSettingsActivity.YouTubeSettingsFragment youTubeSettingsFragment = fragment;
        Activity activity = youTubeSettingsFragment.getActivity();
        // Without an activity there is no UI thread to post to, so resumed is reset here instead
        // of by WebViewUpdateCheckRunnable.
        if (activity == null) {
            youTubeSettingsFragment.resumed = false;
        } else {
            // The activity captured now is passed along so the runnable can tell whether the
            // fragment has moved to another activity by the time it runs.
            activity.runOnUiThread(new WebViewUpdateCheckRunnable(this, activity));
        }
    }
}
