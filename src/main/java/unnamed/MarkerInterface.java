/*
 * Extends BaseCallback and adds no members of its own.
 */
package unnamed;

public interface MarkerInterface extends BaseCallback {}
