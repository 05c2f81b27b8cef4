/*
 * load stores the callback and queues a SwitchRunnable of kind 9 on executor; loadInternal then
 * fetches the font, builds its Typeface, maps the file and reads its emoji metadata into a
 * DisplayPlan for onLoaded. executor is not set by the constructor, so it must be assigned before
 * load is called. Every failure, including the RuntimeExceptions thrown inside the try, ends in
 * onFailed.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.provider.FontsContract;

import java.nio.MappedByteBuffer;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Loads the emoji font named by a FontRequest from its provider on the given executor, and reads
 * the emoji metadata out of the font file; the result goes to the callback given to load.
 */
public final class FontMetadataLoader {
    public final Context context;
    public final FontRequest request;
    /**
     * Guards callback, which load writes on the caller's thread and loadInternal reads on the
     * executor's.
     */
    public final Object lock = new Object();
    public ThreadPoolExecutor executor;
    public EmojiMetadataCallback callback;

    public FontMetadataLoader(Context context, FontRequest request) {
        // The application context is kept, so the loader holds no activity.
        this.context = context.getApplicationContext();
        this.request = request;
    }

    public void load(EmojiMetadataCallback callback) {
        synchronized (lock) {
            this.callback = callback;
            executor.execute(new SwitchRunnable(this, (byte) 9));
        }
    }

    public void loadInternal() {
        try {
            // The provider's font contract is a platform API from Android 8.
            if (Build.VERSION.SDK_INT < 26) {
                throw new RuntimeException("EmojiCompat font provider not available on this device.");
            }
            FontsContract.FontFamilyResult result = FontsContract.fetchFonts(context, null,
                    new android.provider.FontRequest(request.providerAuthority, request.providerPackage, request.query, (List<List<byte[]>>) request.certificates));
            FontsContract.FontInfo[] fonts = result.getFonts();
            // Status 0 is the platform's OK; no fonts at all counts as a failure too.
            if (result.getStatusCode() != 0 || fonts == null || fonts.length == 0) {
                throw new RuntimeException("fetchFonts failed (" + result.getStatusCode() + ")");
            }
            // Only the first font's result code is checked, and only its uri is mapped for
            // metadata.
            if (fonts[0].getResultCode() != 0) {
                throw new RuntimeException("fetchFonts result is not OK. (" + fonts[0].getResultCode() + ")");
            }
            Typeface typeface = FontsContract.buildTypeface(context, null, fonts);
            MappedByteBuffer buffer = EvoHomeClient.openFileBuffer(context, fonts[0].getUri());
            if (buffer == null || typeface == null) {
                throw new RuntimeException("Unable to open file.");
            }
            DisplayPlan metadata = new DisplayPlan(typeface, ViewUtils.readMetadataBuffer(buffer));
            synchronized (lock) {
                if (callback != null) {
                    callback.onLoaded(metadata);
                }
            }
        } catch (Throwable error) {
            synchronized (lock) {
                if (callback != null) {
                    callback.onFailed(error);
                }
            }
        }
    }
}
