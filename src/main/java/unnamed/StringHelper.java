package unnamed;

/** String building shortcut of the TV player. */
public final class StringHelper {
    /** A builder that already holds first followed by second. */
    public static StringBuilder builderOf(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }
}
