package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list row: the row's root view and the row's place in its list. The list sets position when
 * it binds the row and the removed/ignored flags while it lays rows out (fields and flags live in
 * RecyclerView.ViewHolder).
 */
public abstract class ViewHolderBase extends RecyclerView.ViewHolder {
    public ViewHolderBase(View itemView) {
        super(itemView);
    }
}
