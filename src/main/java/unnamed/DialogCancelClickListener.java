/*
 * Click listener that cancels the given progress dialog when its view is clicked.
 */
package unnamed;

import android.view.View;

public final class DialogCancelClickListener implements View.OnClickListener {
    public final byte action;
    public final ProgressDialog2 dialog;

    public DialogCancelClickListener(ProgressDialog2 progressDialog2, byte action) {
        this.action = action;
        this.dialog = progressDialog2;
    }

    @Override
    public final void onClick(View view) {
        // Every action value, 0 or any other, ends in the same cancel call.
        switch (this.action) {
            case 0:
                this.dialog.cancel();
                return;
            default:
                this.dialog.cancel();
                return;
        }
    }
}
