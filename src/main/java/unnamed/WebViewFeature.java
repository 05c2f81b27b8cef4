package unnamed;

/**
 * A WebView feature known by a public name and the name the WebView lists it under; it is
 * supported when the WebView in use offers it (WebViewFeatureSupport).
 */
public class WebViewFeature {
    public final String publicName;
    public final String internalName;

    public WebViewFeature(String publicName, String internalName) {
        this.publicName = publicName;
        this.internalName = internalName;
    }

    public boolean isSupported() {
        return WebViewFeatureSupport.isSupported(this.internalName);
    }
}
