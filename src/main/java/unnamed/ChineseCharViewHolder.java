/*
 * Binds one character button of the list and hands its text to the adapter's listener on each tap.
 * The listener is read at click time, so one set on the adapter after binding still gets taps.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.elverio.playerpro.R;

/** One character button of the Chinese character list; a tap hands its text to the adapter's listener. */
public class ChineseCharViewHolder extends ViewHolderBase implements View.OnClickListener {
    public final RecyclerBaseAdapterImpl adapter;
    public final TextView characterText;

    public ChineseCharViewHolder(RecyclerBaseAdapterImpl adapter, View view) {
        super(view);
        this.adapter = adapter;
        TextView text = view.findViewById(R.id.lblCharacter);
        // Without an lblCharacter child the row view itself is taken as the text view, so it must
        // then be a TextView or the cast throws.
        this.characterText = text != null ? text : (TextView) view;
        this.characterText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        ResultCallback2 listener = this.adapter.adapterListener;
        if (listener != null) {
            listener.onResult(this.characterText.getText().toString());
        }
    }
}
