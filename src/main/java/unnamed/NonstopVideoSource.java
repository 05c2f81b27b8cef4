package unnamed;

import com.elverio.playerpro.ElveRioPlayerApplication;

/** The nonstop video set in the settings (nonstopEnabled, nonstopUrl), used when no nonstop file is stored. */
public final class NonstopVideoSource {
    private static final NonstopVideoSource instance = new NonstopVideoSource();

    public static NonstopVideoSource getInstance() {
        return instance;
    }

    public boolean isAvailable() {
        return ElveRioPlayerApplication.nonstopEnabled && !AppUtils.isNullOrEmpty(ElveRioPlayerApplication.nonstopUrl);
    }

    public String getPath() {
        return ElveRioPlayerApplication.nonstopUrl;
    }
}
