package unnamed;

/** Whether the WebView in use offers a support-library feature ("DOCUMENT_START_SCRIPT", "MULTI_PROCESS", ...) by name. */
public final class WebViewFeatureSupport {
    public static boolean isSupported(String feature) {
        // Only the framework WebView is present, with no support-library glue, so it offers none of these features.
        return false;
    }
}
