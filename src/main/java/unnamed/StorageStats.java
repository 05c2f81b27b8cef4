package unnamed;

/** Storage figures of a path, as the TV player reads them to size its cache. */
public final class StorageStats {
    private StorageStats() {
    }

    /** Free space at path in whole MiB, or -1 when it cannot be read (DeviceUtils). */
    public static long measure(String path) {
        return DeviceUtils.getAvailableStorageMb(path);
    }
}
