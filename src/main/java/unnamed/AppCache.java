package unnamed;

import okhttp3.OkHttpClient;

/**
 * The OkHttp clients the speaker screen asks for by job. Each hands on to the program's shared
 * clients in HttpClientProvider, with the timeout the other screens use for the same job.
 */
public final class AppCache {
    public static AppCache instance;

    public static synchronized AppCache getInstance() {
        if (instance == null) {
            instance = new AppCache();
        }
        return instance;
    }

    /** Watch pages of the YouTube site (10 s, as the other page and list downloads). */
    public OkHttpClient getSession() {
        return HttpClientProvider.getInstance().getClient10s();
    }

    /** The nonstop background video (10 s, as NonstopBackgroundTask). */
    public OkHttpClient getToken() {
        return HttpClientProvider.getInstance().getClient10s();
    }

    /** Thumbnails of result lists (3 s, as UsbSongTask and ThumbnailLoadTask). */
    public OkHttpClient getDownloadClient() {
        return HttpClientProvider.getInstance().getClient3s();
    }

    /** Media streams and their size checks (15 s, as the players). */
    public OkHttpClient getHttpClient() {
        return HttpClientProvider.getInstance().getClient15s();
    }
}
