/*
 * Sorts a list in place by natural order, doing nothing for fewer than two entries.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;

public abstract class ListSorter {
    public static void sortList(ArrayList parameter) {
        if (parameter.size() > 1) {
            Collections.sort(parameter);
        }
    }
}
