package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;

/**
 * The state of a cascading menu popup (used on large screens): the menus shown, one per level,
 * the handler that delays opening submenus, and a flag raised while the popup closes a submenu
 * itself rather than for the user.
 */
public class ActivityMenuState {
    public final Context context;
    public final View anchor;
    public final int popupStyleAttr;
    public final boolean showIcons;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ArrayList menus = new ArrayList();
    public boolean suppressFlag;

    public ActivityMenuState(Context context, View anchor, int popupStyleAttr, boolean showIcons) {
        this.context = context;
        this.anchor = anchor;
        this.popupStyleAttr = popupStyleAttr;
        this.showIcons = showIcons;
    }
}
