package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elverio.playerpro.R;

import java.util.List;

/**
 * The speaker screen's candidate bar (a RecyclerView adapter): one chinese_character row per word,
 * as RecyclerBaseAdapterImpl shows them on the other screens; a tap hands the word to the
 * listener.
 */
public final class PlaybackController extends RecyclerView.Adapter<PlaybackController.WordHolder> {
    /** Marker types the speaker screen implements; they ask nothing of it. */
    public interface OnItemActionListener {
    }

    public interface Listener {
    }

    public interface PlaybackListener {
    }

    public interface PlaybackUiCallback {
    }

    public final LayoutInflater inflater;
    public List items;
    public SuggestionBar.OnSuggestionListener itemListener;

    public PlaybackController(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void setItemListener(SuggestionBar.OnSuggestionListener listener) {
        this.itemListener = listener;
    }

    /** The words to show; null shows none. A notify call must follow. */
    public void setItems(List items) {
        this.items = items;
    }

    public void setSongs(List items) {
        this.items = items;
    }

    public void notifyChanged() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public WordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WordHolder(inflater.inflate(R.layout.chinese_character, parent, false));
    }

    @Override
    public void onBindViewHolder(WordHolder holder, int position) {
        if (items != null) {
            holder.word.setText((String) items.get(position));
        }
    }

    /** One word; a tap hands it, with its place, to the listener. */
    public final class WordHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView word;

        public WordHolder(View view) {
            super(view);
            TextView text = view.findViewById(R.id.lblCharacter);
            word = text != null ? text : (TextView) view;
            word.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            SuggestionBar.OnSuggestionListener listener = itemListener;
            if (listener != null) {
                listener.onSuggestionSelected(view, getAdapterPosition(), word.getText().toString());
            }
        }
    }
}
