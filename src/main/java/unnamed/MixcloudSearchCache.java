package unnamed;

import java.util.ArrayList;

/** What the room-control Mixcloud searches keep: each cloudcast URL's slug and username, and the result lines per query (StringPair query, lines). */
public final class MixcloudSearchCache {
    public static MixcloudSearchCache instance;
    public final SongTitleMap slugs = new SongTitleMap(0);
    public final SongTitleMap usernames = new SongTitleMap(0);
    public final ArrayList results = new ArrayList();
}
