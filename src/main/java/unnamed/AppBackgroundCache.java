/*
 * Keeps one decoded background image in static fields. The image is backed by a file under
 * files/app_background, named by the SHA-256 hex of its URL. refreshBackground first shows
 * whatever is already cached through applyBackground. It then reuses, decodes or downloads the
 * image for the current URL. Only after a successful decode and rename does it switch the fields
 * and the cached-URL preference, and delete the previous URL's file. restoreCachedBackground
 * rebuilds the fields from preferences without network access, and both entry points hold the
 * class lock while replacing the fields.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.elverio.playerpro.ElveRioPlayerApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Process-wide cache of the optional app background image, downloaded from a configured URL and
 * stored under the app's files directory.
 */
public abstract class AppBackgroundCache {
    /**
     * Size limit of 2 MiB (2,097,152 bytes); downloads and cache files must be strictly smaller,
     * so a file of exactly this length is rejected.
     */
    private static final long MAX_BACKGROUND_BYTES = 2L * 1024L * 1024L;
    /**
     * URL whose image is currently in appBackgroundBitmap, or "" when no image is shown; the two
     * fields are always assigned together.
     */
    public static String appBackgroundUrl = "";
    /**
     * Volatile so that threads reading the background see the latest assignment made under the
     * class lock.
     */
    public static volatile Bitmap appBackgroundBitmap;

    /**
     * The same URL always maps to the same path, which lets refreshBackground find an earlier
     * download and delete the file of a replaced URL.
     */
    public static File cacheFileFor(Context context, String resolvedUrl) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        byte[] hash = digest.digest(resolvedUrl.getBytes(StandardCharsets.UTF_8));
        StringBuilder fileName = new StringBuilder(64);
        for (byte value : hash) {
            // Two lowercase hex digits per byte, so the 32-byte digest yields a 64-character name.
            fileName.append(Character.forDigit((value >>> 4) & 0xF, 16))
                    .append(Character.forDigit(value & 0xF, 16));
        }
        String extension = ".img";
        String path = Uri.parse(resolvedUrl).getLastPathSegment();
        int extensionStart = path != null ? path.lastIndexOf('.') : -1;
        String candidate = extensionStart >= 0 ? path.substring(extensionStart + 1) : null;
        // The extension is kept only when it is 1 to 10 ASCII letters or digits: "/bg.png" keeps
        // ".png", "/a.tar.gz" keeps ".gz", and "/image" or a query-only URL falls back to ".img".
        if (candidate != null && candidate.matches("[a-zA-Z0-9]{1,10}")) {
            extension = path.substring(extensionStart);
        }
        return new File(new File(context.getFilesDir(), "app_background"), fileName.toString() + extension);
    }

    public static Bitmap decodeBackground(File file) {
        try {
            // Checks that the file exists and is under the size limit before any decoding is
            // attempted.
            if (!isValidCacheFile(file)) return null;
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
            // A bounds-only decode reports non-positive sizes when the file is not a readable
            // image, so null is returned here instead.
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null;
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inSampleSize = 1;
            long largestSide = Math.max(bounds.outWidth, bounds.outHeight);
            long smallestSide = Math.min(bounds.outWidth, bounds.outHeight);
            // Doubles the sample size until the image fits within 1920x1080 in either orientation;
            // a 4000x3000 image stops at 4 (4000 ≤ 7680, 3000 ≤ 4320) and decodes to about
            // 1000x750.
            while (largestSide > 1920L * decodeOptions.inSampleSize
                    || smallestSide > 1080L * decodeOptions.inSampleSize) {
                decodeOptions.inSampleSize *= 2;
            }
            decodeOptions.inJustDecodeBounds = false;
            decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
            decodeOptions.inScaled = false;
            Bitmap decoded = BitmapFactory.decodeFile(file.getAbsolutePath(), decodeOptions);
            if (decoded != null) decoded.prepareToDraw();
            return decoded;
        } catch (RuntimeException | OutOfMemoryError ex) {
            Log.w("SMART_KARAOKE_PLAYER", "Unable to decode app background", ex);
        }
        return null;
    }

    public static void downloadTo(File target, String resolvedUrl) throws IOException {
        Call request = HttpClientProvider.getInstance()
                .getClient10s()
                .newCall(new Request.Builder().url(resolvedUrl).build());
        // Overrides the whole-call timeout to 15 seconds for this request only.
        request.timeout().timeout(15, TimeUnit.SECONDS);
        try (Response response = request.execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("Unable to download app background: HTTP " + response.code());
            }
            // contentLength is -1 when the server sends no length; that case passes here and is
            // limited by the read loop instead.
            if (body.contentLength() >= MAX_BACKGROUND_BYTES) {
                request.cancel();
                throw new IOException("App background must be smaller than 2 MiB");
            }
            try (InputStream stream = body.byteStream();
                 FileOutputStream output = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                long totalBytes = 0;
                int read;
                // Each read asks for at most the bytes still allowed, so totalBytes can reach but
                // never pass the limit; reaching it throws before that chunk is written.
                while ((read = stream.read(buffer, 0, (int)Math.min(buffer.length,
                        MAX_BACKGROUND_BYTES - totalBytes))) != -1) {
                    totalBytes += read;
                    if (totalBytes >= MAX_BACKGROUND_BYTES) {
                        request.cancel();
                        throw new IOException("App background must be smaller than 2 MiB");
                    }
                    output.write(buffer, 0, read);
                }
                // With a declared length, a body that ends early fails instead of leaving a
                // truncated file behind.
                if (body.contentLength() >= 0 && totalBytes != body.contentLength()) {
                    throw new IOException("Incomplete app background download");
                }
            }
        }
    }

    public static boolean isValidCacheFile(File file) {
        long length = file.length();
        return file.isFile() && length > 0 && length < MAX_BACKGROUND_BYTES;
    }

    /**
     * Reads the enabled flag and the stored URL; any RuntimeException from reading preferences
     * clears both fields.
     */
    public static synchronized void restoreCachedBackground(Context context) {
        try {
            boolean authorized = AppUtils.getBooleanPref(context, "key_app_background_url_enabled", false);
            applyBackground(context, AppUtils.getStringPref(context, "key_app_background_url"), authorized);
        } catch (RuntimeException ex) {
            appBackgroundBitmap = null;
            appBackgroundUrl = "";
            Log.w("SMART_KARAOKE_PLAYER", "Unable to read cached app background settings", ex);
        }
    }

    /**
     * The passed URL only gates whether a background is shown; the image actually loaded is the
     * one for the cached-URL preference. The bitmap is kept without re-decoding when that URL is
     * already displayed and its file is still valid.
     */
    public static void applyBackground(Context context, String resolvedUrl, boolean authorized) {
        if (!authorized || AppUtils.isNullOrEmpty(resolvedUrl)) {
            appBackgroundBitmap = null;
            appBackgroundUrl = "";
            return;
        }
        String cachedUrl = AppUtils.getStringPref(context, "key_app_background_cached_url");
        if (AppUtils.isNullOrEmpty(cachedUrl)) {
            appBackgroundUrl = "";
            appBackgroundBitmap = null;
            return;
        }
        Bitmap bitmap = null;
        try {
            File cacheFile = cacheFileFor(context, cachedUrl);
            if (cachedUrl.equals(appBackgroundUrl) && appBackgroundBitmap != null && isValidCacheFile(cacheFile)) {
                return;
            }
            bitmap = decodeBackground(cacheFile);
        } catch (Exception ex) {
            Log.w("SMART_KARAOKE_PLAYER", "Unable to restore app background", ex);
        }
        // A failed decode or lookup leaves bitmap null, so both fields end up cleared together.
        appBackgroundUrl = bitmap != null ? cachedUrl : "";
        appBackgroundBitmap = bitmap;
    }

    public static synchronized void refreshBackground(Context context) {
        String resolvedUrl = ElveRioPlayerApplication.appBackgroundUrl;
        boolean authorized = ElveRioPlayerApplication.appBackgroundUrlEnabled;
        File downloadFile = null;
        try {
            // Shows the previously cached image first, so a failed download below still leaves it
            // on screen.
            applyBackground(context, resolvedUrl, authorized);
            if (!authorized || AppUtils.isNullOrEmpty(resolvedUrl)) return;
            File cacheFile = cacheFileFor(context, resolvedUrl);
            // Reuses the displayed bitmap when it already belongs to this URL; otherwise a cache
            // file left by an earlier run is decoded before any download.
            Bitmap bitmap = resolvedUrl.equals(appBackgroundUrl) && isValidCacheFile(cacheFile)
                    ? appBackgroundBitmap
                    : decodeBackground(cacheFile);
            if (bitmap == null) {
                File parent = cacheFile.getParentFile();
                if ((parent.isDirectory() || parent.mkdirs())) {
                    // The temporary file sits in the same directory as the cache file, so renameTo
                    // moves it in place; it is decoded before renaming, so an invalid image never
                    // replaces a cache file.
                    downloadFile = File.createTempFile("download-", ".tmp", parent);
                    downloadTo(downloadFile, resolvedUrl);
                    bitmap = decodeBackground(downloadFile);
                    if (bitmap == null) {
                        throw new IOException("Downloaded app background is not a valid image");
                    }
                    if (!downloadFile.renameTo(cacheFile)) {
                        bitmap.recycle();
                        throw new IOException("Cannot save app background");
                    }
                } else {
                    throw new IOException("Cannot create app background directory");
                }
            }
            // The previous cached URL is read before being overwritten, so its file can be deleted
            // once the new URL is recorded.
            String previousUrl = AppUtils.getStringPref(context, "key_app_background_cached_url");
            appBackgroundUrl = resolvedUrl;
            appBackgroundBitmap = bitmap;
            if (!resolvedUrl.equals(previousUrl)) {
                AppUtils.setStringPref(context, "key_app_background_cached_url", resolvedUrl);
                if (!AppUtils.isNullOrEmpty(previousUrl)) {
                    File oldFile = cacheFileFor(context, previousUrl);
                    oldFile.delete();
                }
            }
        } catch (Exception ex) {
            Log.w("SMART_KARAOKE_PLAYER", "Unable to update app background; keeping the cached image", ex);
        } finally {
            // After a successful rename the temporary path no longer exists, so this only removes
            // leftovers from failed attempts.
            if (downloadFile != null) downloadFile.delete();
        }
    }

}
