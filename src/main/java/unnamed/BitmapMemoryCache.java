package unnamed;

public class BitmapMemoryCache {
}
