/*
 * Marker interface for items that are Comparable, using the raw type.
 */
package unnamed;

public interface OrderedItem extends Comparable {}
