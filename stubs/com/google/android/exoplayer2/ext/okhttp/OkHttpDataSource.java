// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.ext.okhttp.OkHttpDataSource: ranged HTTP reads over okhttp.
package com.google.android.exoplayer2.ext.okhttp;

import android.net.Uri;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpDataSource extends BaseDataSource implements HttpDataSource {
    public static final class Factory implements HttpDataSource.Factory {
        public final Call.Factory callFactory;
        public final RequestProperties defaultRequestProperties = new RequestProperties();
        public String userAgent;

        public Factory(Call.Factory callFactory) {
            this.callFactory = callFactory;
        }

        @Override
        public OkHttpDataSource createDataSource() {
            OkHttpDataSource source = new OkHttpDataSource(callFactory, userAgent);
            source.requestProperties.set(defaultRequestProperties.getSnapshot());
            return source;
        }
    }

    public final Call.Factory callFactory;
    public final String userAgent;
    public final RequestProperties requestProperties = new RequestProperties();
    public Response response;
    public InputStream stream;
    public Uri uri;
    public long bytesRemaining;

    public OkHttpDataSource(Call.Factory callFactory, String userAgent) {
        super(true);
        this.callFactory = callFactory;
        this.userAgent = userAgent;
    }

    public void setRequestProperty(String name, String value) {
        requestProperties.set(name, value);
    }

    @Override
    public long open(DataSpec dataSpec) throws HttpDataSourceException {
        transferInitializing(dataSpec);
        uri = dataSpec.uri;
        Request.Builder request = new Request.Builder().url(dataSpec.uri.toString());
        for (Map.Entry<String, String> e : requestProperties.getSnapshot().entrySet()) {
            request.header(e.getKey(), e.getValue());
        }
        for (Map.Entry<String, String> e : dataSpec.httpRequestHeaders.entrySet()) {
            request.header(e.getKey(), e.getValue());
        }
        // No Accept-Encoding: identity header is added, unlike ExoPlayer when the DataSpec does
        // not allow gzip.
        if (userAgent != null) {
            request.header("User-Agent", userAgent);
        }
        if (dataSpec.position != 0 || dataSpec.length != C.LENGTH_UNSET) {
            String range = "bytes=" + dataSpec.position + "-";
            if (dataSpec.length != C.LENGTH_UNSET) {
                range += dataSpec.position + dataSpec.length - 1;
            }
            request.header("Range", range);
        }
        try {
            response = callFactory.newCall(request.build()).execute();
        } catch (IOException e) {
            throw HttpDataSourceException.a(e, HttpDataSourceException.TYPE_OPEN);
        }
        // Every unsuccessful code throws here, 416 included, where ExoPlayer treats a 416 at the
        // end of the content as an empty read.
        if (!response.isSuccessful()) {
            int code = response.code();
            Map<String, List<String>> headers = response.headers().toMultimap();
            response.close();
            throw new InvalidResponseCodeException(code, null, headers);
        }
        stream = response.body().byteStream();
        long contentLength = response.body().contentLength();
        long skip = response.code() == 200 ? dataSpec.position : 0;
        try {
            while (skip > 0) {
                long skipped = stream.skip(skip);
                // A short skip just stops, so reading starts too early, where ExoPlayer throws a
                // position-out-of-range error.
                if (skipped <= 0) {
                    break;
                }
                skip -= skipped;
            }
        } catch (IOException e) {
            throw HttpDataSourceException.a(e, HttpDataSourceException.TYPE_OPEN);
        }
        if (dataSpec.length != C.LENGTH_UNSET) {
            bytesRemaining = dataSpec.length;
        } else {
            bytesRemaining = contentLength == -1 ? C.LENGTH_UNSET : contentLength - (response.code() == 200 ? dataSpec.position : 0);
        }
        transferStarted(dataSpec);
        return bytesRemaining;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws HttpDataSourceException {
        if (length == 0) {
            return 0;
        }
        if (bytesRemaining == 0) {
            return C.RESULT_END_OF_INPUT;
        }
        if (bytesRemaining != C.LENGTH_UNSET) {
            length = (int) Math.min(length, bytesRemaining);
        }
        try {
            int read = stream.read(buffer, offset, length);
            if (read == -1) {
                return C.RESULT_END_OF_INPUT;
            }
            if (bytesRemaining != C.LENGTH_UNSET) {
                bytesRemaining -= read;
            }
            bytesTransferred(read);
            return read;
        } catch (IOException e) {
            throw HttpDataSourceException.a(e, HttpDataSourceException.TYPE_READ);
        }
    }

    @Override
    public Uri getUri() {
        // Falls back to the last opened URI when there is no response, where ExoPlayer returns
        // null.
        return response == null ? uri : Uri.parse(response.request().url().toString());
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return response == null ? Collections.emptyMap() : response.headers().toMultimap();
    }

    @Override
    public void close() {
        if (response != null) {
            response.close();
            response = null;
            stream = null;
            transferEnded();
        }
    }
}
