// Stand-in for AndroidX profileinstaller ProfileInstallReceiver: a BroadcastReceiver; profile installing is not done here.
package androidx.profileinstaller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ProfileInstallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
