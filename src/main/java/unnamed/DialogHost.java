package unnamed;

import android.content.DialogInterface;
import android.view.Window;

/** The dialog a DialogController lays out: it can be dismissed and hands out its window. */
public interface DialogHost extends DialogInterface {
    Window getHostWindow();
}
