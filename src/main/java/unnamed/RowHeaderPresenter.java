/*
 * Binds leanback row headers from the lb_row_header layout, clearing the header text, description
 * and content description on every bind and unbind. A header's alpha is interpolated from the
 * unselected fraction read from resources toward full opacity. Newly created and unbound holders
 * are reset to the unselected alpha.
 */
package unnamed;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowHeaderView;

import com.elverio.playerpro.R;

/*
 * Presents row headers; the title and description texts are always cleared and the header fades
 * between its unselected alpha and full opacity.
 */
public final class RowHeaderPresenter extends ImageCardPresenter {
    /**
     * When true, each bind sets the row view to GONE; binding never makes it visible again.
     */
    public boolean hideHeader;
    public final Paint antiAliasPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    @Override
    public final void onBindViewHolder(AnimationProperty viewHolder, Object item) {
        DataHolder headerItem = item != null ? (DataHolder) item : null;
        RowHeaderViewHolder holder = (RowHeaderViewHolder) viewHolder;
        if (holder.headerView != null) {
            holder.headerView.setText(null);
        }
        if (holder.descriptionView != null) {
            holder.descriptionView.setText(null);
        }
        // The content description is cleared together with the texts, so accessibility services
        // read nothing for the header.
        viewHolder.view.setContentDescription(null);
        if (this.hideHeader) {
            viewHolder.view.setVisibility(View.GONE);
        }
    }

    @Override
    public final AnimationProperty onCreateViewHolder(ViewGroup viewGroup) {
        View rootView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.lb_row_header, viewGroup, false);
        RowHeaderViewHolder holder = new RowHeaderViewHolder(rootView);
        holder.headerView = (RowHeaderView) rootView.findViewById(R.id.row_header);
        holder.descriptionView = (TextView) rootView.findViewById(R.id.row_header_description);
        if (holder.headerView != null) {
            holder.headerView.getCurrentTextColor();
        }
        // With base and parent base both 1, the fraction resource is returned unscaled, as a value
        // between 0 and 1.
        holder.unselectedAlpha = rootView.getResources().getFraction(R.fraction.lb_browse_header_unselect_alpha, 1, 1);
        // A fraction of 0 gives exactly the unselected alpha, so a new header starts dimmed.
        updateAlpha(holder, 0.0f);
        return holder;
    }

    @Override
    public final void onUnbindViewHolder(AnimationProperty viewHolder) {
        RowHeaderViewHolder holder = (RowHeaderViewHolder) viewHolder;
        if (holder.headerView != null) {
            holder.headerView.setText(null);
        }
        if (holder.descriptionView != null) {
            holder.descriptionView.setText(null);
        }
        updateAlpha(holder, 0.0f);
    }

    /**
     * Linear interpolation: with an unselected alpha of 0.5, a fraction of 0.5 gives 0.5 + 0.5 ×
     * 0.5 = 0.75, and a fraction of 1 gives full opacity.
     */
    public final void updateAlpha(AnimationProperty holder, float scrollFraction) {
        View view = holder.view;
        float f = ((RowHeaderViewHolder) holder).unselectedAlpha;
        view.setAlpha(f + (scrollFraction * (1.0f - f)));
    }
}
