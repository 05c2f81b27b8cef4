/*
 * A Consumer that, on each accept, resets the held LinearLayout params. It sets match-parent
 * width, a height converted from dp by the dialog's dpToPx, and top and bottom margins converted
 * the same way. Left and right margins are dpToPx(0).
 */
package unnamed;

import android.widget.LinearLayout;


import java.util.function.Consumer;

public final class LayoutMarginApplier implements Consumer {

   public final ProgressDialog2 converter;
   public final LinearLayout.LayoutParams params;
   public final int heightPx;
   /**
    * Margins are narrowed to byte, so values outside -128..127 wrap; for example, 200 becomes -56.
    */
   public final byte topMarginDp;
   public final byte bottomMarginDp;

   public LayoutMarginApplier(ProgressDialog2 converter, LinearLayout.LayoutParams params, int heightPx, int topMarginDp, int bottomMarginDp) {
      this.converter = converter;
      this.params = params;
      this.heightPx = heightPx;
      this.topMarginDp = (byte)topMarginDp;
      this.bottomMarginDp = (byte)bottomMarginDp;
   }

   @Override
   public final void accept(Object value) {
      // accept expects a Float, and any other type fails this cast.
      Float scale = (Float)value;
      LinearLayout.LayoutParams layoutParams = this.params;
      // -1 is LayoutParams.MATCH_PARENT.
      layoutParams.width = -1;
      ProgressDialog2 dialog = this.converter;
      int height = this.heightPx;
      // Only positive heights are converted, so 48 becomes dpToPx(48). Zero and negative values
      // such as -2 (WRAP_CONTENT) pass through unchanged.
      if (height > 0) {
         height = dialog.dpToPx(height);
      }

      layoutParams.height = height;
      dialog = this.converter;
      layoutParams.setMargins(dialog.dpToPx(0), dialog.dpToPx(this.topMarginDp), dialog.dpToPx(0), dialog.dpToPx(this.bottomMarginDp));
   }

   public Consumer andThen(Consumer consumer) {
      return Consumer.super.andThen(consumer);
   }
}
