/*
 * Finds the first of the given characters in a sequence at or after a start index and returns its
 * position with length 1, or null when none is found.
 */
package unnamed;

public final class CharIndexFunction implements BinaryFunction {
    public final char[] chars;

    public CharIndexFunction(char[] chars) {
        this.chars = chars;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        CharSequence charSequence = (CharSequence)object;
        int n = (Integer)object2;
        int n2 = StringSearch.indexOfAny((CharSequence)charSequence, this.chars, n, false);
        return n2 < 0 ? null : new ValuePair(n2, 1);
    }
}
