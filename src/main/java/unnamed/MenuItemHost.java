/*
 * Contract for an object that stores and returns its ActionMenuHost item data.
 */
package unnamed;

public interface MenuItemHost {
    void setItemData(ActionMenuHost itemData);

    ActionMenuHost getItemData();
}
