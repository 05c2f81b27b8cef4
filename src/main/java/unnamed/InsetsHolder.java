/*
 * Base window-insets behaviour that wraps a WindowInsetsCompat and answers with neutral defaults:
 * no insets, no cutout, not round, not consumed, every type visible, and setters that do nothing.
 * equals and hashCode are built from the same five getter results, so overriding those getters
 * also changes equality. CONSUMED_INSETS is built once at class load and is what inset() hands
 * out.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;

import java.util.Objects;

import java.util.Collections;
import java.util.List;

public class InsetsHolder {

   public static final WindowInsetsCompat CONSUMED_INSETS;
   public final WindowInsetsCompat platformInsets;

   static {
      // Thresholds are checked from the newest SDK down, and the first match picks the builder.
      // For example, SDK 33 fails the 34 check and uses InsetsBuilderApi31, while anything below
      // 29 uses InsetsBuilderBase.
      int sdk = Build.VERSION.SDK_INT;
      // The built insets pass through getPlatformInsets, consumeColumnInsets and getStableInsets,
      // each called on the previous result's impl.
      CONSUMED_INSETS = (
              sdk >= 36
                      ? new InsetsBuilderApi36()
                      : sdk >= 35
                      ? new InsetsBuilderApi35()
                      : (sdk >= 34 ? new InsetsBuilderApi34() : (sdk >= 31 ? new InsetsBuilderApi31() : (sdk >= 30 ? new InsetsBuilderApi30() : (sdk >= 29 ? new InsetsBuilderApi29() : new InsetsBuilderBase()))))
      )
              .build()
              .impl
              .getPlatformInsets()
              .impl
              .consumeColumnInsets()
              .impl
              .getStableInsets();
   }

   public InsetsHolder(WindowInsetsCompat platformInsets) {
      this.platformInsets = platformInsets;
   }

   public WindowInsetsCompat getPlatformInsets() {
      return this.platformInsets;
   }

   /**
    * The default returns the wrapped insets unchanged, as does getStableInsets.
    */
   public WindowInsetsCompat consumeColumnInsets() {
      return this.platformInsets;
   }

   public WindowInsetsCompat getStableInsets() {
      return this.platformInsets;
   }

   public void onApplyToView(final View view) {
   }

   public List<Rect> getBoundingRects(final int type) {
      return Collections.EMPTY_LIST;
   }

   @Override
   public boolean equals(Object other) {
      // result starts true and flips at the first differing property, so the remaining checks are
      // skipped.
      boolean result = true;
      if (this == other) {
         return true;
      } else if (!(other instanceof InsetsHolder)) {
         return false;
      } else {
         InsetsHolder holder = (InsetsHolder)other;
         if (this.isConsumed() != holder.isConsumed()) {
            result = false;
         } else if (this.isRound() != holder.isRound()) {
            result = false;
         } else if (!Objects.equals(this.getSystemBarInsets(), holder.getSystemBarInsets())) {
            result = false;
         } else if (!Objects.equals(this.getTappableElementInsets(), holder.getTappableElementInsets())) {
            result = false;
         } else if (!Objects.equals(this.getDisplayCutout(), holder.getDisplayCutout())) {
            result = false;
         }
         return result;
      }
   }

   public List<Rect> getBoundingRectsForType(final int type) {
      return Collections.EMPTY_LIST;
   }

   public DisplayCutout getDisplayCutout() {
      return null;
   }

   public Insets getInsetsForType(final int type) {
      return Insets.NONE;
   }

   @Override
   public int hashCode() {
      // Hashes the same five values that equals compares, so equal holders produce equal hashes.
      return Objects.hash(new Object[]{this.isConsumed(),
              this.isRound(),
              this.getSystemBarInsets(),
              this.getTappableElementInsets(),
              this.getDisplayCutout()});
   }

   /**
    * Gesture, mandatory-gesture and waterfall insets default to the system-bar insets, so
    * overriding getSystemBarInsets changes them too.
    */
   public Insets getSystemGestureInsets() {
      return this.getSystemBarInsets();
   }

   public Insets getTappableElementInsets() {
      return Insets.NONE;
   }

   public Insets getMandatorySystemGestureInsets() {
      return this.getSystemBarInsets();
   }

   public Insets getSystemBarInsets() {
      return Insets.NONE;
   }

   public Insets getWaterfallInsets() {
      return this.getSystemBarInsets();
   }

   public void onRemoveFrom(final View view) {
   }

   public void reset() {
   }

   /**
    * The amounts are ignored and the shared CONSUMED_INSETS is always returned.
    */
   public WindowInsetsCompat inset(final int left, final int top, final int right, final int bottom) {
      return CONSUMED_INSETS;
   }

   public boolean isRound() {
      return false;
   }

   public boolean isConsumed() {
      return false;
   }

   public boolean isVisible(final int type) {
      return true;
   }

   public void setDisplayCutout(final DisplayCutout cutout) {
   }

   public void setInsets(final Insets[] insets) {
   }

   public void setRootWindowInsets(final WindowInsetsCompat insets) {
   }

   public void setSystemWindowInsets(final Insets insets) {
   }

   public void setTypeMask(final int mask) {
   }

   public void setBoundingRects(final Rect[][] rects) {
   }

   public void setBoundingRectsForRotation(final Rect[][] rects) {
   }
}
