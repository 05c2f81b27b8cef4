/*
 * Lazily created, process-wide singleton that holds song-related state: a lock with its condition,
 * item collections, a file and an int state. It also has two static helpers. transformString turns
 * an encoded string into text using a key fetched from the native library. processFile checks an
 * audio file and a list of sample rates before passing them to a native routine.
 */
package unnamed;

import com.elverio.playerpro.JNI;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public final class OnlineSongState {
    /**
     * Read and written only inside getInstance, under instanceLock.
     */
    public static OnlineSongState instance = null;
    public static final Object instanceLock = new Object();

    public int index;
    public String path;

    public final ReentrantLock lock = new ReentrantLock();
    public final Condition condition = lock.newCondition();

    /**
     * Volatile so that a replaced set becomes visible to other threads without taking the lock.
     */
    public volatile Set items = Collections.emptySet();

    public int state = 0;
    public File file;

    public final ArrayList list = new ArrayList<>();
    public final ArrayBackedList queue = new ArrayBackedList(0);

    public static String transformString(String input) {
        if (!AppUtils.isNullOrEmpty(input)) {
            try {
                // The input's UTF-8 bytes are decoded first. Any decoding or native failure falls
                // into the catch and yields an empty string.
                byte[] encoded = ByteCodec.decode(input.getBytes(StandardCharsets.UTF_8));
                byte[] hash = JNI.getInstance().ff125().getBytes(StandardCharsets.US_ASCII);
                // XOR with the native key, then flip bit 4 of every byte
                for (int i = 0; i < encoded.length; i++) {
                    // The key repeats cyclically: byte i uses key byte i modulo the key length, so
                    // a 3-byte key is applied as bytes 0, 1, 2, 0, 1 and so on.
                    encoded[i] = (byte) (encoded[i] ^ hash[i % hash.length]);
                }

                for (int i = 0; i < encoded.length; i++) {
                    // & -17 clears the bit worth 16 and | 16 sets it, so that bit is toggled in
                    // each byte; for example, 0x41 becomes 0x51.
                    encoded[i] = (encoded[i] & 16) > 0
                            ? (byte) (encoded[i] & -17)
                            : (byte) (encoded[i] | 16);
                }

                return new String(encoded, StandardCharsets.UTF_8);
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        } else {
            return "";
        }
    }

    public static OnlineSongState getInstance() {
        synchronized (instanceLock) {
            // Checking under instanceLock means concurrent first calls create only one instance.
            if (instance == null) {
                instance = new OnlineSongState();
            }
            return instance;
        }
    }

    public static boolean processFile(File audioFile, int sampleRate, ArrayList<Integer> sampleRates) {
        // Rejects a null, missing or empty file, or a non-positive rate, before any native call.
        if (audioFile == null || !audioFile.exists() || audioFile.length() == 0 || sampleRate <= 0) {
            return false;
        }

        int[] sampleRatesArray;
        if (sampleRates == null || sampleRates.isEmpty()) {
            // When no list is given, the target rate becomes a one-element list; for example,
            // 44100 with null gives {44100}.
            sampleRatesArray = new int[]{sampleRate};
        } else {
            int size = sampleRates.size();
            sampleRatesArray = new int[size];
            for (int i = 0; i < size; i++) {
                // Unboxing a null element throws NullPointerException.
                sampleRatesArray[i] = sampleRates.get(i);
            }
        }

        JNI.getInstance().ff61(sampleRate, sampleRatesArray, sampleRatesArray.length, audioFile.getAbsolutePath());
        return true;
    }
}
