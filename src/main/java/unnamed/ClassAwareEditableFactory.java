/*
 * Editable factory that wraps each new text in a ClassAwareEditable once editableClass is set, and
 * falls back to the platform's default Editable while it is null.
 */
package unnamed;

import android.text.Editable;

public final class ClassAwareEditableFactory extends Editable.Factory {
    public static final Object lock = new Object();
    public static volatile ClassAwareEditableFactory instance;
    public static Class editableClass;

    @Override
    public final Editable newEditable(CharSequence source) {
        if (editableClass != null) {
            return new ClassAwareEditable(editableClass, source);
        }
        return super.newEditable(source);
    }

}
