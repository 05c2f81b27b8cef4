package unnamed;

import com.elverio.playerpro.ElveRioPlayerApplication;

import java.io.File;

/**
 * An online audio track (a resolved play link) copied into the media cache folder while it plays;
 * a finished copy is kept for the next play.
 */
public final class TrackCache extends DataSource {
    public final String title;
    public final String artist;
    public final String album;

    /**
     * contentLength is the length the link announced; the copy starts at offset in the stream
     * and is named after the link, with extension ext.
     */
    public TrackCache(String url, String title, String artist, String album, int contentLength, int offset, String ext) {
        super(url, AppUtils.hashString(url), new File(ElveRioPlayerApplication.mediaCacheDir, AppUtils.hashString(url) + ext));
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.length = contentLength;
        this.offset = offset;
    }

    /** Starts the copy; false when the link could not be reached. */
    public boolean prepare() {
        return fetch();
    }

    @Override
    protected boolean keepsFinishedCopy() {
        return true;
    }
}
