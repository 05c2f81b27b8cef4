/*
 * Chooses a four-byte profile version tag once, at construction, from the running Android API
 * level and keeps it in key. Devices below API 24 get null. The class also opens an asset through
 * the AssetManager as a raw file stream, and it hands callbacks to the supplied executor, so
 * listener work runs on that executor's thread rather than the caller's.
 */
package unnamed;

import android.content.res.AssetManager;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.concurrent.Executor;

public final class AssetDecryptor {
    /** Profile format version written for each API level (ART profile versions 015, 010, 009, 005, 001). */
    public static final byte[] BYTES_API_31 = {'0', '1', '5', 0};
    public static final byte[] BYTES_API_28 = {'0', '1', '0', 0};
    public static final byte[] BYTES_API_27 = {'0', '0', '9', 0};
    public static final byte[] BYTES_API_26 = {'0', '0', '5', 0};
    public static final byte[] BYTES_API_24 = {'0', '0', '1', 0};
    public Object[] entries;
    public final Executor executor;
    public final File targetFile;
    public final AssetLoadListener listener;
    public final String assetName;
    public boolean loaded = false;
    public final byte[] key;
    public byte[] buffer;

    public AssetDecryptor(
            AssetManager assetManager,
            Executor executor,
            AssetLoadListener listener,
            String assetName,
            File targetFile
    ) {
        this.executor = executor;
        this.listener = listener;
        this.assetName = assetName;
        this.targetFile = targetFile;

        // This stays null when the API level is below 24, so key is null on those devices.
        byte[] keyBytes = null;
        final int sdkInt = Build.VERSION.SDK_INT;

        // Picks the byte sequence matching the running API level; none below 24
        if (sdkInt >= 24) {
            if (sdkInt >= 31) {
                keyBytes = BYTES_API_31;
            } else {
                // Levels 24 to 30 map onto four tags; for example API 29 falls into the 28 to 30
                // group and gets BYTES_API_28, while API 25 shares BYTES_API_24.
                switch (sdkInt) {
                    case 30:
                    case 29:
                    case 28:
                        keyBytes = BYTES_API_28;
                        break;

                    case 27:
                        keyBytes = BYTES_API_27;
                        break;

                    case 26:
                        keyBytes = BYTES_API_26;
                        break;

                    case 25:
                    case 24:
                        keyBytes = BYTES_API_24;
                        break;
                }
            }
        }

        this.key = keyBytes;
    }

    public final FileInputStream openAssetStream(
            AssetManager assetManager,
            String assetName
    ) throws IOException {
        FileInputStream stream;

        // openFd only works for assets stored uncompressed in the APK, and for a compressed asset
        // it throws FileNotFoundException, which is why the message is checked for that word;
        // other IOExceptions propagate.
        try {
            stream = assetManager.openFd(assetName).createInputStream();
        } catch (FileNotFoundException e) {
            String message = e.getMessage();
            // On a missing or compressed asset the method returns null rather than throwing, so
            // callers must null-check, and the listener is told only in the compressed case.
            stream = null;

            if (message != null && message.contains("compressed")) {
                listener.onCompressedAsset();
            }
        }

        return stream;
    }

    public final void postCallback(int callbackType, Serializable param) {
        // Wraps the type and argument in a DeferredCall bound to this object and runs it on the
        // executor, so the callback happens asynchronously on that executor.
        DeferredCall callback = new DeferredCall(this, callbackType, param);

        executor.execute(callback);
    }
}
