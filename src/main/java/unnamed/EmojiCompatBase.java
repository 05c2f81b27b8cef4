/*
 * Declares an abstract subtype of CryptoUtil that adds no members of its own.
 */
package unnamed;

public abstract class EmojiCompatBase extends CryptoUtil {
}
