package unnamed;

import android.graphics.Typeface;
import android.net.Uri;

/**
 * Result of asking a font provider for a font: the typeface on success, otherwise a status code
 * (0 ok, negative on failure), and the font file's uri when the provider named one.
 */
public class FontResult {
    public final Typeface typeface;
    public final int resultCode;
    public Uri uri;

    public FontResult(Typeface typeface) {
        this.typeface = typeface;
        this.resultCode = 0;
    }

    public FontResult(int resultCode) {
        this.typeface = null;
        this.resultCode = resultCode;
    }
}
