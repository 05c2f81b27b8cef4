/*
 * Lets a caller report and query whether a MenuBuilder item is selected.
 */
package unnamed;

public interface SelectionListener {

    void onItemSelectionChanged(MenuBuilder menuItem, boolean isSelected);

    boolean isItemSelected(MenuBuilder menuItem);
}
