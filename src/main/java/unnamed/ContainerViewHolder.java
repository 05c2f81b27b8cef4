/*
 * Puts a PageHolder's view into a ForegroundLinearLayout and links the two both ways, through
 * holder and holder.containerHolder.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * Holder đặt view của ``PageHolder`` vào container và tự gắn ngược vào ``PageHolder``.
 */
public final class ContainerViewHolder extends AnimationProperty {
    public final PageHolder holder;
    public ContainerViewHolder(ForegroundLinearLayout view, PageHolder holder) {
        super(view);
        view.addView(holder.view);
        AnimationProperty property = holder.headerHolder;
        if (property != null) {
            View overlay = property.view;
            ViewGroup container = view.container;
            // The header view is inserted at child index 0 of the container only when it is not
            // already a child there, so it comes first in child order.
            int childIndex = container.indexOfChild(overlay);
            if (childIndex < 0) {
                container.addView(overlay, 0);
            }
        }
        this.holder = holder;
        holder.containerHolder = this;
    }
}
