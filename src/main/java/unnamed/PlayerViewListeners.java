/*
 * Passes activation and release notices to each listener registered on the player view.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

import net.karabox.youtubeplayer.core.player.views.YouTubePlayerView;

public final class PlayerViewListeners {
    public final YouTubePlayerView playerView;

    public PlayerViewListeners(YouTubePlayerView youTubePlayerView) {
        this.playerView = youTubePlayerView;
    }

    public final void notifyActivated() {
        ArrayList arrayList = this.playerView.listeners;
        if (!arrayList.isEmpty()) {
            // Iterates over a copy so a listener can add or remove listeners during the call
            // without breaking the loop.
            Iterator it = new ArrayList(arrayList).iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                } else {
                    ((PlayerViewListeners) it.next()).notifyActivated();
                }
            }
        }
    }

    public final void notifyReleased() {
        // Unlike notifyActivated, this makes the copy even when the list is empty; the result is
        // the same.
        Iterator it = new ArrayList(this.playerView.listeners).iterator();
        while (it.hasNext()) {
            ((PlayerViewListeners) it.next()).notifyReleased();
        }
    }
}
