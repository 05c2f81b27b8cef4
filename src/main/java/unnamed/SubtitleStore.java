package unnamed;

import com.elverio.playerpro.ElveRioPlayerApplication;

import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Request;
import okhttp3.Response;

/**
 * What the speaker screen needs to know about the online library: where its catalogue numbers
 * start (OnlineSongState.index, below it the numbers belong to the stored songs), and the byte
 * sizes of a song's files on the server. A song's video is its .av1 address; its audio is the
 * .opus and its encrypted subtitle the .ska file of the same name. A size is asked of the server
 * once (HEAD, Content-Length) and then kept; 0 stands for unknown.
 */
public final class SubtitleStore {
    private static final SubtitleStore instance = new SubtitleStore();

    private final ConcurrentHashMap<String, Integer> sizes = new ConcurrentHashMap<>();

    public static SubtitleStore getInstance() {
        return instance;
    }

    public int getCount() {
        return OnlineSongState.getInstance().index;
    }

    public int getSubtitleSize(String url) {
        return sizeOf(url.replace(".av1", ".ska"));
    }

    public int getAudioSize(String url) {
        return sizeOf(url.replace(".av1", ".opus"));
    }

    public int getVideoSize(String url) {
        return sizeOf(url);
    }

    public int getFileSize(String url) {
        return sizeOf(url);
    }

    public int getEncryptedSize(String url) {
        return sizeOf(url.replace(".av1", ".ska"));
    }

    private int sizeOf(String url) {
        Integer known = sizes.get(url);
        if (known != null) {
            return known;
        }
        Request.Builder builder = new Request.Builder().url(url).head();
        if (!AppUtils.isNullOrEmpty(ElveRioPlayerApplication.userAgent)) {
            builder.header("User-Agent", ElveRioPlayerApplication.userAgent);
        }
        try (Response response = HttpClientProvider.getInstance().getClient10s().newCall(builder.build()).execute()) {
            String length = response.header("Content-Length");
            if (response.isSuccessful() && !AppUtils.isNullOrEmpty(length)) {
                long size = Long.parseLong(length.trim());
                if (size > 0 && size <= Integer.MAX_VALUE) {
                    sizes.put(url, (int) size);
                    return (int) size;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
