/*
 * Static wrappers for the TextView auto-size and font-variation settings.
 */
package unnamed;

import android.graphics.Paint;
import android.widget.TextView;

import java.util.Objects;

public abstract class TextViewHelper {
    public static Paint paint;
    /**
     * Holds at most 30 entries and evicts the least recently used one.
     */
    public static final android.util.LruCache settingsCache = new android.util.LruCache(30);

    public static int getAutoSizeStep(final TextView textView) {
        return textView.getAutoSizeStepGranularity();
    }

    public static String getFontVariation(final TextView textView) {
        return textView.getFontVariationSettings();
    }

    public static void setAutoSizeUniform(final TextView textView, final int minSize, final int maxSize, final int stepGranularity) {
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the sizes and the step are in pixels.
        textView.setAutoSizeTextTypeUniformWithConfiguration(minSize, maxSize, stepGranularity, 0);
    }

    public static void setAutoSizePresetSizes(final TextView textView, final int[] presetSizes) {
        // The preset sizes are in pixels too (unit 0).
        textView.setAutoSizeTextTypeUniformWithPresetSizes(presetSizes, 0);
    }

    public static void setFontVariation(final TextView textView, final String settings) {
        // Clear first so that setting the same value is applied again
        if (Objects.equals(textView.getFontVariationSettings(), settings)) {
            // Also reached when both values are null, because Objects.equals treats two nulls as
            // equal.
            textView.setFontVariationSettings("");
        }
        textView.setFontVariationSettings(settings);
    }
}
