package unnamed;

/** Starts a StringBuilder with two parts. */
public final class StringBuilders {
    public static StringBuilder of(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }
}
