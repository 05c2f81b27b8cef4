/*
 * Sets one accessibility-related view property, chosen by type. On SDK levels at or above minSdk,
 * it calls the ViewPropertyBridge or ViewStateHelper setter and returns. Below that, it reads the
 * current value from the view tag at tagKey and compares it with the new value. Only when the two
 * differ does it install an AccessibilityDelegateWrapper, store the new value in the tag and apply
 * flags.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;

public final class TaggedViewPropertyUpdater
{
    public final byte type;
    public final int tagKey;
    public final Class valueClass;
    public final byte flags;

    public final byte minSdk;

    public TaggedViewPropertyUpdater(int tagKey, Class valueClass, int flags, int minSdk, byte type) {
        this.type = type;
        this.tagKey = tagKey;
        this.valueClass = valueClass;
        // flags and minSdk are narrowed to byte, so values outside -128..127 wrap; for example,
        // 200 becomes -56.
        this.flags = (byte)flags;
        this.minSdk = (byte)minSdk;
    }

    public final void applyValue(final View view, final Object o) {
        // New enough platforms handle the property directly, and neither the tag nor the delegate
        // is touched.
        if (Build.VERSION.SDK_INT >= minSdk) {
            switch (type) {
                case 0:
                    ViewPropertyBridge.setBooleanProperty(view, (Boolean)o);
                    break;
                case 1:
                    ViewPropertyBridge.setTextProperty(view, (CharSequence)o);
                    break;
                case 2:
                    ViewStateHelper.setStateDescription(view, (CharSequence)o);
                    break;
                default:
                    ViewPropertyBridge.setBooleanPropertyFallback(view, (Boolean)o);
                    break;
            }
            return;
        }
        boolean b = false;
        final byte type = this.type;
        final int tagKey = this.tagKey;
        Object booleanPropertyFallback;
        if (Build.VERSION.SDK_INT >= minSdk) {
            switch (type) {
                case 0:
                    booleanPropertyFallback = ViewPropertyBridge.getBooleanProperty(view);
                    break;
                case 1:
                    booleanPropertyFallback = ViewPropertyBridge.getTextProperty(view);
                    break;
                case 2:
                    booleanPropertyFallback = ViewStateHelper.getStateDescription(view);
                    break;
                default:
                    booleanPropertyFallback = ViewPropertyBridge.getBooleanPropertyFallback(view);
                    break;
            }
        } else {
            booleanPropertyFallback = view.getTag(tagKey);
            // A tag of the wrong class is treated as no value.
            if (!valueClass.isInstance(booleanPropertyFallback)) {
                booleanPropertyFallback = null;
            }
        }
        boolean b3 = false;
        switch (type) {
            case 0: {
                final Boolean current = (Boolean)booleanPropertyFallback;
                final Boolean value = (Boolean)o;
                // Null counts as false: a stored null with a new FALSE is equal and nothing is
                // written, while a stored null with a new TRUE triggers the update.
                if ((current != null && current) == (value != null && value)) {
                    b = true;
                }
                b3 = !b;
                break;
            }
            case 1:
            case 2: {
                // TextUtils.equals compares text by content and treats two nulls as equal.
                if (!TextUtils.equals((CharSequence)booleanPropertyFallback, (CharSequence)o)) {
                    b3 = true;
                    break;
                }
                break;
            }
            default: {
                final Boolean current = (Boolean)booleanPropertyFallback;
                final Boolean value = (Boolean)o;
                if ((current != null && current) == (value != null && value)) {
                    b = true;
                }
                b3 = !b;
            }
        }
        if (b3) {
            // Older platforms keep the value in a view tag and announce the change through the compat delegate.
            AccessibilityDelegateWrapper accessibilityDelegateCompat = null;
            // Reuses the wrapper held by a WrappedDelegate, wraps any other existing delegate, and
            // falls back to a fresh wrapper when the view has none.
            final View.AccessibilityDelegate delegate = ViewPropertyBridge.getAccessibilityDelegate(view);
            if (delegate != null) {
                if (delegate instanceof WrappedDelegate) {
                    accessibilityDelegateCompat = ((WrappedDelegate)delegate).wrapper;
                }
                else {
                    accessibilityDelegateCompat = new AccessibilityDelegateWrapper(delegate);
                }
            }
            if (accessibilityDelegateCompat == null) {
                accessibilityDelegateCompat = new AccessibilityDelegateWrapper();
            }
            ViewPropertyBridge.setAccessibilityDelegate(view, accessibilityDelegateCompat);
            // The tag now holds the new value, so the next call compares against it.
            view.setTag(tagKey, o);
            ViewPropertyBridge.setAccessibilityFlags(view, flags);
        }
    }
}
