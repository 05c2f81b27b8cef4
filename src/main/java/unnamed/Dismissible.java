/*
 * Declares a single dismiss action for objects that can be closed.
 */
package unnamed;

public interface Dismissible {
    void dismiss();
}
