/*
 * Abstract selection-listener type whose subclasses bind one item, given its RecyclerView, holder
 * and adapter position.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ItemBinder2 extends androidx.leanback.widget.OnChildViewHolderSelectedListener<ViewHolderBase> {

    public abstract void bindItem(RecyclerView parent, ViewHolderBase holder, int position);


}
