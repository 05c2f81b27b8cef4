/*
 * Compiles a regex once and tries to match it at a given offset, without requiring the match to
 * reach the end of the string.
 */
package unnamed;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PatternHolder implements Serializable {
    public final Pattern pattern;

    public PatternHolder(String regex) {
        Pattern pattern = Pattern.compile(regex);
        pattern.getClass();
        this.pattern = pattern;
    }

    public ConnectionCache matchAt(int startPos, String string) {
        // Transparent bounds let lookarounds see text before startPos, and non-anchoring bounds
        // stop ^ from matching there. The lookingAt call needs a match starting at startPos and
        // returns null on failure.
        Matcher matcher = pattern.matcher(string)
                .useAnchoringBounds(false)
                .useTransparentBounds(true)
                .region(startPos, string.length());
        return matcher.lookingAt() ? new ConnectionCache(matcher, string) : null;
    }

    @Override
    public String toString() {
        String pattern = this.pattern.toString();
        pattern.getClass();
        return pattern;
    }
}
