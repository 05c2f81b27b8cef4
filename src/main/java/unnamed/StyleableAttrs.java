/*
 * Holds constant int arrays of attribute resource ids. Lookups by position depend on the order of
 * their elements.
 */
package unnamed;

public abstract class StyleableAttrs {
    /**
     * These arrays are final references only; any caller can still change their elements.
     */
    public static final int[] attrIds = {16843071, 16843072, 2130968672, 2130968673, 2130968674, 2130968676, 2130968677, 2130968679, 2130968712, 2130968713, 2130968714, 2130968715, 2130968716};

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
