/*
 * Receives sample calls from page script and, after rejecting any call whose first two values are
 * NaN, infinite or negative, posts a PlaybackReportTask carrying this bridge, its id and all four
 * values to the web view's message queue.
 */
package unnamed;

import android.webkit.JavascriptInterface;

public final class JavascriptSampleBridge {
    public final PlayerWebView webView;
    public final int id;

    public JavascriptSampleBridge(PlayerWebView karpaboxPlayerWebView, int id) {
        this.webView = karpaboxPlayerWebView;
        this.id = id;
    }

    @JavascriptInterface
    public void sample(double firstValue, double secondValue, int firstExtra, int secondExtra) {
        if (Double.isNaN(firstValue) || Double.isInfinite(firstValue) || firstValue < 0.0d || Double.isNaN(secondValue) || Double.isInfinite(secondValue) || secondValue < 0.0d) {
            return;
        }
        PlaybackReportTask task = new PlaybackReportTask(this, this.id, firstValue, secondValue, firstExtra, secondExtra);
        this.webView.post(task);
    }
}
