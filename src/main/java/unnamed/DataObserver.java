package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An observer of an adapter's changes, as DispatchingObservable calls it: RecyclerView's adapter
 * data observer.
 */
public abstract class DataObserver extends RecyclerView.AdapterDataObserver {
}
