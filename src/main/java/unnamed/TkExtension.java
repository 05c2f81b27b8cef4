/*
 * Interface extending BaseCallback that adds no members.
 */
package unnamed;

public interface TkExtension extends BaseCallback
{
}
