/*
 * Hands out OkHttp clients with fixed connect and read timeouts of 3, 5, 10 or 15 seconds, no
 * cache and no cookies, from a single lazily created instance. Every getter configures one shared
 * builder and then builds from it while holding the static lock, so builder changes and builds
 * never interleave across threads. A getter returns its cached client only when the application's
 * reuse flag is set and that client already exists; otherwise it builds a fresh client on every
 * call. The authenticated client works on a copy of the builder so that its interceptor and
 * authenticator stay off the shared builder.
 */
package unnamed;

import com.elverio.playerpro.ElveRioPlayerApplication;

import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import okhttp3.CookieJar;
import okhttp3.OkHttpClient;

public final class HttpClientProvider {
    /**
     * Created on the first getInstance call and held for the life of the process.
     */
    public static HttpClientProvider instance;
    /**
     * Guards the singleton, the cached client fields and the shared builder.
     */
    public static final Object lock = new Object();

    /**
     * Each field caches the client for one timeout and stays null until its getter first runs.
     */
    public OkHttpClient client3s = null;
    public OkHttpClient client5s = null;
    public OkHttpClient client10s = null;
    public OkHttpClient client15s = null;
    public OkHttpClient authClient = null;
    /**
     * Every getter changes this builder, so its timeouts keep the values of the last call. It is
     * null only when its construction threw, and then each getter builds from a new builder.
     */
    public OkHttpClient.Builder builder = null;

    public HttpClientProvider() {
        try {
            builder = new OkHttpClient.Builder();
        } catch (Exception e) {
            builder = null;
        }
    }

    public static HttpClientProvider getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new HttpClientProvider();
            }
            return instance;
        }
    }

    public final OkHttpClient getClient10s() {
        synchronized (lock) {
            // With the reuse flag off, each call builds and caches a new client. With it on, the
            // first call builds the client and later calls return that same one.
            if (!ElveRioPlayerApplication.reuseHttpClients || client10s == null) {
                if (builder != null) {
                    // Both timeouts are set on each call, so values left on the shared builder by
                    // another getter do not carry over into this client.
                    client10s = builder
                            .connectTimeout(10, TimeUnit.SECONDS)
                            .readTimeout(10, TimeUnit.SECONDS)
                            .cache(null)
                            .cookieJar(CookieJar.NO_COOKIES)
                            .retryOnConnectionFailure(ElveRioPlayerApplication.retryOnConnectionFailure)
                            .build();
                } else {
                    client10s = new OkHttpClient.Builder()
                            .connectTimeout(10, TimeUnit.SECONDS)
                            .readTimeout(10, TimeUnit.SECONDS)
                            .cache(null)
                            .cookieJar(CookieJar.NO_COOKIES)
                            .retryOnConnectionFailure(ElveRioPlayerApplication.retryOnConnectionFailure)
                            .build();
                }
            }
            return client10s;
        }
    }

    public final OkHttpClient getClient3s() {
        synchronized (lock) {
            if (!ElveRioPlayerApplication.reuseHttpClients || client3s == null) {
                if (builder != null) {
                    client3s = builder
                            .connectTimeout(3, TimeUnit.SECONDS)
                            .readTimeout(3, TimeUnit.SECONDS)
                            .cache(null)
                            .cookieJar(CookieJar.NO_COOKIES)
                            .retryOnConnectionFailure(ElveRioPlayerApplication.retryOnConnectionFailure)
                            .build();
                } else {
                    client3s = new OkHttpClient.Builder()
                            .connectTimeout(3, TimeUnit.SECONDS)
                            .readTimeout(3, TimeUnit.SECONDS)
                            .cache(null)
                            .cookieJar(CookieJar.NO_COOKIES)
                            .retryOnConnectionFailure(ElveRioPlayerApplication.retryOnConnectionFailure)
                            .build();
                }
            }
            return client3s;
        }
    }

    public final OkHttpClient getClient5s() {
        synchronized (lock) {
            if (!ElveRioPlayerApplication.reuseHttpClients || client5s == null) {
                if (builder != null) {
                    client5s = builder
                            .connectTimeout(5, TimeUnit.SECONDS)
                            .readTimeout(5, TimeUnit.SECONDS)
                            .cache(null)
                            .cookieJar(CookieJar.NO_COOKIES)
                            .retryOnConnectionFailure(ElveRioPlayerApplication.retryOnConnectionFailure)
                            .build();
                } else {
                    client5s = new OkHttpClient.Builder()
                            .connectTimeout(5, TimeUnit.SECONDS)
                            .readTimeout(5, TimeUnit.SECONDS)
                            .cache(null)
                            .cookieJar(CookieJar.NO_COOKIES)
                            .retryOnConnectionFailure(ElveRioPlayerApplication.retryOnConnectionFailure)
                            .build();
                }
            }
            return client5s;
        }
    }

    public final OkHttpClient getClient15s() {
        synchronized (lock) {
            if (!ElveRioPlayerApplication.reuseHttpClients || client15s == null) {
                if (builder != null) {
                    client15s = builder
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(15, TimeUnit.SECONDS)
                            .cache(null)
                            .cookieJar(CookieJar.NO_COOKIES)
                            .retryOnConnectionFailure(ElveRioPlayerApplication.retryOnConnectionFailure)
                            .build();
                } else {
                    client15s = new OkHttpClient.Builder()
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(15, TimeUnit.SECONDS)
                            .cache(null)
                            .cookieJar(CookieJar.NO_COOKIES)
                            .retryOnConnectionFailure(ElveRioPlayerApplication.retryOnConnectionFailure)
                            .build();
                }
            }
            return client15s;
        }
    }

    /**
     * The authenticated client also has a 15-second timeout but is cached apart from client15s, so
     * each getter returns its own client.
     */
    public final OkHttpClient getAuthClient() {
        synchronized (lock) {
            if (!ElveRioPlayerApplication.reuseHttpClients || authClient == null) {
                if (builder != null) {
                    // a copy keeps the interceptor and authenticator off the shared builder
                    authClient = builder.build().newBuilder()
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(15, TimeUnit.SECONDS)
                            .cache(null)
                            .cookieJar(CookieJar.NO_COOKIES)
                            .retryOnConnectionFailure(ElveRioPlayerApplication.retryOnConnectionFailure)
                            .addInterceptor(new BasicAuthInterceptor((byte) 0))
                            .authenticator(new ErrorLogger((byte) 27))
                            .build();
                } else {
                    // With no shared builder, a new builder is used; it gets its own interceptor
                    // and authenticator, built with different kind bytes.
                    authClient = new OkHttpClient.Builder()
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(15, TimeUnit.SECONDS)
                            .cache(null)
                            .cookieJar(CookieJar.NO_COOKIES)
                            .retryOnConnectionFailure(ElveRioPlayerApplication.retryOnConnectionFailure)
                            .addInterceptor(new BasicAuthInterceptor((byte) 1))
                            .authenticator(new ErrorLogger((byte) 28))
                            .build();
                }
            }
            return authClient;
        }
    }

    /**
     * Builds a new client even when reuse is on and replaces the cached one, so later getClient15s
     * calls with reuse on return this new client.
     */
    public final OkHttpClient newClient15s() {
        synchronized (lock) {
            if (builder != null) {
                client15s = builder
                        .connectTimeout(15, TimeUnit.SECONDS)
                        .readTimeout(15, TimeUnit.SECONDS)
                        .cache(null)
                        .cookieJar(CookieJar.NO_COOKIES)
                        .retryOnConnectionFailure(ElveRioPlayerApplication.retryOnConnectionFailure)
                        .build();
            } else {
                client15s = new OkHttpClient.Builder()
                        .connectTimeout(15, TimeUnit.SECONDS)
                        .readTimeout(15, TimeUnit.SECONDS)
                        .cache(null)
                        .cookieJar(CookieJar.NO_COOKIES)
                        .retryOnConnectionFailure(ElveRioPlayerApplication.retryOnConnectionFailure)
                        .build();
            }
            return client15s;
        }
    }

    /**
     * The client is returned without being cached, and seconds is used for both timeouts; as in
     * OkHttp, 0 means no timeout.
     */
    public final OkHttpClient newClientWithTimeout(int seconds) {
        synchronized (lock) {
            if (builder != null) {
                return builder
                        .connectTimeout(seconds, TimeUnit.SECONDS)
                        .readTimeout(seconds, TimeUnit.SECONDS)
                        .cache(null)
                        .cookieJar(CookieJar.NO_COOKIES)
                        .retryOnConnectionFailure(ElveRioPlayerApplication.retryOnConnectionFailure)
                        .build();
            }
            return new OkHttpClient.Builder()
                    .connectTimeout(seconds, TimeUnit.SECONDS)
                    .readTimeout(seconds, TimeUnit.SECONDS)
                    .cache(null)
                    .cookieJar(CookieJar.NO_COOKIES)
                    .retryOnConnectionFailure(ElveRioPlayerApplication.retryOnConnectionFailure)
                    .build();
        }
    }
}
