package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.util.SparseArray;
import android.util.TypedValue;

import java.util.WeakHashMap;

/**
 * The colour state lists inflated by ViewUtils.getColorStateListCompat, per resources and theme,
 * then per resource id; entries go when their Resources are no longer used.
 */
public final class ColorStateListCache {
    public static final Object cacheLock = new Object();
    public static final WeakHashMap<ResourceThemeKey, SparseArray<ColorStateListEntry>> colorStateListCache = new WeakHashMap<>();
    public static final ThreadLocal<TypedValue> typedValueCache = new ThreadLocal<>();

    /** A null theme is recorded as theme hash 0. */
    public static void addEntry(ResourceThemeKey key, int resId, ColorStateList list, Resources.Theme theme) {
        synchronized (cacheLock) {
            SparseArray<ColorStateListEntry> entries = colorStateListCache.get(key);
            if (entries == null) {
                entries = new SparseArray<>();
                colorStateListCache.put(key, entries);
            }
            entries.append(resId, new ColorStateListEntry(list, new android.content.res.Configuration(key.resources.getConfiguration()), theme == null ? 0 : theme.hashCode()));
        }
    }
}
