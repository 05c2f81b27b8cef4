/*
 * Records the connection, epoch and arrival time of a request so that a later reply can be checked
 * against the live connection and timed out.
 */
package com.elverio.playerpro.qr;

public final class SongOnlineDispatch {
    // 10 seconds, in nanoseconds
    private static final long ACK_TIMEOUT_NANOS = 10_000L * 1_000_000L;
    private final Object connection;
    private final long epoch;
    private final long receivedAt;

    public SongOnlineDispatch(Object connection, long epoch, long receivedAt) {
        this.connection = connection;
        this.epoch = epoch;
        this.receivedAt = receivedAt;
    }

    public boolean isConnectionCurrent(Object current, long currentEpoch, boolean connected) {
        return connected && connection == current && epoch == currentEpoch;
    }

    /**
     * Both times must come from one nanosecond clock; the comparison is strict, so a gap of
     * exactly 10_000_000_000 does not yet count as expired.
     */
    public boolean hasExpired(long now) {
        return now - receivedAt > ACK_TIMEOUT_NANOS;
    }
}
