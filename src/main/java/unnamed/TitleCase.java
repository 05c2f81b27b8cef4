package unnamed;

/** Singer and detail lines as the lists show them: every word capitalised (EvoHomeClient.capitalizeWords). */
public final class TitleCase {
    private TitleCase() {
    }

    public static String apply(String text) {
        return EvoHomeClient.capitalizeWords(text);
    }
}
