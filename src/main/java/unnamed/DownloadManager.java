package unnamed;

import android.os.Handler;

import com.elverio.YoutubeDL.Format;
import com.elverio.playerpro.ElveRioPlayerApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Request;
import okhttp3.Response;

/**
 * The speaker screen's offline YouTube songs. Lookups hand on to the YouTube download library that
 * CacheManager indexes; download saves a song's video (itag 18, as the players' single-stream
 * case) into ElveRioPlayerApplication.youtubeDownloadDir and reports to the screen's handler as
 * message 58: arg1 the percentage, or 100 when done, -1 failed, -2 no space, -3 already there, -4
 * no network; arg2 the request id.
 */
public final class DownloadManager {
    public static DownloadManager instance;

    /** Running downloads by request id. */
    private final HashMap<Integer, Job> jobs = new HashMap<>();
    /** Finished downloads by the song id the screen gave. */
    private final HashMap<Integer, File> downloads = new HashMap<>();
    /** Content length of each downloaded video, by video id. */
    private final HashMap<String, Integer> sizes = new HashMap<>();
    private int nextPath;

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public boolean containsYouTube(String videoId) {
        return CacheManager.getInstance().containsEntry(videoId);
    }

    public boolean containsMusicPro(String videoId) {
        return CacheManager.getInstance().containsEntry(videoId);
    }

    public boolean hasItem(String videoId) {
        return CacheManager.getInstance().containsEntry(videoId);
    }

    /** The thumbnail saved with a downloaded video, or null. */
    public byte[] getItemBytes(String videoId) {
        return CacheManager.loadCachedThumbnail(videoId);
    }

    /** True when path is a video this manager saved or one of the download library. */
    public boolean isDownloaded(String path) {
        synchronized (this) {
            for (File file : downloads.values()) {
                if (file.getAbsolutePath().equals(path)) return true;
            }
        }
        return CacheManager.getInstance().containsEntry(path);
    }

    /**
     * The length the download of videoId had, or that of its finished audio copy
     * (DataSource); -1 when none is recorded.
     */
    public synchronized int getExpectedSize(String videoId) {
        Integer size = sizes.get(videoId);
        return size == null ? DataSource.finishedSize(videoId) : size;
    }

    /** Number of files in the download folder. */
    public int getCount() {
        String[] names = downloadDir().list();
        return names == null ? 0 : names.length;
    }

    /** The files of the download folder in turn, one more on each call; null when it is empty. */
    public synchronized String getNextPath() {
        File[] files = downloadDir().listFiles();
        if (files == null || files.length == 0) return null;
        nextPath = (nextPath + 1) % files.length;
        return files[nextPath].getAbsolutePath();
    }

    /** Deletes the video downloaded for a song id. */
    public void remove(int id) {
        File file;
        synchronized (this) {
            file = downloads.remove(id);
        }
        if (file != null) {
            remove(file.getName().replace(".mp4", ""));
        }
    }

    /** Deletes the downloaded video of videoId and forgets its size. */
    public void remove(String videoId) {
        File file = new File(downloadDir(), videoId + ".mp4");
        synchronized (this) {
            sizes.remove(videoId);
            downloads.values().remove(file);
        }
        DataSource.forget(videoId);
        file.delete();
    }

    public void download(int id, String title, String artist, Handler handler, int requestId) {
        Job job = new Job(id, title, artist, handler, requestId);
        synchronized (this) {
            jobs.put(requestId, job);
        }
        new Thread(job, "Song download").start();
    }

    public synchronized void cancel(int requestId) {
        Job job = jobs.get(requestId);
        if (job != null) job.cancelled = true;
    }

    public synchronized void cancelAll() {
        for (Job job : jobs.values()) job.cancelled = true;
    }

    private static File downloadDir() {
        return new File(ElveRioPlayerApplication.youtubeDownloadDir);
    }

    /** The video id of the first search result with this title (and artist when one matches). */
    private static String findVideo(String title, String artist) {
        String lines = FileStore.getInstance().search(title + " " + artist, 1, true);
        if (AppUtils.isNullOrEmpty(lines)) return null;
        ArrayList<SongItem> found = new ArrayList<>();
        for (String line : AppUtils.splitTrimmed(lines, '\n')) {
            SongItem item = new SongItem(line);
            if (title.equalsIgnoreCase(item.title)) found.add(item);
        }
        for (SongItem item : found) {
            if (artist != null && artist.equalsIgnoreCase(item.artist)) return item.videoId;
        }
        return found.isEmpty() ? null : found.get(0).videoId;
    }

    private final class Job implements Runnable {
        final int id;
        final String title;
        final String artist;
        final Handler handler;
        final int requestId;
        volatile boolean cancelled;

        Job(int id, String title, String artist, Handler handler, int requestId) {
            this.id = id;
            this.title = title;
            this.artist = artist;
            this.handler = handler;
            this.requestId = requestId;
        }

        private void report(int progress) {
            if (!cancelled) handler.sendMessage(handler.obtainMessage(58, progress, requestId));
        }

        @Override
        public void run() {
            try {
                report(download());
            } finally {
                synchronized (DownloadManager.this) {
                    jobs.remove(requestId);
                }
            }
        }

        private int download() {
            String videoId;
            try {
                videoId = findVideo(title, artist);
            } catch (Exception e) {
                return -4;
            }
            if (AppUtils.isNullOrEmpty(videoId)) return -1;
            File dir = downloadDir();
            File target = new File(dir, videoId + ".mp4");
            if (containsYouTube(videoId) || target.exists()) return -3;
            SongTitleMap formats = YtcIndexManager.getFormats(videoId);
            Format format = formats == null ? null : (Format) formats.get(18);
            if (format == null || AppUtils.isNullOrEmpty(format.getUrl())) return -1;
            dir.mkdirs();
            File temp = new File(dir, videoId + ".part");
            Request request = new Request.Builder().url(format.getUrl())
                    .header("User-Agent", String.valueOf(ElveRioPlayerApplication.userAgent)).build();
            try (Response response = HttpClientProvider.getInstance().getClient15s().newCall(request).execute()) {
                if (!response.isSuccessful()) return -1;
                long length = response.body().contentLength();
                if (length > 0 && length >= dir.getUsableSpace()) return -2;
                long done = 0;
                int shown = 0;
                try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(temp)) {
                    byte[] buffer = new byte[65536];
                    int read;
                    while (!cancelled && (read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        int percent = length > 0 ? (int) (done * 100 / length) : 0;
                        if (percent > shown && percent < 100) {
                            shown = percent;
                            report(percent);
                        }
                    }
                }
                if (cancelled || (length > 0 && done != length) || !temp.renameTo(target)) {
                    temp.delete();
                    return -1;
                }
                synchronized (DownloadManager.this) {
                    downloads.put(id, target);
                    sizes.put(videoId, (int) done);
                }
                return 100;
            } catch (IOException e) {
                temp.delete();
                return -4;
            }
        }
    }
}
