package unnamed;

/** The system WebView package in use: version code -1 and empty names when none is found. */
public final class WebViewInfo {
    public final long versionCode;
    public final String packageName;
    public final String versionName;

    public WebViewInfo(long versionCode, String packageName, String versionName) {
        this.versionCode = versionCode;
        this.packageName = packageName;
        this.versionName = versionName;
    }
}
