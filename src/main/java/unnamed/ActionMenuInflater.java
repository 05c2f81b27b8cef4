package unnamed;

import android.content.Context;
import android.view.MenuInflater;

/** Menu inflater that an action mode hands out, built on the mode's context. */
public class ActionMenuInflater extends MenuInflater {
    public ActionMenuInflater(Context context) {
        super(context);
    }
}
