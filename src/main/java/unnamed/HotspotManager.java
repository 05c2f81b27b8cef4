/*
 * Turns a Wi-Fi hotspot on or off through WifiManager methods that are looked up by name once,
 * when the class loads. create returns an instance only when all four methods were found, so
 * callers must handle null. Each call goes through Method.invoke and swallows any exception,
 * reporting failure as null, false or nothing. Enabling builds a fresh configuration from the
 * application's SSID and password and records that password in a static field.
 */
package unnamed;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.elverio.playerpro.ElveRioPlayerApplication;

import java.lang.reflect.Method;

public final class HotspotManager {
    /**
     * Written by setEnabled only when enabling, and shared by all instances.
     */
    public static String password;
    /**
     * Null when the platform has no method of this name; create checks all four.
     */
    public static final Method getWifiApStateMethod;
    public static final Method isWifiApEnabledMethod;
    public static final Method setWifiApEnabledMethod;
    public static final Method getWifiApConfigurationMethod;
    public WifiManager wifiManager;

    // Hidden WifiManager methods are looked up by reflection.
    static {
        Method getState = null;
        Method isEnabled = null;
        Method setEnabled = null;
        Method getConfiguration = null;
        // getDeclaredMethods lists methods of any access. If several share a name, the last one
        // listed is kept.
        for (Method method : WifiManager.class.getDeclaredMethods()) {
            String name = method.getName();
            if (name.equals("getWifiApState")) {
                getState = method;
            } else if (name.equals("isWifiApEnabled")) {
                isEnabled = method;
            } else if (name.equals("setWifiApEnabled")) {
                setEnabled = method;
            } else if (name.equals("getWifiApConfiguration")) {
                getConfiguration = method;
            }
        }
        getWifiApStateMethod = getState;
        isWifiApEnabledMethod = isEnabled;
        setWifiApEnabledMethod = setEnabled;
        getWifiApConfigurationMethod = getConfiguration;
    }

    public static HotspotManager create(WifiManager wifiManager) {
        if (getWifiApStateMethod != null && isWifiApEnabledMethod != null && setWifiApEnabledMethod != null && getWifiApConfigurationMethod != null) {
            HotspotManager hotspotManager = new HotspotManager();
            hotspotManager.wifiManager = wifiManager;
            return hotspotManager;
        }
        return null;
    }

    public static HotspotManager get(WifiManager wifiManager) {
        return create(wifiManager);
    }

    /**
     * The password the hotspot was last turned on with (see setEnabled), as MainActivity saves it
     * under "ap_password".
     */
    public static String generatePassword() {
        return password;
    }

    public final WifiConfiguration getConfiguration() {
        try {
            // Any failure, including a refused call, yields null.
            return (WifiConfiguration) getWifiApConfigurationMethod.invoke(this.wifiManager, (Object[]) null);
        } catch (Exception e) {
            return null;
        }
    }

    public final boolean isEnabled() {
        try {
            // Any reflection or permission failure reads as false, so false does not prove the
            // hotspot is off.
            return ((Boolean) isWifiApEnabledMethod.invoke(this.wifiManager, (Object[]) null)).booleanValue();
        } catch (Exception e) {
            return false;
        }
    }

    public final void apply(WifiConfiguration wifiConfiguration, boolean enable) {
        setEnabled(wifiConfiguration, enable);
    }

    public final void setEnabled(WifiConfiguration wifiConfiguration, boolean enable) {
        WifiManager wifiManager = this.wifiManager;
        Method method = setWifiApEnabledMethod;
        // Any exception from building or invoking is swallowed, so this method never throws.
        try {
            // When enabling, the passed configuration is ignored and one is built from the
            // application's settings. When disabling, the passed configuration is handed through.
            if (enable) {
                WifiConfiguration apConfig = new WifiConfiguration();
                String ssid = ElveRioPlayerApplication.hotspotSsid;
                password = ElveRioPlayerApplication.hotspotPassword;
                // An empty or missing password selects an open network; any other value is set as
                // the pre-shared key.
                if (AppUtils.isNullOrEmpty(password)) {
                    // Open network without a key.
                    apConfig.SSID = ssid;
                    apConfig.allowedAuthAlgorithms.set(0);
                    apConfig.allowedProtocols.set(1);
                    apConfig.allowedProtocols.set(0);
                    apConfig.allowedKeyManagement.set(0);
                } else {
                    apConfig.SSID = ssid;
                    apConfig.preSharedKey = password;
                    apConfig.hiddenSSID = false;
                    apConfig.status = 2;
                    apConfig.allowedGroupCiphers.set(2);
                    apConfig.allowedGroupCiphers.set(3);
                    apConfig.allowedKeyManagement.set(1);
                    apConfig.allowedPairwiseCiphers.set(1);
                    apConfig.allowedPairwiseCiphers.set(2);
                    apConfig.allowedProtocols.set(1);
                    apConfig.allowedProtocols.set(0);
                }
                Boolean result = (Boolean) method.invoke(wifiManager, apConfig, Boolean.valueOf(enable));
                return;
            }
            Boolean result = (Boolean) method.invoke(wifiManager, wifiConfiguration, Boolean.valueOf(enable));
        } catch (Exception e) {
        }
    }
}
