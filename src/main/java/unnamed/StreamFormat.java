package unnamed;

/** One playable stream of a video in the extractor's format map (com.elverio.YoutubeDL.Format). */
public interface StreamFormat {
    String getUrl();
}
