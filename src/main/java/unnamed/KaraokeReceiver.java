/*
 * One receiver class serves three roles, and the mode passed at construction picks the role and
 * the target's type. Mode 0 forwards every broadcast to an ActionDispatcher. Mode 1 counts down a
 * CountDownLatch when a pong arrives. Any other mode answers ping, hide and show actions for
 * MainActivity. Casts happen only when a broadcast arrives, so a mode and target that don't match
 * fail with ClassCastException there.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.elverio.playerpro.MainActivity;

import java.util.concurrent.CountDownLatch;

public final class KaraokeReceiver extends BroadcastReceiver {
    public final byte mode;

    public final Object target;

    public KaraokeReceiver(Object object, byte mode) {
        this.mode = mode;
        this.target = object;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        switch (this.mode) {
            case 0:
                ((ActionDispatcher) this.target).onBroadcast();
                return;
            case 1:
                // Other actions are ignored, so the latch is released only by a pong reply.
                if (intent != null && "ACTION_KARAOKE_PONG".equals(intent.getAction())) {
                    Log.d("SMART_KARAOKE_PLAYER", "EvoHomeService ping: received ACTION_KARAOKE_PONG");
                    ((CountDownLatch) this.target).countDown();
                    return;
                }
                return;
            default:
                String action = intent.getAction();
                Log.d("KaraokeApp", "📩 Nhận action: " + action);
                // An intent with no action throws NullPointerException here, before the switch.
                action.getClass();
                switch (action) {
                    case "ACTION_KARAOKE_PING":
                        Intent pong = new Intent("ACTION_KARAOKE_PONG");
                        // setPackage limits the reply to a single receiving app.
                        pong.setPackage("vn.evohome.service");
                        context.sendBroadcast(pong);
                        break;
                    case "ACTION_HIDE_ACTIVITY":
                        // Hiding sends the player's task to the back; the activity keeps running.
                        ((MainActivity) this.target).moveTaskToBack(true);
                        return;
                    case "ACTION_SHOW_KARAOKE":
                        Intent showIntent = new Intent(context, MainActivity.class);
                        // NEW_TASK lets the activity start from a receiver's context. CLEAR_TOP
                        // removes the activities above an existing MainActivity so that instance
                        // comes back to the front.
                        showIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(showIntent);
                        break;
                }
        }
    }
}
