package unnamed;

/** Char searches in text that CharIndexFunction runs. */
public final class StringSearch {
    private StringSearch() {
    }

    /**
     * Index of the first char at or after start that is one of chars (compared without case when
     * ignoreCase is set), or -1 when there is none.
     */
    public static int indexOfAny(CharSequence text, char[] chars, int start, boolean ignoreCase) {
        for (int i = Math.max(start, 0); i < text.length(); i++) {
            char c = text.charAt(i);
            for (char wanted : chars) {
                if (c == wanted || ignoreCase
                        && Character.toLowerCase(Character.toUpperCase(c)) == Character.toLowerCase(Character.toUpperCase(wanted))) {
                    return i;
                }
            }
        }
        return -1;
    }
}
