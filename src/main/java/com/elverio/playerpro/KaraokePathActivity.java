package com.elverio.playerpro;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Locale;

import unnamed.ScaledActivity;
import unnamed.SongListAdapter;
import unnamed.DeviceUtils;
import unnamed.SearchEditText2;
import unnamed.SwitchRunnable;
import unnamed.MaskingPasswordTransformation;
import unnamed.SpinnerDialogPopup;
import unnamed.StringUtils;
import unnamed.ListenerByte;
import unnamed.CryptoReflectionUtils;
import unnamed.FolderChoiceClickListener;
import unnamed.ViewUtils;
import unnamed.NegativeClickListener;
import unnamed.PathDialogClickListener;
import unnamed.AlertDialogBuilder;
import unnamed.AppUtils;
import unnamed.SmbLoadTask;

public class KaraokePathActivity extends ScaledActivity implements AdapterView.OnItemClickListener {
	/**
	 * Row selected after loading, used only when the list has at least one entry.
	 */
	public static final int INITIAL_INDEX = 0;
	/**
	 * Visible paths in file order; onItemClick reads it by row position, so entries and list rows
	 * share one index.
	 */
	public ArrayList paths;
	public ListView pathListView;
	public SongListAdapter pathAdapter;
	/**
	 * awaitingFolder is restored from saved state; when it is true, the library variant skips
	 * posting its start runnable, and onActivityResult clears it on every result.
	 */
	public boolean active, awaitingFolder;
	private final ArrayList hiddenPaths = new ArrayList();
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		final Resources resources = getResources();
		final DisplayMetrics dm = resources.getDisplayMetrics();
		Configuration conf = resources.getConfiguration();
		SharedPreferences prefs = getSharedPreferences("smart_karaoke_player", MODE_PRIVATE);
		// The locale is applied before super.onCreate so views inflated by the base class already
		// use it; key_language 1 selects English, any other value the default resources.
		final String language = prefs.getInt("key_language", 0) == 1 ? "en" : "";
		conf.locale = new Locale(language);
		resources.updateConfiguration(conf, dm);
		super.onCreate(savedInstanceState);
		// The library variant gets an empty frame as content; the other branch builds a themed
		// settings list in code.
		final boolean isLibraryAction = this instanceof LibraryPathActionActivity;
		if(isLibraryAction) {
			final FrameLayout libraryRoot = new FrameLayout(this);
			setContentView(libraryRoot);
			pathListView = new ListView(this);
		}
		else {
			final ContextThemeWrapper viewContext = ViewUtils.createSettingsThemeWrapper(this);
			final RelativeLayout root = new RelativeLayout(viewContext);
			root.setLayoutParams(ViewUtils.createLayoutParams(null, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0f, -1));
			final ListView themedListView = new ListView(viewContext);
			// Setting this id lets the findViewById call below return this same list.
			themedListView.setId(R.id.listView);
			themedListView.setCacheColorHint(viewContext.getColor(android.R.color.transparent));
			themedListView.setHorizontalFadingEdgeEnabled(false);
			themedListView.setVerticalFadingEdgeEnabled(false);
			themedListView.setFadingEdgeLength(ViewUtils.themedDpToPx(viewContext, 0f));
			themedListView.setFocusable(false);
			themedListView.setFocusableInTouchMode(false);
			themedListView.setHorizontalScrollBarEnabled(false);
			themedListView.setVerticalScrollBarEnabled(false);
			themedListView.setLayoutParams(ViewUtils.createLayoutParams(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0f, -1));
			root.addView(themedListView);
			setContentView(root);
			getActionBar().setDisplayHomeAsUpEnabled(true);
			pathListView = (ListView) findViewById(R.id.listView);
		}
		paths = new ArrayList();
		paths.clear();
		// Read from the app folder plus /com.elverio/path.txt as UTF-8; a missing file leaves
		// paths empty, and a read error is logged and keeps the lines read so far.
		String sdCardRoot = CryptoReflectionUtils.appendAbsolutePath(ElveRioPlayerApplication.appContext, new StringBuilder(), "/com.elverio/path.txt");
		File f = new File(sdCardRoot);
		if(f.exists()) {
			try {
				InputStream is = new FileInputStream(f);
				InputStreamReader sr = new InputStreamReader(is, "UTF-8");
				BufferedReader b = new BufferedReader(sr);
				String s = null;
				while((s = b.readLine()) != null) {
					// The library variant keeps every line, network paths included.
					if(!(this instanceof LibraryPathActionActivity) && ElveRioPlayerApplication.nasDisabled && s.startsWith("smb://")) { hiddenPaths.add(s); continue; }
					paths.add(s);
				}
				is.close();
				sr.close();
				b.close();
			}
			catch(Exception e) {
				e.printStackTrace();
			}
		}
		pathAdapter = new SongListAdapter(this, (byte) 0);
		pathListView.setAdapter(pathAdapter);
		pathListView.setOnItemClickListener(this);
		setTitle(getString(R.string.karaoke_path_summary));
		// Focus and first-row selection apply only when at least one path was loaded.
		if(paths.size() > 0) {
			pathListView.requestFocus();
			pathListView.setSelection(INITIAL_INDEX);
		}
		awaitingFolder=false;
		if(savedInstanceState != null && savedInstanceState.getBoolean("library_awaiting_folder", false)) awaitingFolder = true;
		// Queued on the content view to run after onCreate returns; skipped when the saved state
		// shows a folder pick still pending.
		if(isLibraryAction && !awaitingFolder ) findViewById(android.R.id.content).post(new SwitchRunnable(this, (byte) 10));
	}
	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		// No menu for the library variant, so it has no add actions.
		if(this instanceof LibraryPathActionActivity) return false;
		// Without NAS the menu comes from the resource without the network entry.
		if(ElveRioPlayerApplication.nasDisabled) getMenuInflater().inflate(R.menu.karaoke_path_no_nas, menu);
		else getMenuInflater().inflate(R.menu.karaoke_path, menu);
		return true;
	}
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch(id) {
			case R.id.action_add:
				showAddFolderDialog();
				break;
			case R.id.action_add_smb:
				showAddSmbDialog();
				break;
			case android.R.id.home:
				finish();
				break;
		}
		// Every item, Home included, is still passed on to the base class.
		return super.onOptionsItemSelected(item);
	}
	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("library_awaiting_folder", awaitingFolder);
	}
	@Override
	public final boolean dispatchKeyEvent(KeyEvent event) {
		// The library variant handles no number keys.
		if(this instanceof LibraryPathActionActivity) return super.dispatchKeyEvent(event);
		final int kc = event.getKeyCode();
		// Number keys 1 and 2 open the add-folder and add-NAS dialogs
		if(kc != KeyEvent.KEYCODE_1 && kc != KeyEvent.KEYCODE_2)  return super.dispatchKeyEvent(event);
		// Only ACTION_DOWN opens a dialog, but both down and up of keys 1 and 2 are consumed, so
		// they never reach the list; key 2 is consumed even with NAS disabled.
		if(event.getAction() == KeyEvent.ACTION_DOWN) {
			if(kc == KeyEvent.KEYCODE_1) showAddFolderDialog();
			if(kc == KeyEvent.KEYCODE_2 && !ElveRioPlayerApplication.nasDisabled) showAddSmbDialog();
		}
		return true;
	}
	public final void finishIfLibrary() {
		if(this instanceof LibraryPathActionActivity) finish();
	}
	/**
	 * Offers the detected storage roots with /storage and /mnt always appended; the values array
	 * goes to the listener so it can map the clicked index back to a root.
	 */
	public final void showAddFolderDialog() {
		AlertDialogBuilder pickBuilder = new AlertDialogBuilder(this);
		pickBuilder.setTitle(R.string.settings_add_folder);
		final ArrayList storageRoots = DeviceUtils.listStorageRoots();
		storageRoots.add("/storage");
		storageRoots.add("/mnt");
		final String[] values = new String[storageRoots.size()];
		for(int i = 0; i < storageRoots.size(); i++) {
			values[i] = (String) storageRoots.get(i);
		}
		pickBuilder.setItems(values, new FolderChoiceClickListener(this, values, (byte) 1));
		pickBuilder.setOnCancelListener(new ListenerByte(this, (byte) 1));
		pickBuilder.create().show();
	}
	/**
	 * Builds a scrolling form with path, username and password fields; OK hands all three to
	 * SpinnerDialogPopup.
	 */
	public final void showAddSmbDialog() {
		final AlertDialogBuilder builder = new AlertDialogBuilder(this);
		final ContextThemeWrapper smbContext = ViewUtils.createSettingsThemeWrapper(this);
		final ScrollView root = new ScrollView(smbContext);
		root.setFillViewport(true);
		root.setLayoutParams(ViewUtils.createLayoutParams(null, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0f, -1));
		final LinearLayout container = new LinearLayout(smbContext);
		container.setOrientation(LinearLayout.VERTICAL);
		// Top and bottom padding of 12dp are set first; the relative call then sets 22dp start and
		// end and keeps them.
		container.setPadding(container.getPaddingLeft(), ViewUtils.themedDpToPx(smbContext, 12f), container.getPaddingRight(), ViewUtils.themedDpToPx(smbContext, 12f));
		container.setPaddingRelative(ViewUtils.themedDpToPx(smbContext, 22f), container.getPaddingTop(), ViewUtils.themedDpToPx(smbContext, 22f), container.getPaddingBottom());
		container.setLayoutParams(ViewUtils.createLayoutParams(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0f, -1));
		root.addView(container);
		// The path field gets no top margin and no hint; the two credential fields get a hint and
		// a 12dp gap above.
		final SearchEditText2 pathField = createSmbDialogField(smbContext, container, R.id.txtSmbPath, 268435461, 17, R.string.select_path, false, 0);
		final SearchEditText2 usernameField = createSmbDialogField(smbContext, container, R.id.txtSmbUsername, 268435461, 145, R.string.smb_username_hint, true, 12);
		final SearchEditText2 passwordField = createSmbDialogField(smbContext, container, R.id.txtSmbPassword, 268435462, 129, R.string.smb_password_hint, true, 12);
		pathField.setText("smb://192.168.1.123/a");
		// 21 is the length of the prefilled text, so the caret starts at its end.
		pathField.setSelection(21);
		usernameField.setText("karaoke");
		passwordField.setText("Abcd1234");
		passwordField.setTransformationMethod(new MaskingPasswordTransformation());
		builder.setTitle(R.string.settings_add_nas);
		builder.setView(root).setPositiveButton(R.string.ok, new SpinnerDialogPopup(this, pathField, usernameField, passwordField)).setNegativeButton(R.string.cancel, new NegativeClickListener((byte) 1));
		builder.setOnCancelListener(new ListenerByte(this, (byte) 0));
		builder.create().show();
	}
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result ends the pending pick, whether or not a usable path came back.
		awaitingFolder = false;
		// A cancelled pick or an empty or missing path closes the library variant and changes
		// nothing.
		if(resultCode != RESULT_OK || data == null || data.getData() == null || AppUtils.isNullOrEmpty(data.getData().getPath())) {
			finishIfLibrary();
			return;
		}
		if(resultCode == RESULT_OK) {
			final String path = data.getData().getPath();
			if(!AppUtils.isNullOrEmpty(path)) {
				// If findAppRootDir finds a root, it is stored as key_auto_path and the task
				// restarts at LoadingActivity; otherwise the auto path is cleared and the folder
				// joins the list.
				final String autoPath = StringUtils.findAppRootDir(path);
				if(autoPath != null) {
					AppUtils.setStringPref(this, "key_auto_path", autoPath);
					finishAffinity();
					startActivity(new Intent(this, LoadingActivity.class));
					return;
				}
				AppUtils.setStringPref(this, "key_auto_path", "");
				paths.add(path);
				savePaths();
				pathAdapter.notifyDataSetChanged();
				// Index files are named by the path's hash, as hash.idx and hash.txt in the app
				// folder; when both exist the user chooses update or done, otherwise SmbLoadTask
				// runs on the path.
				final String fileName = AppUtils.hashString(path);
				final StringBuilder folderBuilder = new StringBuilder();
				String appFolderPath = CryptoReflectionUtils.appendAbsolutePath(ElveRioPlayerApplication.appContext, folderBuilder, "/com.elverio/");
				File indexFile = new File(CryptoReflectionUtils.concatStrings(appFolderPath, fileName, ".idx"));
				File titleFile = new File(CryptoReflectionUtils.concatStrings(appFolderPath, fileName, ".txt"));
				if(indexFile.exists() && titleFile.exists()) {
					AlertDialogBuilder refreshDialogBuilder = new AlertDialogBuilder(this);
					refreshDialogBuilder.setTitle(R.string.select_karaoke_folder);
					refreshDialogBuilder.setMessage(R.string.index_exist).setPositiveButton(R.string.update, new FolderChoiceClickListener(this, path, (byte) 0));
					refreshDialogBuilder.setNegativeButton(R.string.done, new NegativeClickListener((byte) 0));
					refreshDialogBuilder.setOnCancelListener(new ListenerByte(this, (byte) 2));
					refreshDialogBuilder.create().show();
				}
				else {
					new SmbLoadTask(this, (byte) 0).execute(path);
				}
			}
		}
	}
	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// The dialog title comes from the row's lblPath label, and the position goes to the
		// listener so it can act on this entry.
		String path = (String) paths.get(position);
		String title = ((TextView) view.findViewById(R.id.lblPath)).getText().toString();
		// Network paths get the smb option list with mode 0; local paths get the karaoke list with
		// mode 1.
		if(path.startsWith("smb://")) {
			AlertDialogBuilder pickBuilder = new AlertDialogBuilder(this);
			pickBuilder.setTitle(title);
			pickBuilder.setItems(R.array.smb_path_option_array, new PathDialogClickListener(
				this, 
				path,
				position,
				(byte) 0
			));
			pickBuilder.create().show();
			return;
		}
		AlertDialogBuilder builder = new AlertDialogBuilder(this);
		builder.setTitle(title);
		builder.setItems(R.array.karaoke_path_option_array, new PathDialogClickListener(
			this,
			path,
			position,
			(byte) 1
		));
		builder.create().show();
	}
	/**
	 * Builds one single-line dialog field 40dp high and adds it to container; textAsHint picks
	 * hint or content description, and topMarginDp 0 leaves the margins as created.
	 */
	private SearchEditText2 createSmbDialogField(final ContextThemeWrapper smbContext, final LinearLayout container, int id, int imeOptions, int inputType, int textRes, boolean textAsHint, int topMarginDp) {
		final SearchEditText2 field = new SearchEditText2(smbContext, null, R.attr.settingsInputStyle);
		field.setPadding(0, 0, 0, 0);
		field.setBackgroundResource(R.drawable.bg_settings_field);
		field.setBackgroundTintList(null);
		field.setSupportBackgroundTintList(null);
		// Unit 0 is pixels, so 14sp is converted by hand; a scaledDensity of 2.0 gives 28px.
		field.setTextSize(0, Math.round(smbContext.getResources().getDisplayMetrics().scaledDensity * 14.0f));
		field.setTextColor(smbContext.getColor(R.color.settings_text));
		field.setHintTextColor(smbContext.getColor(R.color.settings_text_muted));
		field.setSingleLine(true);
		field.setImeOptions(imeOptions);
		field.setId(id);
		// The path field gets a content description, the credential fields a visible hint
		if(textAsHint) field.setHint(smbContext.getText(textRes));
		else field.setContentDescription(smbContext.getText(textRes));
		// Padding was zeroed above; this sets 12dp sides and keeps top and bottom at zero.
		field.setPadding(ViewUtils.themedDpToPx(smbContext, 12f), field.getPaddingTop(), ViewUtils.themedDpToPx(smbContext, 12f), field.getPaddingBottom());
		// setInputType may swap the typeface for password types, so the original is saved and put
		// back.
		final Typeface originalTypeface = field.getTypeface();
		field.setInputType(inputType);
		field.setTypeface(originalTypeface);
		final ViewGroup.MarginLayoutParams params = ViewUtils.createLayoutParams(container, ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.themedDpToPx(smbContext, 40f), 0f, -1);
		if(topMarginDp != 0) params.setMargins(ViewUtils.themedDpToPx(smbContext, 0f), ViewUtils.themedDpToPx(smbContext, topMarginDp), ViewUtils.themedDpToPx(smbContext, 0f), ViewUtils.themedDpToPx(smbContext, 0f));
		field.setLayoutParams(params);
		container.addView(field);
		return field;
	}
	/**
	 * Rewrites path.txt whole from paths and any network paths hidden while loading, with no
	 * trailing newline after the last entry; errors
	 * are only logged and the file may be left partial.
	 */
	public final void savePaths() {
		File f;
		String sdCardRoot = CryptoReflectionUtils.appendAbsolutePath(ElveRioPlayerApplication.appContext, new StringBuilder(), "/com.elverio/path.txt");
		f = new File(sdCardRoot);
		FileOutputStream fis = null;
		try {
			fis = new FileOutputStream(f);
			OutputStreamWriter sr = new OutputStreamWriter(fis, "UTF-8");
			BufferedWriter b = new BufferedWriter(sr);
			final ArrayList allPaths = new ArrayList(paths);
			allPaths.addAll(hiddenPaths);
			for(int i = 0; i < allPaths.size(); i++) {
				b.write((String) allPaths.get(i));
				// A newline goes only between entries, which matches how readLine splits them at
				// load.
				if(i < allPaths.size() - 1) b.newLine();
			}
			b.flush();
			b.close();
			fis.close();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		finally {
			// Closes the stream again when the writer could not be built, so the file handle is
			// released.
			if(fis != null) try { fis.close(); } catch(Exception e) { }
		}
	}
}
