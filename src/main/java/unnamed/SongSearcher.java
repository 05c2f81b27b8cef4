package unnamed;

import java.util.ArrayList;

/**
 * The speaker screen's Chinese input as its candidate bar reaches it: the candidates for the typed
 * pinyin, and the whole candidate list shown while nothing is typed. The table is the program's
 * TranslationService, as SpeakerV2Activity's keyboard uses it.
 */
public final class SongSearcher {
    private static final SongSearcher instance = new SongSearcher();

    public static SongSearcher getInstance() {
        return instance;
    }

    /** Candidates whose pinyin starts with the typed text. */
    public ArrayList search(String text) {
        return TranslationService.getInstance().translate(text);
    }

    /** Every candidate, in pinyin order. */
    public ArrayList getAll() {
        return TranslationService.getInstance().items;
    }

    /** The list the bar shows when the keyboard opens: every candidate. */
    public ArrayList getResults() {
        return TranslationService.getInstance().items;
    }
}
