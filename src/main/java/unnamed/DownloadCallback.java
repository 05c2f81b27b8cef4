/*
 * Completes an asynchronous OkHttp call by storing a redirect target, a body capped at maxBytes,
 * or an IOException in shared references. It then releases a latch that a waiting thread blocks
 * on. Both callbacks count the latch down on every path, so the waiter always wakes.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class DownloadCallback implements Callback {
    public final AtomicReference failure;
    public final CountDownLatch latch;
    public final LoadTimeout timeout;
    public final AtomicReference output;
    public final int maxBytes;

    public DownloadCallback(AtomicReference failure, CountDownLatch latch, LoadTimeout timeout, AtomicReference output, int maxBytes) {
        this.failure = failure;
        this.latch = latch;
        this.timeout = timeout;
        this.output = output;
        this.maxBytes = maxBytes;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        failure.set(e);
        latch.countDown();
    }

    @Override
    public final void onResponse(Call call, Response response) {
        try (response) {
            timeout.remainingMillis();
            int code = response.code();

            // Redirects are not followed here; the Location value is placed in the output with
            // null bytes.
            if (code == 301 || code == 302 || code == 303 || code == 307 || code == 308) {
                String location = response.header("Location");

                if (location == null) {
                    throw new IOException("Missing redirect location");
                }

                output.set(new NamedBytes(null, location));
            } else {
                ResponseBody body = response.body();

                // OkHttp reports an unknown length as -1, which passes this check, so the loop
                // below enforces the cap as bytes arrive.
                if (code != 200 || body == null || body.contentLength() > maxBytes) {
                    throw new IOException("Runtime HTTP status/length rejected");
                }

                ByteArrayOutputStream out = new ByteArrayOutputStream();
                InputStream input = body.byteStream();
                byte[] buffer = new byte[8192];
                int total = 0;
                int n;

                while ((n = input.read(buffer)) != -1) {
                    timeout.remainingMillis();
                    total += n;

                    // With maxBytes 100, reads of 64 and 64 bytes reach 128 and fail before the
                    // second chunk is written.
                    if (total > maxBytes) {
                        throw new IOException("Runtime download too large");
                    }

                    out.write(buffer, 0, n);
                }

                timeout.remainingMillis();
                output.set(new NamedBytes(out.toByteArray(), null));
            }
        } catch (IOException e) {
            // Exceptions other than IOException are not stored, but the finally block still
            // releases the latch.
            failure.set(e);
        } finally {
            latch.countDown();
        }
    }
}
