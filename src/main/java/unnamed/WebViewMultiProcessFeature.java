package unnamed;

/**
 * Multi-process WebView feature whose support check requires three things to agree: the base
 * feature, the "MULTI_PROCESS" feature flag and the WebView APK check. Only then does it ask the
 * WebView provider's statics whether multi-process mode is actually enabled.
 */
public final class WebViewMultiProcessFeature extends WebViewFeatureBase
{

    public WebViewMultiProcessFeature(String s, String s1, byte byte0)
    {
        super(s, s1, byte0);
    }

    @Override
    public final boolean isMultiProcessSupported()
    {
        if(super.isMultiProcessSupported() && WebViewFeatureSupport.isSupported("MULTI_PROCESS"))
        {
            int level = WebViewCompatState.level;
            if(WebViewFeatureSupport.apkCheck.isSupported())
                return WebViewProviderHolder.factory.getStatics().isMultiProcessEnabled();
            // When the flags pass but the APK does not support the feature, this is reported
            // through FeatureErrors.unsupported. If that call returns, the method falls through to
            // false.
            FeatureErrors.unsupported("This method is not supported by the current version of the framework and the current WebView APK");
        }
        return false;
    }
}
