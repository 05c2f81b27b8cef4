package unnamed;

import java.io.File;

/**
 * One stream of the song being played (its audio or its video), copied into a temp folder while
 * it plays; the copy is deleted when the loader that serves it is released.
 */
public class FileDownloader extends DataSource {
    public final String title;
    public final String artist;

    /** The copy goes to dir, named after the song's path, with extension ext. */
    public FileDownloader(String url, String filePath, String title, String artist, String dir, String ext) {
        super(url, filePath, new File(dir, AppUtils.hashString(filePath) + ext));
        this.title = title;
        this.artist = artist;
    }

    @Override
    protected boolean keepsFinishedCopy() {
        return false;
    }
}
