package unnamed;

import android.content.DialogInterface;

/** What a dialog's list was set up with: the click listener of its items and whether one item stays chosen. */
public class DialogPresenter {
    public DialogInterface.OnClickListener onClickListener;
    public boolean singleChoice;
}
