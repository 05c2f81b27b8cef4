/*
 * An ItemGroup backed by an ItemEntry array, stored as given.
 */
package unnamed;

public final class ItemArrayHolder implements ItemGroup {
	public final ItemEntry[] entries;

	public ItemArrayHolder(ItemEntry[] entries) {
		this.entries = entries;
	}
}
