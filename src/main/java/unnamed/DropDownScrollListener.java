/*
 * Listens to scrolling in the drop-down's list. When a touch drag starts, it runs the popup's
 * dropdown runnable at once, unless the popup's input method mode is 2 (not needed) or it has no
 * content view.
 */
package unnamed;

import android.widget.AbsListView;
import android.widget.PopupWindow;

public final class DropDownScrollListener implements AbsListView.OnScrollListener {

   public final DropDownPopup dropDown;

   public DropDownScrollListener(final DropDownPopup dropDown) {
      this.dropDown = dropDown;
   }

   @Override
   public final void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {}

   @Override
   public final void onScrollStateChanged(final AbsListView view, final int scrollState) {
      final DropDownPopup dropDown = this.dropDown;
      final DropdownRunnable dropdownRunnable = dropDown.dropdownRunnable;
      final PopupWindow popupWindow = dropDown.popupWindow;
      if (scrollState == 1) {
         if (popupWindow.getInputMethodMode() == 2) {
            return;
         }

         if (popupWindow.getContentView() != null) {
            // Removing the queued copy first keeps the handler from running the runnable a second
            // time later.
            dropDown.handler.removeCallbacks(dropdownRunnable);
            dropdownRunnable.run();
         }
      }

   }
}
