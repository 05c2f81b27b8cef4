package unnamed;

/** The shared empty backing arrays of a collection that holds nothing yet. */
public final class EmptyArrays {
    public static final int[] EMPTY_INTS = new int[0];
    public static final Object[] EMPTY_OBJECTS = new Object[0];
}
