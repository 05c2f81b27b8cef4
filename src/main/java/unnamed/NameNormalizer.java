/*
 * Builds a lowercase, accent-folded search key from sourceText. sourceText must be set before
 * either method is called, and each method also stores the trimmed substring in rawParts.
 */
package unnamed;

public final class NameNormalizer {
    public String label;
    public String normalizedKey;
    public String rawParts;
    public String sourceText;

    /**
     * Uses only the segment before the first hyphen.
     */
    public final void normalizeFirst() {
        this.rawParts = StringUtils.substringTrimmed(4, 0, this.sourceText);
        String obj = AppUtils.splitTrimmed(this.rawParts, '-')[0].toLowerCase().trim();
        this.normalizedKey = TextNormalizer.foldToAscii(obj).replace('đ', 'd');
        this.normalizedKey = AppUtils.stripKhmerVowels(this.normalizedKey);
    }

    public final void normalizeSecond() {
        String[] parts = AppUtils.splitTrimmed(this.rawParts = StringUtils.substringTrimmed(4, 0, this.sourceText), '-');
        // Uses the segment after the first hyphen when there is one, otherwise the first segment.
        this.normalizedKey = parts.length > 1 ? TextNormalizer.foldToAscii(parts[1].toLowerCase()).replace('đ', 'd') : TextNormalizer.foldToAscii(parts[0].toLowerCase()).replace('đ', 'd');
        this.normalizedKey = AppUtils.stripKhmerVowels(this.normalizedKey);
    }
}
