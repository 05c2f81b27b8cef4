package unnamed;

import android.content.DialogInterface;

/** When the add-path error dialog closes, a library action screen is left. */
public final class AddPathDismissListener implements DialogInterface.OnDismissListener {
    public final AddPathTask task;

    public AddPathDismissListener(AddPathTask task) {
        this.task = task;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        task.activity.finishIfLibrary();
    }
}
