/*
 * Wraps a platform LocaleList in a LocaleListImpl so locale lists can be built from Locale arrays
 * or comma-separated language tags and compared by value. forLanguageTags parses the tags into
 * Locales and passes them to forLocales, which builds the wrapper; equality, hashing and text all
 * come from the wrapped impl.
 */
package unnamed;

import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

public final class LocaleListCompat {
    public static final LocaleListCompat EMPTY = forLocales();
    public final LocaleListImpl impl;

    public LocaleListCompat(LocaleListImpl localeListImpl) {
        this.impl = localeListImpl;
    }

    public static LocaleListCompat forLocales(Locale... localeArr) {
        if (Build.VERSION.SDK_INT >= 24) {
            LocaleList list = DeviceUtils.newLocaleList(localeArr);
            return new LocaleListCompat(new LocaleListWrapper(list));
        }
        return new LocaleListCompat(new LocaleListWrapper(new LocaleList(localeArr)));
    }

    public static LocaleListCompat forLanguageTags(String str) {
        if (str == null || str.isEmpty()) {
            return EMPTY;
        }
        // The -1 limit keeps trailing empty pieces, so the array has one entry per comma plus one;
        // "en-US,fr" gives two locales.
        String[] split = str.split(",", -1);
        Locale[] localeArr = new Locale[split.length];
        for (int i = 0; i < localeArr.length; i++) {
            localeArr[i] = Locale.forLanguageTag(split[i]);
        }
        return forLocales(localeArr);
    }

    @Override
    public final boolean equals(Object obj) {
        // Two instances are equal exactly when their wrapped impls are equal, which keeps equals
        // consistent with hashCode.
        return (obj instanceof LocaleListCompat) && this.impl.equals(((LocaleListCompat) obj).impl);
    }

    @Override
    public final int hashCode() {
        return this.impl.hashCode();
    }

    @Override
    public final String toString() {
        return this.impl.toString();
    }
}
