/*
 * Recycler adapter for the V2 touch-screen activity; its rows come from the activity's layout
 * helper and its binding is the base adapter's.
 */
package unnamed;

import android.view.ViewGroup;

import com.elverio.playerpro.TouchScreenV2Activity;

public final class TouchScreenV2Adapter extends RecyclerBaseAdapterImpl {
    public final TouchScreenV2Activity activity;

    /**
     * The first activity builds the rows, and the second goes to the base adapter.
     */
    public TouchScreenV2Adapter(TouchScreenV2Activity activity, TouchScreenV2Activity baseActivity) {
        super(baseActivity);
        this.activity = activity;
    }

    @Override
    public final ViewHolderBase onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createItemViewHolder(parent);
    }

    @Override
    public final void onBindViewHolder(ViewHolderBase holder, int position) {
        // The cast holds because every holder comes from createItemViewHolder.
        this.bindItemText((ChineseCharViewHolder) holder, position);
    }

    @Override
    public final ChineseCharViewHolder createItemViewHolder(ViewGroup parent) {
        return new ChineseCharViewHolder(this, this.activity.layoutHelper.createRowView(5, parent));
    }

    @Override
    public final void bindItemText(ChineseCharViewHolder holder, int position) {
        super.bindItemText(holder, position);
    }
}
