package unnamed;

import android.webkit.WebViewClient;

import com.elverio.playerpro.YouTubePremiumActivity;

/** Keeps the YouTube sign-in pages inside the sign-in screen's WebView. */
public final class PremiumWebViewClient extends WebViewClient {
    public final YouTubePremiumActivity activity;

    public PremiumWebViewClient(YouTubePremiumActivity activity) {
        this.activity = activity;
    }
}
