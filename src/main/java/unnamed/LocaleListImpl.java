/*
 * Read-only, position-indexed list of locales that also has a tag form.
 */
package unnamed;

import java.util.Locale;

public interface LocaleListImpl {
    Object getValue();
    boolean isEmpty();
    String getTag();
    Locale get(int position);
    int size();
}
