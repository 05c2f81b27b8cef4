// Stand-in for net.karabox.youtubeplayer YouTubePlayerView: a FrameLayout that keeps the player state the code uses; plays nothing.
package net.karabox.youtubeplayer.core.player.views;

import android.content.Context;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout {
    public YouTubePlayerView(Context context) {
        super(context);
    }
}
