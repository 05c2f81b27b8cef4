/*
 * Screen for picking a folder. onCreate builds a settings-styled layout in code: a path label and
 * a select button above a frame that hosts DirectoryChooserFragment, started at the "path" extra.
 * onBackStackChanged copies the shown fragment's "path" argument into path and the label. Back or
 * home pops one level before cancelling. returnSelection ends the activity with the current folder
 * as a file Uri, or with RESULT_CANCELED. A "type" extra of 2 hides the select button and turns
 * off selection from the 1 key and the menu.
 */
package com.elverio.directorychooser;

import android.app.FragmentManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elverio.playerpro.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import unnamed.AppUtils;
import unnamed.DirectoryChooserClickListener;
import unnamed.DirectoryChooserFragment;
import unnamed.ScaledActivity;
import unnamed.ViewUtils;

public class DirectoryChooserActivity extends ScaledActivity implements FragmentManager.OnBackStackChangedListener {

    /**
     * Type used when the intent gives none; the only other value the code checks is 2, which turns
     * selection off.
     */
    public static final int
            DEFAULT_TYPE        = 0;

    /**
     * Set in onCreate, before any back handling can run.
     */
    public FragmentManager fragmentManager;
    public int type;
    public String initialPath;
    /**
     * Folder currently listed; initialPath keeps the intent's start folder as the fallback when
     * restoring. Without extras, both stay null.
     */
    public String path;

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // The 1 key works as the select button. Both its down and up events are consumed, but only
        // the down event selects, so one press returns once.
        if(event.getKeyCode() == KeyEvent.KEYCODE_1){
            if(event.getAction() == KeyEvent.ACTION_DOWN && type != 2)
                returnSelection(new File(path));
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public final void onBackPressed(){
        // Back leaves a subfolder first and cancels only at the start folder, when the back stack
        // is empty.
        if(fragmentManager.getBackStackEntryCount() > 0)
            fragmentManager.popBackStack();
        else returnSelection(null);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState){
        // The stored language is applied before super.onCreate and before any view is built, so
        // the strings loaded below follow it; a stored 1 picks English.
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        String[] webviewPackages = AppUtils.WEBVIEW_PACKAGES;
        String language = getSharedPreferences("smart_karaoke_player", 0).getInt("key_language", 0) == 1 ? "en" : "";
        conf.locale = new Locale(language);

        res.updateConfiguration(conf,dm);

        super.onCreate(savedInstanceState);

        // Every view below is built with this themed context so it takes the settings styles.
        ContextThemeWrapper themedContext = ViewUtils.createSettingsThemeWrapper(this);
        LinearLayout root = new LinearLayout(themedContext);
        root.setPadding(0, 0, 0, 0);
        root.setBackgroundResource(R.drawable.bg_settings_ambient);
        root.setOrientation(LinearLayout.VERTICAL);
        // The second call replaces start and end padding with 20dp, keeping the 8dp top and 16dp
        // bottom set just before it.
        root.setPadding(root.getPaddingLeft(), ViewUtils.themedDpToPx(themedContext, 8), root.getPaddingRight(), ViewUtils.themedDpToPx(themedContext, 16));
        root.setPaddingRelative(ViewUtils.themedDpToPx(themedContext, 20), root.getPaddingTop(), ViewUtils.themedDpToPx(themedContext, 20), root.getPaddingBottom());
        root.setLayoutParams(ViewUtils.createLayoutParams(null, -1, -1, 0.0f, -1));

        // The header supplies the title and back views that are looked up by id after
        // setContentView.
        root.addView(ViewUtils.createSubscreenHeader(themedContext, root));

        LinearLayout card = new LinearLayout(themedContext);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setPadding(0, 0, 0, 0);
        card.setBackgroundResource(R.drawable.bg_settings_panel);
        card.setPadding(ViewUtils.themedDpToPx(themedContext, 14), ViewUtils.themedDpToPx(themedContext, 14), ViewUtils.themedDpToPx(themedContext, 14), ViewUtils.themedDpToPx(themedContext, 14));
        ViewGroup.MarginLayoutParams cardParams = ViewUtils.createLayoutParams(root, -1, ViewUtils.themedDpToPx(themedContext, 0), 1.0f, -1);
        cardParams.setMargins(ViewUtils.themedDpToPx(themedContext, 0), ViewUtils.themedDpToPx(themedContext, 8), ViewUtils.themedDpToPx(themedContext, 0), ViewUtils.themedDpToPx(themedContext, 0));
        card.setLayoutParams(cardParams);
        root.addView(card);

        LinearLayout header = new LinearLayout(themedContext);
        header.setGravity(16);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setLayoutParams(ViewUtils.createLayoutParams(card, -1, -2, 0.0f, -1));
        card.addView(header);

        // setTitle writes into this view by its id. Eliding at the start keeps the end of a long
        // path visible within two lines.
        androidx.appcompat.widget.AppCompatTextView pathView = new androidx.appcompat.widget.AppCompatTextView(themedContext, null);
        pathView.setId(R.id.chooser_path);
        pathView.setTextColor(themedContext.getColor(R.color.settings_accent));
        // The size is 13 scaled pixels turned into raw pixels, so it follows the user's font
        // scale.
        pathView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(themedContext.getResources().getDisplayMetrics().scaledDensity * 13));
        pathView.setMaxLines(2);
        pathView.setEllipsize(android.text.TextUtils.TruncateAt.START);
        ViewGroup.MarginLayoutParams pathParams = ViewUtils.createLayoutParams(header, ViewUtils.themedDpToPx(themedContext, 0), -2, 1.0f, -1);
        pathParams.setMargins(ViewUtils.themedDpToPx(themedContext, 0), ViewUtils.themedDpToPx(themedContext, 0), ViewUtils.themedDpToPx(themedContext, 0), ViewUtils.themedDpToPx(themedContext, 0));
        pathParams.setMarginEnd(ViewUtils.themedDpToPx(themedContext, 16));
        pathView.setLayoutParams(pathParams);
        header.addView(pathView);

        // Clearing both tint lists lets bg_settings_button show without the style's tint.
        androidx.appcompat.widget.AppCompatButton button = new androidx.appcompat.widget.AppCompatButton(themedContext, null, R.attr.settingsSidebarButtonStyle);
        button.setBackgroundTintList(null);
        button.setSupportBackgroundTintList(null);
        button.setPadding(0, 0, 0, 0);
        button.setBackgroundResource(R.drawable.bg_settings_button);
        button.setGravity(16);
        button.setMinimumHeight(ViewUtils.themedDpToPx(themedContext, 0));
        button.setMinHeight(ViewUtils.themedDpToPx(themedContext, 0));
        button.setMinimumWidth(ViewUtils.themedDpToPx(themedContext, 0));
        button.setMinWidth(ViewUtils.themedDpToPx(themedContext, 0));
        button.setAllCaps(false);
        button.setTextColor(themedContext.getColor(R.color.settings_text));
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(themedContext.getResources().getDisplayMetrics().scaledDensity * 12));
        // This id is shared with the menu handling in onOptionsItemSelected. It is also used below
        // to attach the click listener and set visibility.
        button.setId(R.id.action_select);
        button.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_settings_check, 0, 0, 0);
        button.setCompoundDrawablePadding(ViewUtils.themedDpToPx(themedContext, 8));
        button.setText(themedContext.getText(R.string.select));
        button.setTypeface(android.graphics.Typeface.create("sans-serif-medium", 0), 0);
        // As with root, the relative call sets start to 10dp and end to 8dp, so they mirror in
        // right-to-left layouts.
        button.setPadding(ViewUtils.themedDpToPx(themedContext, 10), button.getPaddingTop(), ViewUtils.themedDpToPx(themedContext, 8), button.getPaddingBottom());
        button.setPaddingRelative(ViewUtils.themedDpToPx(themedContext, 10), button.getPaddingTop(), ViewUtils.themedDpToPx(themedContext, 8), button.getPaddingBottom());
        button.setLayoutParams(ViewUtils.createLayoutParams(header, -2, ViewUtils.themedDpToPx(themedContext, 32), 0.0f, -1));
        header.addView(button);

        FrameLayout explorer = new FrameLayout(themedContext);
        // The fragment is added into this frame, and onBackStackChanged finds the current fragment
        // by this id.
        explorer.setId(R.id.explorer_fragment);
        ViewGroup.MarginLayoutParams explorerParams = ViewUtils.createLayoutParams(card, -1, ViewUtils.themedDpToPx(themedContext, 0), 1.0f, -1);
        explorerParams.setMargins(ViewUtils.themedDpToPx(themedContext, 0), ViewUtils.themedDpToPx(themedContext, 12), ViewUtils.themedDpToPx(themedContext, 0), ViewUtils.themedDpToPx(themedContext, 0));
        explorer.setLayoutParams(explorerParams);
        card.addView(explorer);

        // The findViewById calls below only find their views once the tree is attached here.
        setContentView(root);

        ((TextView) findViewById(R.id.settings_subscreen_title)).setText(R.string.select_path);
        findViewById(R.id.settings_subscreen_back).setOnClickListener(new DirectoryChooserClickListener(this, (byte) 0));
        findViewById(R.id.action_select).setOnClickListener(new DirectoryChooserClickListener(this, (byte) 1));
        // The activity listens to the back stack, so the shown path follows the listed folder.
        fragmentManager = getFragmentManager();
        fragmentManager.addOnBackStackChangedListener(this);

        // Without extras no fragment is added, so the frame stays empty and path stays null.
        Bundle extras = getIntent().getExtras();

        type = DEFAULT_TYPE;

        if(extras != null) {
            initialPath = path = extras.getString("path");
            type = extras.getInt("type",DEFAULT_TYPE);

            // On a fresh start the first fragment is added. After recreation the FragmentManager
            // restores its fragments by itself, so adding again would stack a duplicate. In that
            // case only path is read back, falling back to initialPath.
            if(savedInstanceState == null) {
                String root_path = path;
                final DirectoryChooserFragment fragment = new DirectoryChooserFragment();
                Bundle args = new Bundle();
                args.putString("path",root_path);
                fragment.setArguments(args);
                fragmentManager.beginTransaction().add(R.id.explorer_fragment, fragment).commit();
            } else {
                path = savedInstanceState.getString("path",initialPath);
            }

            // Shows the path in the window title and, through the override below, in the path
            // label.
            setTitle(path);
        }

        int visibility = View.VISIBLE;
        if(type == 2)
            visibility = View.GONE;
        findViewById(R.id.action_select).setVisibility(visibility);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu){
        // Returning false shows no options menu.
        return false;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item){
        int itemId = item.getItemId();
        // Home behaves like back: it pops one folder, or cancels at the start folder.
        if (itemId == android.R.id.home) {
            if (fragmentManager.getBackStackEntryCount() > 0)
                fragmentManager.popBackStack();
            else returnSelection(null);
            return true;
        }
        if (itemId == R.id.action_select) {
            if (type != 2) returnSelection(new File(path));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onBackStackChanged() {
        // The folder now listed becomes the current path, after a push or a pop alike.
        DirectoryChooserFragment fragment = (DirectoryChooserFragment) fragmentManager.findFragmentById(R.id.explorer_fragment);
        // The lookup is null when the frame holds no fragment.
        if (fragment != null) {
            path = fragment.getArguments().getString("path");
            setTitle(path);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
        // Read back in onCreate, so a recreated activity keeps the folder the user had reached.
        outState.putString("path",path);
    }

    @Override
    public final void setTitle(CharSequence title){
        super.setTitle(title);
        // findViewById gives null before setContentView, so early title calls only set the window
        // title.
        TextView titleView = (TextView) findViewById(R.id.chooser_path);
        if (titleView != null) titleView.setText(title);
    }

    /**
     * A non-null file ends with RESULT_OK and a file Uri as the intent data; null ends with
     * RESULT_CANCELED. The activity finishes either way.
     */
    public final void returnSelection(File file){
        if(file != null) {
            Uri uri = Uri.fromFile(file);

            setResult(RESULT_OK, new Intent().setData(uri));
            finish();
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}
