/*
 * Loads a Typeface for a list of font requests and keeps results in a cache of up to 16 entries
 * keyed by buildCacheKey. loadFontSync checks the cache, fetches the font files through
 * FontFetcher, reduces the per-font result codes to one status, and on success builds and caches a
 * Typeface. The static executor runs at most one thread, and that thread ends after 10 seconds
 * idle.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Trace;

import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class FontLoader {
    public static final Object lock = new Object();
    public static final SongTitleMap resultHandler = new SongTitleMap(0);
    public static final ThreadPoolExecutor executor;
    public static final BoundedCache typefaceCache = new BoundedCache(16);

    static {
        DefaultThreadFactory threadFactory = new DefaultThreadFactory((byte) 1);
        LinkedBlockingDeque deque = new LinkedBlockingDeque();
        executor = new ThreadPoolExecutor(0, 1, 10000, TimeUnit.MILLISECONDS, deque, threadFactory);
        // With core timeout allowed and a core size of 0, no thread stays alive while the queue is
        // empty.
        executor.allowCoreThreadTimeOut(true);
    }

    /**
     * Joins each request's identifier with the style, separated by ";". For example, identifiers
     * "a" and "b" with style 400 give "a-400;b-400". An empty list gives "".
     */
    public static String buildCacheKey(int style, List<FontRequest> families) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < families.size(); i++) {
            sb.append(families.get(i).identifier);
            sb.append("-");
            sb.append(style);
            if (i < families.size() - 1)
                sb.append(";");
        }
        return sb.toString();
    }

    /**
     * Returns a FontResult holding either a Typeface or a status code: -1 when the font provider
     * package is not found, -2 when the fetch failed, 1 when there are no fonts, -3 for a negative
     * per-font code or a null Typeface, or else the first positive per-font code. The outer trace
     * section is closed in the outer finally on every return path.
     */
    public static FontResult loadFontSync(String key, Context ctx, List families, int style) {
        BoundedCache cache = typefaceCache;

        Trace.beginSection("getFontSync");

        try {
            // First looking for result from cache.
            Typeface cachedTypeface = (Typeface) cache.get(key);
            if (cachedTypeface != null)
                return new FontResult(cachedTypeface);

            FontFetcher result = null;
            try {
                result = FontFetcher.fetchFonts(ctx, families);
            } catch (PackageManager.NameNotFoundException e) {
                return new FontResult(-1);
            }

            List<FontEntry[]> _fetchedFonts = (List<FontEntry[]>) result.fonts;
            // 4 is only a starting value. Every branch below replaces it.
            int status = 4;
            if (!result.failed) {
                // Only the first family's fonts decide the status, even when several families were
                // fetched.
                FontEntry[] fonts = _fetchedFonts.get(0);
                if (fonts == null || fonts.length == 0)
                    status = 1;
                else {
                    status = 0;
                    // The first nonzero code wins. For example, codes [0, 2, -1] give status 2,
                    // and [-5, 2] give -3.
                    for (FontEntry font : fonts) {
                        if (font.resultCode != 0) {
                            if (font.resultCode < 0)
                                status = -3;
                            else
                                status = font.resultCode;
                            break;
                        }
                    }
                }
            } else if (result.failed)
                status = -2;

            if (status != 0)
                return new FontResult(status);

            Typeface typeface;
            // The fallback path is used only with more than one family on API 29 and up. Otherwise
            // only the first family's fonts build the Typeface.
            if (_fetchedFonts.size() > 1 && Build.VERSION.SDK_INT >= 29) {
                Trace.beginSection("TypefaceCompat.createFromFontInfoWithFallback");
                try {
                    typeface = TypefaceFactory.impl.createFromFontInfoWithFallback(ctx, _fetchedFonts, style);
                } finally {
                    Trace.endSection();
                }
            } else {
                FontEntry fonts[] = _fetchedFonts.get(0);
                Trace.beginSection("TypefaceCompat.createFromFontInfo");
                try {
                    typeface = TypefaceFactory.impl.createFromFontInfo(ctx, fonts, style);
                } finally {
                    Trace.endSection();
                }
            }

            if (typeface != null) {
                // Only non-null results are cached, so a failed load is tried again on the next
                // call with the same key.
                cache.put(key, typeface);
                return new FontResult(typeface);
            } else
                return new FontResult(-3);
        } finally {
            Trace.endSection();
        }
    }
}
