package unnamed;

/** A licence server's answer for a device: status 2 is licensed; activeCode is the device's code, 0 for none. */
public final class LicenseResult {
    public int status;
    public int activeCode;
}
