/*
 * Watches an EditText and passes newly inserted text to the ServiceLocator's filterText.
 * onTextChanged acts only outside edit mode, while enabled, when the engine instance exists, when
 * the change did not shrink the text, and when the text is Spannable. In state 1 the inserted
 * range is filtered at once. In states 0 and 3 the watcher instead registers a lazily created
 * EditTextInitCallback with the engine, and other states are ignored. reprocessText filters a
 * whole attached field in state 1.
 */
package unnamed;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class TextEditWatcher implements TextWatcher {
    /**
     * Created when first needed and reused, so repeated registrations pass the same callback
     * object.
     */
    public EditTextInitCallback initCallback;
    public final EditText editText;
    public boolean enabled;

    public TextEditWatcher(EditText editText) {
        this.editText = editText;
        this.enabled = true;
    }

    public static void reprocessText(EditText editText, int loadState) {
        if (loadState == 1 && editText != null && editText.isAttachedToWindow()) {
            Editable editableText = editText.getEditableText();
            int selectionStart = Selection.getSelectionStart(editableText);
            int selectionEnd = Selection.getSelectionEnd(editableText);
            ServiceLocator textFilterEngine = ServiceLocator.get();
            int length;
            // A missing editable gives an empty range of 0 to 0.
            if (editableText == null) {
                length = 0;
            } else {
                length = editableText.length();
            }
            textFilterEngine.filterText(editableText, 0, length);
            // The selection read before filtering is restored afterwards. If only one end was
            // valid, a collapsed cursor is placed there.
            if (selectionStart >= 0 && selectionEnd >= 0) {
                Selection.setSelection(editableText, selectionStart, selectionEnd);
            } else if (selectionStart >= 0) {
                Selection.setSelection(editableText, selectionStart);
            } else if (selectionEnd >= 0) {
                Selection.setSelection(editableText, selectionEnd);
            }
        }
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        EditText editText = this.editText;
        // before <= count means at least as many characters were inserted as removed. Replacing 2
        // characters with 3 passes; deleting one does not.
        if (!editText.isInEditMode() && this.enabled && ServiceLocator.instance != null && before <= count && (charSequence instanceof Spannable)) {
            int loadState = ServiceLocator.get().getState();
            if (loadState != 0) {
                if (loadState == 1) {
                    Spannable spannable = (Spannable) charSequence;
                    // Filters only the new characters, from start to start + count.
                    ServiceLocator.get().filterText(spannable, start, count + start);
                    return;
                }
                if (loadState != 3) {
                    return;
                }
            }
            ServiceLocator engine = ServiceLocator.get();
            EditTextInitCallback callback = this.initCallback;
            if (callback == null) {
                callback = new EditTextInitCallback(editText);
                this.initCallback = callback;
            }
            engine.register(callback);
        }
    }
}
