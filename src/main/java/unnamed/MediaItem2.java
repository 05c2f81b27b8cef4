package unnamed;

/**
 * One file of the split screen's media library (ads, vj, user music) as MediaFileHelper lists it
 * and SplitMediaServer reports it: its category, file name, display name, path, cover image and
 * place in the saved order (-1 until listMediaItems sorts it).
 */
public final class MediaItem2 {
    public final String type;
    public final String fileName;
    public final String displayName;
    public final String mediaPath;
    public final String thumbnailPath;
    public final long thumbnailLastModified;
    public final long size;
    public final long lastModified;
    public final int orderIndex;

    public MediaItem2(String type, String fileName, String displayName, String mediaPath, String thumbnailPath,
                      long thumbnailLastModified, long size, long lastModified, int orderIndex) {
        this.type = type;
        this.fileName = fileName;
        this.displayName = displayName;
        this.mediaPath = mediaPath;
        this.thumbnailPath = thumbnailPath;
        this.thumbnailLastModified = thumbnailLastModified;
        this.size = size;
        this.lastModified = lastModified;
        this.orderIndex = orderIndex;
    }
}
