/*
 * Presents one horizontal row of cards in a Leanback-style browse list. onCreateViewHolder builds
 * the row view, wraps it with a header dock when a header presenter exists, and wires its grid,
 * adapter, shadow settings and child-selection callback. onBindViewHolder and onUnbindViewHolder
 * attach and detach a DataHolder's items. Every callback first unwraps its holder through
 * toPresenterHolder, so rows with and without a header share one path. Selection and expansion
 * changes store their flag on the PageHolder and then recompute header visibility, activation and
 * grid padding from it. The ShadowConfig is built on first row creation and reused for later rows;
 * the three static paddings are shared by every instance.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.leanback.widget.HorizontalGridView;

import com.elverio.playerpro.R;

import java.util.HashMap;

public final class ItemPresenter extends AnimationTarget {
    /**
     * 0 leaves the row adapter without a zoom listener, 1 to 4 become the ZoomHelper level, and
     * any other value makes onCreateViewHolder log a warning and return null.
     */
    public byte zoomIndex;
    public boolean shadowEnabled;
    public boolean focusShadowEnabled;
    public boolean dimOnFocus;
    public boolean roundedAllowed;
    public boolean singleRow;
    public boolean selectedAsActivated;
    public HashMap cache;
    public RowHeaderPresenter headerPresenter;
    /**
     * A negative value makes onCreateViewHolder read the length from the theme and keep it here
     * for later rows.
     */
    public int fadingEdgeLength;
    /**
     * Built lazily by the first onCreateViewHolder call and then shared by every row this
     * presenter creates.
     */
    public ShadowConfig shadowConfig;
    /**
     * Created only when the config uses an overlay; it is handed to each row adapter as its
     * presenter, so it stays null otherwise.
     */
    public ComponentWrapper shadowWrapper;
    /**
     * Static and shared by all instances; 0 means not yet read, so the first row creation loads
     * all three from resources.
     */
    public static int selectedRowTopPadding = 0;
    public static int expandedSelectedRowTopPadding = 0;
    public static int expandedRowBottomPadding = 0;

    /**
     * Acts only on a row that is both selected and expanded, looking up the card holder at the
     * grid's current selected position.
     */
    public static void notifySelectedRow(PageHolder itemHolder) {
        if (itemHolder.selected && itemHolder.expanded) {
            HorizontalGridView horizontalGridView = itemHolder.gridView;
            ViewHolderBase selectedHolder = (PlayerViewHolder2) horizontalGridView.findViewHolderForPosition(horizontalGridView.getSelectedPosition(), false);
            notifySelected(itemHolder, selectedHolder == null ? null : selectedHolder.itemView, false);
        }
    }

    /**
     * A row with a header is held in a ContainerViewHolder that wraps the PageHolder; headerless
     * rows are the PageHolder itself.
     */
    public static PageHolder toPresenterHolder(AnimationProperty viewHolder) {
        return viewHolder instanceof ContainerViewHolder ? ((ContainerViewHolder) viewHolder).holder : (PageHolder) viewHolder;
    }

    /**
     * Does nothing for a null view or a collapsed row; otherwise resolves the card's holder from
     * its view.
     */
    public static void notifySelected(PageHolder itemHolder, View view, boolean z) {
        if (view != null && itemHolder.expanded) {
            HorizontalGridView horizontalGridView = itemHolder.gridView;
            PlayerViewHolder2 gridItemViewHolder = (PlayerViewHolder2) horizontalGridView.getChildViewHolder(view);
            // The row selection listener is notified only when z is true and a listener is set.
            if (z) {
                RowClickListener rowClickListener = itemHolder.selectedListener;
                if (rowClickListener != null && gridItemViewHolder != null) {
                    rowClickListener.onItemSelected(gridItemViewHolder.tag, itemHolder.rowData);
                }
            }
        }
    }

    /**
     * Keeps the item as rowData only when it is a DataHolder, binds the header only when both a
     * header holder and rowData exist, then gives the DataHolder's delegate to the row adapter
     * before setting that adapter on the grid.
     */
    @Override
    public final void onBindViewHolder(AnimationProperty viewHolder, Object item) {
        PageHolder presenterHolder = toPresenterHolder(viewHolder);
        presenterHolder.item = item;
        HorizontalGridView horizontalGridView = presenterHolder.gridView;
        presenterHolder.rowData = item instanceof DataHolder ? (DataHolder) item : null;
        if (presenterHolder.headerHolder != null && presenterHolder.rowData != null) {
            this.headerPresenter.onBindViewHolder(presenterHolder.headerHolder, item);
        }
        presenterHolder.rowAdapter.setData(((DataHolder) item).delegate);
        horizontalGridView.setAdapter(presenterHolder.rowAdapter);
        horizontalGridView.setContentDescription(null);
    }

    @Override
    public final AnimationProperty onCreateViewHolder(ViewGroup viewGroup) {
        AnimationProperty rowViewHolder;
        RowHeaderPresenter rowHeaderPresenter = this.headerPresenter;
        Context context = viewGroup.getContext();
        if (selectedRowTopPadding == 0) {
            selectedRowTopPadding = context.getResources().getDimensionPixelSize(R.dimen.lb_browse_selected_row_top_padding);
            expandedSelectedRowTopPadding = context.getResources().getDimensionPixelSize(R.dimen.lb_browse_expanded_selected_row_top_padding);
            expandedRowBottomPadding = context.getResources().getDimensionPixelSize(R.dimen.lb_browse_expanded_row_no_hovercard_bottom_padding);
        }
        // The row view is a vertical layout inflated from lb_list_row, whose row_content child is
        // the horizontal grid.
        HorizontalGridLayout horizontalGridLayout = new HorizontalGridLayout(viewGroup.getContext(), null, 0);
        LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.lb_list_row, horizontalGridLayout);
        horizontalGridLayout.gridView = (HorizontalGridView) horizontalGridLayout.findViewById(R.id.row_content);
        horizontalGridLayout.gridView.setHasFixedSize(false);
        horizontalGridLayout.setOrientation(1);
        horizontalGridLayout.setDescendantFocusability(262144);
        HorizontalGridView gridView = horizontalGridLayout.getGridView();
        if (this.fadingEdgeLength < 0) {
            TypedArray obtainStyledAttributes = gridView.getContext().obtainStyledAttributes(ResourceIds.themeAttrs);
            this.fadingEdgeLength = (int) obtainStyledAttributes.getDimension(5, 0.0f);
            obtainStyledAttributes.recycle();
        }
        gridView.setFadingLeftEdgeLength(this.fadingEdgeLength);
        PageHolder pageHolder = new PageHolder(horizontalGridLayout, horizontalGridLayout.getGridView());
        // ready is cleared and set back once the holder and its optional header wrapper exist; the
        // final check on it decides between returning the holder and logging a failure.
        pageHolder.ready = false;
        // Without a header presenter the PageHolder is returned as is; with one, it is wrapped in
        // a container whose header dock holds the header view.
        if (rowHeaderPresenter == null) {
            rowViewHolder = pageHolder;
        } else {
            ForegroundLinearLayout foregroundLinearLayout = new ForegroundLinearLayout(viewGroup.getContext(), null, 0);
            foregroundLinearLayout.boundsChanged = true;
            foregroundLinearLayout.setOrientation(1);
            LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.lb_row_container, foregroundLinearLayout);
            foregroundLinearLayout.container = (ViewGroup) foregroundLinearLayout.findViewById(R.id.lb_row_container_header_dock);
            foregroundLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
            pageHolder.headerHolder = rowHeaderPresenter.onCreateViewHolder(horizontalGridLayout);
            // The header goes first into the container's header dock; ContainerViewHolder puts the row below the dock.
            foregroundLinearLayout.container.addView(pageHolder.headerHolder.view, 0);
            rowViewHolder = new ContainerViewHolder(foregroundLinearLayout, pageHolder);
            pageHolder.headerViewHolder = rowViewHolder;
        }
        pageHolder.ready = true;
        horizontalGridLayout.setClipChildren(false);
        // Clipping is turned off on the row and its container so cards can draw past their
        // parents' bounds.
        if (pageHolder.headerViewHolder != null) {
            ((ViewGroup) pageHolder.headerViewHolder.view).setClipChildren(false);
        }
        Context context2 = horizontalGridLayout.getContext();
        // The shadow decision is made once per presenter, so later flag changes do not affect rows
        // created after the first.
        if (this.shadowConfig == null) {
            boolean shadowEnabled = this.shadowEnabled;
            boolean dimOnFocus = this.dimOnFocus;
            // Rounded corners need both roundedAllowed and a device that DisplayInfo does not mark
            // as low-end.
            boolean z = !DisplayInfo.of(context2).lowEnd && this.roundedAllowed;
            boolean materialSupported = DisplayInfo.of(context2).materialSupported;
            boolean z2 = this.focusShadowEnabled;
            ShadowConfig shadowConfig2 = new ShadowConfig();
            shadowConfig2.mode = 1;
            shadowConfig2.enabled = shadowEnabled;
            shadowConfig2.rounded = z;
            shadowConfig2.dimOnFocus = dimOnFocus;
            if (z) {
                shadowConfig2.cornerRadius = context2.getResources().getDimensionPixelSize(R.dimen.lb_rounded_rect_corner_radius);
            }
            // Mode 1 is plain focus shadow, mode 2 is dim-on-focus on material-capable devices
            // with an overlay always on, and mode 3 is dim-on-focus elsewhere with explicit
            // focused and normal Z values; outside mode 2 the overlay needs both
            // focusShadowEnabled and shadows enabled.
            if (shadowConfig2.dimOnFocus) {
                if (!materialSupported) {
                    shadowConfig2.mode = 3;
                    Resources resources = context2.getResources();
                    shadowConfig2.focusedZ = resources.getDimension(R.dimen.lb_material_shadow_focused_z);
                    shadowConfig2.normalZ = resources.getDimension(R.dimen.lb_material_shadow_normal_z);
                    shadowConfig2.useOverlay = z2 && shadowConfig2.enabled;
                } else {
                    shadowConfig2.mode = 2;
                    shadowConfig2.useOverlay = true;
                }
            } else {
                shadowConfig2.mode = 1;
                shadowConfig2.useOverlay = z2 && shadowConfig2.enabled;
            }
            ShadowConfig shadowConfig3 = shadowConfig2;
            this.shadowConfig = shadowConfig3;
            if (shadowConfig3.useOverlay) {
                this.shadowWrapper = new ComponentWrapper(this.shadowConfig);
            }
        }
        // Each row gets its own adapter bound to this presenter and holder, all sharing the one
        // shadowWrapper.
        pageHolder.rowAdapter = new ItemBridgeListener(this, pageHolder);
        RowAdapter rowAdapter = pageHolder.rowAdapter;
        rowAdapter.presenter = this.shadowWrapper;
        if (this.shadowConfig.mode == 2) {
            pageHolder.gridView.setLayoutMode(1);
        }
        RowAdapter rowAdapter2 = pageHolder.rowAdapter;
        // Example: zoomIndex 3 installs a ZoomHelper at level 3; zoomIndex 0 clears the listener;
        // zoomIndex 7 logs a warning and no row is created.
        byte b = this.zoomIndex;
        if (b == 0) {
            rowAdapter2.listener = null;
        } else {
            ZoomHelper zoomHelper = new ZoomHelper();
            if (b == 0 || b == 1 || b == 2 || b == 3 || b == 4) {
                zoomHelper.level = b;
                rowAdapter2.listener = zoomHelper;
            } else {
                Logger2.warn("Unhandled zoom index");
                return null;
            }
        }
        // Focus drawing order is kept for modes 1 and 2 and turned off for mode 3.
        pageHolder.gridView.setFocusDrawingOrderEnabled(this.shadowConfig.mode != 3);
        // A newly selected card is reported to the row's selection listener.
        pageHolder.gridView.setOnChildSelectedListener((parent, view, position, id) -> notifySelected(pageHolder, view, true));
        // singleRow passes 1 to setNumRows; otherwise 0 is passed.
        pageHolder.gridView.setNumRows(this.singleRow ? 1 : 0);
        if (pageHolder.ready) {
            return rowViewHolder;
        }
        Logger2.fail("super.initializeRowViewHolder() must be called");
        return null;
    }

    /**
     * The adapter leaves the grid before its data is cleared, so the grid no longer observes it;
     * the item and rowData references are dropped last.
     */
    @Override
    public final void onUnbindViewHolder(AnimationProperty viewHolder) {
        PageHolder presenterHolder = toPresenterHolder(viewHolder);
        presenterHolder.gridView.setAdapter(null);
        presenterHolder.rowAdapter.setData(null);
        if (presenterHolder.headerHolder != null) {
            this.headerPresenter.onUnbindViewHolder(presenterHolder.headerHolder);
        }
        presenterHolder.rowData = null;
        presenterHolder.item = null;
    }

    @Override
    public final void onViewAttachedToWindow(AnimationProperty viewHolder) {
        PageHolder presenterHolder = toPresenterHolder(viewHolder);
        if (presenterHolder.headerHolder != null) {
            this.headerPresenter.getClass();
        }
    }

    /**
     * Transient animations are cancelled on the header view, when present, and on the row view as
     * it leaves the window.
     */
    @Override
    public final void onViewDetachedFromWindow(AnimationProperty viewHolder) {
        PageHolder presenterHolder = toPresenterHolder(viewHolder);
        if (presenterHolder.headerHolder != null) {
            this.headerPresenter.getClass();
            ImageCardPresenter.cancelTransientAnimations(presenterHolder.headerHolder.view);
        }
        ImageCardPresenter.cancelTransientAnimations(presenterHolder.view);
    }

    /**
     * Does nothing unless a shadow config exists with shadows enabled; the color comes from the
     * row's shadow helper.
     */
    public final void applyOverlayColor(PageHolder itemHolder, View view) {
        ShadowConfig shadowConfig2 = this.shadowConfig;
        if (shadowConfig2 != null && shadowConfig2.enabled) {
            int color = itemHolder.shadowHelper.colorSource.getColor();
            if (this.shadowConfig.useOverlay) {
                ((ShadowView) view).setOverlayColor(color);
                return;
            }
            // Without an overlay the card's existing ColorDrawable foreground is recolored in
            // place, and a new one is set only when the foreground is something else.
            Drawable foreground = view.getForeground();
            if (foreground instanceof ColorDrawable) {
                ((ColorDrawable) foreground).setColor(color);
            } else {
                view.setForeground(new ColorDrawable(color));
            }
        }
    }

    /**
     * The alpha is always stored, but it reaches the shadow helper and header only when shadows
     * are enabled; every child currently in the grid then gets its overlay color reapplied.
     */
    public final void updateAlpha(AnimationProperty viewHolder, float f) {
        PageHolder presenterHolder = toPresenterHolder(viewHolder);
        presenterHolder.alpha = f;
        HorizontalGridView horizontalGridView = presenterHolder.gridView;
        if (this.shadowEnabled) {
            presenterHolder.shadowHelper.setAlpha(f);
            if (presenterHolder.headerHolder != null) {
                this.headerPresenter.updateAlpha(presenterHolder.headerHolder, presenterHolder.alpha);
            }
        }
        int childCount = horizontalGridView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            applyOverlayColor(presenterHolder, horizontalGridView.getChildAt(i));
        }
    }

    /**
     * The flag is stored before the three updates because each of them reads it.
     */
    @Override
    public final void onRowViewSelected(PageHolder itemHolder, boolean selected) {
        itemHolder.selected = selected;
        updateHeaderVisibility(itemHolder);
        updateActivation(itemHolder, itemHolder.view);
        updatePadding(itemHolder);
        // A newly selected row looks up its selected card but passes false, so nothing is reported.
        if (selected) {
            notifySelectedRow(itemHolder);
        }
    }

    @Override
    public final void onRowViewExpanded(PageHolder itemHolder, boolean expanded) {
        itemHolder.expanded = expanded;
        updateHeaderVisibility(itemHolder);
        updateActivation(itemHolder, itemHolder.view);
        updatePadding(itemHolder);
    }

    /**
     * While selectedAsActivated is true, activation follows selection: selected gives 1
     * (activated) and unselected gives 2 (not activated); while false, no case matches and the
     * holder's existing activation is reapplied.
     */
    public final void updateActivation(PageHolder itemHolder, View view) {
        int i = this.selectedAsActivated ? 1 : 0;
        switch (i) {
            case 1:
                itemHolder.activation = itemHolder.selected ? 1 : 2;
                break;
            case 2:
                itemHolder.activation = itemHolder.expanded ? 1 : 2;
                break;
            case 3:
                itemHolder.activation = (!itemHolder.selected || !itemHolder.expanded) ? 2 : 1;
                break;
        }
        int i2 = itemHolder.activation;
        if (i2 == 1) {
            view.setActivated(true);
        } else if (i2 == 2) {
            view.setActivated(false);
        }
    }

    /**
     * The header dock is shown while the row is selected and hidden otherwise; rows without a
     * header are left alone.
     */
    public final void updateHeaderVisibility(PageHolder itemHolder) {
        if (this.headerPresenter != null && itemHolder.headerHolder != null) {
            boolean z = itemHolder.selected;
            ForegroundLinearLayout foregroundLinearLayout = (ForegroundLinearLayout) itemHolder.headerViewHolder.view;
            foregroundLinearLayout.container.setVisibility(z ? 0 : 8);
        }
    }

    /**
     * Example: selected and expanded with a TextView header whose bottom padding is 4 and font
     * descent 6 gives top = expandedSelectedRowTopPadding - 10 and bottom =
     * expandedRowBottomPadding; unselected and expanded with selectedRowTopPadding 20 and
     * basePadding 8 gives top 12, bottom 20; unselected and collapsed gives top 0, bottom
     * basePadding.
     */
    public final void updatePadding(PageHolder itemHolder) {
        int i;
        int i2;
        int i3;
        if (itemHolder.selected) {
            if (itemHolder.headerHolder != null) {
                View view = itemHolder.headerHolder.view;
                if (this.headerPresenter != null) {
                    int paddingBottom = view.getPaddingBottom();
                    if (view instanceof TextView) {
                        TextView textView = (TextView) view;
                        Paint paint = this.headerPresenter.antiAliasPaint;
                        // The shared paint is brought to the header's text size and typeface only
                        // when they differ, so its descent matches the header text.
                        if (paint.getTextSize() != textView.getTextSize()) {
                            paint.setTextSize(textView.getTextSize());
                        }
                        if (paint.getTypeface() != textView.getTypeface()) {
                            paint.setTypeface(textView.getTypeface());
                        }
                        paddingBottom += (int) paint.descent();
                    }
                    i3 = paddingBottom;
                } else {
                    i3 = view.getPaddingBottom();
                }
            } else {
                i3 = 0;
            }
            i = (itemHolder.expanded ? expandedSelectedRowTopPadding : itemHolder.collapsedPadding) - i3;
            i2 = expandedRowBottomPadding;
        } else {
            int i4 = itemHolder.basePadding;
            if (itemHolder.expanded) {
                i2 = selectedRowTopPadding;
                i = i2 - i4;
            } else {
                i2 = i4;
                i = 0;
            }
        }
        itemHolder.gridView.setPadding(itemHolder.paddingLeft, i, itemHolder.paddingRight, i2);
    }
}
