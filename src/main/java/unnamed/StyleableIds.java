/*
 * Six static tables of attribute identifiers, each kept in its listed order; some values appear in
 * two tables, such as 16843173 in primaryAttrs and senaryAttrs.
 */
package unnamed;

public abstract class StyleableIds {
    public static final int[] primaryAttrs = {16843173, 16843551, 16844359, 2130968620, 2130968876};
    public static final int[] secondaryAttrs = {2130968780, 2130968781, 2130968782, 2130968783, 2130968784, 2130968785, 2130968786, 2130968787};
    public static final int[] tertiaryAttrs = {16844082, 16844083, 16844095, 16844143, 16844144, 2130968778, 2130968788, 2130968789, 2130968790, 2130969139};
    public static final int[] quaternaryAttrs = {2130968786, 2130968787, 2130968789};
    public static final int[] quinaryAttrs = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static final int[] senaryAttrs = {16843173, 16844052};

}
