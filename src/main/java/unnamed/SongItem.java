package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * One song of a list or of the play queue: a local song (number below 1000000, -2 for an offline
 * cached video) or an online one. The screens read the same data under several names, so the
 * constructors fill every name of a value.
 */
public class SongItem {
    // Song number, as the native index and the result lines give it.
    public int id, songId, number, songNumber, localIndex, index, thumbId, status, songIndex;
    // Video or file id of an online song.
    public String videoId, youtubeId, sourceId, source, path, url, filePath, fileName, key;
    public String title, songName, displayName;
    public String artist, singer, singerName, subtitle, channel, detail, album;
    // Thumbnail address; "HIDE" hides the thumbnail.
    public String thumbnailUrl, thumbnail, imageUrl, thumbUrl, thumbnailKey, thumbnailPath, coverUrl, state, sourceType;
    public String themeId;
    // A YouTube song / a SoundCloud song: isYouTube / isSoundCloud (the screens, MediaSourceHelper and ConfigStore read these).
    public boolean isYouTube, isSoundCloud;
    public boolean isRemote;
    public boolean local, isLocalMedia, isCached, offline, isVideo, isAudio, hasVideo;
    public boolean isStream, resolved, isResolved, urlResolved, streamReady, isStreamReady;
    public boolean highResolution, highQuality, hasPreferredVideo;
    public boolean queued, hidden, selected, played, failed, loaded, prepared, ready, playing, paused, skipped;
    public boolean fromPlaylist, fromSearch, fromFilteredList, fromSearchResults;
    public boolean playbackStarted, progressTracked;
    // Set false once the online player refuses to embed the video.
    public boolean embeddable = true;
    public PlayStats stats;
    public Object attachment;

    public SongItem() {
    }

    /** A result line "videoId;title;artist;thumbnail;number" (number -2: cached offline, -1: none). */
    public SongItem(String line) {
        String[] parts = AppUtils.splitTrimmed(line, ';');
        videoId = youtubeId = sourceId = source = path = url = filePath = fileName = key = part(parts, 0);
        title = songName = displayName = part(parts, 1);
        artist = singer = singerName = subtitle = channel = detail = part(parts, 2);
        thumbnailUrl = thumbnail = imageUrl = thumbUrl = thumbnailKey = thumbnailPath = coverUrl = state = sourceType = part(parts, 3);
        try {
            id = Integer.parseInt(part(parts, 4));
        } catch (NumberFormatException e) {
            id = -1;
        }
        songId = number = songNumber = localIndex = index = thumbId = status = songIndex = id;
    }

    /** A copy for the queue, so that marks set on it leave the list's item alone. */
    public SongItem(SongItem other) {
        try {
            for (Field f : SongItem.class.getFields()) {
                if (!Modifier.isStatic(f.getModifiers())) f.set(this, f.get(other));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The line the String constructor reads, as the remotes get the current song and the queue. */
    @Override
    public String toString() {
        return Stream.of(videoId, title, artist, thumbnailUrl, String.valueOf(id)).map(s -> s == null ? "" : s).collect(Collectors.joining(";"));
    }

    private static String part(String[] parts, int i) {
        return i < parts.length ? parts[i] : "";
    }
}
