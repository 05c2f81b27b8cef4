package unnamed;

import android.content.Context;

import androidx.appcompat.widget.AppCompatButton;

/** Flat text button of the portrait screen's bottom bar, its icon in the top compound slot. */
public class FlatButton extends AppCompatButton {
    public FlatButton(Context context) {
        super(context);
    }
}
