package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.elverio.playerpro.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class ItemBridgeListener extends BridgeAdapter {
    public final ItemPresenter rowPresenter;
    public final PresenterViewHolder rowHolder;


    public ItemBridgeListener(ItemPresenter rowPresenter, PresenterViewHolder rowHolder) {
        this.rowPresenter = rowPresenter;
        this.rowHolder = rowHolder;
    }

    @Override
    public void onAddPresenter(BasePresenter holder, int position) {
        // Caps the recycled-view pool for this view type at the presenter's configured size, which
        // defaults to 24, and discards any extra scrap views from the end.
        ViewPool recycledViewPool = this.rowHolder.gridView.getRecycledViewPool();
        HashMap hashMap = this.rowPresenter.recycledPoolSizes;
        int intValue = hashMap.containsKey(holder) ? (Integer) hashMap.get(holder) : 24;
        ScrapEntry scrapEntry = recycledViewPool.getScrapEntry(position);
        scrapEntry.maxScrap = intValue;
        ArrayList arrayList = scrapEntry.scrapHeap;
        while (arrayList.size() > intValue) {
            arrayList.remove(arrayList.size() - 1);
        }
    }

    @Override
    public void onAttachedToWindow(PlayerViewHolder2 viewHolder) {
        View view = viewHolder.itemView;
        ItemPresenter item_presenter = this.rowPresenter;
        PresenterViewHolder presenter_vh = this.rowHolder;
        item_presenter.applySelectLevel(presenter_vh, view);
        // An activatedStatus of 1 or 2 forces the activated state; any other value leaves the view
        // unchanged.
        int i = presenter_vh.activatedStatus;
        if (i == 1) {
            view.setActivated(true);
        } else if (i == 2) {
            view.setActivated(false);
        }
    }

    @Override
    public void onBind(PlayerViewHolder2 viewHolder) {
        // The click handler is attached only when the row has a listener, and onUnbind clears it
        // under the same condition.
        if (this.rowHolder.itemClickListener != null) {
            viewHolder.callbacks.view.setOnClickListener(new ItemClickHandler(this, viewHolder));
        }
    }

    @Override
    public void onCreate(PlayerViewHolder2 viewHolder) {
        View view = viewHolder.itemView;
        // Transition-group status makes the whole item move as one unit in scene transitions.
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).setTransitionGroup(true);
        }
        ShadowHelper shadowHelper = this.rowPresenter.shadowHelper;
        // Nothing is set up here when there is no shadow helper or when it relies on a wrapper
        // view.
        if (shadowHelper == null || shadowHelper.usesWrapper) {
            return;
        }
        if (!shadowHelper.needsShadow) {
            if (shadowHelper.needsRoundedCorner) {
                EvoHomeClient.setRoundedCornerRadius(view, shadowHelper.roundedCornerRadius);
                return;
            }
            return;
        }
        // Only shadow type 3 gets a ShadowImpl with its Z values; other types receive just the
        // rounded corners, and only when those are needed.
        if (shadowHelper.shadowType != 3) {
            if (shadowHelper.needsRoundedCorner) {
                EvoHomeClient.setRoundedCornerRadius(view, shadowHelper.roundedCornerRadius);
                return;
            }
            return;
        }
        float f = shadowHelper.unfocusedZ;
        float f2 = shadowHelper.focusedZ;
        int i = shadowHelper.roundedCornerRadius;
        if (i > 0) {
            RoundedOutline outline = SharedHolder.instance;
            EvoHomeClient.setRoundedCornerRadius(view, i);
        } else {
            view.setOutlineProvider(SharedHolder.instance);
        }
        ShadowImpl shadowImpl = new ShadowImpl();
        shadowImpl.view = view;
        shadowImpl.normalZ = f;
        shadowImpl.focusedZ = f2;
        view.setZ(f);
        // The ShadowImpl is stored in a view tag so later focus changes can find it.
        view.setTag(R.id.lb_shadow_impl, shadowImpl);
    }

    @Override
    public void onUnbind(PlayerViewHolder2 viewHolder) {
        if (this.rowHolder.itemClickListener != null) {
            viewHolder.callbacks.view.setOnClickListener(null);
        }
    }
}
