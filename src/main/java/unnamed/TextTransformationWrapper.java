/*
 * Wraps another TransformationMethod and, when the shared ServiceLocator is in mode 1, filters the
 * transformed text over its whole length. Focus changes are passed to the delegate, and with no
 * delegate the source text is used directly.
 */
package unnamed;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

public final class TextTransformationWrapper implements TransformationMethod {
    public final TransformationMethod delegate;

    public TextTransformationWrapper(TransformationMethod delegate) {
        this.delegate = delegate;
    }

    @Override
    public final CharSequence getTransformation(CharSequence source, View view) {
        // In the layout editor the text is shown untransformed and the locator is never reached.
        if (view.isInEditMode()) return source;
        CharSequence result = delegate != null ? delegate.getTransformation(source, view) : source;
        // A null result from the delegate is passed on rather than filtered.
        if (result == null) return null;
        if (ServiceLocator.get().getMode() == 1) {
            result = ServiceLocator.get().filterText(result, 0, result.length());
        }
        return result;
    }

    @Override
    public final void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {
        if (delegate != null) delegate.onFocusChanged(view, sourceText, focused, direction, previouslyFocusedRect);
    }
}
