package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elverio.photo.ThumbnailView;
import com.elverio.playerpro.R;
import com.elverio.playerpro.TouchScreenSplitPortraitActivity;

/**
 * The "up next" list of the split portrait screen: the queued songs after the one playing
 * (PlaylistManager positions run one ahead of the rows). Rows can be dragged to reorder; the
 * dragged row is dimmed and the row where it would land is marked.
 */
public final class QueueAdapter2 extends BaseAdapter {
    /** Told the row position of a tapped row button. */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public final TouchScreenSplitPortraitActivity activity;
    public final OnItemClickListener listener;
    public int dragFrom = -1;
    public int dragHighlight = -1;
    /** The up-next snapshot the split screen last built; the rows themselves read the live queue. */
    public SongItem[] items;

    public QueueAdapter2(TouchScreenSplitPortraitActivity activity) {
        this.activity = activity;
        this.listener = activity::onQueueItemSelected;
    }

    @Override
    public int getCount() {
        return Math.max(0, PlaylistManager.getInstance().size() - 1);
    }

    @Override
    public Object getItem(int position) {
        return PlaylistManager.getInstance().getAt(position + 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** Marks the row being dragged and the row it would drop at; -1 clears a mark. */
    public void setDragPositions(int from, int highlight) {
        if (from == dragFrom && highlight == dragHighlight) return;
        dragFrom = from;
        dragHighlight = highlight;
        notifyDataSetChanged();
    }

    public void setDragPosition(int from, int highlight) {
        setDragPositions(from, highlight);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = convertView;
        ThumbnailHolder3 holder;
        if (itemView == null) {
            itemView = activity.getLayoutInflater().inflate(R.layout.song_grid_item_split_portrait, parent, false);
            holder = new ThumbnailHolder3();
            holder.thumbnail = (ThumbnailView) itemView.findViewById(R.id.imgThumbnail);
            holder.titleView = (TextView) itemView.findViewById(R.id.lblTitle);
            holder.subtitleView = (TextView) itemView.findViewById(R.id.lblSinger);
            holder.overlay = itemView.findViewById(R.id.lblQueueBadge);
            holder.container = itemView;
            holder.position = -1;
            holder.count = -1;
            itemView.setTag(holder);
            itemView.setOnTouchListener(new TouchPositionTracker(holder, (byte) 0));
        } else {
            holder = (ThumbnailHolder3) itemView.getTag();
        }
        SongItem song = (SongItem) getItem(position);
        itemView.setOnLongClickListener(new LongClickPositioner(this, itemView, position, holder));
        itemView.setOnClickListener(v -> listener.onItemClick(position));
        itemView.setAlpha(position == dragFrom ? 0.4f : 1f);
        itemView.setSelected(position == dragHighlight);
        ((TextView) holder.overlay).setText(String.valueOf(position + 1));
        holder.overlay.setVisibility(View.VISIBLE);
        if (song == null) {
            holder.titleView.setText("");
            holder.subtitleView.setText("");
            return itemView;
        }
        holder.titleView.setText(song.title == null ? "" : PlaylistTracker.stripSourceTags(song.title).toUpperCase());
        holder.subtitleView.setText(song.artist == null ? "" : song.artist);
        // As in the song grid (SongListAdapter3): local songs by number, online ones by their
        // thumbnail address.
        if (song.number >= 0 && song.number < 1000000) {
            ThumbnailLoader.loadSongThumbnail(holder.thumbnail, song.number, BitmapUtils.defaultThumbnail.getThumbnail(), false);
        } else {
            holder.thumbnail.loadThumbnail(song.state, BitmapUtils.defaultImage.getBitmap());
        }
        return itemView;
    }
}
