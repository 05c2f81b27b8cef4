/*
 * Wires an input dialog once it is shown. It styles the dialog, sets ClickAction2 listeners on the
 * negative and positive buttons to run the cancel and confirm actions, and focuses the field.
 * Setting the listeners on the buttons directly replaces the dialog's default close-on-click. That
 * has to wait for onShow, because AlertDialog's getButton returns null before the dialog is shown.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class InputDialogShowListener implements DialogInterface.OnShowListener {
	public final AlertDialog dialog;
	public final CallbackTask cancelAction;
	public final TaskRunnable2 confirmAction;
	public final EditText inputField;
	public final InputMethodManager inputMethodManager;

	public InputDialogShowListener(AlertDialog dialog, CallbackTask cancelAction, TaskRunnable2 confirmAction, EditText inputField, InputMethodManager inputMethodManager) {
		this.dialog = dialog;
		this.cancelAction = cancelAction;
		this.confirmAction = confirmAction;
		this.inputField = inputField;
		this.inputMethodManager = inputMethodManager;
	}

	@Override
	public final void onShow(DialogInterface dialogInterface) {
		AlertDialog dialog = this.dialog;
		BaseComponent.applyDialogStyle(dialog);
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new ClickAction2(cancelAction, (byte) 5));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new ClickAction2(confirmAction, (byte) 6));
		EditText inputField = this.inputField;
		inputField.requestFocus();
		// Posted rather than run now, so it runs on the field's UI thread after the focus request
		// has been handled.
		inputField.post(new TaskRunnable2(dialog, inputMethodManager, inputField, (byte) 15));
	}
}
