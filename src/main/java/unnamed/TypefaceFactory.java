package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;
import android.graphics.fonts.FontStyle;
import android.os.ParcelFileDescriptor;

import java.io.IOException;
import java.util.List;

/**
 * Builds typefaces from the font files a font provider returned, with the platform's font
 * builders; a file that cannot be opened is left out.
 */
public class TypefaceFactory {
    public static final TypefaceFactory impl = new TypefaceFactory();

    public Typeface createFromFontInfo(Context context, FontEntry[] fonts, int style) {
        FontFamily family = buildFamily(context, fonts);
        if (family == null) {
            return null;
        }
        return new Typeface.CustomFallbackBuilder(family).setStyle(toFontStyle(style)).build();
    }

    /** The first family that opens is the main one, the others are its fallbacks in order. */
    public Typeface createFromFontInfoWithFallback(Context context, List<FontEntry[]> fonts, int style) {
        Typeface.CustomFallbackBuilder builder = null;
        for (FontEntry[] entries : fonts) {
            FontFamily family = buildFamily(context, entries);
            if (family == null) {
                continue;
            }
            if (builder == null) {
                builder = new Typeface.CustomFallbackBuilder(family).setStyle(toFontStyle(style));
            } else {
                builder.addCustomFallback(family);
            }
        }
        return builder == null ? null : builder.build();
    }

    /** A font file in the app's resources, in the style the file itself declares; null if it cannot be read. */
    public Typeface createFromFontFile(Context context, android.content.res.Resources res, int resId, String path, int style) {
        try {
            Font font = new Font.Builder(res, resId).build();
            return new Typeface.CustomFallbackBuilder(new FontFamily.Builder(font).build()).setStyle(font.getStyle()).build();
        } catch (IOException e) {
            return null;
        }
    }

    public static FontFamily buildFamily(Context context, FontEntry[] fonts) {
        ContentResolver resolver = context.getContentResolver();
        FontFamily.Builder builder = null;
        for (FontEntry entry : fonts) {
            try (ParcelFileDescriptor pfd = resolver.openFileDescriptor(entry.uri, "r", null)) {
                if (pfd == null) {
                    continue;
                }
                Font font = new Font.Builder(pfd)
                        .setWeight(entry.weight)
                        .setSlant(entry.italic ? FontStyle.FONT_SLANT_ITALIC : FontStyle.FONT_SLANT_UPRIGHT)
                        .setTtcIndex(entry.ttcIndex)
                        .build();
                if (builder == null) {
                    builder = new FontFamily.Builder(font);
                } else {
                    builder.addFont(font);
                }
            } catch (IOException e) {
                // This file is skipped; the others still make the family.
            }
        }
        return builder == null ? null : builder.build();
    }

    /** Typeface.BOLD asks for weight 700, Typeface.ITALIC for the italic slant. */
    public static FontStyle toFontStyle(int style) {
        return new FontStyle((style & Typeface.BOLD) != 0 ? FontStyle.FONT_WEIGHT_BOLD : FontStyle.FONT_WEIGHT_NORMAL,
                (style & Typeface.ITALIC) != 0 ? FontStyle.FONT_SLANT_ITALIC : FontStyle.FONT_SLANT_UPRIGHT);
    }
}
