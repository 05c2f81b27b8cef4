package unnamed;

/** Row types of the touch screens' list rows are numbered from 1; their builders switch on 0-based ordinals. */
public final class EnumUtils {
    public static int ordinal(int rowType) {
        return rowType - 1;
    }
}
