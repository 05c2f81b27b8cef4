/*
 * Runs a fixed sequence of CrashReporter.checkSdkExtension calls once, when the class is first
 * loaded, and only on API 30 and above. SDK_FLAG stays 0 on every device, since flag is never
 * changed.
 */
package unnamed;

import android.os.Build;

public abstract class SdkCompat {
    public static final int SDK_FLAG;

    static {
        int flag = 0;

        final int sdkInt = Build.VERSION.SDK_INT;

        if (sdkInt >= 30) {
            CrashReporter.checkSdkExtension(30);
        }

        if (sdkInt >= 30) {
            CrashReporter.checkSdkExtension(31);
        }

        if (sdkInt >= 30) {
            CrashReporter.checkSdkExtension(33);
        }

        if (sdkInt >= 30) {
            CrashReporter.checkSdkExtension(1000000);
        }

        SDK_FLAG = flag;
    }
}
