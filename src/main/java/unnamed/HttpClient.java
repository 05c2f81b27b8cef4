package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Reads files from HTTP servers (the NAS mirror, the media hosts) through an OkHttp client, with
 * request headers such as Range.
 */
public final class HttpClient {
    public final OkHttpClient client;

    public HttpClient(OkHttpClient client) {
        this.client = client;
    }

    /**
     * Opens the body of url, sent with the given headers. A failed response throws, the same way
     * SmbClient.openStream does; the caller closes the stream to release the response.
     */
    public InputStream openStream(String url, Map headers) throws IOException {
        Request request = new Request.Builder().url(url).get().headers(Headers.of((Map<String, String>) headers)).build();
        Response response = client.newCall(request).execute();
        BaseComponent.checkResponse(response);
        return response.body().byteStream();
    }
}
