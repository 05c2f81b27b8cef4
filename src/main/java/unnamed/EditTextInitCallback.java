package unnamed;

import android.widget.EditText;

import java.lang.ref.WeakReference;

/** Reruns the emoji filter over an EditText once the emoji text service has loaded. */
public final class EditTextInitCallback extends FilterTask {
    public final WeakReference<EditText> editTextRef;

    public EditTextInitCallback(EditText editText) {
        this.editTextRef = new WeakReference<>(editText);
    }

    @Override
    public final void run() {
        TextEditWatcher.reprocessText(this.editTextRef.get(), 1);
    }
}
