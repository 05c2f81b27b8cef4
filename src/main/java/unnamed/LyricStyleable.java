package unnamed;

import com.elverio.playerpro.R;

/**
 * Attributes of the lyric views, by the index they read: 0 outline color, 1 highlight outline
 * color, 2 stroke width, 3 text color, 4 highlight color, 5 left margin, 6 right margin, 7 first
 * line y, 8 second line y, 9 text size.
 */
public final class LyricStyleable {
    public static final int[] attrs = {R.attr.lyricOutlineColor, R.attr.lyricHighlightOutlineColor,
            R.attr.lyricStrokeWidth, R.attr.lyricTextColor, R.attr.lyricHighlightColor, R.attr.lyricMarginLeft,
            R.attr.lyricMarginRight, R.attr.lyricFirstLineY, R.attr.lyricSecondLineY, R.attr.lyricTextSize};
    public static final int[] ATTRS = attrs;
}
