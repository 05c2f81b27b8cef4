package unnamed;

/**
 * The remote-support session as the server last reported it: whether it is active, its six-digit
 * code, the device name, the QR image url and the number of connected helpers.
 */
public final class SupportState {
    public final boolean active;
    public final String code;
    public final String deviceName;
    public final String imageUrl;
    public final int connectionState;
    public final String sessionId;
    public final String pairingCode;
    public final String hostName;
    public final String startedAt;

    public SupportState(boolean active, String code, String deviceName, String imageUrl, int connectionState) {
        this.active = active;
        this.code = code;
        this.deviceName = deviceName;
        this.imageUrl = imageUrl;
        this.connectionState = connectionState;
        this.sessionId = null;
        this.pairingCode = code;
        this.hostName = deviceName;
        this.startedAt = null;
    }

    /** A session record: its id, pairing code, host, start time and helper count. */
    public SupportState(String sessionId, String pairingCode, String hostName, String startedAt, int connectionState) {
        this.active = true;
        this.code = pairingCode;
        this.deviceName = hostName;
        this.imageUrl = null;
        this.connectionState = connectionState;
        this.sessionId = sessionId;
        this.pairingCode = pairingCode;
        this.hostName = hostName;
        this.startedAt = startedAt;
    }
}
