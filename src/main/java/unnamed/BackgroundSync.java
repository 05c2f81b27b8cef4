package unnamed;

/**
 * The speaker screen's periodic background jobs (messages 2004 and 2005), the same ones the other
 * screens run through FileCheckTask: the app configuration and the track usage report.
 */
public final class BackgroundSync {
    /** Fetches the app configuration again. */
    public void refresh() {
        RemoteConfig.fetchAppConfig();
    }

    /** Sends the usage of the tracks played. */
    public void refreshExtra() {
        RemoteConfig.sendTrackUsage();
    }
}
