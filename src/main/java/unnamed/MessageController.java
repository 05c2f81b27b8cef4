package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The text lists of the player screens. Kinds 0 and 4 show the songs queued after the one playing
 * (songs); the other kinds (1, 2, 3, 5, 7) show search suggestions (items), one word or phrase a
 * row.
 */
public final class MessageController extends BaseAdapter {
    public final Context context;
    public final byte kind;
    public SongItem[] songs;
    public ArrayList items;

    public MessageController(Context context, byte kind) {
        this.context = context;
        this.kind = kind;
    }

    public final void setItems(ArrayList items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public final boolean isQueue() {
        return kind == 0 || kind == 4;
    }

    @Override
    public int getCount() {
        if (isQueue()) return songs != null ? songs.length : 0;
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return isQueue() ? songs[position] : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return isQueue() ? songs[position].id : position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        TextView row = (TextView) view;
        if (row == null) {
            row = new TextView(context);
            row.setTextColor(Color.WHITE);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
            row.setSingleLine(true);
            row.setPadding(24, 16, 24, 16);
        }
        if (isQueue()) {
            SongItem song = songs[position];
            // Queue rows are numbered from 1, counting the songs after the one playing.
            row.setText((position + 1) + ". " + (song.title != null ? song.title.toUpperCase() : ""));
        } else {
            Object item = items.get(position);
            row.setText(item instanceof SongItem ? ((SongItem) item).title : String.valueOf(item));
        }
        return row;
    }
}
