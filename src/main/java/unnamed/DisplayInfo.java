package unnamed;

import android.app.ActivityManager;
import android.content.Context;

/**
 * What the device allows for the TV player's card effects: lowEnd (a low-RAM device: no rounded
 * outline clipping) and materialSupported (static shadow images preferred over Z elevation).
 */
public final class DisplayInfo {
    public final boolean lowEnd;
    public final boolean materialSupported;

    public DisplayInfo(boolean lowEnd, boolean materialSupported) {
        this.lowEnd = lowEnd;
        this.materialSupported = materialSupported;
    }

    public static DisplayInfo of(Context context) {
        boolean lowRam = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).isLowRamDevice();
        return new DisplayInfo(lowRam, lowRam);
    }
}
