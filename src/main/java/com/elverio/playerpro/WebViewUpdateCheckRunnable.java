/*
 * Runs on the UI thread after WebViewUpdateFetcher finishes, and turns the fetched result into the
 * WebView preference's summary and enabled state. It clears the fragment's resumed flag, then does
 * nothing more if the fragment is detached or now belongs to a different activity. Otherwise it
 * reloads the update-enabled flag from preferences into ElveRioPlayerApplication. When YouTube web
 * playback and updates are both on, it compares the installed WebView versionCode with the code in
 * webviewVersionInfo. It ends with updateActivityStatus.
 */
package com.elverio.playerpro;

import android.app.Activity;

import unnamed.AlertDialogBuilder;
import unnamed.AppUtils;
import unnamed.WebViewInfo;

public final class WebViewUpdateCheckRunnable implements Runnable {
    public final Activity activity;
    public final WebViewUpdateFetcher task;

    public WebViewUpdateCheckRunnable(WebViewUpdateFetcher webViewUpdateFetcher, Activity activity2) {
        this.task = webViewUpdateFetcher;
        this.activity = activity2;
    }

    @Override
    public final void run() {
        YouTubeSettingsActivity.YouTubeSettingsFragment youTubeSettingsFragment = this.task.fragment;
        WebViewUpdateFetcher webViewUpdateFetcher = this.task;
        // The flag is cleared before the attachment check, so it is reset even when the rest of
        // the work is skipped.
        webViewUpdateFetcher.fragment.resumed = false;
        // The activity captured by WebViewUpdateFetcher must still host the fragment. Otherwise
        // the fragment was detached or moved to a new activity while the fetch was running.
        if (youTubeSettingsFragment.isAdded() && youTubeSettingsFragment.getActivity() == activity) {
            WebViewInfo webViewInfo = AppUtils.getWebViewInfo(youTubeSettingsFragment.getActivity());
            String versionName = webViewInfo.versionName;
            String summary = youTubeSettingsFragment.getString(R.string.webview_summary);
            // The summary defaults to webview_summary. With a non-empty versionName it becomes
            // "<build_version>: <versionName>", which the branches below extend.
            if (!AppUtils.isNullOrEmpty(versionName)) {
                summary = youTubeSettingsFragment.getString(R.string.build_version) + ": " + versionName;
            }
            youTubeSettingsFragment.webViewPreference.setSummary(summary);
            // The chained assignment refreshes the global flag from preferences, falling back to
            // its current value. A fetch failure will have stored false here.
            boolean updateEnabled = ElveRioPlayerApplication.webViewUpdateEnabled = AppUtils.getBooleanPref(youTubeSettingsFragment.getActivity(), "key_webview_update_enabled", ElveRioPlayerApplication.webViewUpdateEnabled);
            boolean parsed = false;
            if (!ElveRioPlayerApplication.isYoutubePlayerWebEnabled) {
                youTubeSettingsFragment.premiumPreference.setEnabled(false);
                youTubeSettingsFragment.webViewPreference.setEnabled(false);
            } else if (!updateEnabled) {
                youTubeSettingsFragment.webViewPreference.setSummary(youTubeSettingsFragment.getString(R.string.webview_update_unavailable));
                youTubeSettingsFragment.webViewPreference.setEnabled(false);
            } else {
                try {
                    // The expected format is three ';'-separated fields: a version name shown to
                    // the user and stored in pageUrl, a numeric version code, and a value stored
                    // in fallbackUrl.
                    String[] split = ElveRioPlayerApplication.webviewVersionInfo.split(";");
                    // Example: "X;120;Y" gives latestCode 120. An installed code of 110 enables
                    // the preference with an update-available note. An installed code of 120 or
                    // more marks it up to date and disables it.
                    if (split.length == 3) {
                        long latestCode = Long.parseLong(split[1]);
                        // The flag is set only after Long.parseLong succeeds. A non-numeric code
                        // throws into the catch with parsed still false.
                        parsed = true;
                        String latestVersion = split[0];
                        if (webViewInfo.versionCode < latestCode) {
                            youTubeSettingsFragment.pageUrl = latestVersion;
                            youTubeSettingsFragment.fallbackUrl = split[2];
                            youTubeSettingsFragment.webViewPreference.setSummary(summary + " (" + youTubeSettingsFragment.getString(R.string.webview_update_available) + " " + latestVersion + ")");
                            youTubeSettingsFragment.webViewPreference.setEnabled(true);
                        } else {
                            youTubeSettingsFragment.webViewPreference.setSummary(summary + " (" + youTubeSettingsFragment.getString(R.string.webview_is_up_to_date) + ")");
                            youTubeSettingsFragment.webViewPreference.setEnabled(false);
                            // This is a one-shot success alert: when a refresh was pending and the
                            // installed version is now current, the flag is cleared so the alert
                            // appears only once.
                            if (youTubeSettingsFragment.pendingRefresh) {
                                youTubeSettingsFragment.pendingRefresh = false;
                                AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(youTubeSettingsFragment.getActivity());
                                alertDialogBuilder.setTitle(R.string.webview).setMessage(R.string.webview_update_success);
                                alertDialogBuilder.setPositiveButton(R.string.ok, new WebViewUpdateDismissListener());
                                alertDialogBuilder.create().show();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This covers a field count other than three, a non-numeric code, and a null
                // webviewVersionInfo, whose NullPointerException is caught above.
                if (!parsed) {
                    youTubeSettingsFragment.webViewPreference.setSummary(youTubeSettingsFragment.getString(R.string.webview_update_unavailable));
                    youTubeSettingsFragment.webViewPreference.setEnabled(false);
                }
            }
            youTubeSettingsFragment.updateActivityStatus();
        }
    }
}
