package unnamed;

/** Outcome of one diagnostics HTTP call: body (empty unless 2xx), status code, Retry-After. */
public final class HttpResult {
    public final String body;
    public final int code;
    public final String retryAfter;

    public HttpResult(String body, int code, String retryAfter) {
        this.body = body;
        this.code = code;
        this.retryAfter = retryAfter;
    }
}
