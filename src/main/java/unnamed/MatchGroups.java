/*
 * Exposes the capture groups of a regex Matcher, held as the target of a ConnectionCache, as a
 * read-only collection. Group 0 is the whole match, so the size is groupCount() + 1 and the
 * collection is never empty. Each group is read fresh from the matcher, so results follow the
 * matcher's latest match.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;
import java.util.regex.Matcher;

public final class MatchGroups extends BaseCollection {

    public final ConnectionCache matcherHolder;

    public MatchGroups(ConnectionCache matcherHolder) {
        this.matcherHolder = matcherHolder;
    }

    /**
     * Matcher.end is exclusive, so the range ends one position earlier; a group matching "ab" at
     * positions 3 to 5 gets range 3..4.
     */
    public final MatchGroup group(int i) {
        Matcher matcher = (Matcher) this.matcherHolder.target;
        IndexRange range = new IndexRange(matcher.start(i), matcher.end(i) - 1, 1);
        // A group that did not take part in the match has start -1, so it yields null rather than
        // a MatchGroup.
        if (range.first >= 0) {
            return new MatchGroup(Objects.requireNonNull(matcher.group(i)), range);
        }
        return null;
    }

    @Override
    public final boolean contains(Object obj) {
        // A null is passed on to the base check; any other non-MatchGroup object can never be an
        // element.
        if (obj == null || obj instanceof MatchGroup) {
            return super.contains((MatchGroup) obj);
        }
        return false;
    }

    @Override
    public final int getSize() {
        // The + 1 counts group 0; a pattern with two capture groups gives size 3.
        return ((Matcher) this.matcherHolder.target).groupCount() + 1;
    }

    @Override
    public final boolean isEmpty() {
        return false;
    }

    @Override
    public final Iterator iterator() {
        // Every group from 0 to size() - 1, in order.
        ArrayList groups = new ArrayList();
        for (int i = 0; i < size(); i++) {
            groups.add(group(i));
        }
        return groups.iterator();
    }
}
