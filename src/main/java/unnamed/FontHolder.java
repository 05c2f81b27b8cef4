package unnamed;

/** The drawing surface size that text is laid out for. */
public class FontHolder {
    public final ScreenDimensions dimensions;

    public FontHolder(ScreenDimensions dimensions) {
        this.dimensions = dimensions;
    }
}
