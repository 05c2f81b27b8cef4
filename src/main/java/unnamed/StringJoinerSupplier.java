/*
 * Supplier that returns a new StringJoiner on each call, with the stored delimiter and no prefix
 * or suffix; joining a and b with ", " gives "a, b".
 */
package unnamed;

import java.util.StringJoiner;

import java.util.function.Supplier;

public final class StringJoinerSupplier implements Supplier {
    public final CharSequence delimiter;

    public StringJoinerSupplier(String delimiter) {
        this.delimiter = delimiter;
    }

    @Override
    public final Object get() {
        return new StringJoiner(this.delimiter, "", "");
    }
}
