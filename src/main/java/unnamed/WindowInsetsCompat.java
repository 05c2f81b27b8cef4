/*
 * Wraps platform WindowInsets in an InsetsHolder implementation picked by API level, and supplies
 * a shared CONSUMED instance picked the same way. fromViewInsets builds the wrapper and, for an
 * attached view, seeds it from the view's root insets and system UI visibility. Equality and
 * hashing delegate to the implementation.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import java.util.Objects;
import java.util.WeakHashMap;

public final class WindowInsetsCompat {
    public static WindowInsetsCompat CONSUMED;
    public final InsetsHolder impl;

    static {
        if (Build.VERSION.SDK_INT >= 34) {
            CONSUMED = WindowInsetsApi30.consumedInsets;
        } else if (Build.VERSION.SDK_INT >= 30) {
            CONSUMED = InsetsImplApi30.CONSUMED;
        } else {
            CONSUMED = InsetsHolder.CONSUMED_INSETS;
        }
    }

    public WindowInsetsCompat(WindowInsets insets) {
        // The checks run from the newest API level down, so each device takes the first branch its
        // level reaches: 35+, 34, 31 to 33, 30, 29, 28, then the base class.
        if (Build.VERSION.SDK_INT >= 35) {
            this.impl = new InsetsImpl35(this, insets);
            return;
        }
        if (Build.VERSION.SDK_INT >= 34) {
            this.impl = new WindowInsetsApi30(this, insets);
            return;
        }
        if (Build.VERSION.SDK_INT >= 31) {
            this.impl = new InsetsImpl31(this, insets);
            return;
        }
        if (Build.VERSION.SDK_INT >= 30) {
            this.impl = new InsetsImplApi30(this, insets);
            return;
        }
        if (Build.VERSION.SDK_INT >= 29) {
            this.impl = new GestureInsetsWindowInsets(this, insets);
        } else if (Build.VERSION.SDK_INT >= 28) {
            this.impl = new InsetsImpl28(this, insets);
        } else {
            this.impl = new InsetsImplBase(this, insets);
        }
    }

    public static Insets subtractInsets(Insets insets, int left, int top, int right, int bottom) {
        // Each side shrinks by the given amount but never below 0, so (10,20,0,5) minus (4,30,0,0)
        // gives (6,0,0,5). When nothing changes, the same Insets object is returned.
        int leftInset = Math.max(0, insets.left - left);
        int topInset = Math.max(0, insets.top - top);
        int rightInset = Math.max(0, insets.right - right);
        int bottomInset = Math.max(0, insets.bottom - bottom);
        return (leftInset == insets.left && topInset == insets.top && rightInset == insets.right && bottomInset == insets.bottom) ? insets : Insets.of(leftInset, topInset, rightInset, bottomInset);
    }

    public static WindowInsetsCompat fromViewInsets(WindowInsets insets, View view) {
        // requireNonNull makes null insets fail at once with NullPointerException.
        WindowInsetsCompat result = new WindowInsetsCompat(Objects.requireNonNull(insets));
        if (view != null && view.isAttachedToWindow()) {
            // touches the view registry so its static state is initialized first
            WeakHashMap viewMap = ViewRegistry.viewMap;
            // For an attached view the steps run in this order: set the root insets, apply to the
            // root view, remove from it, reset, and finally pass the window's system UI visibility
            // flags as the type mask.
            result.impl.setRootWindowInsets(ViewRootInsets.getRootWindowInsets(view));
            InsetsHolder insetsHolder = result.impl;
            View rootView = view.getRootView();
            insetsHolder.onApplyToView(rootView);
            insetsHolder.onRemoveFrom(rootView);
            insetsHolder.reset();
            insetsHolder.setTypeMask(view.getWindowSystemUiVisibility());
        }
        return result;
    }

    public final WindowInsets toWindowInsets() {
        // Only InsetsImplRoot implementations carry platform insets, so others, such as the holder
        // from the no-argument constructor, give null.
        if (this.impl instanceof InsetsImplRoot) {
            return ((InsetsImplRoot) this.impl).platformInsets;
        }
        return null;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof WindowInsetsCompat)) {
            return false;
        }
        WindowInsetsCompat that = (WindowInsetsCompat) o;
        return java.util.Objects.equals(this.impl, that.impl);
    }

    @Override
    public final int hashCode() {
        return this.impl == null ? 0 : this.impl.hashCode();
    }

    public WindowInsetsCompat() {
        this.impl = new InsetsHolder(this);
    }
}
