package unnamed;

/** A font family asked for by key; the key names it in the typeface cache. */
public class FontQuery {
    public final String key;

    public FontQuery(String key) {
        this.key = key;
    }
}
