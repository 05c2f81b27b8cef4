package unnamed;

/**
 * The background job a player screen runs once after it started (PriorityThread in the other
 * screens): the usage report of RemoteConfig, sent only for an activated device.
 */
public final class ResourceReleaser {
    public void release() {
        RemoteConfig.sendUsageReport();
    }
}
