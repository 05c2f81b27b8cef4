package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.elverio.playerpro.R;

/**
 * Item adapter of one row of the TV player's result grid: applies the row presenter's card
 * effects (activation, click, shadow) to each card it creates, binds and attaches.
 */
public final class ItemBridgeListener extends RowAdapter {
    public final ItemPresenter rowPresenter;
    public final PageHolder rowHolder;


    public ItemBridgeListener(ItemPresenter rowPresenter, PageHolder rowHolder) {
        this.rowPresenter = rowPresenter;
        this.rowHolder = rowHolder;
    }

    @Override
    public void onRowAttached(PlayerViewHolder2 viewHolder) {
        View view = viewHolder.itemView;
        ItemPresenter item_presenter = this.rowPresenter;
        PageHolder presenter_vh = this.rowHolder;
        item_presenter.applyOverlayColor(presenter_vh, view);
        // An activation of 1 or 2 forces the activated state; any other value leaves the view
        // unchanged.
        int i = presenter_vh.activation;
        if (i == 1) {
            view.setActivated(true);
        } else if (i == 2) {
            view.setActivated(false);
        }
    }

    @Override
    public void onRowBound(PlayerViewHolder2 viewHolder) {
        // The click handler is attached only when the row has a listener, and the unbind clears it
        // under the same condition.
        if (this.rowHolder.clickListener != null) {
            viewHolder.callbacks.view.setOnClickListener(v -> {
                if (rowHolder.clickListener != null) {
                    rowHolder.clickListener.onRowClick(viewHolder.tag, rowHolder.rowData);
                }
            });
        }
    }

    @Override
    public void onRowCreated(PlayerViewHolder2 viewHolder) {
        View view = viewHolder.itemView;
        // Transition-group status makes the whole item move as one unit in scene transitions.
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).setTransitionGroup(true);
        }
        ShadowConfig shadowHelper = this.rowPresenter.shadowConfig;
        // Nothing is set up here when there are no shadow settings or when they rely on a wrapper
        // view.
        if (shadowHelper == null || shadowHelper.useOverlay) {
            return;
        }
        if (!shadowHelper.dimOnFocus) {
            if (shadowHelper.rounded) {
                EvoHomeClient.setRoundedCornerRadius(view, shadowHelper.cornerRadius);
                return;
            }
            return;
        }
        // Only shadow type 3 gets a ShadowImpl with its Z values; other types receive just the
        // rounded corners, and only when those are needed.
        if (shadowHelper.mode != 3) {
            if (shadowHelper.rounded) {
                EvoHomeClient.setRoundedCornerRadius(view, shadowHelper.cornerRadius);
                return;
            }
            return;
        }
        float f = shadowHelper.normalZ;
        float f2 = shadowHelper.focusedZ;
        int i = shadowHelper.cornerRadius;
        if (i > 0) {
            EvoHomeClient.setRoundedCornerRadius(view, i);
        } else {
            view.setOutlineProvider(SharedHolder.instance);
        }
        ShadowBinder shadowImpl = new ShadowBinder();
        shadowImpl.view = view;
        shadowImpl.elevation = f;
        shadowImpl.zOffset = f2;
        view.setZ(f);
        // The ShadowImpl is stored in a view tag so later focus changes can find it.
        view.setTag(R.id.lb_shadow_impl, shadowImpl);
    }

    @Override
    public void onRowUnbound(PlayerViewHolder2 viewHolder) {
        if (this.rowHolder.clickListener != null) {
            viewHolder.callbacks.view.setOnClickListener(null);
        }
    }
}
