package unnamed;

/**
 * Attribute id arrays whose order sets the index used with TypedArray lookups, so entries must not
 * be reordered.
 */
public abstract class StyleableAttrs {
    public static final int[] ATTRS_FIRST = new int[] {
            16842927,
            16843028,
            16843029,
            2130968774,
            2130968775,
            2130968776,
            2130968777,
            2130968855,
            2130969144
    };

    public static final int[] ATTRS_SECOND = new int[] {
            2130968922,
            2130969003
    };

    public static final int[] ATTRS_THIRD = new int[] {
            2130968703,
            2130968921
    };
}
