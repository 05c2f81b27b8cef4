package unnamed;

public abstract class StyleableAttrs {
    /**
     * Code indexes these ids by position, so their order must stay fixed.
     */
    public static final int[] attrIds = {16843071, 16843072, 2130968672, 2130968673, 2130968674, 2130968676, 2130968677, 2130968679, 2130968712, 2130968713, 2130968714, 2130968715, 2130968716};
}
