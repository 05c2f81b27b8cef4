/*
 * Holds an item view with its title TextView and passes the view to ViewHolderBase.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

public final class TitleViewHolder extends ViewHolderBase {

    public final TextView titleView;

    public TitleViewHolder(View view, TextView textView) {
        super(view);
        this.titleView = textView;
    }
}
