package unnamed;

/** A deadline (SystemClock.elapsedRealtimeNanos) of a request, linked to the enclosing one. */
public final class RequestDeadline {
    public final RequestDeadline parent;
    public final long deadlineNanos;

    public RequestDeadline(RequestDeadline parent, long deadlineNanos) {
        this.parent = parent;
        this.deadlineNanos = deadlineNanos;
    }
}
