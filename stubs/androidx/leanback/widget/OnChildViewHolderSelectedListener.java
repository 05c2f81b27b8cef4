// Stand-in for AndroidX leanback OnChildViewHolderSelectedListener; the project names its callback bindItem.
package androidx.leanback.widget;

import androidx.recyclerview.widget.RecyclerView;

public abstract class OnChildViewHolderSelectedListener<VH extends RecyclerView.ViewHolder> {
    public abstract void bindItem(RecyclerView parent, VH child, int position);
}
