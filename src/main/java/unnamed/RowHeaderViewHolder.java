package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.leanback.widget.RowHeaderView;

/** Holder of a row header of the result grid: its title and description and its faded alpha. */
public final class RowHeaderViewHolder extends AnimationProperty {
    public RowHeaderView headerView;
    public TextView descriptionView;
    public float unselectedAlpha;

    public RowHeaderViewHolder(View view) {
        super(view);
    }
}
