package unnamed;

import java.util.concurrent.Callable;

import okhttp3.Request;
import okhttp3.Response;

/** Downloads the bytes at a URL for FontCache; null when the server does not answer 2xx. */
public final class ByteFetchTask implements Callable<byte[]> {
    public final Logger2 logger;
    public final String url;

    public ByteFetchTask(Logger2 logger, String url) {
        this.logger = logger;
        this.url = url;
    }

    @Override
    public byte[] call() throws Exception {
        Request request = new Request.Builder().url(url).build();
        try (Response response = HttpClientProvider.getInstance().getClient15s().newCall(request).execute()) {
            return response.isSuccessful() ? response.body().bytes() : null;
        }
    }
}
