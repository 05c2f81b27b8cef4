package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import com.elverio.playerpro.ElveRioPlayerApplication;

/**
 * Thumbnail bytes kept on disk under the app's cache directory, one file per key (the key's hash
 * names the file). FeatureFlags.diskCache is the shared instance.
 */
public class ThumbnailDiskCache {
    public final File dir;

    public ThumbnailDiskCache(File dir) {
        this.dir = dir;
    }

    public final File fileFor(String key) {
        return new File(dir, Integer.toHexString(key.hashCode()) + "_" + key.length());
    }

    /** The stored bytes, or null when the key has none or it cannot be read. */
    public final synchronized byte[] load(String key) {
        if (key == null) return null;
        File file = fileFor(key);
        if (!file.isFile()) return null;
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            return null;
        }
    }

    public final synchronized void store(String key, byte[] data) {
        if (key == null || data == null) return;
        dir.mkdirs();
        File file = fileFor(key);
        File tmp = new File(dir, file.getName() + ".tmp");
        try (FileOutputStream out = new FileOutputStream(tmp)) {
            out.write(data);
        } catch (IOException e) {
            tmp.delete();
            return;
        }
        tmp.renameTo(file);
    }

    public static ThumbnailDiskCache inCacheDir(String name) {
        return new ThumbnailDiskCache(new File(ElveRioPlayerApplication.appContext.getCacheDir(), name));
    }
}
