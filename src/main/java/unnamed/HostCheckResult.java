package unnamed;

/** Outcome of DrawableUtils.checkHostFile: whether the index file's host matches the expected one, why, and the hosts and URL compared. */
public final class HostCheckResult {
    public final boolean ok;
    public final String reason;
    public final String expectedHost;
    public final String indexHost;
    public final String indexUrl;

    public HostCheckResult(boolean ok, String reason, String expectedHost, String indexHost, String indexUrl) {
        this.ok = ok;
        this.reason = reason;
        this.expectedHost = expectedHost;
        this.indexHost = indexHost;
        this.indexUrl = indexUrl;
    }
}
