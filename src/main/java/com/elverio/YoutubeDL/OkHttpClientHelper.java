/*
 * Provides one process-wide OkHttpClientHelper that hands out OkHttp clients with no cache, no
 * cookies and retry on connection failure enabled. The 5-second and 10-second clients are built
 * lazily once and then reused, while newOkHttpClientTrustAll builds a new client on every call.
 * All of them are configured from a single shared builder.
 */
package com.elverio.YoutubeDL;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.CookieJar;
import okhttp3.OkHttpClient;

public class OkHttpClientHelper {
    /**
     * A single lock guards the singleton creation, the two lazy client fields and every use of the
     * shared builder.
     */
    private static final Object lockObject = new Object();
    private static OkHttpClientHelper instance;
    /**
     * newBuilder returns this same mutable Builder on every call, so timeouts set by one call stay
     * on it until the next call overwrites them. That is why each build happens under lockObject.
     */
    private OkHttpClient.Builder okHttpClientByPassBuilder;
    private OkHttpClient okHttpClient5SecondsTimeout;
    private OkHttpClient okHttpClient10SecondsTimeout;

    private OkHttpClientHelper() {
        try {
            this.okHttpClientByPassBuilder = new OkHttpClient.Builder();
        } catch (Exception e) {
            this.okHttpClientByPassBuilder = null;
        }
    }

    /**
     * Lazily creates the singleton under lockObject, so concurrent first calls all receive the
     * same instance.
     */
    public static OkHttpClientHelper getInstance() {
        OkHttpClientHelper okHttpClientHelper;
        synchronized (lockObject) {
            okHttpClientHelper = instance;
            if (okHttpClientHelper == null) {
                okHttpClientHelper = new OkHttpClientHelper();
                instance = okHttpClientHelper;
            }
        }
        return okHttpClientHelper;
    }

    /**
     * Falls back to a new Builder only when the constructor left the shared one null.
     */
    private OkHttpClient.Builder newBuilder() {
        OkHttpClient.Builder builder = this.okHttpClientByPassBuilder;
        return builder != null ? builder : new OkHttpClient.Builder();
    }

    public OkHttpClient getOkHttpClient5SecondsTimeout() {
        OkHttpClient okHttpClient;
        synchronized (lockObject) {
            if (this.okHttpClient5SecondsTimeout == null) {
                this.okHttpClient5SecondsTimeout = newBuilder().connectTimeout(5, TimeUnit.SECONDS).readTimeout(5, TimeUnit.SECONDS).cache(null).cookieJar(CookieJar.NO_COOKIES).retryOnConnectionFailure(true).build();
            }
            okHttpClient = this.okHttpClient5SecondsTimeout;
        }
        return okHttpClient;
    }

    /**
     * The result comes entirely from the platform's default HttpsURLConnection hostname verifier,
     * through acceptAnyHostname.
     */
    public static boolean trustAllHostnames(String hostname, SSLSession session) {
        return acceptAnyHostname(hostname, session);
    }

    private static boolean acceptAnyHostname(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }

    public OkHttpClient getOkHttpClient10SecondsTimeout() {
        OkHttpClient okHttpClient;
        synchronized (lockObject) {
            if (this.okHttpClient10SecondsTimeout == null) {
                this.okHttpClient10SecondsTimeout = newBuilder().connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).cache(null).cookieJar(CookieJar.NO_COOKIES).retryOnConnectionFailure(true).build();
            }
            okHttpClient = this.okHttpClient10SecondsTimeout;
        }
        return okHttpClient;
    }

    /**
     * Unlike the two getters, this is not cached: each call builds a new client, with
     * timeoutSeconds applied to both the connect timeout and the read timeout.
     */
    public OkHttpClient newOkHttpClientTrustAll(int timeoutSeconds) {
        synchronized (lockObject) {
            long timeout = (long) timeoutSeconds;
            return newBuilder().connectTimeout(timeout, TimeUnit.SECONDS).readTimeout(timeout, TimeUnit.SECONDS).cache(null).cookieJar(CookieJar.NO_COOKIES).retryOnConnectionFailure(true).build();
        }
    }
}
