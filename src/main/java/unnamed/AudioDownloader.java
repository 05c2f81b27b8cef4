package unnamed;

/**
 * The audio stream of an online song, copied into the audio cache folder while it plays. A
 * finished copy is kept, so the song plays from the cache the next time.
 */
public final class AudioDownloader extends FileDownloader {
    public AudioDownloader(String url, String filePath, String title, String artist, String dir, String ext) {
        super(url, filePath, title, artist, dir, ext);
    }

    @Override
    protected boolean keepsFinishedCopy() {
        return true;
    }
}
