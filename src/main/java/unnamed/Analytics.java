package unnamed;

import java.util.ArrayList;

/**
 * The Chinese input dictionary as the screens reach it: the candidate list ("wo", every candidate,
 * shown while nothing is typed) and the candidates for the typed pinyin. Backed by
 * TranslationService, which builds the table once.
 */
public final class Analytics {
    public static Analytics instance;

    public static synchronized Analytics getInstance() {
        if (instance == null) instance = new Analytics();
        return instance;
    }

    /** Builds the table ahead of first use. */
    public final void start() {
        TranslationService.getInstance();
    }

    public final void logEvent(String key) {
        start();
    }

    public static void track(String key) {
        getInstance().start();
    }

    /** The full candidate list. */
    public final ArrayList getList(String key) {
        return TranslationService.getInstance().items;
    }

    public static ArrayList loadList(String key) {
        return getInstance().getList(key);
    }

    /** The candidates for the typed text, as LastSongTask loads them. */
    public final ArrayList load(String text) {
        return lookup(text);
    }

    /** Candidates whose pinyin starts with the typed text. */
    public final ArrayList lookup(String text) {
        return TranslationService.getInstance().translate(text == null ? "" : text);
    }
}
