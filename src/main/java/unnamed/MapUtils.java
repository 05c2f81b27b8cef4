/*
 * Static helpers for sizing hash maps and building maps from lists of Pair elements.
 */
package unnamed;

import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class MapUtils extends CryptoUtil {
	/**
	 * Capacity that holds expectedSize under a 0.75 load factor: 12 gives 12 / 0.75 + 1 = 17,
	 * counts below 3 just add 1, counts of 2^30 and above give Integer.MAX_VALUE, and negatives
	 * come back unchanged.
	 */
	public static int initialCapacity(int expectedSize) {
		if (expectedSize < 0) {
			return expectedSize;
		} else {
			return expectedSize < 3 ? expectedSize + 1 : (expectedSize < 1073741824 ? (int) ((float) expectedSize / 0.75F + 1.0F) : Integer.MAX_VALUE);
		}
	}

	/**
	 * Zero or one pair gives an immutable map; more give a LinkedHashMap in list order, where a
	 * later duplicate key replaces the earlier value.
	 */
	public static Map toMap(ArrayList pairs) {
		Pair pair;
		switch (pairs.size()) {
		case 0:
			return Collections.emptyMap();
		case 1:
			pair = (Pair) pairs.get(0);
			return Collections.singletonMap(pair.first, pair.second);
		default:
			Map map = new LinkedHashMap(MapUtils.initialCapacity(pairs.size()));
			for (Object element : pairs) {
				pair = (Pair) element;
				map.put(pair.first, pair.second);
			}

			return map;
		}
	}
}
