/*
 * Static helpers that wrap two platform constructors: a font builder seeded from an existing font,
 * and a content-info builder built from clip data and an integer source.
 */
package unnamed;

import android.content.ClipData;
import android.graphics.fonts.Font;
import android.view.ContentInfo;

public abstract class BuilderFactory {
    public static Font.Builder createFontBuilder(Font source) {
        return new Font.Builder(source);
    }

    public static ContentInfo.Builder createContentInfoBuilder(ClipData clip, int source) {
        return new ContentInfo.Builder(clip, source);
    }
}
