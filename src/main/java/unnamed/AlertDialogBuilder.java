package unnamed;

import android.app.AlertDialog;
import android.content.Context;

/** The program's alert dialog builder: a platform AlertDialog.Builder on the caller's context. */
public class AlertDialogBuilder extends AlertDialog.Builder {

    public AlertDialogBuilder(Context context) {
        super(context);
    }
}
