/*
 * Orders MediaItem2 objects by position numbers looked up by fileName. Items found in the map come
 * first, in ascending number order. Items absent from the map follow, sorted case-insensitively by
 * fileName. Example: with the map {b:0, a:1}, items d, a, C, b sort as b, a, C, d.
 */
package unnamed;

import java.util.Comparator;
import java.util.LinkedHashMap;

public final class SortOrderComparator implements Comparator {

    public final LinkedHashMap order;

    public SortOrderComparator(LinkedHashMap map) {
        this.order = map;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        MediaItem2 item = (MediaItem2) obj;
        MediaItem2 item2 = (MediaItem2) obj2;
        String str = item.fileName;
        LinkedHashMap linkedHashMap = this.order;
        Integer num = (Integer) linkedHashMap.get(str);
        Integer num2 = (Integer) linkedHashMap.get(item2.fileName);
        if (num == null || num2 == null) {
            if (num != null) {
                return -1;
            }
            return num2 != null ? 1 : item.fileName.compareToIgnoreCase(item2.fileName);
        }
        return num.compareTo(num2);
    }
}
