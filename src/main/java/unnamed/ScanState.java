package unnamed;

/** State of the library rescan: whether the one under way covers the NAS only. */
public final class ScanState {
    public static volatile boolean nasOnlyRescan;

    public static void setNasOnlyRescan(boolean nasOnly) {
        nasOnlyRescan = nasOnly;
    }
}
