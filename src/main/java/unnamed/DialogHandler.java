package unnamed;

import android.os.Message;
import android.view.View;

/**
 * Click listener of a DialogController's buttons (kind 1): sends the clicked button's message,
 * then asks the controller's handler to dismiss the dialog.
 */
public final class DialogHandler implements View.OnClickListener {
    public final DialogController controller;
    public final byte kind;

    public DialogHandler(DialogController controller, byte kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        DialogController c = this.controller;
        Message message = null;
        if (view == c.positiveButton && c.positiveButtonMessage != null) {
            message = Message.obtain(c.positiveButtonMessage);
        } else if (view == c.negativeButton && c.negativeButtonMessage != null) {
            message = Message.obtain(c.negativeButtonMessage);
        } else if (view == c.neutralButton && c.neutralButtonMessage != null) {
            message = Message.obtain(c.neutralButtonMessage);
        }
        if (message != null) {
            message.sendToTarget();
        }
        // what 1 with the dialog as obj: ActivityMessageHandler kind 0 dismisses it.
        c.handler.obtainMessage(1, c.dialog).sendToTarget();
    }
}
