/*
 * Scales each activity's configuration by the smaller of width/1920 and height/1080, and applies
 * the stored language when the base context is attached and on every configuration change. The
 * screen size seen at attach time is remembered, and the activity is recreated when the real
 * display size later differs.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * Scales the configuration against a 1920x1080 reference and applies the persisted application
 * language.
 */
public abstract class ScaledActivity extends BaseActivity {
    public int screenWidth;
    public int screenHeight;

    /**
     * A 3840x2160 display gives a factor of 2. A 1280x1080 display gives min(0.667, 1) = 0.667, so
     * the narrower axis decides.
     */
    @Override
    public final void attachBaseContext(Context newBase) {
        DisplayMetrics metrics = DrawableUtils.getRealMetrics2(newBase);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        Context base = DrawableUtils.applyStoredLanguage(newBase);
        Configuration scaled = DrawableUtils.scaleConfiguration(base.getResources().getConfiguration(),
                metrics, Math.min(metrics.widthPixels / 1920f, metrics.heightPixels / 1080f));
        super.attachBaseContext(base.createConfigurationContext(scaled));
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        DisplayMetrics metrics = DrawableUtils.getRealMetrics2(this);
        Configuration scaled = DrawableUtils.scaleConfiguration(newConfig, metrics,
                Math.min(metrics.widthPixels / 1920f, metrics.heightPixels / 1080f));
        // Stored language 1 selects English; any other value uses the root locale, which loads the
        // default resources.
        boolean english = getSharedPreferences("smart_karaoke_player", Context.MODE_PRIVATE)
                .getInt("key_language", 0) == 1;
        Locale targetLocale = english ? Locale.ENGLISH : Locale.ROOT;
        scaled.setLocale(targetLocale);
        super.onConfigurationChanged(scaled);
        // A size change is only recorded and recreated here, so a change that leaves the real size
        // the same keeps the activity.
        if (metrics.widthPixels != screenWidth || metrics.heightPixels != screenHeight) {
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
            recreate();
        }
    }
}
