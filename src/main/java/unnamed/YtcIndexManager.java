package unnamed;

import com.elverio.YoutubeDL.Format;
import com.elverio.YoutubeDL.InnerTube;
import com.elverio.YoutubeDL.InnerTubeRuntime;
import com.elverio.playerpro.ElveRioPlayerApplication;

import java.util.Map;

/**
 * Gives the video and audio streams of a YouTube video, asked through the InnerTube extractor
 * with the configured client type and then with the fallback one.
 */
public final class YtcIndexManager {
    public static final YtcIndexManager instance = new YtcIndexManager();

    /** Hands the client types chosen by the app config to the extractor; a type below 1 keeps its default. */
    public final void ensureLoaded() {
        if (ElveRioPlayerApplication.youtubeExtractorClientType > 0) {
            InnerTubeRuntime.youtubeExtractorClientType = ElveRioPlayerApplication.youtubeExtractorClientType;
        }
        if (ElveRioPlayerApplication.youtubeExtractorClientTypeFallback > 0) {
            InnerTubeRuntime.youtubeExtractorClientTypeFallback = ElveRioPlayerApplication.youtubeExtractorClientTypeFallback;
        }
    }

    /**
     * The video's streams as every caller reads them: the video (or the one muxed stream) under
     * 1360 and the audio under 2510 (empty when the video stream carries the sound), or null when
     * no client gets the video. A DASH format of the extractor gives its manifest's stream URL. The
     * map is also a java.util.Map, as the stream tasks and message 1043 read it.
     */
    public static SongTitleMap getFormats(String videoId) {
        try {
            InnerTube innerTube = InnerTube.getInstance();
            Map<Integer, Format> formats = innerTube.extractWithClientType(InnerTubeRuntime.youtubeExtractorClientType, videoId);
            if (formats == null && InnerTubeRuntime.youtubeExtractorClientTypeFallback != InnerTubeRuntime.youtubeExtractorClientType) {
                formats = innerTube.extractWithClientType(InnerTubeRuntime.youtubeExtractorClientTypeFallback, videoId);
            }
            if (formats == null) return null;
            SongTitleMap map = new ArrayBackedList(2);
            map.put(2510, new Format(2510, ""));
            for (Map.Entry<Integer, Format> entry : formats.entrySet()) {
                // The extractor's audio itags are 140 and 251; its other itag is the video.
                int key = entry.getKey() == 140 || entry.getKey() == 251 ? 2510 : 1360;
                String url = entry.getValue().getUrl();
                map.put(key, new Format(key, url.startsWith("http") ? url : AppUtils.parseDashManifest(url).baseUri().toString()));
            }
            return map;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }
}
