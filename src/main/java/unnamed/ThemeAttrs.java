/*
 * Holds twelve attribute ids in ascending order, for lookups by array position.
 */
package unnamed;

public abstract class ThemeAttrs {
	public static final int[] attributeIds = new int [] {
		0x010100c4,
		0x010100eb,
		0x010100f1,
		0x7f0400bf,
		0x7f0400c0,
		0x7f0400c1,
		0x7f0400c2,
		0x7f0400c3,
		0x7f04012f,
		0x7f0401a6,
		0x7f0401f0,
		0x7f0401f6
	};
}
