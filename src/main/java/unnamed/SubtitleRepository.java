package unnamed;

/**
 * The playable formats of a YouTube video by itag (Integer key, com.elverio.YoutubeDL.Format
 * value), or null when the video cannot be had. Every call asks the program's extractor through
 * YtcIndexManager, which takes its client types and settings from the app config
 * (InnerTube.applyAppConfig); the flags and the config object the speaker screen passes along are
 * therefore not needed here.
 */
public final class SubtitleRepository {
    private static final SubtitleRepository instance = new SubtitleRepository();

    public static SubtitleRepository getInstance() {
        return instance;
    }

    public SongTitleMap fetchFormats(String videoId, boolean flag) {
        return YtcIndexManager.getFormats(videoId);
    }

    public SongTitleMap fetchFormatsDirect(String videoId, boolean flag, boolean flag2, int option) {
        return YtcIndexManager.getFormats(videoId);
    }

    public SongTitleMap extract(String videoId, boolean flag) {
        return YtcIndexManager.getFormats(videoId);
    }

    public SongTitleMap extract(String videoId, boolean flag, boolean flag2, Object config) {
        return YtcIndexManager.getFormats(videoId);
    }
}
