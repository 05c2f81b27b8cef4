/*
 * Abstract BaseMenuItem subtype that declares no members of its own.
 */
package unnamed;

public abstract class BaseTask extends BaseMenuItem {
}
