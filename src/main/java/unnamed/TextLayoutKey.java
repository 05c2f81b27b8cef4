/*
 * Captures a TextPaint together with text direction, break strategy and hyphenation frequency as a
 * value key. Its equality and hash come from the paint's text-affecting attributes rather than the
 * paint object's identity. It can be built from these parts or copied from existing
 * PrecomputedText.Params, and its text form lists the same attributes.
 */
package unnamed;

import android.os.Build;
import android.text.PrecomputedText;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;

import java.util.Objects;

public final class TextLayoutKey {
  public final TextPaint paint;
  public final TextDirectionHeuristic textDirection;
  public final int breakStrategy;
  public final int hyphenationFrequency;

  public TextLayoutKey(TextPaint paint, TextDirectionHeuristic textDir, int breakStrategy, int hyphenationFrequency) {
    if (Build.VERSION.SDK_INT >= 29) {
      new PrecomputedText.Params.Builder(paint).setBreakStrategy(breakStrategy).setHyphenationFrequency(hyphenationFrequency).setTextDirection(textDir).build();
    }
    this.paint = paint;
    this.textDirection = textDir;
    this.breakStrategy = breakStrategy;
    this.hyphenationFrequency = hyphenationFrequency;
  }

  @Override
  public final boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof TextLayoutKey)) return false;
    TextLayoutKey copy = (TextLayoutKey) other;
    int otherBreakStrategy = copy.breakStrategy;
    TextPaint otherPaint = copy.paint;
    if (breakStrategy != otherBreakStrategy || hyphenationFrequency != copy.hyphenationFrequency) return false;
    TextPaint paint = this.paint;
    // TextUtils.equals treats two null font feature settings as equal, so paints with no settings
    // still match.
    if (paint.getTextSize() != otherPaint.getTextSize() || paint.getTextScaleX() != otherPaint.getTextScaleX() || paint.getTextSkewX() != otherPaint.getTextSkewX() || paint.getLetterSpacing() != otherPaint.getLetterSpacing() || !TextUtils.equals(paint.getFontFeatureSettings(), otherPaint.getFontFeatureSettings())) {
      return false;
    }
    if (paint.getFlags() != otherPaint.getFlags() || paint.isElegantTextHeight() != otherPaint.isElegantTextHeight()) return false;
    // API 24 and later compare the full locale list, while earlier versions compare only the
    // single text locale. This matches the split that hashCode uses.
    if (Build.VERSION.SDK_INT >= 24) {
      if (!paint.getTextLocales().equals(otherPaint.getTextLocales())) return false;
    } else if (!paint.getTextLocale().equals(otherPaint.getTextLocale())) return false;
    // A null typeface matches only another null typeface.
    if (paint.getTypeface() == null) {
      if (otherPaint.getTypeface() != null) return false;
    } else if (!paint.getTypeface().equals(otherPaint.getTypeface())) return false;
    return textDirection == copy.textDirection;
  }

  @Override
  public final int hashCode() {
    int sdkInt = Build.VERSION.SDK_INT;
    TextDirectionHeuristic textDir = textDirection;
    int hyphenationFreq = hyphenationFrequency;
    int breakStrat = breakStrategy;
    TextPaint paint = this.paint;
    // The locale argument follows the same API 24 split as equals, so equal keys on one device
    // hash alike.
    if (sdkInt >= 24) {
      return Objects.hash(paint.getTextSize(), paint.getTextScaleX(), paint.getTextSkewX(), paint.getLetterSpacing(),
          paint.getFlags(), paint.getTextLocales(), paint.getTypeface(), paint.isElegantTextHeight(), textDir, breakStrat, hyphenationFreq);
    }
    return Objects.hash(paint.getTextSize(), paint.getTextScaleX(), paint.getTextSkewX(), paint.getLetterSpacing(),
        paint.getFlags(), paint.getTextLocale(), paint.getTypeface(), paint.isElegantTextHeight(), textDir, breakStrat, hyphenationFreq);
  }

  @Override
  public final String toString() {
    StringBuilder builder = new StringBuilder("{");
    TextPaint paint = this.paint;
    builder.append("textSize=".concat(String.valueOf(paint.getTextSize())));
    builder.append(", textScaleX=".concat(String.valueOf(paint.getTextScaleX())));
    builder.append(", textSkewX=".concat(String.valueOf(paint.getTextSkewX())));
    builder.append(", letterSpacing=".concat(String.valueOf(paint.getLetterSpacing())));
    builder.append(", elegantTextHeight=".concat(String.valueOf(paint.isElegantTextHeight())));
    int sdkInt = Build.VERSION.SDK_INT;
    if (sdkInt >= 24) builder.append(", textLocale=".concat(String.valueOf(paint.getTextLocales())));
    else builder.append(", textLocale=".concat(String.valueOf(paint.getTextLocale())));
    builder.append(", typeface=".concat(String.valueOf(paint.getTypeface())));
    if (sdkInt >= 26) builder.append(", variationSettings=".concat(String.valueOf(paint.getFontVariationSettings())));
    builder.append(", textDir=".concat(String.valueOf(textDirection)));
    builder.append(", breakStrategy=".concat(String.valueOf(breakStrategy)));
    builder.append(", hyphenationFrequency=".concat(String.valueOf(hyphenationFrequency)));
    builder.append("}");
    return builder.toString();
  }

  /**
   * Copies the paint, direction, break strategy and hyphenation frequency straight from the given
   * params.
   */
  public TextLayoutKey(PrecomputedText.Params params) {
    this.paint = params.getTextPaint();
    this.textDirection = params.getTextDirection();
    this.breakStrategy = params.getBreakStrategy();
    this.hyphenationFrequency = params.getHyphenationFrequency();
  }
}
