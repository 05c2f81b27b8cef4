package unnamed;

import com.elverio.playerpro.ElveRioPlayerApplication;

import java.io.File;

/** The videos DownloadManager saved, by video id. */
public final class DownloadStore {
    public static DownloadStore instance;

    public static synchronized DownloadStore getInstance() {
        if (instance == null) {
            instance = new DownloadStore();
        }
        return instance;
    }

    public boolean contains(String videoId) {
        return new File(ElveRioPlayerApplication.youtubeDownloadDir, videoId + ".mp4").isFile();
    }
}
