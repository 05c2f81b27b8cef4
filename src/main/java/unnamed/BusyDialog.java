package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

/** Spinner dialog with a message, shown while a long task (index, USB update) runs. */
public class BusyDialog extends ProgressDialog {

    public BusyDialog(Context context) {
        super(context);
        setIndeterminate(true);
        setProgressStyle(STYLE_SPINNER);
    }
}
