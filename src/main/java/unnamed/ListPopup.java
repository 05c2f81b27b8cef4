package unnamed;

/**
 * A popup that shows a list and can be asked whether it is showing (the popups that
 * PopupForwardingTouchListener hands a drag on to).
 */
public interface ListPopup {
    boolean isShowing();

    void dismiss();

    YouTubeMoreOptionListView getListView();
}
