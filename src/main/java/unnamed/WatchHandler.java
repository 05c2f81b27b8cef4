package unnamed;

import android.content.Context;

/** A presenter of a MenuBuilder's items (MenuHolder shows them as a list). */
public interface WatchHandler {
    /**
     * Binds the presenter to a context and a menu; handleVideo is told when that menu closes.
     */
    void attach(Context activity, MenuBuilder overlay);

    void register(SelectionListener listener);

    boolean canHandle(SubMenuModel request);

    boolean isReady();

    /**
     * The complete flag tells a full teardown apart from a partial one.
     */
    void handleVideo(MenuBuilder overlay, boolean complete);

    boolean isAllowed(ActionMenuHost context);

    boolean isBlocked(ActionMenuHost context);

    void reset();
}
