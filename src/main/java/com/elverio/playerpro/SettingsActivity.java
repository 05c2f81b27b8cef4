/*
 * Builds a fullscreen settings screen entirely in code: a sidebar with back, Android settings,
 * shutdown and exit buttons, and a card holding a header and a content frame. The section logic
 * lives in a SettingsScreen controller, created once the views exist, and each lifecycle callback
 * drives it: resume restarts or reloads the current section, pause dismisses popups and stops
 * background panels, and destroy cancels loading and releases them. Two preference fragments are
 * attached to hidden hosts so their click handlers stay usable without their old layouts. Key
 * events go through the controller's focus navigator so a D-pad can move between the sidebar menu
 * and two content columns.
 */
package com.elverio.playerpro;

import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.elverio.YoutubeDL.InnerTube;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.AlertDialogBuilder;
import unnamed.AppUtils;
import unnamed.CallbackTask;
import unnamed.ClickAction;
import unnamed.ConfirmDialogListener;
import unnamed.DeviceInfo2;
import unnamed.DiagnosticsPanel;
import unnamed.DialogButtonListener;
import unnamed.DisplayPlan;
import unnamed.DownloadDialogListener;
import unnamed.DropDownPopup;
import unnamed.ConnectionCache;
import unnamed.ImageButtonView;
import unnamed.RemoteSupportPresenter;
import unnamed.ScaledActivity;
import unnamed.SettingsClickListener;
import unnamed.SettingsScreen;
import unnamed.ViewUtils;

/**
 * SettingsActivity hosts the unified settings screen while keeping the
 * old preference actions available through separate helper fragments.
 */
public class SettingsActivity extends ScaledActivity
{
	/**
	 * Fragment tags passed to findFragmentByTag in onCreate, so after recreation the fragments the
	 * manager restored are reused instead of a second copy being added to the same host.
	 */
	private static final String FRAGMENT_SETTINGS_ACTIONS = "legacy_settings_actions";
	private static final String FRAGMENT_YOUTUBE_ACTIONS = "legacy_youtube_actions";
	/**
	 * Bundle key for diagnosticsVolume, written in onSaveInstanceState and read back in onCreate.
	 */
	private static final String KEY_DIAGNOSTICS_VOLUME = "settings_diagnostics_volume";

	/**
	 * Static, so it is shared across instances; onDestroy reads it after super.onDestroy and kills
	 * the process when true, and onCreate resets it to false so a value left from an earlier
	 * instance does not carry over.
	 */
	public static boolean killProcessOnDestroy = false;

	/**
	 * Found by tag or freshly created in onCreate; lives in the hidden R.id.settings_legacy_host
	 * frame.
	 */
	public SettingsFragment settingsFragment;
	public YouTubeSettingsActivity.YouTubeSettingsFragment youtubeFragment;
	/**
	 * Null until onCreate has called setContentView, which is why every lifecycle and key method
	 * checks it before use.
	 */
	public SettingsScreen controller;
	public byte flags;
	public boolean settingsPending;
	/**
	 * Restored from the saved bundle when one exists, otherwise computed by initialVolume.
	 */
	public int diagnosticsVolume;
	public String primaryText = "";
	public String secondaryText = "";

	/**
	 * Loads R.xml.preferences, fills each entry's summary from shared preferences and acts as the
	 * click listener for every entry, dispatching on the preference key in onPreferenceClick.
	 */
	public static class SettingsFragment extends PreferenceFragment implements Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener
	{
		/**
		 * Static and empty at start; whatever these hold when update_app is tapped is what
		 * DownloadApkTask receives, URL first and file name second.
		 */
		public static String updateFileName = "";
		public static String updateUrl = "";

		public Preference karaokePathPref;

		public Preference languagePref;

		public Preference moreSettingsPref;

		public Preference musicOnlinePref;

		public Preference youtubeSettingsPref;

		public Preference updateAppPref;

		public Preference createThumbnailPref;

		/**
		 * Read from key_active_code in onCreate; 0 makes the activation entry show the unavailable
		 * text.
		 */
		public int activeCode;

		public CreateThumbnailTask settingsHelper;

		/**
		 * Public no-argument constructor the platform uses when it re-creates the fragment from
		 * saved state.
		 */
		public SettingsFragment()
		{
		}

		/**
		 * Used by the activity when it adds a new fragment; the argument is not read.
		 */
		public SettingsFragment(int ignored)
		{
		}

		/**
		 * Elapsed time is now minus startTime: a start of 1000 and a current time of 1250 logs
		 * "label ms=250".
		 */
		public static void logElapsed(long startTime, String label)
		{
			long currentTime = System.currentTimeMillis();
			logPerfMessage(label + " ms=" + (currentTime - startTime));
		}

		/**
		 * Every message gets the same tag and prefix, so the timings can be filtered together in
		 * logcat.
		 */
		public static void logPerfMessage(String msg)
		{
			Log.d("SMART_KARAOKE_PLAYER", "NAS_PERF Settings " + msg);
		}

		/**
		 * Builds the music online summary from one boolean pref and two bits of status: bit 1 adds
		 * YouTube and bit 2 adds SoundCloud, in that order, joined by " & ". With the boolean off
		 * and status 2 the summary is "SoundCloud"; with the boolean off and status 0 nothing is
		 * added, so the disable string is shown.
		 */
		public final void updateMusicOnlineSummary(int status)
		{
			String musicOnlineDesp = "";
			if (AppUtils.getBooleanPref(getActivity(), "key_karabox_online_enabled", true))
				musicOnlineDesp = "KaraBox";

			// The separator is added only when text already exists, so the summary never starts
			// with " & ".
			if ((status & 1) > 0)
			{
				if (!AppUtils.isBlank(musicOnlineDesp))
					musicOnlineDesp += " & ";
				musicOnlineDesp += "YouTube";
			}
			if ((status & 2) > 0)
			{
				if (!AppUtils.isBlank(musicOnlineDesp))
					musicOnlineDesp += " & ";
				musicOnlineDesp += "SoundCloud";
			}
			if (AppUtils.isBlank(musicOnlineDesp))
				musicOnlineDesp = getString(R.string.disable);
			musicOnlinePref.setSummary(musicOnlineDesp);
		}

		/**
		 * Preferences must be inflated before any findPreference call; only update_usb is
		 * null-checked, so every other key used here must exist in R.xml.preferences or the call
		 * after it throws.
		 */
		@Override
		public final void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);
			addPreferencesFromResource(R.xml.preferences);

			createThumbnailPref = findPreference("create_thumbnail");
			createThumbnailPref.setOnPreferenceClickListener(this);
			createThumbnailPref.setTitle(getString(R.string.create_thumbnail) + " (" + String.valueOf(JNI.getInstance().ff86(ElveRioPlayerApplication.thumbnailCachePath)) + ")");

			karaokePathPref = findPreference("karaoke_path");
			karaokePathPref.setOnPreferenceClickListener(this);

			Preference updateUSBPref = findPreference("update_usb");
			if (updateUSBPref != null)
				updateUSBPref.setOnPreferenceClickListener(this);

			musicOnlinePref = findPreference("music_online");
			musicOnlinePref.setOnPreferenceClickListener(this);
			// Default 1 means that, with nothing saved, the YouTube bit counts as on.
			int musicOnlineStatus = AppUtils.getIntPref(1, getActivity(), "key_music_online_status");
			updateMusicOnlineSummary(musicOnlineStatus);

			languagePref = findPreference("language");
			languagePref.setOnPreferenceClickListener(this);
			// The saved index selects a name from language_array, so its value must stay within
			// the array's range.
			int lang = AppUtils.getIntPrefOrZero(getActivity(), "key_language");
			String languageName = getResources().getStringArray(R.array.language_array)[lang];
			languagePref.setSummary(languageName);
			Preference buildVerPref = findPreference("build_version");

			// Version summary joins the edition and the plugin version code with a dot, so edition
			// 5 and code 12 read "5.12".
			buildVerPref.setSummary(String.valueOf(DeviceInfo2.getInstance().edition) + '.' + String.valueOf(InnerTube.getInstance().getDynamicPluginVersionCode()));

			activeCode = AppUtils.getIntPrefOrZero(getActivity(), "key_active_code");
			Preference activationPref = findPreference("active_code");
			if (activeCode == 0)
				activationPref.setSummary(R.string.unavailable);
			else
			{
				String activeCodeStr = AppUtils.toBase36Code(activeCode);
				String expireDate = AppUtils.getStringPref(ElveRioPlayerApplication.appContext, "key_expire_date");
				// With no saved expiry date the summary shows only the formatted code.
				if (!AppUtils.isNullOrEmpty(expireDate))
				{
					int year = 0;
					// The year is the text between the last slash and the last space, or the end
					// of the string when there is no space; lastIndexOf returns -1 for a missing
					// slash, which makes idx1 0 and skips parsing.
					int idx1 = expireDate.lastIndexOf("/") + 1;
					int idx2 = expireDate.lastIndexOf(" ");
					if (idx2 < 0)
						idx2 = expireDate.length();
					if (idx1 > 0 && idx1 < idx2)
					{
						try
						{
							// A value that fails to parse leaves year at 0, which passes the check
							// below, so the date is still shown.
							year = Integer.parseInt(expireDate.substring(idx1, idx2));
						}
						catch (NumberFormatException e)
						{
						}
					}
					// don't display years after 2030
					if (year <= 2030)
					{
						// Cuts everything from the last space on, dropping a trailing time part
						// before the date is appended in parentheses.
						idx2 = expireDate.lastIndexOf(" ");
						if (idx2 > 0)
							expireDate = expireDate.substring(0, idx2);
						activeCodeStr += " (" + expireDate + ")";
					}
				}
				activationPref.setSummary(activeCodeStr);
			}
			if (ElveRioPlayerApplication.dataUpdating || ElveRioPlayerApplication.indexBuilding)
				karaokePathPref.setEnabled(false);
			// While data is updating or the index is building, the path entry is turned into an
			// update-data entry; its click branch then shows a confirm dialog instead of opening
			// the path screen.
			if (ElveRioPlayerApplication.dataUpdating || ElveRioPlayerApplication.indexBuilding)
			{
				karaokePathPref.setEnabled(true);
				karaokePathPref.setTitle(R.string.update_data);
				karaokePathPref.setSummary(R.string.update_data_summary);
			}

			moreSettingsPref = findPreference("more_settings");
			youtubeSettingsPref = findPreference("youtube_settings");
			moreSettingsPref.setOnPreferenceClickListener(this);
			youtubeSettingsPref.setOnPreferenceClickListener(this);

			updateAppPref = findPreference("update_app");
			updateAppPref.setOnPreferenceClickListener(this);
			Preference exitPref = findPreference("exit_app");
			exitPref.setOnPreferenceClickListener(this);

			Preference remoteSupportPref = findPreference("remote_support");
			remoteSupportPref.setOnPreferenceClickListener(this);

			// Started every time the fragment is created, and handed the fragment itself.
			UpdateCheckTask updateCheckTask = new UpdateCheckTask(this);
			updateCheckTask.execute();
		}

		@Override
		public final boolean onPreferenceClick(Preference preference)
		{
			// The first three branches return true; the remaining ones fall through to the final
			// return false. Keys are distinct, so at most one branch runs per click.
			if (preference.getKey().equals("remote_support"))
			{
				Intent intent = new Intent(getActivity(), RemoteSupportActivity.class);
				startActivity(intent);
				return true;
			}

			if (preference.getKey().equals("music_online"))
			{
				// The three slots follow the order used by updateMusicOnlineSummary: the boolean
				// pref, then bit 1, then bit 2. The same array instance is given to the dialog and
				// to both listeners.
				int status = AppUtils.getIntPref(1, getActivity(), "key_music_online_status");
				boolean[] checkedItems =
				{ AppUtils.getBooleanPref(getActivity(), "key_karabox_online_enabled", true), (status & 1) > 0, (status & 2) > 0 };
				AlertDialogBuilder musicOnlineDialog = new AlertDialogBuilder(getActivity());
				musicOnlineDialog.setTitle(R.string.music_online).setMultiChoiceItems(R.array.music_online_array, checkedItems, new CheckedItemsListener(checkedItems))
						.setPositiveButton(R.string.ok, new SaveOptionsListener(this, checkedItems)).setNegativeButton(R.string.cancel, new CancelDialogListener2());
				musicOnlineDialog.create().show();
				return true;
			}

			if (preference.getKey().equals("language"))
			{
				AlertDialogBuilder languageDigalog = new AlertDialogBuilder(getActivity());
				languageDigalog.setTitle(R.string.language).setItems(R.array.language_array, new LanguageSelectListener(this, preference));
				languageDigalog.create().show();
				return true;
			}

			if (preference.getKey().equals("karaoke_path"))
			{
				// While an update or index build runs, the user must confirm before
				// StartSyncListener runs; otherwise the path screen opens directly.
				if (ElveRioPlayerApplication.dataUpdating || ElveRioPlayerApplication.indexBuilding)
				{
					AlertDialogBuilder loadDialog = new AlertDialogBuilder(getActivity());
					loadDialog.setMessage(R.string.create_index_confirm).setPositiveButton(R.string.ok, new StartSyncListener(this))
							.setNegativeButton(R.string.cancel, new CancelDialogListener3());
					loadDialog.create().show();
				}
				else
				{
					Intent intent = new Intent(getActivity(), KaraokePathActivity.class);
					startActivity(intent);
				}
			}

			if (preference.getKey().equals("update_usb"))
			{
				AlertDialogBuilder loadDialog = new AlertDialogBuilder(getActivity());
				loadDialog.setTitle(R.string.usb_update).setItems(R.array.update_usb_option_array, new UsbUpdateChoiceListener(this));
				loadDialog.create().show();
			}

			if (preference.getKey().equals("more_settings"))
			{
				Intent intent = new Intent(getActivity(), MoreSettingsActivity.class);
				startActivity(intent);
			}

			if (preference.getKey().equals("youtube_settings"))
			{
				Intent intent = new Intent(getActivity(), YouTubeSettingsActivity.class);
				startActivity(intent);
			}

			if (preference.getKey().equals("update_app"))
			{
				// From API 26 an app needs canRequestPackageInstalls to install packages. When it
				// is missing, the per-app unknown sources screen opens with request code 200 and a
				// toast is shown, but no download starts on this tap; once the permission is
				// granted, a later tap takes the download path.
				if (Build.VERSION.SDK_INT >= 26)
				{
					boolean installAllowed = getActivity().getPackageManager().canRequestPackageInstalls();
					if (!installAllowed)
					{
						// ask the user to allow installing packages from this app
						String packageName = "com.elverio.playerpro";
						Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
						intent.setData(Uri.parse("package:" + packageName));
						startActivityForResult(intent, 200);
						AppUtils.showToast(Toast.LENGTH_LONG, getActivity(), getString(R.string.grant_update_permission_msg));
						AppUtils.showToast(Toast.LENGTH_LONG, getActivity(), getString(R.string.grant_update_permission_msg));
					}
					else
					{
						DownloadApkTask downloadApkTask = new DownloadApkTask(this);
						// Argument order is URL then file name, taken from the static fields at
						// the moment of the tap.
						downloadApkTask.execute(new String[]{updateUrl, updateFileName});
					}
				}
				else
				{
					DownloadApkTask downloadApkTask = new DownloadApkTask(this);
					downloadApkTask.execute(new String[]{updateUrl, updateFileName});
				}
			}

			if (preference.getKey().equals("exit_app"))
			{
				AlertDialogBuilder loadDialog = new AlertDialogBuilder(getActivity());
				// Exiting goes through a confirm dialog; only the OK button runs
				// ExitSettingsListener.
				loadDialog.setMessage(R.string.exit_confirm).setPositiveButton(R.string.ok, new ExitSettingsListener(this)).setNegativeButton(R.string.cancel, new CancelDialogListener4());
				loadDialog.create().show();
			}

			if (preference.getKey().equals("create_thumbnail"))
			{
				AlertDialogBuilder loadDialog = new AlertDialogBuilder(getActivity());
				// Thumbnail creation also needs confirmation; LoadSettingsListener runs only on
				// OK.
				loadDialog.setMessage(R.string.create_thumbnail_confirm).setPositiveButton(R.string.ok, new LoadSettingsListener(this)).setNegativeButton(R.string.cancel, new CancelDialogListener());
				loadDialog.create().show();
			}

			return false;
		}

		/**
		 * Accepts every change, so values are always stored as entered.
		 */
		@Override
		public final boolean onPreferenceChange(Preference preference, Object newValue)
		{
			return true;
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		// Cleared on every creation so only a request made during this instance's life makes
		// onDestroy kill the process.
		killProcessOnDestroy = false;
		Resources res = getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		Configuration conf = res.getConfiguration();
		// key_language 1 selects English; any other value gives an empty language tag.
		String language = getSharedPreferences("smart_karaoke_player", MODE_PRIVATE).getInt("key_language", 0) == 1 ? "en" : "";

		// The locale is applied before super.onCreate and before any view is built, so every
		// string loaded for the layout below uses it.
		conf.locale = new Locale(language);
		res.updateConfiguration(conf, dm);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		// On recreation the saved value wins; initialVolume supplies the value on first creation
		// and the default when the key is absent.
		diagnosticsVolume = savedInstanceState == null ? initialVolume() : savedInstanceState.getInt(KEY_DIAGNOSTICS_VOLUME, initialVolume());
		// Makes the hardware volume keys change the music stream while this screen is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// All views use this themed wrapper so the settings style attributes, colors and drawables
		// resolve from the settings theme.
		ContextThemeWrapper themed = ViewUtils.createSettingsThemeWrapper(this);
		LinearLayout root = new LinearLayout(themed);
		root.setPadding(0, 0, 0, 0);
		root.setBackgroundResource(R.drawable.bg_settings_ambient);
		root.setBaselineAligned(false);
		root.setOrientation(LinearLayout.HORIZONTAL);
		root.setLayoutParams(ViewUtils.createLayoutParams(null, -1, -1, 0, -1));

		LinearLayout sidebar = new LinearLayout(themed);
		sidebar.setId(R.id.settings_sidebar);
		sidebar.setPadding(0, 0, 0, 0);
		sidebar.setBackgroundResource(R.drawable.bg_settings_sidebar);
		sidebar.setOrientation(LinearLayout.VERTICAL);
		// Top and bottom padding are set first; setPaddingRelative then reads them back and adds
		// start and end, so the sidebar stays mirrored correctly in right-to-left layouts.
		sidebar.setPadding(sidebar.getPaddingLeft(), ViewUtils.themedDpToPx(themed, 16.0f), sidebar.getPaddingRight(), ViewUtils.themedDpToPx(themed, 12.0f));
		sidebar.setPaddingRelative(ViewUtils.themedDpToPx(themed, 10.0f), sidebar.getPaddingTop(), ViewUtils.themedDpToPx(themed, 10.0f), sidebar.getPaddingBottom());
		// Sidebar and card both start at zero width and are given 18 and 82 in this slot,
		// splitting what is left of the row after the 1dp edge view.
		sidebar.setLayoutParams(ViewUtils.createLayoutParams(root, ViewUtils.themedDpToPx(themed, 0.0f), -1, 18.0f, -1));
		root.addView(sidebar);

		AppCompatButton backButton = new AppCompatButton(themed, null, R.attr.settingsSidebarButtonStyle);
		// Both tint lists are cleared so the button's drawable background is drawn without a tint.
		backButton.setBackgroundTintList(null);
		backButton.setSupportBackgroundTintList(null);
		backButton.setPadding(0, 0, 0, 0);
		backButton.setBackgroundResource(R.drawable.bg_settings_button);
		backButton.setGravity(Gravity.CENTER_VERTICAL);
		// Zeroed minimums let the fixed 30dp height below take effect instead of the style's
		// default minimum size.
		backButton.setMinimumHeight(ViewUtils.themedDpToPx(themed, 0.0f));
		backButton.setMinHeight(ViewUtils.themedDpToPx(themed, 0.0f));
		backButton.setMinimumWidth(ViewUtils.themedDpToPx(themed, 0.0f));
		backButton.setMinWidth(ViewUtils.themedDpToPx(themed, 0.0f));
		backButton.setAllCaps(false);
		backButton.setTextColor(themed.getColor(R.color.settings_text));
		// The size is given in pixels as 12 times scaledDensity, so a scaledDensity of 2 gives
		// 24px, which matches 12sp.
		backButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(themed.getResources().getDisplayMetrics().scaledDensity * 12.0f));
		backButton.setId(R.id.settings_back);
		backButton.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_settings_back, 0, 0, 0);
		backButton.setCompoundDrawablePadding(ViewUtils.themedDpToPx(themed, 7.0f));
		backButton.setText(themed.getText(R.string.settings_back));
		backButton.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
		backButton.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL), Typeface.NORMAL);
		// Padding is set after the background resource so the drawable's own padding does not
		// replace it.
		backButton.setPadding(ViewUtils.themedDpToPx(themed, 10.0f), backButton.getPaddingTop(), ViewUtils.themedDpToPx(themed, 8.0f), backButton.getPaddingBottom());
		backButton.setLayoutParams(ViewUtils.createLayoutParams(sidebar, -1, ViewUtils.themedDpToPx(themed, 30.0f), 0, -1));
		sidebar.addView(backButton);
		// Each sidebar button passes its own code to the shared SettingsClickListener class.
		backButton.setOnClickListener(new SettingsClickListener(this, (byte) 0));

		LinearLayout menu = new LinearLayout(themed);
		menu.setId(R.id.settings_menu);
		menu.setOrientation(LinearLayout.VERTICAL);
		// Weight 1 lets the menu take all height not used by the fixed-height views, pushing the
		// divider and the lower buttons to the bottom of the sidebar.
		ViewGroup.MarginLayoutParams menuParams = ViewUtils.createLayoutParams(sidebar, -1, ViewUtils.themedDpToPx(themed, 0.0f), 1.0f, -1);
		menuParams.setMargins(ViewUtils.themedDpToPx(themed, 0.0f), ViewUtils.themedDpToPx(themed, 14.0f), ViewUtils.themedDpToPx(themed, 0.0f), ViewUtils.themedDpToPx(themed, 0.0f));
		menu.setLayoutParams(menuParams);
		sidebar.addView(menu);

		View divider = new View(themed);
		divider.setPadding(0, 0, 0, 0);
		divider.setBackgroundColor(themed.getColor(R.color.settings_border));
		ViewGroup.MarginLayoutParams dividerParams = ViewUtils.createLayoutParams(sidebar, -1, ViewUtils.themedDpToPx(themed, 1.0f), 0, -1);
		dividerParams.setMargins(ViewUtils.themedDpToPx(themed, 0.0f), ViewUtils.themedDpToPx(themed, 0.0f), ViewUtils.themedDpToPx(themed, 0.0f), ViewUtils.themedDpToPx(themed, 12.0f));
		divider.setLayoutParams(dividerParams);
		sidebar.addView(divider);

		AppCompatButton androidSettingsButton = new AppCompatButton(themed, null, R.attr.settingsSidebarButtonStyle);
		androidSettingsButton.setBackgroundTintList(null);
		androidSettingsButton.setSupportBackgroundTintList(null);
		androidSettingsButton.setPadding(0, 0, 0, 0);
		androidSettingsButton.setBackgroundResource(R.drawable.bg_settings_button);
		androidSettingsButton.setGravity(Gravity.CENTER_VERTICAL);
		androidSettingsButton.setMinimumHeight(ViewUtils.themedDpToPx(themed, 0.0f));
		androidSettingsButton.setMinHeight(ViewUtils.themedDpToPx(themed, 0.0f));
		androidSettingsButton.setMinimumWidth(ViewUtils.themedDpToPx(themed, 0.0f));
		androidSettingsButton.setMinWidth(ViewUtils.themedDpToPx(themed, 0.0f));
		androidSettingsButton.setAllCaps(false);
		androidSettingsButton.setTextColor(themed.getColor(R.color.settings_text));
		androidSettingsButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(themed.getResources().getDisplayMetrics().scaledDensity * 12.0f));
		androidSettingsButton.setId(R.id.settings_android);
		androidSettingsButton.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_settings_android, 0, 0, 0);
		androidSettingsButton.setCompoundDrawablePadding(ViewUtils.themedDpToPx(themed, 7.0f));
		androidSettingsButton.setText(themed.getText(R.string.settings_android));
		androidSettingsButton.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
		androidSettingsButton.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL), Typeface.NORMAL);
		androidSettingsButton.setPadding(ViewUtils.themedDpToPx(themed, 10.0f), androidSettingsButton.getPaddingTop(), ViewUtils.themedDpToPx(themed, 8.0f), androidSettingsButton.getPaddingBottom());
		androidSettingsButton.setLayoutParams(ViewUtils.createLayoutParams(sidebar, -1, ViewUtils.themedDpToPx(themed, 30.0f), 0, -1));
		sidebar.addView(androidSettingsButton);

		// Built like the back button but with danger background and text colors; onResume shows it
		// only in admin mode.
		AppCompatButton shutdownButton = new AppCompatButton(themed, null, R.attr.settingsSidebarButtonStyle);
		shutdownButton.setBackgroundTintList(null);
		shutdownButton.setSupportBackgroundTintList(null);
		shutdownButton.setPadding(0, 0, 0, 0);
		shutdownButton.setBackgroundResource(R.drawable.bg_settings_danger_button);
		shutdownButton.setGravity(Gravity.CENTER_VERTICAL);
		shutdownButton.setMinimumHeight(ViewUtils.themedDpToPx(themed, 0.0f));
		shutdownButton.setMinHeight(ViewUtils.themedDpToPx(themed, 0.0f));
		shutdownButton.setMinimumWidth(ViewUtils.themedDpToPx(themed, 0.0f));
		shutdownButton.setMinWidth(ViewUtils.themedDpToPx(themed, 0.0f));
		shutdownButton.setAllCaps(false);
		shutdownButton.setTextColor(themed.getColor(R.color.settings_danger_text));
		shutdownButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(themed.getResources().getDisplayMetrics().scaledDensity * 12.0f));
		shutdownButton.setId(R.id.settings_shutdown);
		shutdownButton.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_settings_power, 0, 0, 0);
		shutdownButton.setCompoundDrawablePadding(ViewUtils.themedDpToPx(themed, 7.0f));
		shutdownButton.setText(themed.getText(R.string.shutdown));
		shutdownButton.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
		shutdownButton.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL), Typeface.NORMAL);
		shutdownButton.setPadding(ViewUtils.themedDpToPx(themed, 10.0f), shutdownButton.getPaddingTop(), ViewUtils.themedDpToPx(themed, 8.0f), shutdownButton.getPaddingBottom());
		ViewGroup.MarginLayoutParams shutdownParams = ViewUtils.createLayoutParams(sidebar, -1, ViewUtils.themedDpToPx(themed, 30.0f), 0, -1);
		// The 8dp top margin separates this button from the one above.
		shutdownParams.setMargins(ViewUtils.themedDpToPx(themed, 0.0f), ViewUtils.themedDpToPx(themed, 8.0f), ViewUtils.themedDpToPx(themed, 0.0f), ViewUtils.themedDpToPx(themed, 0.0f));
		shutdownButton.setLayoutParams(shutdownParams);
		sidebar.addView(shutdownButton);
		shutdownButton.setOnClickListener(new SettingsClickListener(this, (byte) 1));

		// Same construction as the other sidebar buttons, with the exit_app label and the
		// R.id.settings_exit id.
		AppCompatButton backHomeButton = new AppCompatButton(themed, null, R.attr.settingsSidebarButtonStyle);
		backHomeButton.setBackgroundTintList(null);
		backHomeButton.setSupportBackgroundTintList(null);
		backHomeButton.setPadding(0, 0, 0, 0);
		backHomeButton.setBackgroundResource(R.drawable.bg_settings_button);
		backHomeButton.setGravity(Gravity.CENTER_VERTICAL);
		backHomeButton.setMinimumHeight(ViewUtils.themedDpToPx(themed, 0.0f));
		backHomeButton.setMinHeight(ViewUtils.themedDpToPx(themed, 0.0f));
		backHomeButton.setMinimumWidth(ViewUtils.themedDpToPx(themed, 0.0f));
		backHomeButton.setMinWidth(ViewUtils.themedDpToPx(themed, 0.0f));
		backHomeButton.setAllCaps(false);
		backHomeButton.setTextColor(themed.getColor(R.color.settings_text));
		backHomeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(themed.getResources().getDisplayMetrics().scaledDensity * 12.0f));
		backHomeButton.setId(R.id.settings_exit);
		backHomeButton.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_settings_exit, 0, 0, 0);
		backHomeButton.setCompoundDrawablePadding(ViewUtils.themedDpToPx(themed, 7.0f));
		backHomeButton.setText(themed.getText(R.string.exit_app));
		backHomeButton.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
		backHomeButton.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL), Typeface.NORMAL);
		backHomeButton.setPadding(ViewUtils.themedDpToPx(themed, 10.0f), backHomeButton.getPaddingTop(), ViewUtils.themedDpToPx(themed, 8.0f), backHomeButton.getPaddingBottom());
		ViewGroup.MarginLayoutParams backHomeParams = ViewUtils.createLayoutParams(sidebar, -1, ViewUtils.themedDpToPx(themed, 30.0f), 0, -1);
		backHomeParams.setMargins(ViewUtils.themedDpToPx(themed, 0.0f), ViewUtils.themedDpToPx(themed, 8.0f), ViewUtils.themedDpToPx(themed, 0.0f), ViewUtils.themedDpToPx(themed, 0.0f));
		backHomeButton.setLayoutParams(backHomeParams);
		sidebar.addView(backHomeButton);
		backHomeButton.setOnClickListener(new SettingsClickListener(this, (byte) 2));

		View sidebarShadow = new View(themed);
		sidebarShadow.setPadding(0, 0, 0, 0);
		sidebarShadow.setBackgroundResource(R.drawable.bg_settings_sidebar_edge);
		// A 1dp view between sidebar and card that draws the edge drawable.
		sidebarShadow.setLayoutParams(ViewUtils.createLayoutParams(root, ViewUtils.themedDpToPx(themed, 1.0f), -1, 0, -1));
		root.addView(sidebarShadow);

		LinearLayout card = new LinearLayout(themed);
		card.setOrientation(LinearLayout.VERTICAL);
		// Same two-step padding as the sidebar: top and bottom first, then relative start and end.
		card.setPadding(card.getPaddingLeft(), ViewUtils.themedDpToPx(themed, 8.0f), card.getPaddingRight(), ViewUtils.themedDpToPx(themed, 16.0f));
		card.setPaddingRelative(ViewUtils.themedDpToPx(themed, 19.0f), card.getPaddingTop(), ViewUtils.themedDpToPx(themed, 19.0f), card.getPaddingBottom());
		card.setLayoutParams(ViewUtils.createLayoutParams(root, ViewUtils.themedDpToPx(themed, 0.0f), -1, 82.0f, -1));
		root.addView(card);

		LinearLayout header = new LinearLayout(themed);
		header.setId(R.id.settings_header);
		header.setGravity(Gravity.CENTER_VERTICAL);
		header.setOrientation(LinearLayout.HORIZONTAL);
		// Fixed 34dp header row; the title takes the remaining width and the logo has a fixed size
		// at the end.
		header.setLayoutParams(ViewUtils.createLayoutParams(card, -1, ViewUtils.themedDpToPx(themed, 34.0f), 0, -1));
		card.addView(header);

		AppCompatTextView title = new AppCompatTextView(themed, null);
		title.setId(R.id.settings_section_title);
		title.setEllipsize(TextUtils.TruncateAt.END);
		// One line with an end ellipsis keeps long section titles from pushing the logo out of the
		// header.
		title.setMaxLines(1);
		title.setTextColor(themed.getColor(R.color.settings_text));
		// 17.6 times scaledDensity in pixels, the same conversion used for the 12sp buttons.
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(themed.getResources().getDisplayMetrics().scaledDensity * 17.6f));
		title.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL), Typeface.NORMAL);
		title.setLayoutParams(ViewUtils.createLayoutParams(header, ViewUtils.themedDpToPx(themed, 0.0f), -2, 1.0f, -1));
		header.addView(title);

		ImageButtonView logo = new ImageButtonView(themed);
		logo.setId(R.id.settings_logo);
		logo.setAdjustViewBounds(true);
		logo.setContentDescription(themed.getText(R.string.app_name));
		logo.setScaleType(ImageView.ScaleType.FIT_END);
		logo.setImageResource(R.drawable.logo_karabox_vector);
		// Hidden with GONE, not INVISIBLE, when hideLogo is set, so it takes no space.
		logo.setVisibility(ElveRioPlayerApplication.hideLogo ? View.GONE : View.VISIBLE);
		logo.setLayoutParams(ViewUtils.createLayoutParams(header, ViewUtils.themedDpToPx(themed, 94.4f), ViewUtils.themedDpToPx(themed, 20.8f), 0, -1));
		header.addView(logo);

		FrameLayout content = new FrameLayout(themed);
		content.setId(R.id.settings_content);
		// Weight 1 gives the content frame all card height not used by the header and the hidden
		// hosts.
		ViewGroup.MarginLayoutParams contentParams = ViewUtils.createLayoutParams(card, -1, ViewUtils.themedDpToPx(themed, 0.0f), 1.0f, -1);
		contentParams.setMargins(ViewUtils.themedDpToPx(themed, 0.0f), ViewUtils.themedDpToPx(themed, 4.0f), ViewUtils.themedDpToPx(themed, 0.0f), ViewUtils.themedDpToPx(themed, 0.0f));
		content.setLayoutParams(contentParams);
		card.addView(content);

		// Keep the old preference UIs as hidden legacy sections so existing
		// preference actions continue working without showing their old layouts.
		FrameLayout legacyPreferences = new FrameLayout(themed);
		// Fixed 1dp and GONE, so a fragment placed here is created and listens for clicks but
		// takes no visible space.
		legacyPreferences.setId(R.id.settings_legacy_host);
		legacyPreferences.setVisibility(View.GONE);
		legacyPreferences.setLayoutParams(ViewUtils.createLayoutParams(card, ViewUtils.themedDpToPx(themed, 1.0f), ViewUtils.themedDpToPx(themed, 1.0f), 0, -1));
		card.addView(legacyPreferences);

		FrameLayout legacyYouTube = new FrameLayout(themed);
		legacyYouTube.setId(R.id.settings_youtube_legacy_host);
		legacyYouTube.setVisibility(View.GONE);
		legacyYouTube.setLayoutParams(ViewUtils.createLayoutParams(card, ViewUtils.themedDpToPx(themed, 1.0f), ViewUtils.themedDpToPx(themed, 1.0f), 0, -1));
		card.addView(legacyYouTube);
		// Views must be attached before the controller is built; onResume later finds
		// R.id.settings_shutdown through the controller's activity.
		setContentView(root);
		controller = new SettingsScreen(this, savedInstanceState);
		FragmentManager fragmentManager = getFragmentManager();
		// After recreation the fragment manager has already restored tagged fragments; they are
		// looked up here and only missing ones are created.
		settingsFragment = (SettingsFragment) fragmentManager.findFragmentByTag(FRAGMENT_SETTINGS_ACTIONS);
		youtubeFragment = (YouTubeSettingsActivity.YouTubeSettingsFragment) fragmentManager.findFragmentByTag(FRAGMENT_YOUTUBE_ACTIONS);
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		if (settingsFragment == null)
		{
			settingsFragment = new SettingsFragment(0);
			transaction.replace(R.id.settings_legacy_host, settingsFragment, FRAGMENT_SETTINGS_ACTIONS);
		}
		if (youtubeFragment == null)
		{
			youtubeFragment = new YouTubeSettingsActivity.YouTubeSettingsFragment(0);
			transaction.replace(R.id.settings_youtube_legacy_host, youtubeFragment, FRAGMENT_YOUTUBE_ACTIONS);
		}
		// One transaction adds whichever fragments were missing; commit is asynchronous, so their
		// onCreate runs after this method returns.
		transaction.commit();
	}

	/**
	 * Live scroll positions are copied into the controller first so the stored values match what
	 * is on screen. The keys written here are read from the bundle that onCreate passes to
	 * SettingsScreen.
	 */
	@Override
	public final void onSaveInstanceState(Bundle outState)
	{
		outState.putInt(KEY_DIAGNOSTICS_VOLUME, diagnosticsVolume);
		if (controller != null)
		{
			View leftPane = controller.advancedLeftPane;
			if (leftPane != null)
				controller.advancedLeftScrollY = leftPane.getScrollY();
			View rightPane = controller.advancedRightPane;
			if (rightPane != null)
				controller.advancedRightScrollY = rightPane.getScrollY();
			// Stores the focus path from the navigator so the same control can regain focus after
			// recreation.
			outState.putString("settings_remote_focus", controller.focusNavigator.getFocusPath());
			outState.putString("unified_settings_section", controller.currentSection);
			outState.putInt("unified_settings_advanced_left_scroll", controller.advancedLeftScrollY);
			outState.putInt("unified_settings_advanced_right_scroll", controller.advancedRightScrollY);
			DiagnosticsPanel diagnostics = controller.diagnostics;
			// Diagnostics results are stored only when that panel exists.
			if (diagnostics != null)
			{
				outState.putString("diagnostics_last_run", diagnostics.lastRun);
				outState.putString("diagnostics_last_report", diagnostics.lastReport);
			}
		}
		// Called last, after all custom keys have been written into outState.
		super.onSaveInstanceState(outState);
	}

	@Override
	public final void onResume()
	{
		super.onResume();
		if (controller != null)
		{
			// The controller is marked resumed before any section is restarted or reloaded.
			controller.resumed = true;
			boolean adminMode = ElveRioPlayerApplication.adminMode;
			// Shutdown visibility is set again on every resume from the current adminMode value.
			controller.activity.findViewById(R.id.settings_shutdown).setVisibility(adminMode ? View.VISIBLE : View.GONE);
			controller.audioPreview.setPaused(false);
			// Only the panel of the section being shown is started; the other panels stay stopped.
			if ("support".equals(controller.currentSection))
			{
				RemoteSupportPresenter remoteSupport = controller.remoteSupport;
				if (remoteSupport != null)
					remoteSupport.start();
			}
			if ("diagnostics".equals(controller.currentSection))
			{
				DiagnosticsPanel diagnostics = controller.diagnostics;
				if (diagnostics != null)
					diagnostics.start();
			}
			// Each of the general, library, advanced and youtube sections is reloaded with false
			// when it is the current one.
			if ("general".equals(controller.currentSection) && "general".equals(controller.currentSection))
				controller.reloadSection("general", false);
			if ("library".equals(controller.currentSection))
				controller.reloadSection("library", false);
			if ("advanced".equals(controller.currentSection))
				controller.reloadSection("advanced", false);
			if ("youtube".equals(controller.currentSection) && "youtube".equals(controller.currentSection))
				controller.reloadSection("youtube", false);
		}
	}

	@Override
	public final void onPause()
	{
		// All teardown runs before super.onPause, while the views are still attached.
		if (controller != null)
		{
			// The focused field is cleared and the keyboard hidden so neither stays pending while
			// the screen is not in front.
			controller.clearFocusedField();
			controller.resumed = false;
			controller.focusNavigator.hideKeyboard();
			DropDownPopup popup = controller.dropDownPopup;
			if (popup != null)
				popup.dismiss();
			controller.audioPreview.setPaused(true);
			RemoteSupportPresenter remoteSupport = controller.remoteSupport;
			if (remoteSupport != null)
				remoteSupport.stop();
			DiagnosticsPanel diagnostics = controller.diagnostics;
			if (diagnostics != null)
				diagnostics.onBackground("ACTIVITY_PAUSED");
		}
		super.onPause();
	}

	@Override
	public final void onDestroy()
	{
		if (controller != null)
		{
			// Cancelling with true also interrupts a load still running so it does not deliver
			// results to a destroyed activity.
			AsyncTask<?, ?, ?> loadTask = controller.loadTask;
			if (loadTask != null)
				loadTask.cancel(true);
			controller.dismissDialogs();
			controller.audioPreview.release();
			RemoteSupportPresenter remoteSupport = controller.remoteSupport;
			if (remoteSupport != null)
				remoteSupport.release();
			DiagnosticsPanel diagnostics = controller.diagnostics;
			if (diagnostics != null)
				diagnostics.destroy();
			// The references are cleared after release so later code that checks for null sees no
			// panel.
			controller.remoteSupport = null;
			controller.diagnostics = null;
		}
		super.onDestroy();
		// Runs after super.onDestroy, so this activity's own teardown has finished before the
		// process ends.
		if (killProcessOnDestroy)
			android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public final boolean dispatchKeyEvent(KeyEvent event)
	{
		// Custom handling applies only when no dialog, no drop-down popup and no soft keyboard is
		// showing; in every other case keys fall through to the default dispatch, apart from the
		// key-1 check at the end.
		SettingsScreen screen = controller;
		if (screen != null)
		{
			Dialog dialog = screen.dialog;
			if (dialog == null || !dialog.isShowing())
			{
				DropDownPopup popup = screen.dropDownPopup;
				if (popup == null || !popup.dialog.isShowing())
				{
					ConnectionCache navigator = screen.focusNavigator;
					WindowInsets insets = ((ViewGroup) navigator.container).getRootWindowInsets();
					// while the soft keyboard is shown, keys keep their default handling
					if (insets == null || !insets.isVisible(WindowInsets.Type.ime()))
					{
						int keyCode = event.getKeyCode();
						// Only the four arrow keys count as D-pad here; center and enter are
						// handled separately below.
						boolean isDpad = keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
								|| keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT;
						View currentFocus = ((Activity) navigator.target).getCurrentFocus();
						if (isDpad)
						{
							// D-pad moves focus between the sidebar menu and the content columns
							if (event.getAction() != KeyEvent.ACTION_DOWN)
								return true;
							ArrayList<View> menuViews = new ArrayList<>();
							// Menu views come from navigator.worker and content views from
							// navigator.container; the two lists decide which side focus is on.
							ConnectionCache.collectFocusable((ViewGroup) navigator.worker, menuViews);
							ArrayList<View> contentViews = new ArrayList<>();
							ConnectionCache.collectFocusable((ViewGroup) navigator.container, contentViews);
							if (currentFocus != null && (menuViews.contains(currentFocus) || contentViews.contains(currentFocus)))
							{
								if (menuViews.contains(currentFocus))
								{
									// Right from the menu goes to the first view of column 0, or
									// of column 1 when column 0 has none.
									if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
									{
										ArrayList<View> column = navigator.filterByRow(0, contentViews);
										if (column.isEmpty())
											column = navigator.filterByRow(1, contentViews);
										if (!column.isEmpty())
											navigator.requestFocusRow(column.get(0));
										return true;
									}
									if (keyCode != KeyEvent.KEYCODE_DPAD_UP && keyCode != KeyEvent.KEYCODE_DPAD_DOWN)
										return true;
									// Up and down step through the menu by list index and stop at
									// either end without wrapping.
									int step = keyCode == KeyEvent.KEYCODE_DPAD_DOWN ? 1 : -1;
									int next = menuViews.indexOf(currentFocus) + step;
									if (next >= 0 && next < menuViews.size())
										navigator.requestFocusRow(menuViews.get(next));
									return true;
								}
								// Left and right move to the neighbouring content column; only
								// columns 0 and 1 exist, so any other target gives an empty list.
								int columnIndex = navigator.getRowIndex(currentFocus);
								if (keyCode != KeyEvent.KEYCODE_DPAD_UP && keyCode != KeyEvent.KEYCODE_DPAD_DOWN)
								{
									int targetColumn;
									if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
										targetColumn = columnIndex - 1;
									else
										targetColumn = columnIndex + 1;
									List<View> targetViews;
									if (targetColumn >= 0 && targetColumn <= 1)
										targetViews = navigator.filterByRow(targetColumn, contentViews);
									else
										targetViews = new ArrayList<>();
									if (!targetViews.isEmpty())
									{
										// pick the view whose vertical center is closest to the focused one
										View closest = targetViews.get(0);
										// The candidate whose vertical center is nearest wins:
										// with the focused center at y 300 and candidates centered
										// at 250 and 420, distances are 50 and 120, so the first
										// one gets focus.
										int bestDistance = Integer.MAX_VALUE;
										for (View candidate : targetViews)
										{
											int[] focusLocation = new int[2];
											currentFocus.getLocationOnScreen(focusLocation);
											int focusCenter = currentFocus.getHeight() / 2 + focusLocation[1];
											int[] candidateLocation = new int[2];
											candidate.getLocationOnScreen(candidateLocation);
											int distance = Math.abs(focusCenter - (candidate.getHeight() / 2 + candidateLocation[1]));
											if (distance < bestDistance)
											{
												closest = candidate;
												bestDistance = distance;
											}
										}
										navigator.requestFocusRow(closest);
										return true;
									}
									// When no column lies to the left, focus returns to the
									// selected menu item, or to the first menu item when none is
									// selected.
									if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
									{
										View selected = null;
										for (View menuView : menuViews)
										{
											if (menuView.isSelected())
												selected = menuView;
										}
										if (selected != null)
										{
											navigator.requestFocusRow(selected);
											return true;
										}
										if (!menuViews.isEmpty())
										{
											navigator.requestFocusRow(menuViews.get(0));
											return true;
										}
									}
									return true;
								}
								// Up and down inside a column step by index within that column and
								// stop at its ends.
								ArrayList<View> columnViews = navigator.filterByRow(columnIndex, contentViews);
								int step = keyCode == KeyEvent.KEYCODE_DPAD_DOWN ? 1 : -1;
								int next = columnViews.indexOf(currentFocus) + step;
								if (next >= 0 && next < columnViews.size())
									navigator.requestFocusRow(columnViews.get(next));
								return true;
							}
							// When focus is on neither the menu nor the content, any arrow key
							// puts it on the first menu item.
							if (!menuViews.isEmpty())
								navigator.requestFocusRow(menuViews.get(0));
							return true;
						}
						// Center and enter on a text field are consumed on both down and up; only
						// the up event requests focus and posts a CallbackTask with the navigator
						// and the field.
						if (currentFocus instanceof EditText && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER))
						{
							if (event.getAction() == KeyEvent.ACTION_UP)
							{
								EditText editText = (EditText) currentFocus;
								editText.requestFocus();
								editText.post(new CallbackTask(navigator, editText, (byte) 15));
							}
							return true;
						}
					}
				}
			}
		}
		// Key 1 is consumed whenever a text field is not focused, so typing it elsewhere has no
		// effect; only its down event in admin mode opens the shutdown confirmation.
		if (event.getKeyCode() == KeyEvent.KEYCODE_1 && !(getCurrentFocus() instanceof EditText))
		{
			if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_1 && ElveRioPlayerApplication.adminMode)
			{
				showShutdownConfirm();
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public final void onBackPressed()
	{
		// Back closes things in order: first the soft keyboard, then an open dialog, then an open
		// popup; each closes alone and returns.
		if (controller != null)
		{
			ConnectionCache navigator = controller.focusNavigator;
			WindowInsets insets = ((ViewGroup) navigator.container).getRootWindowInsets();
			if (insets != null && insets.isVisible(WindowInsets.Type.ime()))
			{
				navigator.hideKeyboard();
				return;
			}
			Dialog dialog = controller.dialog;
			if (dialog != null && dialog.isShowing())
			{
				controller.dismissDialogs();
				return;
			}
			DropDownPopup popup = controller.dropDownPopup;
			if (popup != null && popup.dialog.isShowing())
			{
				controller.dismissDialogs();
				return;
			}
		}
		// super.onBackPressed is never called, so back never finishes the activity without the
		// return confirmation.
		showReturnConfirm();
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu)
	{
		// Returning false means no options menu is shown.
		return false;
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item)
	{
		// home always asks to return; exit and shutdown open their confirmations only in admin
		// mode.
		switch (item.getItemId())
		{
		case android.R.id.home:
			showReturnConfirm();
			break;
		case R.id.action_exit:
			if (ElveRioPlayerApplication.adminMode)
				showExitConfirm();
			break;
		case R.id.action_shutdown:
			if (ElveRioPlayerApplication.adminMode)
				showShutdownConfirm();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * With a controller the confirmation uses its own dialog after clearing the focused field;
	 * without one a plain AlertDialogBuilder dialog is used. The return and exit confirmations
	 * below follow the same pattern.
	 */
	public final void showShutdownConfirm()
	{
		if (controller != null)
		{
			controller.clearFocusedField();
			controller.showConfirmDialog(getString(R.string.shutdown_confirm), R.string.ok, new ConfirmDialogListener(this, (byte) 0));
			return;
		}
		AlertDialogBuilder loadDialog = new AlertDialogBuilder(this);
		loadDialog.setMessage(R.string.shutdown_confirm).setPositiveButton(R.string.ok, new DialogButtonListener((byte) 5)).setNegativeButton(R.string.cancel, new DialogButtonListener((byte) 6));
		loadDialog.create().show();
	}

	public final void showReturnConfirm()
	{
		if (controller != null)
		{
			controller.clearFocusedField();
			controller.showConfirmDialog(getString(R.string.settings_return_confirm), R.string.ok, new ConfirmDialogListener(this, (byte) 1));
			return;
		}
		AlertDialogBuilder loadDialog = new AlertDialogBuilder(this);
		// In this fallback, cancel has no listener and just closes the dialog.
		loadDialog.setMessage(R.string.settings_return_confirm).setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.ok, new ClickAction(this, (byte) 0)).show();
	}

	public final void showExitConfirm()
	{
		if (controller != null)
		{
			controller.clearFocusedField();
			controller.showConfirmDialog(getString(R.string.exit_confirm), R.string.ok, new ConfirmDialogListener(this, (byte) 2));
			return;
		}
		AlertDialogBuilder loadDialog = new AlertDialogBuilder(this);
		loadDialog.setMessage(R.string.exit_confirm).setPositiveButton(R.string.ok, new DownloadDialogListener(this, (byte) 3)).setNegativeButton(R.string.cancel, new DialogButtonListener((byte) 7));
		loadDialog.create().show();
	}

	/**
	 * A saved key_volume of 0 is returned as is, because the check is >= 0, while a saved default
	 * volume of 0 falls through to the stream volume, because that check is > 0.
	 */
	public final int initialVolume()
	{
		// The volume is chosen in this order: override value, saved key_volume (-1 when absent),
		// saved default volume, current stream volume, and finally max volume times startupVolumePercent.
		// For example, a max of 15 with scale 0.5 gives 7.
		int volume = ElveRioPlayerApplication.volumeOverrideFlag > 0 ? ElveRioPlayerApplication.volumeOverride : getSharedPreferences("smart_karaoke_player", MODE_PRIVATE).getInt("key_volume", -1);
		if (volume >= 0)
			return volume;
		volume = getSharedPreferences("smart_karaoke_player", MODE_PRIVATE).getInt("key_default_volume_2", ElveRioPlayerApplication.defaultVolume);
		if (volume > 0)
			return volume;
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Without an AudioManager the volume falls back to 0.
		if (audioManager == null)
			return 0;
		int value = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		if (value > 0)
			return value;
		// Reached only when the current stream volume is 0; the cast to int truncates the scaled
		// maximum.
		return (int) (audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * ElveRioPlayerApplication.startupVolumePercent);
	}

	/**
	 * Leaves the settings and restarts the app from the loading screen,
	 * unless the data is still being updated.
	 */
	public final void returnToLoading()
	{
		// The busy check and clearing settingsOpen run under one lock on the application class, so
		// no other block synchronized on that class runs between them.
		synchronized (ElveRioPlayerApplication.class)
		{
			if (DisplayPlan.isBusy())
			{
				// While busy the user stays in settings and only sees the wait message; nothing
				// else runs.
				Toast.makeText(this, getString(R.string.updating_data) + " " + getString(R.string.please_wait_a_moment), Toast.LENGTH_LONG).show();
				return;
			}
			ElveRioPlayerApplication.settingsOpen = false;
		}
		if (controller != null)
		{
			// The controller gets its own back handling before the activity leaves.
			controller.onBackPressed();
		}
		if (ElveRioPlayerApplication.nativeEnabled)
		{
			JNI.getInstance().ff10();
		}
		// The loading screen is started before finish, so the app continues there rather than
		// returning to whatever was below.
		Intent loadingIntent = new Intent(this, LoadingActivity.class);
		startActivity(loadingIntent);
		finish();
	}
}
