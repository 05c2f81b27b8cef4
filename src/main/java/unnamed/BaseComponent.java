package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.leanback.transition.FadeAndShortSlide;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;

import com.elverio.playerpro.ElveRioPlayerApplication;
import com.elverio.playerpro.MainActivity;
import com.elverio.playerpro.R;

/**
 * Base of the small callback objects (slide offsets, emoji loading results, activity results),
 * and home of shared helpers: colour-space constants, stream and asset reading, HTTP status
 * checks, dialog and text styling, and the builders of the TV screen's views.
 */
public abstract class BaseComponent {
    /** Marks a removed slot in SparseObjectArray. */
    public static final Object DELETED = new Object();

    public static final float[][] SRGB_TO_XYZ = {
            {0.41233895f, 0.35762064f, 0.18051042f},
            {0.2126f, 0.7152f, 0.0722f},
            {0.01932141f, 0.11916382f, 0.95034478f}};
    public static final float[][] XYZ_TO_CAM16RGB = {
            {0.401288f, 0.650173f, -0.051461f},
            {-0.250268f, 1.204414f, 0.045854f},
            {-0.002079f, 0.048952f, 0.953127f}};
    public static final float[][] CAM16RGB_TO_XYZ = {
            {1.8620678f, -1.0112547f, 0.14918678f},
            {0.38752654f, 0.62144744f, -0.00897398f},
            {-0.0158415f, -0.03412294f, 1.0499644f}};

    public BaseComponent(int unused) {
    }

    // ---- callbacks the subclasses override ----

    /** Start offset of a sliding view; by default the view stays where it is. */
    public float calculateTranslationX(FadeAndShortSlide slide, ViewGroup sceneRoot, View view, int[] location) {
        return view.getTranslationX();
    }

    public float calculateTranslationY(FadeAndShortSlide slide, ViewGroup sceneRoot, View view, int[] location) {
        return view.getTranslationY();
    }

    public float getTranslationYForEpicenter(FadeAndShortSlide slide, ViewGroup sceneRoot, View view, int[] location) {
        return view.getTranslationY();
    }

    public void onSuccess(DisplayPlan metadata) {
    }

    public void onFailure(Throwable error) {
    }

    // ---- colour ----

    /** An sRGB channel (0-255) as linear light on a 0-100 scale. */
    public static float linearized(int component) {
        float normalized = component / 255.0f;
        if (normalized <= 0.040449936f) return normalized / 12.92f * 100.0f;
        return (float) Math.pow((normalized + 0.055f) / 1.055f, 2.4f) * 100.0f;
    }

    // ---- streams and assets ----

    /** Reads the whole stream; more than limit bytes is an error. */
    public static byte[] readBytes(InputStream in, int limit) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            if (out.size() + n > limit) throw new IOException("Stream too large");
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Reads the current zip entry; an entry larger than limit bytes is an error. */
    public static byte[] readLimited(ZipInputStream in, int limit) throws IOException {
        return readBytes(in, limit);
    }

    public static String toUtf8(byte[] data) {
        return new String(data, StandardCharsets.UTF_8);
    }

    public static String readAsset(Context context, String name) throws IOException {
        try (InputStream in = context.getAssets().open(name)) {
            return toUtf8(readBytes(in, 4194304));
        }
    }

    // ---- network ----

    /** Throws for an unsuccessful HTTP response, closing it first. */
    public static void checkResponse(okhttp3.Response response) throws DetailedIOException {
        if (response.isSuccessful()) return;
        int code = response.code();
        String message = response.message();
        response.close();
        throw new DetailedIOException("HTTP request failed", code, message);
    }

    // ---- settings ----

    /** Loads the shared settings once, before anything reads them. */
    public static void prepare() {
        DisplayPlan.prepare();
    }

    /** Everything the loader needs after the settings: the shared state derived from them. */
    public static void initialize() {
        prepare();
        ElveRioPlayerApplication.refreshState();
    }

    /** Extra remote-config values kept as plain preferences: each "pref_" key is stored as is. */
    public static void applyExtras(JSONObject json) {
        for (java.util.Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!key.startsWith("pref_")) continue;
            AppUtils.setStringPref(ElveRioPlayerApplication.appContext, key.substring(5), json.optString(key));
        }
    }

    public static void log(String message) {
        Log.d("SMART_KARAOKE_PLAYER", message);
    }

    /** Progress lines from a library task, one a line. */
    public static String formatProgress(Resources resources, String[] messages) {
        return String.join("\n", messages);
    }

    // ---- styling ----

    /** Text in the settings colours: size in sp, style 1 bold. */
    public static void styleText(TextView view, Context context, int sizeSp, int style) {
        view.setTextSize(sizeSp);
        view.setTextColor(context.getColor(R.color.settings_text));
        view.setTypeface(Typeface.create("sans-serif-medium", style == 1 ? Typeface.BOLD : Typeface.NORMAL));
    }

    /** Gives an alert dialog the settings panel look and accent-coloured buttons. */
    public static void applyDialogStyle(AlertDialog dialog) {
        if (dialog.getWindow() != null) dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_settings_panel);
        Context context = dialog.getContext();
        for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
            Button button = dialog.getButton(which);
            if (button != null) button.setTextColor(context.getColor(R.color.settings_accent));
        }
    }

    // ---- cards ----

    /** Applies the card's content padding after its padding settings changed. */
    public static void updateCardPadding(CardView card) {
        card.setPadding(card.c.left, card.c.top, card.c.right, card.c.bottom);
    }

    /** Re-applies the card's background state: elevation and content padding. */
    public static void resetCardBackground(CardView card) {
        card.setElevation(card.getCardElevation());
        updateCardPadding(card);
    }

    // ---- TV screen views ----

    /** The TV screen's root: a PlayerLayout, compact for layout style 1. */
    public static View createContentView(MainActivity activity, Object layoutStyle, boolean unused) {
        PlayerLayout root = new PlayerLayout(activity, Integer.valueOf(1).equals(layoutStyle));
        root.setId(R.id.layoutRoot);
        android.view.LayoutInflater.from(activity).inflate(R.layout.activity_main, root, true);
        // The web (YouTube) player sits over the video views, hidden until a YouTube song plays.
        View youTube = new net.karabox.youtubeplayer.core.player.views.YouTubePlayerView(activity);
        youTube.setId(R.id.youtubePlayerView);
        youTube.setVisibility(View.INVISIBLE);
        root.addView(youTube, root.indexOfChild(root.findViewById(R.id.defaultTextureView)) + 1, new FrameLayout.LayoutParams(-1, -1));
        root.addView(DrawableUtils.createScoreLayout(activity));
        // The download status sits below the remote's connection label, or in its place when that is gone.
        root.upperStatusView = root.findViewById(R.id.connection);
        root.lowerStatusView = root.findViewById(R.id.downloadStatus);
        return root;
    }

    /** The touch player's fourth pager page: the room controls (audio, light, fog, air conditioner). */
    public static View createComponent(ContextThemeWrapper context) {
        android.widget.RelativeLayout page = new android.widget.RelativeLayout(context);
        // The header and its settings button (btnSettings4) match the three other pages.
        android.widget.RelativeLayout header = new android.widget.RelativeLayout(context);
        header.setBackgroundResource(R.color.colorPrimary);
        header.setId(View.generateViewId());
        header.setPadding(6, 6, 6, 6);
        page.addView(header, new android.widget.RelativeLayout.LayoutParams(-1, 60));
        IconButton settings = new IconButton(context, null, android.R.attr.borderlessButtonStyle);
        settings.setScaleType(android.widget.ImageView.ScaleType.CENTER);
        settings.setId(R.id.btnSettings4);
        settings.setImageResource(R.mipmap.ic_settings);
        android.widget.RelativeLayout.LayoutParams settingsParams = new android.widget.RelativeLayout.LayoutParams(52, 52);
        settingsParams.setMargins(0, 0, 16, 0);
        settingsParams.addRule(android.widget.RelativeLayout.ALIGN_PARENT_RIGHT);
        settingsParams.addRule(android.widget.RelativeLayout.CENTER_VERTICAL);
        header.addView(settings, settingsParams);
        android.widget.RelativeLayout.LayoutParams panelParams = new android.widget.RelativeLayout.LayoutParams(-1, -2);
        panelParams.addRule(android.widget.RelativeLayout.BELOW, header.getId());
        page.addView(ViewUtils.createCompactRoomControlPanel(context), panelParams);
        return page;
    }

    /** Asks to confirm a choice; OK runs the callback. */
    public static Dialog createDialog(android.app.Activity activity, int choiceType, Runnable onSelected) {
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setPositiveButton(R.string.ok, (dialog, which) -> onSelected.run())
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
