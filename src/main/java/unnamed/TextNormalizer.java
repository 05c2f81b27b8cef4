/*
 * String helpers: one joins a list into text through a stream collector, and the other folds
 * accented and stroked Latin letters to plain ASCII letters by decomposing, mapping and stripping
 * marks.
 */
package unnamed;

import java.util.Spliterators;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.regex.Pattern;

public abstract class TextNormalizer {
    /**
     * Matches runs of combining marks, the parts that NFKD splits off accented letters.
     */
    public static final Pattern diacriticsPattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");

    public static String joinWithComma(ArrayList<?> arrayList) {
        Iterator it = arrayList.iterator();
        if (it == null) {
            return null;
        }
        // An empty list yields an empty string without building a stream.
        if (!it.hasNext()) {
            return "";
        }
        // The iterator becomes a sequential stream; 16 is Spliterator.ORDERED, so elements keep
        // list order. The collector is started from a StringJoinerSupplier with a comma.
        Stream stream = StreamSupport.stream(Spliterators.spliteratorUnknownSize(it, 16), false);
        KeyComparator keyComparator = new KeyComparator((byte) 6);
        return (String) stream.collect(new StreamCollector(new StringJoinerSupplier(","), new LogOrJoinConsumer(keyComparator), new StringJoinerMerger(), new KeyComparator((byte) 1), Collections.emptySet()));
    }

    public static String foldToAscii(String s) {
        // Null and empty strings are returned unchanged.
        if (s != null && s.length() != 0) {
            // NFKD splits letters such as é into e plus a combining accent, and also expands
            // compatibility forms, such as the fi ligature into f and i.
            StringBuilder builder = new StringBuilder(Normalizer.normalize(s, Normalizer.Form.NFKD));
            // Each replacement swaps one char for one char, so the index stays valid throughout
            // the loop.
            for (int i = 0; i < builder.length(); i++) {
                char charAt = builder.charAt(i);
                // Letters with strokes have no decomposition, so they are mapped by hand
                switch (charAt) {
                    case '\u0110':
                        builder.setCharAt(i, 'D');
                        break;
                    case '\u0111':
                        builder.setCharAt(i, 'd');
                        break;
                    case '\u0141':
                        builder.setCharAt(i, 'L');
                        break;
                    case '\u0142':
                        builder.setCharAt(i, 'l');
                        break;
                    case '\u0166':
                        builder.setCharAt(i, 'T');
                        break;
                    case '\u0167':
                        builder.setCharAt(i, 't');
                        break;
                    case '\u0197':
                        builder.setCharAt(i, 'I');
                        break;
                    case '\u0244':
                        builder.setCharAt(i, 'U');
                        break;
                    case '\u0268':
                        builder.setCharAt(i, 'i');
                        break;
                    case '\u0289':
                        builder.setCharAt(i, 'u');
                        break;
                    case '\u1d7b':
                        builder.setCharAt(i, 'I');
                        break;
                    case '\u1d7e':
                        builder.setCharAt(i, 'U');
                        break;
                    case '\u1da4':
                        builder.setCharAt(i, 'i');
                        break;
                    case '\u1da7':
                        builder.setCharAt(i, 'I');
                        break;
                    case '\u1db6':
                        builder.setCharAt(i, 'u');
                        break;
                    default:
                        break;
                }
            }
            // Dropping the marks finishes the fold: "Café" becomes "Cafe", and "Łódź" becomes
            // "Lodz" once Ł has been mapped by hand.
            s = diacriticsPattern.matcher(builder).replaceAll("");
        }
        return s;
    }
}
