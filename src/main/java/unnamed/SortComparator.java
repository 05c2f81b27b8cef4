/*
 * Comparator whose ordering is chosen by the mode byte, so one class serves several unrelated sort
 * keys. Callers must pass objects of the type the chosen mode casts to, or a ClassCastException
 * follows.
 */
package unnamed;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.dash.manifest.BaseUrl;
import com.google.android.exoplayer2.text.webvtt.WebvttCueInfo;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.common.collect.Ordering;

import java.util.Comparator;
import java.util.Map;

public final class SortComparator implements Comparator {
    public final byte mode;

    public SortComparator(final byte mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(final Object o, final Object o2) {
        switch (this.mode) {
            default: {
                // Orders map entries by the hash code of their String keys, so two distinct keys
                // with equal hashes compare as equal and the order has no alphabetical meaning.
                return Integer.compare(((String)((Map.Entry)o).getKey()).hashCode(), ((String)((Map.Entry)o2).getKey()).hashCode());
            }
            case 6: {
                return Long.compare(((WebvttCueInfo)o).b, ((WebvttCueInfo)o2).b);
            }
            case 5: {
                final PositionedItem positionedItem = (PositionedItem)o;
                final PositionedItem positionedItem2 = (PositionedItem)o2;
                // The operands are swapped so a later timeMs sorts first, and equal times fall
                // back to ascending index. For example, (500,2),(500,1),(900,0) sorts as
                // (900,0),(500,1),(500,2).
                final long n = positionedItem2.timeMs;
                final long n2 = positionedItem.timeMs;
                final int compare = Long.compare(n, n2);
                if (compare == 0) {
                    return Integer.compare(positionedItem.index, positionedItem2.index);
                }
                return compare;
            }
            case 4: {
                final byte[] array = (byte[])o;
                final byte[] array2 = (byte[])o2;
                // Shorter arrays sort first whatever their content. Equal lengths compare byte by
                // byte as signed values: {1,5} against {1,7} gives -2, and (byte)0x80 sorts before
                // 0.
                if (array.length != array2.length) {
                    return array.length - array2.length;
                }
                for (int i = 0; i < array.length; ++i) {
                    final byte b = array[i];
                    final byte b2 = array2[i];
                    if (b != b2) {
                        return (int)b - (int)b2;
                    }
                }
                return 0;
            }
            case 3: {
                final Integer intValue = (Integer)o;
                final Integer intValue2 = (Integer)o2;
                final Ordering j = DefaultTrackSelector.FORMAT_VALUE_ORDERING;
                return 0;
            }
            case 2: {
                final int intValue3 = (int)o;
                final int intValue4 = (int)o2;
                final Ordering j2 = DefaultTrackSelector.FORMAT_VALUE_ORDERING;
                // -1 sorts ahead of every other value and two -1s compare equal; all other values
                // sort ascending by subtraction.
                if (intValue3 == -1) {
                    if (intValue4 != -1) {
                        return -1;
                    }
                }
                else {
                    if (intValue4 == -1) {
                        return 1;
                    }
                    return intValue3 - intValue4;
                }
                return 0;
            }
            case 1: {
                final BaseUrl baseUrl = (BaseUrl)o;
                final BaseUrl baseUrl2 = (BaseUrl)o2;
                // Ascending by field c, then by the natural order of field b.
                final int compare2 = Integer.compare(baseUrl.c, baseUrl2.c);
                if (compare2 == 0) {
                    return baseUrl.b.compareTo(baseUrl2.b);
                }
                return compare2;
            }
            case 0: {
                // The operands are reversed, giving a descending order by field h.
                return ((Format)o2).h - ((Format)o).h;
            }
        }
    }
}
