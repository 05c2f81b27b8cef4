/*
 * Exposes the groups of a Matcher held in ConnectionCache.target as a read-only list. Index 0 is
 * the whole match, which is why getSize adds one to groupCount().
 */
package unnamed;

import java.util.regex.Matcher;

/** List view of the capturing groups of the regex match operation. */
public final class MatcherGroupList extends AbstractReadOnlyList {
    public final ConnectionCache matcherHolder;

    public MatcherGroupList(ConnectionCache matcherHolder) {
        super();
        this.matcherHolder = matcherHolder;
    }

    @Override
    public final boolean contains(Object element) {
        // Only strings can be elements, so non-strings short-circuit to false here, and to -1 in
        // the index lookups below, before the base search runs.
        if (!(element instanceof String)) {
            return false;
        }
        return super.contains((String) element);
    }

    @Override
    public final Object get(int index) {
        String group = ((Matcher) matcherHolder.target).group(index);
        // A group that took no part in the match reads as the empty string rather than null.
        return group == null ? "" : group;
    }

    @Override
    public final int getSize() {
        return ((Matcher) matcherHolder.target).groupCount() + 1;
    }

    @Override
    public final int indexOf(Object element) {
        if (!(element instanceof String)) {
            return -1;
        }
        return super.indexOf((String) element);
    }

    @Override
    public final int lastIndexOf(Object element) {
        if (!(element instanceof String)) {
            return -1;
        }
        return super.lastIndexOf((String) element);
    }
}
