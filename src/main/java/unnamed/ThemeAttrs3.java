package unnamed;

/**
 * Attribute resource ids of a styleable array.
 */
public abstract class ThemeAttrs3 {
    /**
     * Order matters: styleable indices refer to the positions in this array.
     */
    public static final int[] ATTRS = {
            2130968629, 2130968763, 2130968845, 2130969145
    };
}
