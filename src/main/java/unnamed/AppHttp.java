package unnamed;

import okhttp3.OkHttpClient;

/**
 * The client the speaker screen downloads media segments and key files with: the program's 15 s
 * client (HttpClientProvider).
 */
public final class AppHttp {
    public static AppHttp instance;

    public static synchronized AppHttp getInstance() {
        if (instance == null) {
            instance = new AppHttp();
        }
        return instance;
    }

    public OkHttpClient getClient() {
        return HttpClientProvider.getInstance().getClient15s();
    }
}
