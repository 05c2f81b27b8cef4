/*
 * Shows a sign-in page inside a WebView built entirely in code. The locale is first forced from
 * the saved language setting, then a themed header and panel layout is assembled around the
 * WebView, which is loaded with a sign-in URL and a PremiumWebViewClient. On destroy,
 * destroyWebView detaches and tears the view down, and the options handler finishes the activity.
 */
package com.elverio.playerpro;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

import unnamed.AppUtils;
import unnamed.ClickAction2;
import unnamed.PremiumWebViewClient;
import unnamed.ScaledActivity;
import unnamed.ViewUtils;

public class YouTubePremiumActivity extends ScaledActivity {
    public static final int DEFAULT_MODE;
    public boolean sessionActive = false;
    public WebView webView;

    static {
        DEFAULT_MODE = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        Resources res = this.getResources();
        DisplayMetrics metrics = res.getDisplayMetrics();
        Configuration config = res.getConfiguration();
        // Only language index 1 selects English; any other value, including the default 0, sets an
        // empty language code.
        String newLang = this.getSharedPreferences("smart_karaoke_player", 0).getInt("key_language", 0) == 1 ? "en" : "";
        config.locale = new Locale(newLang);
        // Done before super.onCreate so strings loaded afterwards already use the chosen locale.
        res.updateConfiguration(config, metrics);
        super.onCreate(savedInstanceState);
        ContextThemeWrapper themedContext = ViewUtils.createSettingsThemeWrapper(this);
        LinearLayout root = new LinearLayout(themedContext);
        root.setPadding(0, 0, 0, 0);
        root.setBackgroundResource(R.drawable.bg_settings_ambient);
        root.setOrientation(1);
        // Top padding is 8dp and bottom 16dp; the next call sets 20dp start and end while keeping
        // the top and bottom just set.
        root.setPadding(root.getPaddingLeft(), ViewUtils.themedDpToPx(themedContext, 8f), root.getPaddingRight(), ViewUtils.themedDpToPx(themedContext, 16f));
        root.setPaddingRelative(ViewUtils.themedDpToPx(themedContext, 20f), root.getPaddingTop(), ViewUtils.themedDpToPx(themedContext, 20f), root.getPaddingBottom());
        root.setLayoutParams(ViewUtils.createLayoutParams(null, -1, -1, 0f, -1));
        root.addView(ViewUtils.createSubscreenHeader(themedContext, root));
        FrameLayout panel = new FrameLayout(themedContext);
        panel.setPadding(0, 0, 0, 0);
        panel.setBackgroundResource(R.drawable.bg_settings_panel);
        panel.setPadding(ViewUtils.themedDpToPx(themedContext, 10f), ViewUtils.themedDpToPx(themedContext, 10f), ViewUtils.themedDpToPx(themedContext, 10f), ViewUtils.themedDpToPx(themedContext, 10f));
        // A zero height with weight 1 gives the panel whatever vertical space is left under the
        // header in the vertical layout.
        ViewGroup.MarginLayoutParams panelLp = ViewUtils.createLayoutParams(root, -1, ViewUtils.themedDpToPx(themedContext, 0f), 1f, -1);
        panelLp.setMargins(ViewUtils.themedDpToPx(themedContext, 0f), ViewUtils.themedDpToPx(themedContext, 8f), ViewUtils.themedDpToPx(themedContext, 0f), ViewUtils.themedDpToPx(themedContext, 0f));
        panel.setLayoutParams(panelLp);
        root.addView(panel);
        WebView webView = new WebView(themedContext);
        webView.setId(R.id.webView);
        webView.setLayoutParams(ViewUtils.createLayoutParams(panel, -1, -1, 0f, -1));
        panel.addView(webView);
        // Activity.findViewById searches only the content view, so the header and WebView lookups
        // below must come after this call.
        this.setContentView(root);
        ((TextView)this.findViewById(R.id.settings_subscreen_title)).setText(R.string.youtube_premium_sign_in);
        this.findViewById(R.id.settings_subscreen_back).setOnClickListener(new ClickAction2(this, (byte) 7));

        this.setTitle(this.getString(R.string.youtube_premium_sign_in));
        this.webView = (WebView)this.findViewById(R.id.webView);
        // JavaScript and DOM storage are switched on for the sign-in page, and saving form data is
        // requested too.
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.getSettings().setSaveFormData(true);
        this.webView.setWebViewClient(new PremiumWebViewClient(this));
        this.webView.loadUrl("https://accounts.google.com/ServiceLogin?service=youtube&uilel=3&passive=true&continue=https%3A%2F%2Fwww.youtube.com%2Fsignin%3Faction_handle_signin%3Dtrue%26app%3Dm%26hl%3Dtr%26next%3Dhttps%253A%252F%252Fm.youtube.com%252F");
    }

    @Override
    public final void onDestroy() {
        // The WebView is torn down before super.onDestroy runs.
        this.destroyWebView();
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Selecting the item with this id finishes the activity, and the item is still passed to
        // the superclass either way.
        if(item.getItemId() == 16908332) {
            this.finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The field is cleared before anything else, so a second call sees null and returns at once.
     */
    public final void destroyWebView() {
        WebView view = this.webView;
        this.webView = null;
        if(view == null) {
            return;
        }

        if((view.getParent() instanceof ViewGroup)) {
            ((ViewGroup)view.getParent()).removeView(view);
        }

        // Loading is stopped and the client cleared before destroy, so the client gets no further
        // callbacks from this view.
        view.stopLoading();
        view.setWebViewClient(null);
        view.destroy();
    }
}
