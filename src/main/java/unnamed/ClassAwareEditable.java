package unnamed;

import android.text.SpannableStringBuilder;

/** Editable text that ClassAwareEditableFactory builds; it remembers the class it was built for. */
public class ClassAwareEditable extends SpannableStringBuilder {
    public final Class editableClass;

    public ClassAwareEditable(Class editableClass, CharSequence source) {
        super(source);
        this.editableClass = editableClass;
    }
}
