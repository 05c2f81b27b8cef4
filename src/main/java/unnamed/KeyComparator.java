package unnamed;

import java.util.StringJoiner;
import java.util.function.Function;

/** A function chosen by kind: 1 gives the text a StringJoiner has joined; any other kind gives its argument back. */
public final class KeyComparator implements Function {
    public final byte kind;

    public KeyComparator(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object value) {
        return kind == 1 ? ((StringJoiner) value).toString() : value;
    }
}
