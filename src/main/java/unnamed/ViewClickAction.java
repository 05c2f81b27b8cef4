package unnamed;

import android.view.View;

/** The delete key of PasscodeView (kind 1): removes the last digit and redraws the dots. */
public final class ViewClickAction implements View.OnClickListener {
    public final PasscodeView view;
    public final byte kind;

    public ViewClickAction(PasscodeView view, byte kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        StringBuilder passcode = view.passcode;
        if (passcode.length() > 0) {
            passcode.setLength(passcode.length() - 1);
        }
        view.updateDots();
    }
}
