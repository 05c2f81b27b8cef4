/*
 * Colours a card and its info field with one of two shared static colours, depending on selection,
 * and sets the title TextView's selected state to match. Both colours start at 0 until callers
 * assign them.
 */
package unnamed;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.elverio.playerpro.R;

public final class TitleHighlighter extends ImageCardPresenter {
   public static int selectedColor = 0;
   public static int normalColor = 0;

   public static void applyHighlight(SelectableView itemView, boolean selected) {
      int color;
      if (selected) {
         color = selectedColor;
      } else {
         color = normalColor;
      }

      // The background is replaced only when it is not already a ColorDrawable of the target
      // colour, which avoids setting the same colour again.
      if (!(itemView.getBackground() instanceof ColorDrawable) || ((ColorDrawable)itemView.getBackground()).getColor() != color) {
         itemView.setBackgroundColor(color);
      }

      // The item view must contain info_field and title_text, otherwise the calls below throw
      // NullPointerException.
      View infoField = itemView.findViewById(R.id.info_field);
      if (!(infoField.getBackground() instanceof ColorDrawable) || ((ColorDrawable)infoField.getBackground()).getColor() != color) {
         infoField.setBackgroundColor(color);
      }

      TextView titleText = (TextView)itemView.findViewById(R.id.title_text);
      if (selected) {
         titleText.setSelected(true);
      } else {
         titleText.setSelected(false);
      }

   }
}
