/*
 * Recycler adapter for a list of rows. Each row is rendered by a presenter taken from the data's
 * path object, and view types are indices into a presenters list that grows on demand. When
 * presenter is set, each created view is wrapped in a shadow container configured from its
 * ShadowConfig. When headerPresenter is set, the adapter also wires row selection, visibility,
 * scrolling and listeners from the rows fragment it targets. Each recycler lifecycle call is
 * forwarded to the row's presenter, around empty hooks that subclasses can override.
 */
package unnamed;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.leanback.widget.HorizontalGridView;

import com.elverio.playerpro.R;

import java.util.ArrayList;

public class RowAdapter extends RecyclerBaseAdapter {
    /**
     * Backing data: serverSocket is read as the item list, and path supplies the presenter. When
     * data is null, getCount reports zero items.
     */
    public DecryptedFileServer data;
    /**
     * A view type equals a presenter's index in this list, and onCreateViewHolder looks the
     * presenter up by that index. Entries therefore must not be removed or reordered while holders
     * of those types exist. The list may be shared with other rows, see onCreateViewHolder.
     */
    public ArrayList presenters;

    /**
     * Created once, so setData can unregister the same instance it registered.
     */
    public final ObserverHolder observer;
    public ComponentWrapper headerPresenter;
    public ComponentWrapper presenter;
    /**
     * Focus zoom helper; when set, item views get a FocusChangeWrapper that forwards focus changes
     * to it.
     */
    public ZoomHelper listener;

    public RowAdapter() {
        this.presenters = new ArrayList();
        this.observer = new ObserverHolder(this);
    }

    @Override
    public final int getCount() {
        DecryptedFileServer decryptedFileServer = this.data;
        if (decryptedFileServer != null) {
            return ((ArrayList) decryptedFileServer.serverSocket).size();
        }
        return 0;
    }

    @Override
    public final int getItemViewType(int position) {
        // Unlike getCount, this assumes data is non-null.
        DecryptedFileServer decryptedFileServer = this.data;
        AppBridge cursorAdapter = (AppBridge) decryptedFileServer.path;
        ((ArrayList)decryptedFileServer.serverSocket).get(position);

        ImageCardPresenter rowPresenter = (ImageCardPresenter) cursorAdapter.mRes;
        // Example: presenters holds [A] and presenter B is new. indexOf returns -1, so B is
        // appended and gets type 1, and onPresenterAdded(B, 1) runs once. Later calls for B return
        // 1 directly.
        int index2 = presenters.indexOf(rowPresenter);

        if (index2 < 0) {
            this.presenters.add(rowPresenter);
            index2 = this.presenters.indexOf(rowPresenter);
            this.onPresenterAdded(rowPresenter, index2);
        }
        return index2;
    }

    @Override
    public final void onBindViewHolder(ViewHolderBase viewHolderBase, int position) {
        PlayerViewHolder2 playerViewHolder2 = (PlayerViewHolder2) viewHolderBase;
        // The item is stored on the holder before the presenter binds, so onRowBound and row
        // clicks can read it through tag.
        playerViewHolder2.tag = ((ArrayList)this.data.serverSocket).get(position);
        playerViewHolder2.host.onBindViewHolder(playerViewHolder2.callbacks, playerViewHolder2.tag);

        this.onRowBound((PlayerViewHolder2)viewHolderBase);
    }

    /**
     * Called once per presenter, when it is first added to presenters, with its view type index.
     */
    public void onPresenterAdded(ImageCardPresenter rowPresenter, int position) {

    }

    @Override
    public final void bindViewHolder(ViewHolderBase viewHolderBase, int position) {
        // Runs the same steps as onBindViewHolder.
        PlayerViewHolder2 playerViewHolder2 = (PlayerViewHolder2) viewHolderBase;
        playerViewHolder2.tag = ((ArrayList)this.data.serverSocket).get(position);
        playerViewHolder2.host.onBindViewHolder(playerViewHolder2.callbacks, playerViewHolder2.tag);
        this.onRowBound((PlayerViewHolder2)viewHolderBase);
    }

    @Override
    public final ViewHolderBase onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        PlayerViewHolder2 playerViewHolder2;
        // viewType came from getItemViewType, which already added this presenter to the list.
        ImageCardPresenter rowPresenter = (ImageCardPresenter) this.presenters.get(viewType);

        View view;
        AnimationProperty animationProperty2;

        ComponentWrapper magnifierWrapper = this.presenter;

        if (magnifierWrapper != null) {
            Context context = viewGroup.getContext();
            // Without the overlay flag no container is made, and creation throws
            // IllegalArgumentException.
            ShadowView shadowView = ((ShadowConfig)magnifierWrapper.target).useOverlay? new ShadowView(context) : null;
            if (shadowView == null) {
                throw new IllegalArgumentException();
            }

            int shadowType = ((ShadowConfig)magnifierWrapper.target).mode;
            boolean fillBackground = ((ShadowConfig)magnifierWrapper.target).enabled;
            float elevation = ((ShadowConfig)magnifierWrapper.target).normalZ;
            float zOffset = ((ShadowConfig)magnifierWrapper.target).focusedZ;
            int cornerRadius = ((ShadowConfig)magnifierWrapper.target).cornerRadius;
            shadowView.shadowMode = 1;

            // Setup runs only on an uninitialized view and then marks it initialized. An already
            // initialized view gets ErrorLogger.throwIllegalState, and null is returned.
            if (shadowView.initialized) {
                ErrorLogger.throwIllegalState();
                return null;
            } else {
                shadowView.initialized = true;
                boolean rounded = cornerRadius > 0;
                shadowView.rounded = rounded;
                shadowView.shadowMode = shadowType;
                // Mode 2 inflates normal and focused shadow layers into the view. Mode 3 uses an
                // outline, rounded by cornerRadius when it is positive, and raises the view to
                // normalZ while keeping focusedZ for focus. Any other mode adds no shadow
                // background.
                if (shadowType != 2) {
                    if (shadowType == 3) {
                        if (cornerRadius > 0) {
                            EvoHomeClient.setRoundedCornerRadius(shadowView, cornerRadius);
                        } else {
                            shadowView.setOutlineProvider(SharedHolder.instance);
                        }
                        ShadowBinder shadowBinder = new ShadowBinder();
                        shadowBinder.view = shadowView;
                        shadowBinder.elevation = elevation;
                        shadowBinder.zOffset = zOffset;
                        shadowView.setZ(elevation);
                        shadowView.shadowBackground = shadowBinder;
                    }
                } else {
                    shadowView.setLayoutMode(1);
                    LayoutInflater.from(shadowView.getContext()).inflate(R.layout.lb_shadow, shadowView, true);
                    FocusShadowPair pair = new FocusShadowPair();
                    pair.normalShadow = shadowView.findViewById(R.id.lb_shadow_normal);
                    pair.focusedShadow = shadowView.findViewById(R.id.lb_shadow_focused);
                    shadowView.shadowBackground = pair;
                }
                // When enabled is set, the view draws a fill whose paint uses backgroundColor,
                // which is set to 0 here. Otherwise drawing is turned off and no paint is kept.
                if (fillBackground) {
                    shadowView.setWillNotDraw(false);
                    shadowView.backgroundColor = 0;
                    shadowView.backgroundPaint = new Paint();
                    shadowView.backgroundPaint.setColor(shadowView.backgroundColor);
                    shadowView.backgroundPaint.setStyle(Paint.Style.FILL);
                } else {
                    shadowView.setWillNotDraw(true);
                    shadowView.backgroundPaint = null;
                }
            }
            // The presenter's content holder is created only after the container is set up, and is
            // then placed inside it.
            AnimationProperty animationProperty = rowPresenter.onCreateViewHolder(viewGroup);
            view = shadowView;
            animationProperty2 = animationProperty;

            this.presenter.getClass();

            // Content is added only once. A container that is uninitialized or already has content
            // gets throwIllegalState, and null is returned.
            if (shadowView.initialized && shadowView.contentView == null) {
                ViewGroup.LayoutParams layoutParams = animationProperty.view.getLayoutParams();
                if (layoutParams != null) {
                    // The content keeps its own size inside the container through FrameLayout
                    // params. The container takes over the content's original params, with each
                    // MATCH_PARENT (-1) dimension kept and any other dimension set to WRAP_CONTENT
                    // (-2). Example: content sized 200 by -1 sits in a container sized -2 by -1.
                    FrameLayout.LayoutParams frameLayout = new FrameLayout.LayoutParams(layoutParams.width, layoutParams.height);
                    layoutParams.width = layoutParams.width == -1 ? -1 :-2;
                    layoutParams.height = layoutParams.height == -1 ? -1 : -2;
                    view.setLayoutParams(layoutParams);
                    shadowView.addView(animationProperty.view, frameLayout);
                } else {
                    shadowView.addView(animationProperty.view);
                }
                // Mode 3 already rounded its outline from cornerRadius, so only other rounded
                // modes get the standard leanback corner radius here.
                if (shadowView.rounded && shadowView.shadowMode != 3) {
                    EvoHomeClient.setRoundedCornerRadius(view, shadowView.getResources().getDimensionPixelSize(R.dimen.lb_rounded_rect_corner_radius));
                }
                shadowView.contentView = animationProperty.view;
            }

            else {
                ErrorLogger.throwIllegalState();
                return null;
            }

        } else {
            AnimationProperty animationProperty = rowPresenter.onCreateViewHolder(viewGroup);
            view = animationProperty.view;
            animationProperty2 = animationProperty;
        }

        // view is the container when views are wrapped, else the presenter's own view; the content
        // holder is kept separately either way.
        playerViewHolder2 = new PlayerViewHolder2(rowPresenter, view, animationProperty2);
        this.onRowCreated(playerViewHolder2);

        // With a header presenter, the rows fragment turns off child clipping in its grid. The row
        // joins the shared presenter list and gets a slide animator, and it starts unselected.
        if (headerPresenter != null) {
            RowsGridFragment titleRibbonView = (RowsGridFragment) headerPresenter.target;
            if (titleRibbonView.rowsGrid != null) {
                titleRibbonView.rowsGrid.setClipChildren(false);
            }

            PageHolder rowHolder = ((AnimationTarget) playerViewHolder2.host).rowHolderOf(playerViewHolder2.callbacks);
            if (rowHolder != null) {
                // The first row fills the shared presenter list, and later rows adopt it, so all
                // nested grids agree on view type indices.
                if (titleRibbonView.pendingItems == null) {
                    titleRibbonView.pendingItems = rowHolder.rowAdapter.presenters;
                } else {
                    rowHolder.rowAdapter.presenters = titleRibbonView.pendingItems;
                }
            }

            titleRibbonView.entranceDone = true;
            playerViewHolder2.binding = new SlideAnimator(playerViewHolder2);
            RowsGridFragment.setRowSelected(playerViewHolder2, false, true);
        }

        View itemView = playerViewHolder2.callbacks.view;
        // An existing FocusChangeWrapper is updated in place rather than wrapped again, so
        // repeated creation never nests wrappers. Without a zoom helper, any wrapper is removed
        // and its original delegate restored.
        View.OnFocusChangeListener animator = itemView.getOnFocusChangeListener();
        ZoomHelper listener = this.listener;
        if (listener != null) {
            if (animator instanceof FocusChangeWrapper) {
                FocusChangeWrapper focusChangeWrapper = (FocusChangeWrapper) animator;
                // applyToParent is true only when views are wrapped in a shadow container.
                focusChangeWrapper.applyToParent = this.presenter != null;
                focusChangeWrapper.selectionHelper = listener;
            } else {
                itemView.setOnFocusChangeListener(new FocusChangeWrapper(animator, this.presenter != null, listener));
            }
            // Puts the new view into its unfocused state right away.
            this.listener.animatorFor(view).animateFocus(false, true);
        } else if (animator instanceof FocusChangeWrapper) {
            itemView.setOnFocusChangeListener(((FocusChangeWrapper) animator).delegate);
        }

        return playerViewHolder2;
    }

    @Override
    public final void onFailedToRecycleView(ViewHolderBase viewHolderBase) {
        // A holder that can't be recycled still runs the unbind path of onViewRecycled.
        this.onViewRecycled(viewHolderBase);
    }

    @Override
    public final void onViewAttachedToWindow(ViewHolderBase viewHolderBase) {
        PlayerViewHolder2 playerViewHolder2 = (PlayerViewHolder2) viewHolderBase;
        AnimationProperty animationProperty = playerViewHolder2.callbacks;
        ImageCardPresenter rowLifecycle = playerViewHolder2.host;

        // The subclass hook runs before the fragment wiring and before the presenter's own attach
        // callback.
        this.onRowAttached(playerViewHolder2);

        if (headerPresenter != null) {
            RowsGridFragment titleRibbonView = (RowsGridFragment) headerPresenter.target;
            AnimationTarget rowTarget = (AnimationTarget)rowLifecycle;

            PageHolder rowHolder = rowTarget.rowHolderOf(animationProperty);
            rowTarget.onRowViewExpanded(rowHolder, titleRibbonView.hasWindowAlignment);

            PageHolder holder = rowTarget.rowHolderOf(animationProperty);
            // Header and child views are shown when defaultEnabled is set and made invisible (4)
            // otherwise. A header that is already GONE (8) is left gone.
            boolean hasWindowAlignment = titleRibbonView.defaultEnabled;
            AnimationProperty header = holder.headerHolder;
            HorizontalGridView grid = holder.gridView;
            int invisible = 4;
            if (header != null && header.view.getVisibility() != 8) {
                holder.headerHolder.view.setVisibility(hasWindowAlignment ? 0 : View.INVISIBLE);
            }
            for (int i = 0; i < grid.getChildCount(); i++) {
                grid.getChildAt(i).setVisibility(hasWindowAlignment ? 0 : invisible);
            }
            // Listeners are copied from the fragment on every attach and cleared on detach, so
            // only attached rows report selection and clicks.
            holder.selectedListener = titleRibbonView.startListener;
            holder.clickListener = titleRibbonView.endListener;
            // While scrollDisabled is set, scrolling and child layout animation are both off.
            boolean scrollEnabled = !titleRibbonView.scrollDisabled;
            grid.setScrollEnabled(scrollEnabled);
            grid.setAnimateChildLayout(scrollEnabled);
        }

        rowLifecycle.onViewAttachedToWindow(animationProperty);
    }

    @Override
    public final void onViewDetachedFromWindow(ViewHolderBase viewHolderBase) {
        PlayerViewHolder2 playerViewHolder2 = (PlayerViewHolder2) viewHolderBase;
        // The presenter's detach runs before the fragment state is reset.
        playerViewHolder2.host.onViewDetachedFromWindow(playerViewHolder2.callbacks);

        if (headerPresenter != null) {
            RowsGridFragment titleRibbonView = (RowsGridFragment) headerPresenter.target;
            // Clears the selected holder only when it is this holder, then drops the row's
            // selection and click listeners.
            if (titleRibbonView.selectedRow == viewHolderBase) {
                RowsGridFragment.setRowSelected(titleRibbonView.selectedRow, false, true);
                titleRibbonView.selectedRow = null;
            }
            AnimationTarget target = (AnimationTarget)playerViewHolder2.host;
            PageHolder rowHolder = target.rowHolderOf(playerViewHolder2.callbacks);

            rowHolder.selectedListener = null;
            rowHolder.clickListener = null;
        }
    }

    @Override
    public final void onViewRecycled(ViewHolderBase viewHolderBase) {
        PlayerViewHolder2 playerViewHolder2 = (PlayerViewHolder2) viewHolderBase;

        // Runs the presenter's unbind, then the subclass hook, then resets selection, all while
        // tag still holds the item.
        playerViewHolder2.host.onUnbindViewHolder(playerViewHolder2.callbacks);
        this.onRowUnbound(playerViewHolder2);
        if (headerPresenter != null) {
            RowsGridFragment.setRowSelected(playerViewHolder2, false, true);
        }
        // tag is cleared last, so the unbind and onRowUnbound still see the item.
        playerViewHolder2.tag = null;

    }

    /**
     * Empty hooks that subclasses override; each runs at the point in the matching lifecycle call
     * shown above.
     */
    public void onRowAttached(PlayerViewHolder2 playerViewHolder2) {

    }

    public void onRowBound(PlayerViewHolder2 playerViewHolder2) {

    }

    public void onRowUnbound(PlayerViewHolder2 playerViewHolder2) {

    }

    public void onRowCreated(PlayerViewHolder2 playerViewHolder2) {

    }

    public final void setData(DecryptedFileServer adapter) {
        DecryptedFileServer destroy = this.data;
        // Setting the same data again is a no-op, so the observer is never registered twice.
        if (adapter == destroy) {
            return;
        }
        ObserverHolder observer = this.observer;
        // The observer moves from the old source to the new one before notifying, so only the
        // current data's changes reach the adapter.
        if (destroy != null) {
            ((DispatchingObservable) destroy.source).unregisterObserver(observer);
        }
        this.data = adapter;

        if (adapter == null) {
            // Clearing the data still notifies, after which getCount reports 0.
            this.notifyDataSetChanged();
        } else {
            ((DispatchingObservable) adapter.source).registerObserver(observer);
            this.data.getClass();
            this.notifyDataSetChanged();
        }
    }

}
