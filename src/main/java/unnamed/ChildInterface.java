/*
 * Subtype of ParentInterface that declares no members of its own.
 */
package unnamed;

public interface ChildInterface extends ParentInterface {
}
