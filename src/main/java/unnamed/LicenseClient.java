package unnamed;

/**
 * Asks for a device's licence. The licence server is not to be had (the program's own licence
 * calls go through the native library, whose stand-in refuses), so every check is refused: no
 * licensed status and no active code.
 */
public final class LicenseClient {
    public LicenseResult check(String deviceId) {
        return new LicenseResult();
    }
}
