package unnamed;

import com.elverio.playerpro.R;

/** AppCompat seek bar attributes (SeekBarHelper): 0 thumb, 1 tickMark, 2 tickMarkTint, 3 tickMarkTintMode. */
public final class SeekBarAttrs {
    public static final int[] styleable = {
            android.R.attr.thumb,
            R.attr.tickMark,
            R.attr.tickMarkTint,
            R.attr.tickMarkTintMode,
    };

    private SeekBarAttrs() {
    }
}
