package unnamed;

/** The default thumbnails by kind of item: karaoke songs and YouTube / web items. */
public final class DefaultThumbnails {
    public static final BitmapUtils karaoke = BitmapUtils.primary;
    public static final BitmapUtils youtube = BitmapUtils.secondary;
    public static final BitmapUtils primary = karaoke;
    public static final BitmapUtils secondary = youtube;
}
