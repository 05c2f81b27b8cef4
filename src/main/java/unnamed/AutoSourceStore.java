package unnamed;

import com.elverio.playerpro.ElveRioPlayerApplication;

public final class AutoSourceStore {
    public String url;
    public boolean sslEnabled;

    public AutoSourceStore(String url, boolean sslEnabled) {
        this.url = url;
        this.sslEnabled = sslEnabled;
    }

    /**
     * Trả về ``AutoSourceStore`` nếu cấu hình NAS tự động hiện hành hợp lệ,
     * hoặc ``null`` nếu tính năng đang tắt hoặc URL NAS trống.
     */
    public static AutoSourceStore fromSettings() {
        boolean enabled = ElveRioPlayerApplication.AUTO_NAS_ENABLED
                || ElveRioPlayerApplication.AUTO_NAS_MANUAL_MODE;
        String rawUrl = ElveRioPlayerApplication.DEFAULT_NAS_URL;
        // The store is enabled by either flag, so manual mode alone is enough to build one.
        if (!enabled || rawUrl == null) {
            return null;
        }

        String cleanUrl = rawUrl.trim();
        // The loop runs until no trailing slash remains, and the empty check comes after it, so
        // the cache key is built from the cleaned URL.
        while (cleanUrl.endsWith("/")) {
            cleanUrl = StringUtils.substringTrimmed(1, 0, cleanUrl);
        }
        if (cleanUrl.isEmpty()) {
            return null;
        }

        // sslEnabled is true only when AUTO_NAS_ENABLED is set. Manual mode on its own gives
        // false.
        return new AutoSourceStore(cleanUrl,
                ElveRioPlayerApplication.AUTO_NAS_ENABLED);
    }

    /** Trả về ``true`` nếu cấu hình NAS tự động hiện đang bật. */
    public static boolean isAutomaticEnabled() {
        return ElveRioPlayerApplication.AUTO_NAS_ENABLED
                || ElveRioPlayerApplication.AUTO_NAS_MANUAL_MODE;
    }

    /**
     * Khóa cache tạo từ cờ và URL của cấu hình.
     */
    public String getCacheKey() {
        // The flag is part of the key, so the same URL with a different flag gives a different
        // key.
        return AppUtils.hashString("automatic:" + sslEnabled + ":" + url);
    }

    public AutoSourceStore() {
    }
}
