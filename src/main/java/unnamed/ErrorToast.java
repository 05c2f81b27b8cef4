/*
 * Downloads a payload over HTTPS with a byte cap and one shared deadline, plus small helpers that
 * throw exceptions with built messages. downloadRuntime uses a client that does not follow
 * redirects on its own. It enqueues each request with a DownloadCallback and blocks on a latch
 * until the callback stores a result or an error. It then returns the bytes, or resolves the
 * redirect target against the current URL and tries again. Each wait uses the time left on the
 * LoadTimeout, so all hops share one budget.
 */
package unnamed;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.spec.InvalidKeySpecException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import okio.Timeout;

public final class ErrorToast {
    // Downloads over HTTPS, following at most a few redirects.
    public static byte[] downloadRuntime(URL url, int maxBytes, LoadTimeout loadTimeout) throws IOException {
        // Redirects are followed by hand below, so each hop can be checked.
        OkHttpClient client = HttpClientProvider.getInstance().getClient15s().newBuilder().followRedirects(false).followSslRedirects(false).build();
        int redirects = 0;
        // Allows the first request plus up to three redirect hops; a fourth redirect ends the loop
        // with an error.
        while (redirects <= 3) {
            loadTimeout.remainingMillis();
            // Checked on every hop, so a redirect to plain http, to an empty host or to a URL with
            // user info is refused too.
            if (!"https".equalsIgnoreCase(url.getProtocol()) || url.getHost().isEmpty() || url.getUserInfo() != null) {
                DrmFormatBundleHelper.throwIoException("Runtime downloads require HTTPS without URL credentials");
                return null;
            }
            Call call = client.newCall(new Request.Builder().url(url).header("Cache-Control", "no-cache").build());
            Timeout timeout = call.timeout();
            long remainingMillis = loadTimeout.remainingMillis();
            TimeUnit timeUnit = TimeUnit.MILLISECONDS;
            // The call's own timeout is set to the remaining budget, on top of the latch wait
            // below.
            timeout.timeout(remainingMillis, timeUnit);
            CountDownLatch countDownLatch = new CountDownLatch(1);
            // Written by the callback. The latch countdown makes these writes visible to this
            // thread once await returns.
            AtomicReference resultRef = new AtomicReference();
            AtomicReference errorRef = new AtomicReference();
            call.enqueue(new DownloadCallback(errorRef, countDownLatch, loadTimeout, resultRef, maxBytes));
            NamedBytes downloadResult;
            try {
                // await returns false when the time runs out before the callback counts down.
                if (!countDownLatch.await(loadTimeout.remainingMillis(), timeUnit)) {
                    throw new SocketTimeoutException("Runtime loading deadline exceeded");
                }
                loadTimeout.remainingMillis();
                IOException error = (IOException) errorRef.get();
                if (error != null) {
                    throw error;
                }
                if (resultRef.get() == null) {
                    throw new IOException("Empty runtime response");
                }
                downloadResult = (NamedBytes) resultRef.get();
            } catch (InterruptedException e) {
                // Restores the interrupt flag before converting to an IOException, so callers can
                // still see it.
                Thread.currentThread().interrupt();
                throw new InterruptedIOException("Loading interrupted");
            } finally {
                // Cancels the call on every exit path: success, timeout and error alike.
                call.cancel();
            }
            // A null name marks a final response. Otherwise the name is resolved against the
            // current URL, so a relative target works too.
            if (downloadResult.name == null) {
                return downloadResult.data;
            }
            url = new URL(url, downloadResult.name);
            redirects++;
        }
        DrmFormatBundleHelper.throwIoException("Too many runtime redirects");
        return null;
    }

    public static void throwRuntimeException(Object obj) {
        throw new RuntimeException(obj.toString());
    }

    public static void throwAssertion(Object obj, Object obj2, Object obj3) {
        String message = "Thread " + obj + obj2 + obj3;
        throw new AssertionError(message);
    }

    public static void throwInvalidKeySpec(Object obj, String str) throws InvalidKeySpecException {
        // The message is str, then obj, then a period.
        throw new InvalidKeySpecException(new StringBuilder(str).append(obj).append((Object) ".").toString());
    }

    public static void throwIoException(Object obj, String str) {
        // The checked IOException is caught here and rethrown through sneakyThrow, so callers
        // receive it even though no throws clause is declared.
        try {
            String message = new StringBuilder(str).append(obj).toString();
            throw new IOException(message);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
