/*
 * Handles a choice from the menu for one library path entry. Choice 0 starts a scan of the path,
 * or shows a confirmation dialog instead when a password is required. Choice 1 opens a password
 * prompt when a password is required, or otherwise asks to confirm deleting the path. Any other
 * value does nothing.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.elverio.playerpro.R;
import com.elverio.playerpro.SettingsActivity;

import java.util.Objects;

public final class PathMenuListener implements IntWriter
{
  public final SettingsScreen controller;
  public final boolean needsPassword;
  public final String path;
  public final PathEntry pathItem;
  
  public PathMenuListener(final SettingsScreen controller, final boolean needsPassword, final String path, final PathEntry pathItem) {
    this.controller = controller;
    this.needsPassword = needsPassword;
    this.path = path;
    this.pathItem = pathItem;
  }
  
  @Override
  public final void write(final int which) {
    final PathEntry pathItem = this.pathItem;
    // The entry's index is passed to the scan action, and a negative index blocks the delete
    // prompt.
    final int index = pathItem.index;
    final SettingsScreen controller = this.controller;
    final SettingsActivity activity = controller.activity;
    final boolean needsPassword = this.needsPassword;
    final String path = this.path;
    if (which == 0) {
      if (needsPassword) {
        Objects.requireNonNull(activity);
        controller.showConfirmDialog(activity.getString(R.string.create_index_confirm), R.string.ok, new ConfirmDialogListener(activity, (byte)1));
      }
      else {
        controller.openLibraryPathAction("scan", index, path);
      }
    }
    else if (which == 1) {
      if (needsPassword) {
        // Ask for the music password before the path can be changed
        controller.dismissPopups();
        final EditText textField = controller.createTextField("", true, false);
        textField.setId(R.id.txtPassword);
        final LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setPadding(controller.dp(22.0f), controller.dp(12.0f), controller.dp(22.0f), controller.dp(8.0f));
        // The field fills the row's width (-1) at a fixed 36 dp height, inside padding of 22, 12,
        // 22 and 8 dp.
        linearLayout.addView(textField, new LinearLayout.LayoutParams(-1, controller.dp(36.0f)));
        // The OK button gets no listener here; the show listener receives the dialog, both
        // callbacks and the field, and the Enter key on the field runs the same taskRunnable2.
        final AlertDialog create = new AlertDialogBuilder(activity).setTitle(R.string.settings_enter_music_password).setView(linearLayout).setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.ok, null).create();
        final InputMethodManager inputMethodManager = (InputMethodManager)activity.getSystemService("input_method");
        final CallbackTask callbackTask = new CallbackTask(inputMethodManager, textField, (byte)23);
        // callbackTask2 wraps callbackTask and the dialog, while the dismiss listener gets
        // callbackTask directly.
        final CallbackTask callbackTask2 = new CallbackTask(callbackTask, create, (byte)24);
        final TaskRunnable2 taskRunnable2 = new TaskRunnable2(controller, textField, callbackTask2, (byte)14);
        textField.setOnEditorActionListener(new EnterKeyActionListener(controller, taskRunnable2));
        create.setOnShowListener(new InputDialogShowListener(create, callbackTask2, taskRunnable2, textField, inputMethodManager));
        create.setOnDismissListener(new DismissCallbackListener(controller, callbackTask, create));
        create.getWindow().setSoftInputMode(21);
        // Focus handling stays suppressed while the dialog is up, and currentDialog lets the
        // controller reach it.
        controller.focusHelper.setFocusSuppressed(true);
        controller.currentDialog = create;
        create.show();
      }
      else if (index >= 0) {
        // The confirm action receives both the path and the entry, and the prompt text ends with
        // the path on its own line.
        controller.showConfirmDialog(activity.getString(R.string.delete_path) + "?\n" + path, R.string.yes, new TaskRunnable2(controller, path, pathItem, (byte)13));
      }
    }
  }
}
