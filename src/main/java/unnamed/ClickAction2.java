/*
 * One click listener serves several screens: the constructor stores a target object and an action
 * code, and onClick casts the target to the type that code expects and runs one action on it. The
 * caller must pair each code with a matching target, since a mismatched pair fails with
 * ClassCastException only when the click happens.
 */
package unnamed;

import android.view.View;

import com.elverio.playerpro.KaraBoxService;
import com.elverio.playerpro.RemoteSupportActivity;
import com.elverio.playerpro.ElveRioPlayerApplication;
import com.elverio.playerpro.TouchScreenV2LandscapeActivity;
import com.elverio.playerpro.YouTubePremiumActivity;

public final class ClickAction2 implements View.OnClickListener {
    public final byte action;
    public final Object target;

    public ClickAction2(Object obj, byte b) {
        this.action = b;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        byte b = this.action;
        Object obj = this.target;
        // Any code not listed, including 1, falls to the default branch and is treated as a
        // YouTubePremiumActivity to finish.
        switch (b) {
            case 0:
                ((DiagnosticsPanel) obj).launchWebSession();
                return;
            // Kind 1, the backspace key of a PIN pad panel, is left out: the program has no such panel.
            case 2:
                RemoteSupportActivity remoteSupportActivity = (RemoteSupportActivity) obj;
                // The flag is cleared while holding the application class lock, so the write is
                // ordered with other blocks synchronized on that class.
                synchronized (ElveRioPlayerApplication.class) {
                    ElveRioPlayerApplication.supportActive = false;
                }
                // The support session client is a static on the service and may be null; a refresh
                // is requested only when one exists, and always before the activity finishes.
                SupportSessionClient supportSessionClient = KaraBoxService.supportSessionDialog;
                if (supportSessionClient != null) {
                    supportSessionClient.scheduleRefresh();
                }
                remoteSupportActivity.finish();
                return;
            case 3:
                ((MessageDialog) obj).cancel();
                return;
            case 4:
                KaraokePlayerBase karaokePlayerBase = (TouchScreenV2LandscapeActivity) obj;
                // Toggles the lock from the overlay flag: when ignoreOverlay is true the player
                // gets setLocked(false), when it is false it gets setLocked(true).
                karaokePlayerBase.setLocked(!karaokePlayerBase.ignoreOverlay);
                return;
            case 5:
                ((CallbackTask) obj).run();
                return;
            case 6:
                ((TaskRunnable2) obj).run();
                return;
            default:
                YouTubePremiumActivity youTubePremiumActivity = (YouTubePremiumActivity) obj;
                youTubePremiumActivity.finish();
                return;
        }
    }
}
