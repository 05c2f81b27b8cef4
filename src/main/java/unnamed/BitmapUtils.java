package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * The two default thumbnails (primary for songs, secondary for web and photo items), each kept
 * by a ThumbnailLoader2 from the URL the player configuration gives, and the file helpers those
 * loaders use.
 */
public final class BitmapUtils implements BitmapProvider {
    public static final BitmapUtils primary = new BitmapUtils(new ThumbnailLoader2("default_thumbnail", "key_default_thumbnail_url"));
    public static final BitmapUtils secondary = new BitmapUtils(new ThumbnailLoader2("default_web_thumbnail", "key_default_web_thumbnail_url"));

    // Song items.
    public static final BitmapUtils INSTANCE = primary;
    public static final BitmapUtils instance = primary;
    public static final BitmapUtils defaultImage = primary;
    public static final BitmapUtils songPlaceholder = primary;
    public static final BitmapProvider songThumbnail = primary;
    public static final ThumbnailLoader2 DEFAULT = primary.loader;
    public static final ThumbnailLoader2 defaultLoader = primary.loader;
    public static final BitmapUtils defaultThumbnail = primary;
    public static final ThumbnailLoader2 placeholder = primary.loader;
    public static final ThumbnailLoader2 placeholderImage = primary.loader;
    // Web (YouTube, SoundCloud) and photo items.
    public static final BitmapUtils photoPlaceholder = secondary;
    public static final BitmapProvider webThumbnail = secondary;
    public static final ThumbnailLoader2 defaultProvider = secondary.loader;
    public static final BitmapUtils defaultUrlThumbnail = secondary;

    public final ThumbnailLoader2 loader;

    public BitmapUtils(ThumbnailLoader2 loader) {
        this.loader = loader;
    }

    /** Loads the image the configuration names, or the one saved last time when it names none. */
    public void initialize(Context context, Object config) {
        this.loader.loadThumbnail(context, config != null ? config.toString() : AppUtils.getStringPref(context, this.loader.prefKey));
    }

    @Override
    public Bitmap getThumbnail() {
        return this.loader.getThumbnail();
    }

    public Bitmap get() {
        return getThumbnail();
    }

    public Bitmap getBitmap() {
        return getThumbnail();
    }

    public Bitmap getDefaultThumbnail() {
        return getThumbnail();
    }

    /** Thumbnails are decoded without alpha. */
    public Bitmap.Config getConfig() {
        return Bitmap.Config.RGB_565;
    }

    public static boolean isValidCacheFile(File file) {
        return file != null && file.isFile() && file.length() > 0;
    }

    /** Decodes an image file, or null when it is missing or not an image. */
    public static Bitmap decode(File file) {
        return isValidCacheFile(file) ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }

    public static void download(File file, String url) throws IOException {
        Request request = new Request.Builder().url(url).build();
        try (Response response = HttpClientProvider.getInstance().getClient15s().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
        }
    }

    /**
     * The largest power-of-two sample size that keeps both sides at least the requested size,
     * times sampleRatio.
     */
    public static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight, int sampleRatio) {
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize * Math.max(1, sampleRatio);
    }
}
