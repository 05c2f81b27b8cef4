/*
 * Accessibility delegate for NestedScrollView that reports it as a ScrollView. Events carry its
 * scroll position and range, and node info offers up or down scroll actions only where movement is
 * possible. Scroll requests move by one visible page, with the padding excluded, and are clamped
 * to the range.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;

public final class NestedScrollViewAccessibilityDelegate extends AccessibilityDelegateWrapper {

    @Override
    public final void onInitializeEvent(View view, AccessibilityEvent event) {
        super.onInitializeEvent(view, event);
        NestedScrollView scrollView = (NestedScrollView) view;
        boolean scrollable;
        // Scrollable only when the content is taller than the view, meaning the range is positive.
        if (scrollView.getScrollRange() > 0) {
            scrollable = true;
        } else {
            scrollable = false;
        }
        event.setClassName(ScrollView.class.getName());
        event.setScrollable(scrollable);
        event.setScrollX(scrollView.getScrollX());
        event.setScrollY(scrollView.getScrollY());
        // The horizontal maximum is reported as the current X, while the vertical maximum is the
        // full scroll range.
        event.setMaxScrollX(scrollView.getScrollX());
        event.setMaxScrollY(scrollView.getScrollRange());
    }

    @Override
    public final void onInitializeNodeInfo(View view, AccessibilityNodeHelper wrapper) {
        AccessibilityNodeInfo info = wrapper.nodeInfo;
        // The wrapped delegate fills the node first; the class name and scroll actions are then
        // layered on top.
        this.delegate.onInitializeAccessibilityNodeInfo(view, info);
        NestedScrollView scrollView = (NestedScrollView) view;
        info.setClassName("android.widget.ScrollView");
        // Disabled views, or views with no range, get no scroll actions.
        if (scrollView.isEnabled()) {
            int scrollRange = scrollView.getScrollRange();
            if (scrollRange > 0) {
                info.setScrollable(true);
                // Backward and up are offered only when not at the top; forward and down only
                // while scrollY is below the range.
                if (scrollView.getScrollY() > 0) {
                    info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_BACKWARD);
                    info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_UP);
                }

                if (scrollView.getScrollY() < scrollRange) {
                    info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_FORWARD);
                    info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_DOWN);
                }
            }
        }
    }

    @Override
    public final boolean performAction(View view, int action, Bundle arguments) {
        // The base handler gets first chance, and its success ends the call.
        if (super.performAction(view, action, arguments)) {
            return true;
        } else {
            NestedScrollView scrollView = (NestedScrollView) view;
            if (scrollView.isEnabled()) {
                int height = scrollView.getHeight();
                Rect visibleRect = new Rect();
                // For an untransformed view with a visible region, the page uses the visible
                // height. Example: a 1000 px tall view with 600 px on screen pages by 600 minus
                // padding.
                if (scrollView.getMatrix().isIdentity() && scrollView.getGlobalVisibleRect(visibleRect)) {
                    height = visibleRect.height();
                }

                // 4096 and 8192 are ACTION_SCROLL_FORWARD and ACTION_SCROLL_BACKWARD. Forward and
                // scroll-down both fall through to the forward block below; any other action
                // returns false.
                if (action != 4096) {
                    if (action == 8192 || action == android.R.id.accessibilityActionScrollUp) {
                        int viewportHeight = height - scrollView.getPaddingBottom() - scrollView.getPaddingTop();
                        // Example: scrollY 500, height 600, padding 50 and 50 give a viewport of
                        // 500 and a target of 0. If scrollY is already 0, nothing moves and false
                        // is returned.
                        int targetY = Math.max(scrollView.getScrollY() - viewportHeight, 0);
                        if (targetY != scrollView.getScrollY()) {
                            // The horizontal delta of minus scrollX also brings X back to 0.
                            scrollView.smoothScrollBy(0 - scrollView.getScrollX(), targetY - scrollView.getScrollY(), true);
                            return true;
                        }
                        return false;
                    }
                    if (action != android.R.id.accessibilityActionScrollDown) {
                        return false;
                    }
                }

                int viewportHeight = height - scrollView.getPaddingBottom() - scrollView.getPaddingTop();
                // Clamped to the range. Example: scrollY 800, viewport 500, range 1000 give a
                // target of 1000, a 200 px scroll.
                int targetY = Math.min(scrollView.getScrollY() + viewportHeight, scrollView.getScrollRange());
                if (targetY != scrollView.getScrollY()) {
                    scrollView.smoothScrollBy(0 - scrollView.getScrollX(), targetY - scrollView.getScrollY(), true);
                    return true;
                }
            }

            return false;
        }
    }
}
