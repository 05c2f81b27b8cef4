package unnamed;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

/** The device's Wi-Fi access point as the speaker screen switches it, through the program's HotspotManager. */
public final class WifiApManager {
    private final HotspotManager hotspot;

    private WifiApManager(HotspotManager hotspot) {
        this.hotspot = hotspot;
    }

    /** Null when the platform offers no access point calls, as HotspotManager.create. */
    public static WifiApManager create(WifiManager wifiManager) {
        HotspotManager hotspot = HotspotManager.create(wifiManager);
        return hotspot == null ? null : new WifiApManager(hotspot);
    }

    public boolean isApEnabled() {
        return hotspot.isEnabled();
    }

    public WifiConfiguration getApConfiguration() {
        return hotspot.getConfiguration();
    }

    public void setApEnabled(WifiConfiguration configuration, boolean enabled) {
        hotspot.setEnabled(configuration, enabled);
    }
}
