/*
 * Reads the Android SDK level by reflection once, at class load, so it also works where
 * android.os.Build is absent.
 */
package unnamed;

public abstract class SdkVersion {
    /// Version >= 1 means we're on Android
    public static final Integer SDK_INT;

    static {
        Class<?> versionClass;
        try {
            versionClass = Class.forName("android.os.Build$VERSION");
        } catch (Throwable ignored) {
            versionClass = null;
        }

        Integer sdkInt = null;
        if (versionClass != null) {
            try {
                Object value = versionClass.getField("SDK_INT").get(null);
                if (value instanceof Integer) {
                    sdkInt = (Integer) value;
                }
            } catch (Throwable ignored) {
                sdkInt = null;
            }
        }

        // Null means not on Android: a missing class or field, a non-Integer value, or any value
        // below 1 all end up here.
        if (sdkInt == null || sdkInt < 1) {
            sdkInt = null;
        }
        SDK_INT = sdkInt;
    }
}
