/*
 * Reapplies a text transform to a TextView's whole current text when run, but only while both
 * weakly held objects are alive, the filter is still installed on the view and the view is
 * attached to a window. The transform comes from ServiceLocator.filterText; when it returns a
 * different object, that result replaces the view text and a selection read from it is restored.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public final class FilterReapplyTask extends FilterTask {

    /**
     * Weak references let the view and the filter be collected while this task is still queued.
     */
    public final WeakReference<TextView> viewRef;
    public final WeakReference<TextInputFilter> filterRef;

    public FilterReapplyTask(TextView view, TextInputFilter filter) {
        this.viewRef = new WeakReference<>(view);
        this.filterRef = new WeakReference<>(filter);
    }

    @Override
    public final void run() {
        TextView view = viewRef.get();
        TextInputFilter filter = filterRef.get();
        if (filter == null || view == null) return;

        InputFilter[] filters = view.getFilters();
        if (filters == null) return;

        int filterIndex = 0;
        while (filterIndex < filters.length) {
            // Compares by identity, so the task acts only for this exact filter instance.
            if (filters[filterIndex] == filter) {
                if (!view.isAttachedToWindow()) return;

                CharSequence originalText = view.getText();
                ServiceLocator locator = ServiceLocator.getInstance();
                int textLength = originalText != null ? originalText.length() : 0;
                CharSequence filteredText = locator.filterText(originalText, 0, textLength);

                // Getting the same instance back means nothing changed, so setText is skipped.
                if (originalText == filteredText) return;

                int selectionStart = Selection.getSelectionStart(filteredText);
                int selectionEnd = Selection.getSelectionEnd(filteredText);
                view.setText(filteredText);

                if (filteredText instanceof Spannable) {
                    Spannable spannableText = (Spannable) filteredText;
                    // Selection offsets are -1 when the text has no selection span; whichever
                    // bounds exist are reapplied.
                    if (selectionStart >= 0 && selectionEnd >= 0) {
                        Selection.setSelection(spannableText, selectionStart, selectionEnd);
                    } else if (selectionStart >= 0) {
                        Selection.setSelection(spannableText, selectionStart);
                    } else if (selectionEnd >= 0) {
                        Selection.setSelection(spannableText, selectionEnd);
                    }
                }
                return;
            }
            filterIndex++;
        }
    }
}
