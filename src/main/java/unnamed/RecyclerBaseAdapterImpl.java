/*
 * RecyclerView adapter that shows a list of strings, one per inflated chinese_character item. A
 * null items list shows as empty. onCreateViewHolder and onBindViewHolder delegate to
 * createItemViewHolder and bindItemText, so subclasses can override those two methods.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elverio.playerpro.R;
import com.elverio.playerpro.ElveRioPlayerApplication;

import java.util.List;

public class RecyclerBaseAdapterImpl extends RecyclerBaseAdapter {
    public ResultCallback2 adapterListener;
    public final LayoutInflater inflater;
    /**
     * Elements are cast to String when bound; elements of other types throw ClassCastException.
     */
    public List items;

    public RecyclerBaseAdapterImpl(BaseActivity baseActivity) {
        this.inflater = LayoutInflater.from(baseActivity);
    }

    @Override
    public final int getItemCount() {
        List list = this.items;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(ViewHolderBase viewHolderBase, int i) {
        // The holder must be a ChineseCharViewHolder, which createItemViewHolder provides unless
        // it is overridden.
        bindItemText((ChineseCharViewHolder) viewHolderBase, i);
    }

    @Override
    public ViewHolderBase onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup);
    }

    public void bindItemText(ChineseCharViewHolder chineseCharViewHolder, int i) {
        List list = this.items;
        if (list != null) {
            chineseCharViewHolder.characterText.setText((String) list.get(i));
        }
    }

    public ChineseCharViewHolder createItemViewHolder(ViewGroup viewGroup) {
        boolean flag = ElveRioPlayerApplication.initFlag;
        // attachToRoot is false because the RecyclerView attaches the view itself; the parent is
        // passed only so that layout params are resolved.
        View view = this.inflater.inflate(R.layout.chinese_character, viewGroup, false);
        return new ChineseCharViewHolder(this, view);
    }
}
