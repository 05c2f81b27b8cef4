package unnamed;

import android.content.Context;
import android.widget.FrameLayout;

/** Base of the result cards: a frame that holds the card's image and info area. */
public abstract class CardViewBase extends FrameLayout {
    public CardViewBase(Context context) {
        super(context);
    }
}
