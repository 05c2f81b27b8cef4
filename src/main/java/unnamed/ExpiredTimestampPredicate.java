/*
 * Matches boxed long times lying more than the player's startup timeout before the stored
 * reference time.
 */
package unnamed;

import java.util.function.Predicate;

public final class ExpiredTimestampPredicate implements Predicate {
    public final PlayerWebView webView;
    public final long timestamp;

    public ExpiredTimestampPredicate(long timestamp, PlayerWebView webView) {
        this.timestamp = timestamp;
        this.webView = webView;
    }

    @Override
    public final boolean test(Object obj) {
        long longValue = (Long) obj;
        // E.g. timestamp 10000, value 4000, timeout 5000: 6000 > 5000 matches; a gap equal to the
        // timeout does not.
        return this.timestamp - longValue > this.webView.getPlayerOptions().startupTimeoutMs;
    }
}
