/*
 * Wraps a View.AccessibilityDelegate, by default one shared plain delegate, and forwards each
 * accessibility callback to it. For node info it passes on the nodeInfo field of
 * AccessibilityNodeHelper, and it wraps any node provider the delegate returns in
 * ComponentWrapper. The constructor also builds a WrappedDelegate around this wrapper and keeps it
 * as bridge. performAction adds one step after forwarding: when the delegate declines the
 * clickable-span action, it looks the span up by id in the host's view tags and clicks it if the
 * host's current text still contains it.
 */
package unnamed;

import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeProvider;

import com.elverio.playerpro.R;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

/**
 * Bọc một {@link View.AccessibilityDelegate} và chuyển tiếp các lời gọi trợ năng tới nó.
 */
public class AccessibilityDelegateWrapper {
    /**
     * Shared by every wrapper made with the no-argument constructor.
     */
    public static final View.AccessibilityDelegate defaultDelegate = new View.AccessibilityDelegate();
    
    public final View.AccessibilityDelegate delegate;
    public final WrappedDelegate bridge;

    public AccessibilityDelegateWrapper() {
        this(defaultDelegate);
    }

    public AccessibilityDelegateWrapper(View.AccessibilityDelegate delegate) {
        this.delegate = delegate;
        // bridge is created last, so the WrappedDelegate gets a wrapper whose delegate field is
        // already set.
        this.bridge = new WrappedDelegate(this);
    }

    public void sendEvent(View host, int eventType) {
        this.delegate.sendAccessibilityEvent(host, eventType);
    }

    public void sendEventUnchecked(View host, AccessibilityEvent event) {
        this.delegate.sendAccessibilityEventUnchecked(host, event);
    }

    public boolean dispatchPopulateEvent(View host, AccessibilityEvent event) {
        return this.delegate.dispatchPopulateAccessibilityEvent(host, event);
    }

    public void onPopulateEvent(View host, AccessibilityEvent event) {
        this.delegate.onPopulateAccessibilityEvent(host, event);
    }

    public void onInitializeEvent(View host, AccessibilityEvent event) {
        this.delegate.onInitializeAccessibilityEvent(host, event);
    }

    public void onInitializeNodeInfo(View host, AccessibilityNodeHelper info) {
        this.delegate.onInitializeAccessibilityNodeInfo(host, info.nodeInfo);
    }

    public boolean onRequestSendEvent(ViewGroup host, View child,
                               AccessibilityEvent event) {
        return this.delegate.onRequestSendAccessibilityEvent(host, child, event);
    }

    public boolean performAction(View host, int action, Bundle args) {
        List<AccessibilityActionItem> actions = (List<AccessibilityActionItem>)host.getTag(
                R.id.tag_accessibility_actions);
        if (actions == null) {
            actions = Collections.emptyList();
        }
        // Tìm hành động đã đăng ký; kết quả tìm không được dùng tiếp.
        for (int i = 0; i < actions.size(); i++) {
            AccessibilityActionItem currentAction = actions.get(i);
            if (currentAction.getId() == action) {
                break;
            }
        }
        // The delegate gets the first chance at the action; the span fallback below runs only when
        // it returns false, the action is the clickable-span id and arguments were given.
        final boolean result = this.delegate.performAccessibilityAction(host, action, args);
        if (!result && action == R.id.accessibility_action_clickable_span && args != null) {
            // The span id comes from the action arguments; -1 is used when the key is absent, so a
            // span is then found only if one is stored under -1.
            final int id = args.getInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", -1);
            // The tag maps span ids to weak references, so a span that has been collected gives
            // null from ref.get() and nothing is clicked.
            SparseArray<WeakReference<ClickableSpan>> spans = (SparseArray<WeakReference<ClickableSpan>>) host.getTag(
                    R.id.tag_accessibility_clickable_spans);
            if (spans != null) {
                WeakReference<ClickableSpan> ref = spans.get(id);
                if (ref != null) {
                    final ClickableSpan span = ref.get();
                    if (span != null) {
                        CharSequence innerGroupTitle;
                        ClickableSpan[] clickableSpans;
                        // The span is clicked only if it is still among the ClickableSpans of the
                        // host's current node text; for example, id 3 mapped to a span that is no
                        // longer in the text leaves result false.
                        innerGroupTitle = host.createAccessibilityNodeInfo().getText();
                        clickableSpans = (innerGroupTitle instanceof Spanned)
                                ? ((Spanned) innerGroupTitle).getSpans(0, innerGroupTitle.length(),
                                ClickableSpan.class) : null;
                        for (int i = 0; clickableSpans != null && i < clickableSpans.length; i++) {
                            if (span.equals(clickableSpans[i])) {
                                span.onClick(host);
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns null when the delegate has no node provider; otherwise each call makes a new
     * ComponentWrapper.
     */
    public ComponentWrapper getNodeProvider(View host) {
        AccessibilityNodeProvider provider = this.delegate.getAccessibilityNodeProvider(host);
        if (provider != null) {
            return new ComponentWrapper(provider);
        }
        return null;
    }
}
