package unnamed;

import com.elverio.playerpro.ElveRioPlayerApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;

import okhttp3.Request;
import okhttp3.Response;

/**
 * A media stream copied from its URL into a local file on a thread of its own, which a local
 * server (MediaLoader) hands to the player while the copy runs: read waits for bytes that have
 * not arrived yet. The length of a finished copy is recorded by key, so a later play of
 * the same key can check a cached file against it.
 */
public abstract class DataSource implements StreamSession {
    /** Lengths of the finished copies, by key. */
    private static final HashMap<String, Integer> finishedSizes = new HashMap<>();
    /** The source that last started copying into each file. */
    private static final HashMap<File, DataSource> writers = new HashMap<>();

    public final String url;
    public final String key;
    public final File file;
    /** Total length of the stream, or -1 while it is not known. */
    public volatile long length = -1;
    /** Bytes copied into the file so far. */
    public volatile long written;
    public volatile boolean finished;
    public volatile boolean cancelled;
    /** Whether the copy read the stream through to its end. */
    private volatile boolean ended;
    /** Where in the stream the copy starts; the file holds the stream from there on. */
    public long offset;

    protected DataSource(String url, String key, File file) {
        this.url = url;
        this.key = key;
        this.file = file;
    }

    /** The length a finished copy of key had, or -1 when none is recorded. */
    public static synchronized int finishedSize(String key) {
        Integer size = finishedSizes.get(key);
        return size == null ? -1 : size;
    }

    public static synchronized void forget(String key) {
        finishedSizes.remove(key);
    }

    private static synchronized void record(String key, long size) {
        finishedSizes.put(key, (int) size);
    }

    /** The request for bytes from start on; subclasses add what their server needs. */
    protected Request.Builder request(long start) {
        Request.Builder builder = new Request.Builder().url(url).header("User-Agent", String.valueOf(ElveRioPlayerApplication.userAgent));
        if (start > 0) builder.header("Range", "bytes=" + start + "-");
        return builder;
    }

    /**
     * Starts the copy: true once the server answered with the body (or the finished copy is
     * already in the file), false when it could not be reached.
     */
    public boolean fetch() {
        if (file.isFile() && file.length() > 0 && file.length() == finishedSize(key)) {
            length = written = file.length();
            finished = true;
            return true;
        }
        try {
            claimFile();
            final Response response = AppCache.getInstance().getHttpClient().newCall(request(offset).build()).execute();
            if (!response.isSuccessful()) {
                response.close();
                return false;
            }
            length = response.body().contentLength();
            Thread copier = new Thread(new Runnable() {
                @Override
                public void run() {
                    copy(response);
                }
            }, "Media download");
            copier.setDaemon(true);
            copier.start();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private void copy(Response response) {
        try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[65536];
            int read;
            while (!cancelled && (read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                out.flush();
                appended(read);
            }
            ended = !cancelled;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            response.close();
            done();
        }
    }

    /** Makes this source the one that copies into file (release deletes only its own copies). */
    protected void claimFile() {
        file.getParentFile().mkdirs();
        synchronized (DataSource.class) {
            writers.put(file, this);
        }
    }

    /** Counts bytes the copy wrote and wakes the readers waiting for them. */
    protected synchronized void appended(int count) {
        written += count;
        notifyAll();
    }

    /** Ends the copy; a complete one is recorded by key. */
    protected void done() {
        if (!cancelled && ended && offset == 0 && (length < 0 || written == length)) {
            length = written;
            record(key, written);
        }
        synchronized (this) {
            finished = true;
            notifyAll();
        }
    }

    /**
     * Reads up to count bytes at position, waiting until the copy has them. Returns -1 past the
     * end of what the copy got, or once it was cancelled.
     */
    public int read(long position, byte[] buffer, int offset, int count) throws IOException {
        synchronized (this) {
            while (position >= written && !finished && !cancelled) {
                try {
                    wait(1000L);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return -1;
                }
            }
            if (cancelled || position >= written) return -1;
            count = (int) Math.min(count, written - position);
        }
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            in.seek(position);
            return in.read(buffer, offset, count);
        }
    }

    /** True while the copy still runs. */
    @Override
    public boolean isActive() {
        return !finished && !cancelled;
    }

    @Override
    public synchronized void cancel() {
        cancelled = true;
        notifyAll();
    }

    /**
     * Stops the copy and deletes the file unless it holds a finished copy worth keeping, or a
     * newer source of the same song copies into it now.
     */
    public void release() {
        cancel();
        synchronized (DataSource.class) {
            if (writers.get(file) != this) return;
            writers.remove(file);
        }
        if (!keepsFinishedCopy() || finishedSize(key) != file.length()) {
            file.delete();
        }
    }

    /** Whether a finished copy stays in the file after release (a cache) or not (a temp file). */
    protected abstract boolean keepsFinishedCopy();
}
