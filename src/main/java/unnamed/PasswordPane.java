package unnamed;

import android.content.Context;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elverio.playerpro.R;

import java.util.function.Consumer;

/**
 * Settings password entry of the portrait touch screen: a password field, an error line that
 * stays hidden until a wrong password, and OK / Cancel. OK hands the typed text to onSubmit.
 */
public class PasswordPane extends LinearLayout {
    public final EditText passwordField;
    public final TextView errorView;

    public PasswordPane(Context context, Consumer<String> onSubmit, Runnable onCancel) {
        super(context);
        setOrientation(VERTICAL);
        TextView title = new TextView(context);
        title.setText(R.string.settings_enter_music_password);
        title.setTextColor(-1);
        addView(title);
        passwordField = new EditText(context);
        passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordField.setSingleLine(true);
        addView(passwordField, new LayoutParams(-1, -2));
        errorView = new TextView(context);
        errorView.setTextColor(0xFFFF5252);
        errorView.setVisibility(View.GONE);
        addView(errorView);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        Button cancel = new Button(context);
        cancel.setText(R.string.cancel);
        cancel.setOnClickListener(v -> onCancel.run());
        buttons.addView(cancel);
        Button ok = new Button(context);
        ok.setText(R.string.ok);
        ok.setOnClickListener(v -> onSubmit.accept(passwordField.getText().toString()));
        buttons.addView(ok);
        addView(buttons, new LayoutParams(-1, -2));
    }

    /** Pads the pane by the scale of the landscape screens (1280-wide design). */
    public void applySizing(ViewHostContext sizing) {
        int pad = sizing.dp(24.0f);
        setPadding(pad, pad, pad, pad);
    }
}
