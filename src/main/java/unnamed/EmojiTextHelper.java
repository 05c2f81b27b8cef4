/*
 * Wraps a TextView with a helper object and forwards filter, enable and flag calls to it.
 * loadFromAttributes reads one boolean style attribute, defaulting to true, and passes it to
 * setFlag.
 */
package unnamed;

import android.content.res.TypedArray;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.TextView;

public final class EmojiTextHelper {
   public final TextView highlighter;
   public final ComponentWrapper helper;

   public EmojiTextHelper(TextView textView) {
      this.highlighter = textView;
      ComponentWrapper helper = new ComponentWrapper();
      helper.target = new TextViewEmojiHelper(textView);
      this.helper = helper;
   }

   public final InputFilter[] filter(InputFilter[] filters) {
      CryptoUtil util = (CryptoUtil)this.helper.target;
      return util.filter(filters);
   }

   public final void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
      // The TypedArray is recycled in finally, so it is released even if reading throws.
      TypedArray a = this.highlighter.getContext().obtainStyledAttributes(attrs, AlertDialogStyleables.TEXT_VIEW_ATTRS, defStyleAttr, 0);
      boolean oneShot = true;

      try {
         // Index 14 is read only when present, so an unset attribute keeps the true default.
         if (a.hasValue(14)) {
            oneShot = a.getBoolean(14, oneShot);
         }
      } finally {
         a.recycle();
      }

      this.setFlag(oneShot);
   }

   public final void setEnabled(boolean enabled) {
      CryptoUtil util = (CryptoUtil)this.helper.target;
      util.setEnabled(enabled);
   }

   public final void setFlag(boolean active) {
      CryptoUtil util = (CryptoUtil)this.helper.target;
      util.setFlag(active);
   }
}
