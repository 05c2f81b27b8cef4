package unnamed;

import java.util.ArrayList;

/**
 * The Chinese word list of the speaker screen's keypad: the candidates for the letters composed so
 * far, and a named candidate list ("wo"). Backed by Analytics, as SpeakerV2Activity's keypad uses
 * it.
 */
public final class SuggestionSource {
    private static final SuggestionSource instance = new SuggestionSource();

    public static SuggestionSource getInstance() {
        return instance;
    }

    /** Candidates for the composed letters. */
    public ArrayList search(String composed) {
        return Analytics.getInstance().lookup(composed);
    }

    /** The candidate list stored under key. */
    public ArrayList load(String key) {
        return Analytics.loadList(key);
    }
}
