package unnamed;

import com.elverio.playerpro.R;

/** Attribute sets the program's own views read (indices as the views use them). */
public final class KaraokeStyleable {
    /** 0 align center, 1 border color, 2 border size, 3 text, 4 text color, 5 text size. */
    public static final int[] strokeTextAttrs = {R.attr.strokeAlignCenter, R.attr.strokeBorderColor,
            R.attr.strokeBorderSize, R.attr.strokeText, R.attr.strokeTextColor, R.attr.strokeTextSize};

    /** 0 the background of the card's info area (the ImageCardView style's background). */
    public static final int[] imageCardViewAttrs = {android.R.attr.background};
}
