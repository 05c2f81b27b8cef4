package unnamed;

/** Artist names as the lists show them: every word capitalised (EvoHomeClient.capitalizeWords). */
public final class NameFormatter {
    private NameFormatter() {
    }

    public static String format(String name) {
        return EvoHomeClient.capitalizeWords(name);
    }
}
