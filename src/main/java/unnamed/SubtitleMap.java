package unnamed;

import java.util.HashMap;

/** Request headers for a read from the HTTP file mirror (a Range header, for one), by name. */
public final class SubtitleMap extends HashMap<String, String> {
}
