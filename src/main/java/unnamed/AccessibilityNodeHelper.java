package unnamed;

import android.view.accessibility.AccessibilityNodeInfo;

/** Holds the platform accessibility node that AccessibilityClickableSpan acts on. */
public final class AccessibilityNodeHelper {
    public final AccessibilityNodeInfo nodeInfo;

    public AccessibilityNodeHelper(AccessibilityNodeInfo nodeInfo) {
        this.nodeInfo = nodeInfo;
    }
}
