package unnamed;

import android.view.View;
import android.widget.TextView;

import java.util.function.Consumer;

/**
 * A digit key of PasscodeView: adds the key's digit while fewer than four are typed, hides the
 * error line, redraws the dots, and hands the code to the consumer once the fourth digit is in.
 */
public final class KeyClickAction implements View.OnClickListener {
    public final PasscodeView view;
    public final TextView key;
    public final Consumer consumer;
    public final byte kind;

    public KeyClickAction(PasscodeView view, TextView key, Consumer consumer, byte kind) {
        this.view = view;
        this.key = key;
        this.consumer = consumer;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        StringBuilder passcode = view.passcode;
        if (passcode.length() >= view.dots.length) {
            return;
        }
        view.errorView.setVisibility(View.GONE);
        passcode.append(key.getText());
        view.updateDots();
        if (passcode.length() == view.dots.length && consumer != null) {
            consumer.accept(passcode.toString());
        }
    }
}
