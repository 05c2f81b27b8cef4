package unnamed;

import com.elverio.playerpro.ElveRioPlayerApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;

/**
 * A library song file (.av1) on an HTTP server, copied into the cache folder in Range requests of
 * chunkSize bytes while the player reads it. It stays encrypted: the player decodes it with the
 * song's key file.
 */
public final class EncryptedMediaFile extends DataSource {
    public final int chunkSize;
    /** Pause after a failed chunk request before it is asked again, in ms. */
    public final int retryDelayMs;

    public EncryptedMediaFile(String url, int retryDelayMs, String ext, int length, int chunkSize) {
        super(url, url, new File(ElveRioPlayerApplication.cacheDir, AppUtils.hashString(url) + ext));
        this.retryDelayMs = retryDelayMs;
        this.length = length;
        this.chunkSize = chunkSize;
    }

    /** Starts the copy; false when the first chunk cannot be had. */
    public boolean open() {
        final Response first = chunk(0);
        if (first == null) return false;
        claimFile();
        Thread copier = new Thread(new Runnable() {
            @Override
            public void run() {
                copyChunks(first);
            }
        }, "Media download");
        copier.setDaemon(true);
        copier.start();
        return true;
    }

    /** The response for the chunk starting at start, or null when the server refused it. */
    private Response chunk(long start) {
        long end = Math.min(start + chunkSize, length) - 1;
        try {
            Response response = AppCache.getInstance().getHttpClient()
                    .newCall(request(0).header("Range", "bytes=" + start + "-" + end).build()).execute();
            if (response.isSuccessful()) return response;
            response.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void copyChunks(Response response) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[65536];
            while (response != null && !cancelled) {
                try (InputStream in = response.body().byteStream()) {
                    int read;
                    while (!cancelled && (read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        out.flush();
                        appended(read);
                    }
                } finally {
                    response.close();
                }
                if (written >= length || cancelled) break;
                response = chunk(written);
                if (response == null && !cancelled) {
                    Thread.sleep(retryDelayMs);
                    response = chunk(written);
                }
            }
            if (response != null && cancelled) response.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            done();
        }
    }

    @Override
    protected boolean keepsFinishedCopy() {
        return false;
    }
}
