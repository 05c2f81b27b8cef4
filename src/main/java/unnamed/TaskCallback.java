package unnamed;

import java.io.File;

import com.elverio.playerpro.ElveRioPlayerApplication;

/**
 * A small result record: a loaded lyric text with its verified flag, the library root a scan runs
 * on, or the WebView update info from the remote config.
 */
public final class TaskCallback {
    public String content;
    public boolean verified;
    public String rootPath;
    public boolean isElveRio;
    public String versionInfo;
    public boolean updateEnabled;
    public String message;

    public TaskCallback() {
    }

    public TaskCallback(String content, boolean verified) {
        this.content = content;
        this.verified = verified;
    }

    /** The library root now in use: the storage path and whether it holds the app's own data. */
    public static TaskCallback current() {
        String path = ElveRioPlayerApplication.songRootPath;
        if (path == null || path.isEmpty()) return null;
        TaskCallback root = new TaskCallback();
        root.rootPath = path;
        root.isElveRio = ElveRioPlayerApplication.isElveRio;
        return root;
    }

    public static TaskCallback getInstance() {
        return current();
    }

    /** True when no library root is set or its directory is not there. */
    public static boolean isMissing() {
        TaskCallback root = current();
        return root == null || !new File(root.rootPath).isDirectory();
    }
}
