/*
 * Single-method interface whose create call returns a Collection3.
 */
package unnamed;

public interface ElementFactory {
	Collection3 create();
}
