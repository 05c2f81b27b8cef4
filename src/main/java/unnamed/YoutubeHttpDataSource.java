package unnamed;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.common.collect.ImmutableMap;
import com.elverio.YoutubeDL.InnerTube;
import com.elverio.playerpro.ElveRioPlayerApplication;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class YoutubeHttpDataSource extends BaseDataSource implements HttpDataSource {

    public final HttpDataSource.RequestProperties requestProperties;
    public final OkHttpClient client;
    public final String cpn;

    public DataSpec dataSpec;
    public Response response;
    public InputStream inputStream;
    public boolean opened;
    public int responseCode;

    public long bytesRead;
    public long contentLength;
    public long requestCounter = 0;

    public static final Pattern ANDROID_PATTERN = Pattern.compile("&c=ANDROID");
    public static final Pattern VISIONOS_PATTERN = Pattern.compile("&c=VISIONOS");
    public static final Pattern WEB_EMBEDDED_PATTERN = Pattern.compile("&c=WEB_EMBEDDED_PLAYER");

    public YoutubeHttpDataSource(@Nullable final String cpn) {
        super(true);
        this.requestProperties = new HttpDataSource.RequestProperties();
        this.client = HttpClientProvider.getInstance().getClient10s();
        this.cpn = cpn;
    }

    @Override
    public void close() throws HttpDataSource.HttpDataSourceException {
        try {
            final InputStream inputStream = this.inputStream;
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (final IOException e) {
                    throw new HttpDataSource.HttpDataSourceException(e, PlaybackException.ERROR_CODE_IO_UNSPECIFIED, HttpDataSource.HttpDataSourceException.TYPE_CLOSE);
                }
            }
        } finally {
            this.inputStream = null;
            closeResponse();
            if (this.opened) {
                this.opened = false;
                transferEnded();
            }
        }
    }

    @Override
    public long open(@NonNull final DataSpec dataSpec) throws HttpDataSource.HttpDataSourceException {

        this.dataSpec = dataSpec;
        this.bytesRead = 0;
        this.contentLength = 0;
        transferInitializing(dataSpec);
        try {
            this.response = executeRequest(this.dataSpec);
            this.responseCode = this.response.code();

            if (!this.response.isSuccessful()) {
                final int responseCode = this.responseCode;
                this.response.message();
                final Map<String, List<String>> headers = this.response.headers().toMultimap();
                throw new HttpDataSource.InvalidResponseCodeException(responseCode, null, headers);
            }

            this.contentLength = dataSpec.length;

            if (this.response.body() != null)
                this.inputStream = this.response.body().byteStream();

            this.opened = true;
            transferStarted(dataSpec);
        } catch (final HttpDataSource.InvalidResponseCodeException e) {
            closeResponse();
            throw e;
        } catch (final IOException e) {
            closeResponse();
            throw HttpDataSource.HttpDataSourceException.a(e, HttpDataSource.HttpDataSourceException.TYPE_OPEN);
        }

        return this.contentLength;
    }

    @Override
    public int read(@NonNull final byte[] buffer, final int offset, final int max) throws HttpDataSource.HttpDataSourceException {
        if (max == 0) return 0;

        try {
            long bytesRemaining = this.contentLength;
            if (bytesRemaining != C.LENGTH_UNSET) {
                bytesRemaining -= this.bytesRead;

                if (bytesRemaining == 0) return C.RESULT_END_OF_INPUT;

                final int readLength = (int) Math.min(max, bytesRemaining);
                final int read = this.inputStream.read(buffer, offset, readLength);
                if (read != -1) {
                    this.bytesRead += read;
                    bytesTransferred(read);
                    return read;
                }

                return C.RESULT_END_OF_INPUT;
            }

            final int read = this.inputStream.read(buffer, offset, max);
            if (read != -1) {
                this.bytesRead += read;
                bytesTransferred(read);
            }

            return read;
        } catch (final IOException e) {
            throw HttpDataSource.HttpDataSourceException.a(e, HttpDataSource.HttpDataSourceException.TYPE_READ);
        }
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return this.response == null ? ImmutableMap.of() : new HeaderMap(this.response.headers().toMultimap(), (byte) 2);
    }

    @Nullable
    @Override
    public Uri getUri() {
        return this.response == null ? null : Uri.parse(this.response.request().url().toString());
    }

    public void closeResponse() {
        if (this.response != null) {
            if (this.response.body() != null) {
                try {
                    this.response.body().close();
                } catch (final Exception exception) {
                    exception.printStackTrace();
                }

                this.response = null;
            }
        }
    }

    public Response executeRequest(@NonNull final DataSpec dataSpec) throws IOException {
        final URL url = new URL(dataSpec.uri.toString());
        final long position = dataSpec.position;
        final long length = dataSpec.length;
        final Map<String, String> requestParameters = dataSpec.httpRequestHeaders;

        String url_ = url.toString().replace("&amp;", "&");
        if (!url_.contains("&cpn=")) {
            final String finalCpn = this.cpn;
            if (!AppUtils.isNullOrEmpty(finalCpn)) {
                url_ = CryptoReflectionUtils.concatStrings(url_, "&cpn=", finalCpn);
            }
        }

        String range = null;
        if (position != 0 || length != -1) {
            final StringBuilder rangeValue = CryptoReflectionUtils.newBuilderWithLong(position, "&range=", "-");
            if (length != -1) {
                rangeValue.append(position + length - 1);
            }
            range = rangeValue.toString();
        }

        if (range != null) {
            url_ = url_ + range;
        }

        if (!url_.contains("&rn=")) {
            url_ = UiHelpers.newBuilderAppend(url_, "&rn=").append(this.requestCounter).toString();
            this.requestCounter += 1;
        }

        final Headers.Builder headers = new Headers.Builder();

        final Map<String, String> requestHeaders = new HashMap<>();
        requestHeaders.putAll(this.requestProperties.getSnapshot());
        requestHeaders.putAll(requestParameters);

        for (final Map.Entry<String, String> header : requestHeaders.entrySet()) {
            headers.add(header.getKey(), header.getValue());
        }

        headers.add("Accept-Encoding", "identity");
        headers.add("TE", "trailers");

        final Matcher mAndroid = ANDROID_PATTERN.matcher(url_);
        final boolean isAndroid = mAndroid.find();

        final Matcher mvisionos = VISIONOS_PATTERN.matcher(url_);
        final boolean isVisionos = mvisionos.find();

        final Matcher mweb = WEB_EMBEDDED_PATTERN.matcher(url_);
        final boolean isWeb = mweb.find();

        if (isWeb || isAndroid || isVisionos) {
            headers.add("User-Agent", InnerTube.getInstance().getPlaybackUserAgent());
        } else {
            headers.add("User-Agent", ElveRioPlayerApplication.userAgent);
        }

        final RequestBody requestBody_ = RequestBody.create("x\u0000".getBytes());

        final Request request = new Request.Builder()
                .url(url_).post(requestBody_)
                .headers(headers.build()).build();

        return this.client.newCall(request).execute();
    }
}
