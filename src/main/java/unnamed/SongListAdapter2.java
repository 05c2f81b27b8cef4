package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elverio.photo.ThumbnailView;
import com.elverio.playerpro.JNI;
import com.elverio.playerpro.R;
import com.elverio.playerpro.TouchScreenV2Activity;

import java.util.ArrayList;

/**
 * Feeds one list view from one of three sources, chosen by mode. Mode 0 reads native song data
 * from JNI, shows at most 50 rows, and shows one invisible row while the activity's placeholder is
 * on. Mode 1 shows the activity's pending items. Any other mode shows the activity's song list.
 * Rows come from the activity's layoutHelper, and thumbnails load by numeric song id or by URL.
 */
public final class SongListAdapter2 extends BaseAdapter {

    public final TouchScreenV2Activity activity;
    public final byte mode;

    public SongListAdapter2(TouchScreenV2Activity activity, byte mode){
        super();
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        switch (mode){
            // The native count is capped at 50. For example, a count of 120 shows 50 rows. The
            // placeholder always counts as exactly one row.
            case 0: return activity.showingPlaceholder ? 1 :Math.min(JNI.getInstance().ff81(), 50);
            case 1: return activity.pendingItems != null ? activity.pendingItems.size() : 0;
            default: return activity.songList != null ? activity.songList.size() : 0;
        }
    }

    @Override
    public Object getItem(int position) {
        switch (mode){
            case 0: return null;
            // These lists are read without a null check. Their counts are 0 when they are null, so
            // the list view does not call here in that case.
            case 1: return activity.pendingItems.get(position);
            default: return  activity.songList.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        switch (mode){
            // Gives -1 while the placeholder is on or when the position is past the native count.
            case 0: return !activity.showingPlaceholder && position < JNI.getInstance().ff81()
                    ? JNI.getInstance().ff64(position) : -1;
            case 1: return ((SongItem) activity.pendingItems.get(position)).id;
            default: return ((SongItem) activity.songList.get(position)).id;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (mode){
            case 0: {
                ThumbnailHolder2 holder = null;

                // New rows cache their three child views in a tag holder. Recycled rows reuse the
                // holder instead of looking them up again.
                if (convertView == null) {
                    convertView = activity.layoutHelper.createRowView(1, parent);

                    holder = new ThumbnailHolder2();
                    holder.thumbnail = convertView.findViewById(R.id.imgThumbnail);
                    holder.titleView = convertView.findViewById(R.id.lblTitle);
                    holder.subtitleView = convertView.findViewById(R.id.lblSinger);

                    convertView.setTag(holder);
                } else
                    holder = (ThumbnailHolder2) convertView.getTag();

                // The placeholder row is laid out but kept invisible, so the list keeps a row's
                // space without showing content.
                if (activity.showingPlaceholder)
                    convertView.setVisibility(View.INVISIBLE);
                else {
                    // A recycled view may still be invisible from a placeholder row, so visibility
                    // is restored before filling it.
                    if (convertView.getVisibility() == View.INVISIBLE)
                        convertView.setVisibility(View.VISIBLE);

                    String title = JNI.getInstance().ff65(position).toUpperCase();
                    String singer = JNI.getInstance().ff66(position);

                    singer = EvoHomeClient.capitalizeWords(singer);
                    // Capitalizing each word turns tags like "(MP3)" into "(Mp3)". These
                    // replacements turn the known tags back to upper case, for example "(Full Hd)"
                    // to "(Full HD)".
                    singer = singer.replace("(Full Hd)", "(Full HD)").replace("(Dvd)", "(DVD)").replace("(Midi)", "(MIDI)").replace("(Mp3)", "(MP3)");

                    holder.titleView.setText(title);
                    holder.subtitleView.setText(singer);

                    holder.titleView.setTextColor(activity.getColor(R.color.text_black));

                    // The native id is cast to int for the thumbnail lookup.
                    final int id = (int) JNI.getInstance().ff64(position);

                    ThumbnailLoader.loadSongThumbnail(holder.thumbnail, id, DefaultThumbnails.primary.get(), false);
                }

                activity.layoutHelper.getClass();
                return convertView;
            }

            case 1: {
                if (convertView == null)
                    convertView = activity.layoutHelper.createRowView(3, parent);

                SongItem song = (SongItem) activity.pendingItems.get(position);

                TextView tvTitle = convertView.findViewById(R.id.lblTitle);
                TextView tvDuration = convertView.findViewById(R.id.lblDuration);

                // Items with id -2 get the primary color for their title. All others get black
                // text.
                int color = !(song.id == -2) ? activity.getColor(R.color.text_black) : activity.getColor(R.color.colorPrimary);
                tvTitle.setTextColor(color);

                String title = song.title;
                // A null title shows as empty. Otherwise the "[SoundCloud] " prefix is removed and
                // the rest is upper-cased.
                title = title == null ? "" : title.replace("[SoundCloud] ", "").toUpperCase();

                tvTitle.setText(title);
                tvDuration.setText(song.detail != null ? song.detail : "");

                TouchScreenV2Activity.loadSongThumbnail((ThumbnailView) convertView.findViewById(R.id.imgThumbnail), song);

                activity.layoutHelper.getClass();
                return convertView;
            }
            default: {
                ThumbnailHolder2 holder = null;

                if (convertView == null) {
                    convertView = activity.layoutHelper.createRowView(1, parent);

                    holder = new ThumbnailHolder2();
                    holder.thumbnail = (ThumbnailView) convertView.findViewById(R.id.imgThumbnail);
                    holder.titleView = (TextView) convertView.findViewById(R.id.lblTitle);
                    holder.subtitleView = (TextView) convertView.findViewById(R.id.lblSinger);

                    convertView.setTag(holder);
                } else
                    holder = (ThumbnailHolder2) convertView.getTag();

                activity.layoutHelper.getClass();

                SongItem song = (SongItem) activity.songList.get(position);
                // A thumbnailUrl of "HIDE" marks a row that is kept in the list but drawn
                // invisible.
                if ("HIDE".equals(song.thumbnailUrl)) {
                    convertView.setVisibility(View.INVISIBLE);
                } else {
                    if (convertView.getVisibility() == View.INVISIBLE)
                        convertView.setVisibility(View.VISIBLE);

                    // An item counts as available if its id is -2 or its source is non-empty and
                    // found in the CacheManager. This sets the check icon on the title.
                    final boolean available = song.id == -2
                            || !AppUtils.isNullOrEmpty(song.source) && CacheManager.getInstance().containsEntry(song.source);

                    int color = activity.getColor(R.color.text_black);
                    holder.titleView.setTextColor(color);

                    activity.layoutHelper.setCheckIcon(holder.titleView, available);

                    if (song.title != null)
                        holder.titleView.setText(song.title.replace("[YouTube] ", "").toUpperCase());

                    if (song.detail != null)
                        holder.subtitleView.setText(EvoHomeClient.capitalizeWords(song.detail));

                    // Ids from 0 to 999999 load the thumbnail by song id. Negative or larger ids
                    // load it from thumbnailUrl instead.
                    if (song.id >= 0 && song.id < 1000000)
                        ThumbnailLoader.loadSongThumbnail(holder.thumbnail, (int) song.id, DefaultThumbnails.primary.get(), false);
                    else
                        holder.thumbnail.loadThumbnail(song.thumbnailUrl, DefaultThumbnails.secondary.get());
                }

                return convertView;
            }
        }
    }

}
