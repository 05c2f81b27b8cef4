package unnamed;

/** A font family read from a font resource: its fonts, or a provider request for it. */
public class FontFamily {
    public final FontEntry[] entries;
    public final FontRequest request;

    public FontFamily(FontEntry[] entries, FontRequest request) {
        this.entries = entries;
        this.request = request;
    }
}
