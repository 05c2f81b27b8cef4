/*
 * Abstract class that adds nothing to DrawableUtils; subclasses inherit its members unchanged.
 */
package unnamed;

public abstract class AbstractBase extends DrawableUtils {
}
