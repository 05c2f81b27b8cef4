/*
 * The outer activity never shows its own screen: it applies the saved language locale, opens
 * SettingsActivity on its youtube section and finishes. The nested preference fragment handles
 * three entries through one click handler, opening the premium sign-in screen, starting an
 * ApkDownloadTask for the WebView entry, or showing a quality dialog. On its first resume it
 * disables the WebView entry and starts a WebViewUpdateFetcher thread, and updateActivityStatus
 * copies that entry's summary and enabled state into SettingsActivity's controller views.
 */
package com.elverio.playerpro;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.util.DisplayMetrics;
import android.view.MenuItem;

import java.util.Locale;

import unnamed.AlertDialogBuilder;
import unnamed.AppUtils;
import unnamed.ScaledActivity;

public class YouTubeSettingsActivity extends ScaledActivity {
    public static class YouTubeSettingsFragment extends PreferenceFragment implements Preference.OnPreferenceClickListener {
        public String fallbackUrl;
        public boolean pendingRefresh;
        public String pageUrl;
        /**
         * Guards onResume so the WebView check starts once per fragment instance, not on every
         * resume.
         */
        public boolean resumed;
        public Preference webViewPreference;
        public Preference premiumPreference;
        public Preference qualityPreference;

        public YouTubeSettingsFragment() {
            super();
        }

        public YouTubeSettingsFragment(int i) {
        }

        /**
         * Does nothing unless the host is SettingsActivity and onCreate has already found the
         * WebView preference.
         */
        public final void updateActivityStatus() {
            boolean pending;
            if(!(this.getActivity() instanceof SettingsActivity) || this.webViewPreference == null) {
                return;
            }

            CharSequence status = this.webViewPreference.getSummary();
            SettingsActivity activity = (SettingsActivity)this.getActivity();
            // A null summary becomes an empty string, so primaryText is never null.
            String sectionKey = status == null ? "" : status.toString();
            // The WebView entry's enabled state doubles as the pending flag that drives the update
            // button.
            pending = this.webViewPreference.isEnabled();

            activity.primaryText = sectionKey != null ? sectionKey : "";
            activity.settingsPending = pending;
            if(activity.controller != null) {
                if(activity.controller.webviewVersionView != null) {
                    activity.controller.webviewVersionView.setText(activity.primaryText);
                }

                if(activity.controller.webviewUpdateButton != null) {
                    activity.controller.webviewUpdateButton.setEnabled(pending);
                    activity.controller.webviewUpdateButton.setAlpha((pending ? 1f : 0.5f));
                }
            }
        }

        @Override
        public final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            this.addPreferencesFromResource(R.xml.youtube_preferences);
            // findPreference results are used without null checks, so the keys youtube_premium,
            // webview and youtube must exist in youtube_preferences.
            this.premiumPreference = this.findPreference("youtube_premium");
            this.premiumPreference.setOnPreferenceClickListener(this);
            this.webViewPreference = this.findPreference("webview");
            this.webViewPreference.setOnPreferenceClickListener(this);
            this.webViewPreference.setSummary(R.string.webview_summary);
            // The WebView entry starts disabled, showing its default summary.
            this.webViewPreference.setEnabled(false);
            this.qualityPreference = this.findPreference("youtube");
            // Quality defaults to 1 and indexes youtube_quality_array directly, so a stored value
            // outside the array's range throws.
            int quality = AppUtils.getIntPref(1, this.getActivity(), "key_youtube_quality");
            this.qualityPreference.setSummary(this.getResources().getStringArray(R.array.youtube_quality_array)[quality]);
            this.qualityPreference.setOnPreferenceClickListener(this);
        }

        @Override
        public final boolean onPreferenceClick(Preference preference) {
            // Dispatch is by key; the premium and quality branches return true, while the WebView
            // branch ends by returning false.
            if(preference.getKey().equals("youtube_premium")) {
                this.startActivity(new Intent(this.getActivity(), YouTubePremiumActivity.class));
                return true;
            }

            if(preference.getKey().equals("webview")) {
                // From API 26 on, installing a downloaded APK needs the install unknown apps
                // permission; without it the user is sent to that settings screen with request
                // code 200 and shown a toast, and no download starts.
                if(Build.VERSION.SDK_INT >= 26) {
                    if(!this.getActivity().getPackageManager().canRequestPackageInstalls()) {
                        this.startActivityForResult(new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES").setData(Uri.parse("package:com.elverio.playerpro")), 200);
                        AppUtils.showToast(1, this.getActivity(), this.getString(R.string.grant_update_permission_msg));
                    }
                    else {
                        new ApkDownloadTask(this).execute(this.pageUrl, this.fallbackUrl);
                    }
                }
                else {
                    new ApkDownloadTask(this).execute(this.pageUrl, this.fallbackUrl);
                }
            }

            if(preference.getKey().equals("youtube")) {
                AlertDialogBuilder builder = new AlertDialogBuilder(this.getActivity());
                builder.setTitle(R.string.youtube).setItems(R.array.youtube_quality_array, new QualityChoiceListener(this));
                builder.create().show();
                return true;
            }

            return false;
        }

        @Override
        public final void onResume() {
            super.onResume();
            if(!this.resumed) {
                this.resumed = true;
                // Reset before the background fetch, so the entry stays disabled and the activity
                // views match it while the check runs.
                this.webViewPreference.setSummary(R.string.webview_summary);
                this.webViewPreference.setEnabled(false);
                this.updateActivityStatus();
                // The fetch runs on a plain new thread, off the main thread.
                new Thread(new WebViewUpdateFetcher(this)).start();
            }
        }
    }

    @Override
    public final void onBackPressed() {
        this.finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        Resources res = this.getResources();
        DisplayMetrics metrics = res.getDisplayMetrics();
        Configuration config = res.getConfiguration();
        // Language index 1 forces English and other values set an empty language code, applied
        // before super.onCreate.
        String newLang = this.getSharedPreferences("smart_karaoke_player", 0).getInt("key_language", 0) == 1 ? "en" : "";
        config.locale = new Locale(newLang);
        res.updateConfiguration(config, metrics);
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, SettingsActivity.class);
        intent.putExtra("settings_section", "youtube");
        this.startActivity(intent);
        this.finish();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The matching item finishes the activity, and super still receives the item.
        if(item.getItemId() == 16908332) {
            this.finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
