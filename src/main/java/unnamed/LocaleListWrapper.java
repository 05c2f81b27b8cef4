/*
 * Adapts a platform LocaleList to the LocaleListImpl interface by delegating every query to the
 * wrapped list: tags, elements, size, emptiness, equality, hash and text.
 */
package unnamed;

import android.os.LocaleList;

import java.util.Locale;

public final class LocaleListWrapper implements LocaleListImpl {
    public final LocaleList localeList;


    public LocaleListWrapper(Object obj) {
        // The argument must be a LocaleList; anything else fails this cast.
        this.localeList = (LocaleList) obj;
    }


    @Override
    public String getTag() {
        return this.localeList.toLanguageTags();
    }

    @Override
    public Object getValue() {
        return this.localeList;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality compares the wrapped lists, so the argument must be a LocaleListImpl.
        return this.localeList.equals(((LocaleListImpl) obj).getValue());
    }

    @Override
    public Locale get(int i) {
        return this.localeList.get(i);
    }

    public int hashCode() {
        return this.localeList.hashCode();
    }

    @Override
    public boolean isEmpty() {
        return this.localeList.isEmpty();
    }

    @Override
    public int size() {
        return this.localeList.size();
    }

    public String toString() {
        return this.localeList.toString();
    }
}
