package unnamed;

import android.content.Context;
import android.widget.ImageView;

/** Plain image view used for icons, logos and QR codes in the program's layouts. */
public class ImageButtonView extends ImageView {

    public ImageButtonView(Context context) {
        super(context);
    }
}
