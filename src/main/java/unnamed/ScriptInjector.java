package unnamed;

import java.util.function.Consumer;

/**
 * Handed to a watch-page player: when the page's renderer goes, the web view handles it as it does
 * for its own iframe page (accept gets whether the renderer crashed).
 */
public final class ScriptInjector implements Consumer<Boolean> {
    public final PlayerWebView webView;

    public ScriptInjector(PlayerWebView webView) {
        this.webView = webView;
    }

    @Override
    public void accept(Boolean crashed) {
        webView.handleRendererGone(crashed);
    }
}
