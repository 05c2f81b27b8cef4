/*
 * Checks a password entered in a dialog. If the validator accepts it, the dialog closes. Otherwise
 * the localized invalid-password message is shown in the dialog's password pane, which stays open.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elverio.playerpro.R;
import com.elverio.playerpro.TouchScreenV2PortraitActivity;

import java.util.function.Consumer;

public final class PasswordCheckConsumer implements Consumer<String> {
    public final ImageLoader host;
    public final ConditionPredicate validator;
    public final ProgressDialog2 dialog;

    public PasswordCheckConsumer(ImageLoader host, ConditionPredicate validator, ProgressDialog2 dialog) {
        this.host = host;
        this.validator = validator;
        this.dialog = dialog;
    }

    @Override
    public void accept(String password) {
        // Throws NullPointerException here if host is null, before the validator runs.
        host.getClass();
        if(validator.test(password))
            dialog.dismiss();
        else {
            final PasswordPane panel = dialog.passwordPane;
            // host.activity must be a TouchScreenV2PortraitActivity, or this cast throws
            // ClassCastException.
            String msg = ((TouchScreenV2PortraitActivity) host.activity).getString(R.string.invalid_settings_password);
            TextView errorView = panel.errorView;
            // The text is compared by content and set only when it differs, so repeated wrong
            // entries leave the view's text untouched.
            if (!TextUtils.equals(errorView.getText(), msg))
                errorView.setText(msg);

            errorView.setVisibility(View.VISIBLE);
        }
    }
}
