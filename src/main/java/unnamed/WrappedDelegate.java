/*
 * Two callbacks change their data on the way: node info is wrapped in an AccessibilityNodeHelper,
 * and a node provider is unwrapped from its ComponentWrapper. Each of the others passes its
 * arguments through unchanged and returns the wrapper's answer as is.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

/** The platform delegate that a view holds: hands every accessibility call to its AccessibilityDelegateWrapper. */
public final class WrappedDelegate extends View.AccessibilityDelegate {
    public final AccessibilityDelegateWrapper wrapper;

    public WrappedDelegate(AccessibilityDelegateWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void sendAccessibilityEvent(View host, int eventType) {
        wrapper.sendEvent(host, eventType);
    }

    @Override
    public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
        wrapper.sendEventUnchecked(host, event);
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        return wrapper.dispatchPopulateEvent(host, event);
    }

    @Override
    public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        wrapper.onPopulateEvent(host, event);
    }

    @Override
    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        wrapper.onInitializeEvent(host, event);
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        // A new AccessibilityNodeHelper is made around info on every call; none is kept here.
        wrapper.onInitializeNodeInfo(host, new AccessibilityNodeHelper(info));
    }

    @Override
    public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
        // Returning false keeps the child's event from going further up the parent chain.
        return wrapper.onRequestSendEvent(host, child, event);
    }

    @Override
    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        return wrapper.performAction(host, action, args);
    }

    @Override
    public AccessibilityNodeProvider getAccessibilityNodeProvider(View host) {
        ComponentWrapper provider = wrapper.getNodeProvider(host);
        // A null provider from the wrapper stays null, so the platform builds the host's own node.
        // Any other provider's target is cast, so it must be an AccessibilityNodeProvider or a
        // ClassCastException follows.
        return provider != null ? (AccessibilityNodeProvider) provider.target : null;
    }
}
