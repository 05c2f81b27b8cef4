/*
 * A Guava predicate whose mode picks the test: modes 0 and 3 accept any non-null String, and every
 * other mode accepts a Map.Entry whose key is not null.
 */
package unnamed;

import com.google.common.base.Predicate;

import java.util.Objects;

import java.util.Map;

public final class NullCheckPredicate implements Predicate {
    public final byte mode;

    public NullCheckPredicate(byte mode) {
        this.mode = mode;
    }

    @Override
    public final boolean apply(Object obj) {
        switch (mode) {
            case 0:
                return (String) obj != null;

            case 1:
                // In the entry modes a null or non-Entry input throws rather than returning false.
                return ((Map.Entry) obj).getKey() != null;

            case 2:
            case 4:
            case 5:
                return ((Map.Entry) obj).getKey() != null;

            case 3:
                return Objects.nonNull((String) obj);

            default:
                return ((Map.Entry) obj).getKey() != null;
        }
    }
}
