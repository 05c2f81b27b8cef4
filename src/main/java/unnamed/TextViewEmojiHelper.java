/*
 * Attaches or detaches two hooks on one TextView according to an enabled flag: a
 * TextTransformationWrapper around its transformation method and a TextInputFilter in its filter
 * array. setEnabled stores the flag and rewrites both; updateTransformation(true) rewraps only the
 * transformation method. Both wrap methods return the input unchanged when it is already in the
 * wanted state, so repeated calls change nothing.
 */
package unnamed;

import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.SparseArray;
import android.widget.TextView;

public final class TextViewEmojiHelper extends CryptoUtil {
    public final TextView textView;
    public boolean enabled;
    public final TextInputFilter inputFilter;

    public TextViewEmojiHelper(TextView textView) {
        this.textView = textView;
        // Starts enabled, but nothing is attached until setEnabled or updateTransformation runs.
        this.enabled = true;
        this.inputFilter = new TextInputFilter(textView);
    }

    @Override
    public final boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public final void updateTransformation(boolean apply) {
        if (apply) {
            TextView textView = this.textView;
            textView.setTransformationMethod(wrapTransformationMethod(textView.getTransformationMethod()));
        }
    }

    @Override
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        TextView textView = this.textView;
        textView.setTransformationMethod(wrapTransformationMethod(textView.getTransformationMethod()));
        textView.setFilters(wrapFilters(textView.getFilters()));
    }

    @Override
    public final TransformationMethod wrapTransformationMethod(TransformationMethod transformationMethod) {
        if (this.enabled) {
            // Already wrapped: returning it avoids a wrapper inside a wrapper.
            if (transformationMethod instanceof TextTransformationWrapper) {
                return transformationMethod;
            }
            // Password transformations are left unwrapped while enabled.
            if (transformationMethod instanceof PasswordTransformationMethod) {
                return transformationMethod;
            }
            // A null method is wrapped too, since instanceof is false for null.
            return new TextTransformationWrapper(transformationMethod);
        }
        if (transformationMethod instanceof TextTransformationWrapper) {
            // Disabled removes one layer of wrapping and hands back the inner method.
            return ((TextTransformationWrapper) transformationMethod).delegate;
        }
        return transformationMethod;
    }

    @Override
    public final InputFilter[] wrapFilters(InputFilter[] filters) {
        int length = filters.length;
        int i = 0;
        if (!this.enabled) {
            // Drop every TextInputFilter from the array.
            SparseArray sparseArray = new SparseArray(1);
            for (int index = 0; index < filters.length; index++) {
                InputFilter inputFilter = filters[index];
                if (inputFilter instanceof TextInputFilter) {
                    // Every TextInputFilter instance is removed, not only this helper's own.
                    sparseArray.put(index, inputFilter);
                }
            }
            // With nothing to drop the same array is returned, not a copy.
            if (sparseArray.size() == 0) {
                return filters;
            }
            int length2 = filters.length;
            InputFilter[] result = new InputFilter[(filters.length - sparseArray.size())];
            int out = 0;
            // Example: [A, T, B] with T a TextInputFilter yields [A, B].
            while (i < length2) {
                if (sparseArray.indexOfKey(i) < 0) {
                    result[out] = filters[i];
                    out++;
                }
                i++;
            }
            return result;
        }
        // Append our filter unless it is already present.
        int index = 0;
        while (true) {
            TextInputFilter textInputFilter = this.inputFilter;
            if (index >= length) {
                InputFilter[] result = new InputFilter[(filters.length + 1)];
                System.arraycopy(filters, 0, result, 0, length);
                result[length] = textInputFilter;
                return result;
            } else if (filters[index] == textInputFilter) {
                return filters;
            } else {
                index++;
            }
        }
    }
}
