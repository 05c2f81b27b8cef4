/*
 * Base RecyclerView adapter whose notifyDataSetChanged first notifies its own
 * DispatchingObservable and then the RecyclerView; bindViewHolder routes to the abstract
 * onBindViewHolder.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerBaseAdapter extends RecyclerView.Adapter<ViewHolderBase> {
	public final DispatchingObservable observers = new DispatchingObservable((byte) 1);

	public RecyclerBaseAdapter() {
	}

	public abstract void onBindViewHolder(ViewHolderBase viewHolderBase, int i);

	/**
	 * Every position reports view type 0 unless a subclass overrides this.
	 */
	public int getItemViewType(int i) {
		return 0;
	}

	// Must be overridden by adapters that create view holders.
	public ViewHolderBase onCreateViewHolder(ViewGroup viewGroup, int i) {
		// throw null raises a NullPointerException, so an adapter that reaches this without
		// overriding it fails at view holder creation.
		throw null;
	}

	public void onViewRecycled(ViewHolderBase viewHolderBase) {
	}

	public void onFailedToRecycleView(ViewHolderBase viewHolderBase) {
	}

	public void onViewAttachedToWindow(ViewHolderBase viewHolderBase) {
	}

	public void onViewDetachedFromWindow(ViewHolderBase viewHolderBase) {
	}

	public final void notifyDataSetChanged() {
		this.observers.dispatchChanged();
		super.notifyDataSetChanged();
	}

	// Must be overridden by adapters that know their item count.
	public int getCount() {
		throw null;
	}

	public void bindViewHolder(ViewHolderBase viewHolderBase, int i) {
		onBindViewHolder(viewHolderBase, i);
	}
}
