/*
 * Collects device facts once and keeps them in a static instance. The first getInstance call fills
 * every field from system settings, network interfaces, system properties, Build and the package
 * manager. Later calls return that same object. macOf turns an interface's hardware address into
 * text.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Build;
import android.provider.Settings;

import java.net.NetworkInterface;

import com.elverio.playerpro.ElveRioPlayerApplication;

/** What the device reports about itself: ids, addresses, model and versions. */
public final class DeviceDetails {
    public static DeviceDetails instance;

    public String androidId;
    public String deviceId;
    public String ethAddress;
    public String wlanAddress;
    public String architecture;
    public String manufacturer;
    public String model;
    public String osVersion;
    public String edition;

    @SuppressLint("HardwareIds")
    public static synchronized DeviceDetails getInstance() {
        if (instance == null) {
            DeviceDetails details = new DeviceDetails();
            details.androidId = Settings.Secure.getString(ElveRioPlayerApplication.appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            // deviceId holds the same value as androidId.
            details.deviceId = details.androidId;
            details.ethAddress = macOf("eth0");
            details.wlanAddress = macOf("wlan0");
            details.architecture = System.getProperty("os.arch");
            details.manufacturer = Build.MANUFACTURER;
            details.model = Build.MODEL;
            details.osVersion = Build.VERSION.RELEASE;
            try {
                details.edition = ElveRioPlayerApplication.appContext.getPackageManager()
                        .getPackageInfo(ElveRioPlayerApplication.appContext.getPackageName(), 0).versionName;
            } catch (Exception e) {
                // If the package lookup fails, edition is an empty string rather than null.
                details.edition = "";
            }
            // The instance is published only after every field is set, and synchronized keeps
            // other callers waiting until then.
            instance = details;
        }
        return instance;
    }

    /** The interface's hardware address as AA:BB:..., or an empty string when it has none. */
    public static String macOf(String name) {
        try {
            NetworkInterface nif = NetworkInterface.getByName(name);
            byte[] mac = nif != null ? nif.getHardwareAddress() : null;
            // A missing interface, or one with no hardware address, gives "".
            if (mac == null) return "";
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                // A colon goes only between bytes, never before the first.
                if (sb.length() > 0) sb.append(':');
                // Formatter treats a negative Byte as unsigned, so bytes {0x00, 0x1A, 0xFF} give
                // "00:1A:FF".
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
