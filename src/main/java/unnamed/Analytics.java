package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import com.elverio.playerpro.ElveRioPlayerApplication;

/**
 * The song lists kept under a short key in the app's files ("wo" holds the saved songs), one song
 * line a row. A list is read once and then served from memory.
 */
public final class Analytics {
    public static Analytics instance;
    public final HashMap lists = new HashMap();

    public static synchronized Analytics getInstance() {
        if (instance == null) instance = new Analytics();
        return instance;
    }

    public static ArrayList loadList(String key) {
        return getInstance().getList(key);
    }

    /** Reads the list ahead so later screens get it at once. */
    public static void track(String key) {
        getInstance().getList(key);
    }

    public final void logEvent(String key) {
        getList(key);
    }

    public final synchronized ArrayList getList(String key) {
        ArrayList list = (ArrayList) lists.get(key);
        if (list != null) return list;
        list = new ArrayList();
        File file = new File(new File(ElveRioPlayerApplication.appContext.getFilesDir(), "lists"), key);
        if (file.isFile()) {
            try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                for (String line; (line = reader.readLine()) != null; ) {
                    if (!line.isEmpty()) list.add(new SongItem(line));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        lists.put(key, list);
        return list;
    }
}
