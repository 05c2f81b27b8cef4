/*
 * Runs once per thread start. When song logging is enabled, it closes the owner's writer, reads
 * the log file, deletes it and posts the transformed text to the song log URL. owner.flag is true
 * while this work runs and is reset afterwards, including after a caught exception.
 */
package unnamed;

import com.elverio.playerpro.ElveRioPlayerApplication;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Uploads the song log and deletes the file. It holds NasConnectionState.LOCK for the whole run,
 * so it never overlaps other holders of that lock.
 */
public final class SongLogUploader extends Thread {
    public final NasConnectionState owner;

    @Override
    public final void run() {
        synchronized (NasConnectionState.LOCK) {
            if (ElveRioPlayerApplication.songLogApiEnabled) {
                owner.flag = true;
                try {
                    final BufferedWriter sink = (BufferedWriter)owner.secondary;
                    // Flush, then close; the reference is cleared even when closing fails, so
                    // owner no longer holds the closed writer.
                    if (sink != null) {
                        try {
                            try {
                                sink.flush();
                            }
                            finally {
                                sink.close();
                            }
                        }
                        catch (IOException ex) {
                            ex.printStackTrace();
                        }
                        owner.secondary = null;
                    }
                    final String s = AppUtils.getStorageRoot(ElveRioPlayerApplication.appContext).getAbsolutePath() + "/com.elverio/songlog.txt";
                    final File file = new File(s);
                    if (file.exists()) {
                        final String textFile = AppUtils.readTextFile(s);
                        // The file is deleted right after reading and before the upload, so its
                        // contents are gone whether or not the post succeeds.
                        file.delete();
                        if (!AppUtils.isNullOrEmpty(textFile) && textFile.length() > 0) {
                            final OkHttpClient client5s = HttpClientProvider.getInstance().getClient5s();
                            final String decryptPayload = AppUtils.decryptPayload(textFile);
                            // Form fields: data is the transformed text, data_length is its length
                            // and length is the length of the file's text. The call blocks on the
                            // client returned by getClient5s.
                            final Response execute = client5s.newCall(new Request.Builder().url(ElveRioPlayerApplication.songLogUrl).post(new FormBody.Builder().add("data", decryptPayload).add("data_length", String.valueOf(decryptPayload.length())).add("length", String.valueOf(textFile.length())).build()).build()).execute();
                            // Closing the response releases its connection; the body is never
                            // read.
                            if (execute != null) {
                                execute.close();
                            }
                        }
                    }
                }
                catch (Exception ex2) {
                    ex2.printStackTrace();
                }
                owner.flag = false;
            }
        }
    }

    public SongLogUploader(final NasConnectionState owner) {
        super();
        this.owner = owner;
    }
}
