package unnamed;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

/**
 * The accessibility properties that TaggedViewPropertyUpdater sets: type 0 screen-reader
 * focusable, 1 pane title, 3 heading (each on the platform from API 28), and the delegate and
 * change notice it uses on older platforms.
 */
public final class ViewPropertyBridge {
    private ViewPropertyBridge() {
    }

    public static Boolean getBooleanProperty(View view) {
        return view.isScreenReaderFocusable();
    }

    public static void setBooleanProperty(View view, Boolean value) {
        view.setScreenReaderFocusable(value != null && value);
    }

    public static CharSequence getTextProperty(View view) {
        return view.getAccessibilityPaneTitle();
    }

    public static void setTextProperty(View view, CharSequence value) {
        view.setAccessibilityPaneTitle(value);
    }

    public static Boolean getBooleanPropertyFallback(View view) {
        return view.isAccessibilityHeading();
    }

    public static void setBooleanPropertyFallback(View view, Boolean value) {
        view.setAccessibilityHeading(value != null && value);
    }

    public static View.AccessibilityDelegate getAccessibilityDelegate(View view) {
        return view.getAccessibilityDelegate();
    }

    public static void setAccessibilityDelegate(View view, AccessibilityDelegateWrapper wrapper) {
        view.setAccessibilityDelegate(wrapper == null ? null : wrapper.bridge);
    }

    /** Tells a running accessibility service that the view's content changed in the given ways. */
    public static void setAccessibilityFlags(View view, int changeTypes) {
        AccessibilityManager manager = (AccessibilityManager) view.getContext().getSystemService("accessibility");
        if (manager == null || !manager.isEnabled()) {
            return;
        }
        AccessibilityEvent event = AccessibilityEvent.obtain();
        event.setEventType(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
        event.setContentChangeTypes(changeTypes);
        view.sendAccessibilityEventUnchecked(event);
    }
}
