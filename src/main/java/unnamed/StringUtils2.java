package unnamed;

import android.content.Context;

import java.io.File;

import okhttp3.OkHttpClient;

/** AppUtils under the names some screens use. */
public abstract class StringUtils2 extends AppUtils {
    /** Read by the screens when their class is set up; holds no entries here. */
    public static String[] stringTable;
    public static boolean isEmpty(String value) {
        return isNullOrEmpty(value);
    }

    public static int getInt(int defValue, Context context, String key) {
        return getIntPref(defValue, context, key);
    }

    public static void putInt(int value, Context context, String key) {
        setIntPref(value, context, key);
    }

    public static int readInt(Context context, String key) {
        return getIntPrefOrZero(context, key);
    }

    public static String getString(Context context, String key) {
        return getStringPref(context, key);
    }

    public static void putString(Context context, String key, String value) {
        setStringPref(context, key, value);
    }

    public static String readText(String path) {
        return readTextFile(path);
    }

    /** Text fetched from url (a file or web address) with client. */
    public static String readText(String url, OkHttpClient client) {
        return fetchText(url, client);
    }

    public static File getStorageDir(Context context) {
        return getStorageRoot(context);
    }

    /** ms as a play time. */
    public static String formatTime(int ms) {
        return formatDuration(ms);
    }

    public static String requestText(String url, OkHttpClient client) {
        return fetchText(url, client);
    }

    /** Address of this device on the hotspot or LAN it serves (192.x). */
    public static String getHotspotAddress() {
        return getPrivateIpv4Address();
    }

    public static String getIpAddress() {
        return getAnyIpv4Address();
    }

    public static String getWifiAddress() {
        return getWlanIpv4Address();
    }
}
