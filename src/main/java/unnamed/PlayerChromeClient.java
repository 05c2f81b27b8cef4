package unnamed;

import android.graphics.Bitmap;
import android.webkit.WebChromeClient;

/** Chrome client of the iframe player page. */
public final class PlayerChromeClient extends WebChromeClient {
    public final PlayerWebView webView;

    public PlayerChromeClient(PlayerWebView webView) {
        this.webView = webView;
    }

    /** A blank poster, so no grey play button shows before the video's first frame. */
    @Override
    public Bitmap getDefaultVideoPoster() {
        return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    }
}
