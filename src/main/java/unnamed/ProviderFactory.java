/*
 * Builds and shows a menu popup for an anchor view, creating it lazily and reusing it until
 * dismiss clears it. buildPopup picks one of two MenuProvider implementations from the screen's
 * smaller side. It then copies the menu, dismiss callback, anchor, presenter callback, overlap
 * flag and gravity into the popup once. show optionally positions the popup at a given point, then
 * displays it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.elverio.playerpro.R;

public class ProviderFactory {
    public final int popupStyleAttr;
    public final Context context;
    public View anchorView;
    public final MenuBuilder menu;
    public final PopupDismissListener internalCallback = new PopupDismissListener(this);
    public final boolean showIcons;
    public PopupWindow.OnDismissListener dismissListener;
    public MenuProvider popup;
    public boolean overlapAnchor;
    /**
     * 8388611 is Gravity.START. Like the other settings, it reaches the popup only when the popup
     * is built.
     */
    public int gravity = 8388611;
    public SelectionListener presenterCallback;

    public ProviderFactory(
            Context context,
            MenuBuilder menuBuilder,
            View view,
            boolean icons,
            int popupAttr,
            int popupStyle) {
        this.context = context;
        this.menu = menuBuilder;
        this.anchorView = view;
        this.showIcons = icons;
        this.popupStyleAttr = popupAttr;
    }

    public final MenuProvider buildPopup() {
        MenuProvider popup = this.popup;

        if (popup == null) {
            Context context = this.context;

            Display display =  (((WindowManager) context.getSystemService("window")).
                    getDefaultDisplay());
            Point point = new Point();

            display.getRealSize(point);

            // The smaller of the real display width and height decides the popup kind. For
            // example, a 1080x1920 display compares 1080 against the
            // abc_cascading_menus_min_smallest_width dimension in pixels.
            int res = Math.min(
                    point.x,
                    point.y);
            int smallestWidth = context.getResources().
                    getDimensionPixelSize(R.dimen.abc_cascading_menus_min_smallest_width);

            Context context1;

            View anchor;
            int styleAttr;
            boolean flag;

            if ((res >= smallestWidth) ) {

                context1 = this.context;
                anchor = this.anchorView;
                styleAttr = this.popupStyleAttr;
                flag = this.showIcons;


                // This branch does not pass the menu to the constructor; both branches receive it
                // through addMenu below.
                popup = (MenuProvider) (new ActivityMenuState(context1, anchor,
                        styleAttr, flag));
            } else {
                context1 = this.context;
                MenuBuilder owner = this.menu;
                anchor = this.anchorView;
                styleAttr = this.popupStyleAttr;
                flag = this.showIcons;

                popup = (MenuProvider) (new ViewObserverHolder(context1,
                        owner, anchor, styleAttr, flag));
            }

            // These setters run only while building, so later changes to anchorView, gravity,
            // overlapAnchor or presenterCallback reach only a popup built after the next dismiss.
            popup.addMenu(this.menu);
            popup.setOnDismissListener(this.internalCallback);
            popup.setAnchorView(this.anchorView);
            popup.setCallback(this.presenterCallback);
            popup.setOverlapAnchor(this.overlapAnchor);
            popup.setGravity(this.gravity);
            this.popup = popup;
        }

        return popup;
    }

    public final boolean isPopupShowing() {
            MenuProvider popup = this.popup;
            return popup != null && popup.isShowing();
    }

    public void dismiss() {
        // Dropping the popup makes the next show or buildPopup create a new one; dismissListener,
        // if set, is notified afterward.
        popup = null;
        PopupWindow.OnDismissListener listener = this.dismissListener;
        if (listener != null) {
            listener.onDismiss();
        }
    }

    public final void show(
            int parentX,
            int parentY,
            boolean useOffsets,
            boolean showSearchBox) {

        MenuProvider popup = this.buildPopup();

        popup.setShowSearchBox(showSearchBox);


        int x;
        int y;
        int absoluteGravity;
        Rect epicenter;
        int halfSize;

        if (useOffsets) {

            x = parentX;
            y = parentY;
            absoluteGravity = Gravity.getAbsoluteGravity(this.gravity, this.anchorView.getLayoutDirection());
            // Masking with 7 keeps the horizontal gravity bits. When they resolve to right (5), x
            // moves left by the anchor's width.
            if ((absoluteGravity & 7) == 5) {
                x -= this.anchorView.getWidth();
            }
            popup.setHorizontalOffset(x);
            popup.setVerticalOffset(y);

            // epicenter: a 48dp square centred on the given point
            halfSize = (int) (context.getResources().getDisplayMetrics().density * 48.0F / 2.0F);

            // At density 2.0, halfSize is 48 px, so the epicenter is a 96 px square centred on (x,
            // y).
            epicenter = new Rect(x - halfSize, y - halfSize, x + halfSize, y + halfSize);
            popup.setEpicenterBounds(epicenter);
        }

        // Without offsets, the popup keeps whatever offsets and epicenter it already had.
        popup.show();
    }

}
