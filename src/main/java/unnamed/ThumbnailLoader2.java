/*
 * Keeps one thumbnail bitmap for a URL, cached as a file under the app's files directory and
 * remembered in a string preference. A synchronized load first restores the last saved image if
 * memory holds none. It then serves the requested URL from memory, from its cache file or by
 * download, and finally records the URL and deletes the previous URL's file. Readers take the
 * volatile bitmap without the lock and fall back to the application's default image.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.elverio.playerpro.ElveRioPlayerApplication;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class ThumbnailLoader2 {
    public final String cacheDir;
    public final String prefKey;
    /**
     * Empty means nothing is loaded; otherwise it is the URL whose image thumbnail holds.
     */
    public String currentUrl = "";
    public volatile Bitmap thumbnail;

    public ThumbnailLoader2(String cacheDir, String prefKey) {
        this.cacheDir = cacheDir;
        this.prefKey = prefKey;
    }

    // File name is the hex SHA-256 of the URL plus the URL's extension, or ".img"
    public final File cacheFile(Context context, String url) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        byte[] hash = digest.digest(url.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder(64);

        for (byte value : hash) {
            // The shift and the mask by 15 keep each nibble in 0 to 15 even for negative bytes: -1
            // gives f and f, so 32 digest bytes make 64 hex digits.
            hex.append(Character.forDigit(value >>> 4 & 15, 16)).append(Character.forDigit(value & 15, 16));
        }

        String extension;
        String lastSegment = Uri.parse(url).getLastPathSegment();
        int dotIndex;
        // The extension must be 1 to 10 letters or digits: a path ending in photo.jpeg keeps
        // .jpeg, while a segment with no extension, or one like .thumb_v2, gets .img.
        if (lastSegment != null && (dotIndex = lastSegment.lastIndexOf(46)) >= 0
                && lastSegment.substring(dotIndex + 1).matches("[a-zA-Z0-9]{1,10}")) {
            extension = lastSegment.substring(dotIndex);
        } else {
            extension = ".img";
        }

        return new File(new File(context.getFilesDir(), this.cacheDir), hex + extension);
    }

    public final Bitmap getThumbnail() {
        // Read once so that a concurrent load cannot clear it between the check and the return.
        Bitmap current = this.thumbnail;
        if (current != null) {
            return current;
        }

        return ElveRioPlayerApplication.defaultThumbnail;
    }

    public final synchronized void loadThumbnail(Context context, String url) {
        // An empty URL clears the in-memory state but leaves the preference and the cached files
        // alone.
        if (AppUtils.isNullOrEmpty(url)) {
            this.thumbnail = null;
            this.currentUrl = "";
            return;
        }

        File tempFile = null;
        try {
            String savedUrl = AppUtils.getStringPref(context, this.prefKey);
            // Drops the in-memory image once isValidCacheFile rejects its file.
            if (this.thumbnail != null && !BitmapUtils.isValidCacheFile(this.cacheFile(context, this.currentUrl))) {
                this.thumbnail = null;
                this.currentUrl = "";
            }

            // After a restart memory is empty, so the saved URL's file is decoded to bring back
            // the last image.
            if (this.thumbnail == null && !AppUtils.isNullOrEmpty(savedUrl)) {
                this.thumbnail = BitmapUtils.decode(this.cacheFile(context, savedUrl));
                if (this.thumbnail != null) {
                    this.currentUrl = savedUrl;
                }
            }

            File target = this.cacheFile(context, url);
            Bitmap bitmap;
            // Memory is reused only when the URL matches and its file still passes the check;
            // otherwise the cache file is decoded, and a download happens only if that yields no
            // bitmap.
            if (url.equals(this.currentUrl) && BitmapUtils.isValidCacheFile(target)) {
                bitmap = this.thumbnail;
            } else {
                bitmap = BitmapUtils.decode(target);
            }

            if (bitmap == null) {
                File parent = target.getParentFile();
                if (!parent.isDirectory() && !parent.mkdirs()) {
                    throw new IOException("Cannot create thumbnail cache directory");
                }

                // Download to a temporary file first so a broken download never replaces the cache
                tempFile = File.createTempFile("download-", ".tmp", parent);
                BitmapUtils.download(tempFile, url);
                bitmap = BitmapUtils.decode(tempFile);
                if (bitmap == null) {
                    throw new IOException("Downloaded thumbnail is not a valid image");
                }

                // A failed rename leaves the target untouched, and the decoded bitmap is recycled
                // because it will not be kept.
                if (!tempFile.renameTo(target)) {
                    bitmap.recycle();
                    throw new IOException("Cannot save thumbnail");
                }
            }

            this.currentUrl = url;
            this.thumbnail = bitmap;
            // Only a changed URL rewrites the preference and deletes the old cache file, so the
            // newly stored file is kept.
            if (!url.equals(savedUrl)) {
                AppUtils.setStringPref(context, this.prefKey, url);
                if (!AppUtils.isNullOrEmpty(savedUrl)) {
                    this.cacheFile(context, savedUrl).delete();
                }
            }
        } catch (Exception e) {
            // Any failure is logged, and state changed by the restoring steps above stays as it
            // is.
            Log.w("SMART_KARAOKE_PLAYER", "Unable to update " + this.cacheDir + "; keeping the cached image", e);
        } finally {
            if (tempFile != null) {
                // After a successful rename this path no longer exists, so the delete only removes
                // leftovers from failed runs.
                tempFile.delete();
            }
        }
    }
}
