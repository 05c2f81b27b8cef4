package unnamed;

import com.elverio.YoutubeDL.Format;
import com.elverio.YoutubeDL.InnerTube;
import com.elverio.YoutubeDL.InnerTubeRuntime;
import com.elverio.playerpro.ElveRioPlayerApplication;

import java.util.Map;

/**
 * Gives the playable formats of a YouTube video by itag, asked through the InnerTube extractor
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

    /** Formats by itag (Integer key, Format value), or null when no client gets the video. */
    public static SongTitleMap getFormats(String videoId) {
        try {
            InnerTube innerTube = InnerTube.getInstance();
            Map<Integer, Format> formats = innerTube.extractWithClientType(InnerTubeRuntime.youtubeExtractorClientType, videoId);
            if (formats == null && InnerTubeRuntime.youtubeExtractorClientTypeFallback != InnerTubeRuntime.youtubeExtractorClientType) {
                formats = innerTube.extractWithClientType(InnerTubeRuntime.youtubeExtractorClientTypeFallback, videoId);
            }
            if (formats == null) return null;
            SongTitleMap map = new SongTitleMap(formats.size());
            for (Map.Entry<Integer, Format> entry : formats.entrySet()) {
                map.put(entry.getKey(), entry.getValue());
            }
            return map;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }
}
