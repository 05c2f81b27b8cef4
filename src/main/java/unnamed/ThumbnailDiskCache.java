package unnamed;

public class ThumbnailDiskCache {
}
