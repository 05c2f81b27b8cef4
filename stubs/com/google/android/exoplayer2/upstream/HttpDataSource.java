// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.upstream.HttpDataSource.
package com.google.android.exoplayer2.upstream;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface HttpDataSource extends DataSource {
    interface Factory extends DataSource.Factory {
    }

    final class RequestProperties {
        public final Map<String, String> requestProperties = new HashMap<>();
        public Map<String, String> requestPropertiesSnapshot;

        public synchronized void set(Map<String, String> properties) {
            requestPropertiesSnapshot = null;
            requestProperties.putAll(properties);
        }

        public synchronized void set(String name, String value) {
            requestPropertiesSnapshot = null;
            requestProperties.put(name, value);
        }

        public synchronized Map<String, String> getSnapshot() {
            if (requestPropertiesSnapshot == null) {
                requestPropertiesSnapshot = Collections.unmodifiableMap(new HashMap<>(requestProperties));
            }
            return requestPropertiesSnapshot;
        }
    }

    class HttpDataSourceException extends DataSourceException {
        public static final int TYPE_OPEN = 1;
        public static final int TYPE_READ = 2;
        public static final int TYPE_CLOSE = 3;
        public final int type;

        public HttpDataSourceException(int reason) {
            this(reason, TYPE_OPEN);
        }

        public HttpDataSourceException(int reason, int type) {
            super(reason);
            this.type = type;
        }

        public HttpDataSourceException(IOException cause, int reason, int type) {
            super(cause, reason);
            this.type = type;
        }

        public HttpDataSourceException(String message, IOException cause, int reason, int type) {
            super(message, cause, reason);
            this.type = type;
        }

        /** Wraps an I/O failure, as createForIOException does. */
        public static HttpDataSourceException a(IOException cause, int type) {
            String message = cause.getMessage();
            int reason = cause instanceof java.net.SocketTimeoutException ? 2002
                    : message != null && message.toLowerCase().matches("cleartext.*not permitted.*") ? 2007 : 2001;
            // Always a plain HttpDataSourceException; ExoPlayer returns its cleartext subclass in
            // that case and gives an InterruptedIOException its own code where this falls to 2001.
            return new HttpDataSourceException(cause, reason, type);
        }
    }

    final class InvalidResponseCodeException extends HttpDataSourceException {
        public final int responseCode;
        public final Map<String, List<String>> headerFields;

        public InvalidResponseCodeException(int responseCode, IOException cause, Map<String, List<String>> headerFields) {
            super("Response code: " + responseCode, cause, 2004, TYPE_OPEN);
            this.responseCode = responseCode;
            this.headerFields = headerFields;
        }
    }
}
