package unnamed;

import android.text.InputFilter;
import android.text.method.TransformationMethod;

/**
 * Base of the emoji helpers of a text view. By default a helper leaves the view's filters and
 * transformation method as they are; TextViewEmojiHelper wraps them.
 */
public abstract class CryptoUtil {
    public boolean isEnabled() {
        return false;
    }

    public void setEnabled(boolean enabled) {
    }

    /** Rewraps the transformation method when apply is set (all caps switched on). */
    public void updateTransformation(boolean apply) {
    }

    public TransformationMethod wrapTransformationMethod(TransformationMethod transformationMethod) {
        return transformationMethod;
    }

    public InputFilter[] wrapFilters(InputFilter[] filters) {
        return filters;
    }

    public final InputFilter[] filter(InputFilter[] filters) {
        return wrapFilters(filters);
    }

    public final void setFlag(boolean flag) {
        updateTransformation(flag);
    }
}
