/*
 * Supplies rows for one of three result lists on the same activity, chosen by kind: 0 reads rows
 * from the native JNI song index, 1 from the activity's SoundCloud result list, and any other
 * value from its YouTube result list. Each row view is recycled through a holder stored in its
 * tag. Every bind ends by asking the activity's viewHost to mark the row with the song's queue
 * slot. The kind-0 list shows a single hidden placeholder row while the activity's hddListLoading
 * flag is set.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elverio.photo.ThumbnailView;
import com.elverio.playerpro.JNI;
import com.elverio.playerpro.R;
import com.elverio.playerpro.SpeakerV3Activity;

import java.util.ArrayList;

public final class ResultsAdapter extends BaseAdapter {

    /**
     * Either 0, 1 or any other value, fixed per instance, so each adapter serves exactly one list.
     */
    public final byte kind;
    public final SpeakerV3Activity activity;

    public ResultsAdapter(SpeakerV3Activity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        switch (this.kind) {
            case 0:
                // While hddListLoading is set one row is reported, which getView renders
                // invisible; otherwise the count is the JNI value capped at 50, so 120 gives 50.
                return this.activity.hddListLoading ? 1 : Math.min(JNI.getInstance().ff81(), 50);
            case 1: {
                ArrayList list = this.activity.soundCloudResults;
                // A null list counts as empty.
                if (list != null) {
                    return list.size();
                }
                return 0;
            }
            default: {
                ArrayList list = this.activity.youtubeResults;
                if (list != null) {
                    return list.size();
                }
                return 0;
            }
        }
    }

    @Override
    public final Object getItem(int position) {
        switch (this.kind) {
            case 0:
                // Native rows have no backing object, so null is returned.
                return null;
            case 1:
                return this.activity.soundCloudResults.get(position);
            default:
                return this.activity.youtubeResults.get(position);
        }
    }

    @Override
    public final long getItemId(int position) {
        switch (this.kind) {
            case 0:
                // Returns -1 for the loading placeholder or for a position at or beyond the JNI
                // bound.
                if (!this.activity.hddListLoading && position < JNI.getInstance().ff81()) {
                    return JNI.getInstance().ff64(position);
                }
                return -1L;
            case 1:
                // Result rows use the SongItem id as the row id.
                return ((SongItem) this.activity.soundCloudResults.get(position)).id;
            default:
                return ((SongItem) this.activity.youtubeResults.get(position)).id;
        }
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int slot;

        switch (this.kind) {
            case 0: {
                HddItemHolder holder;
                slot = -1;
                // Child views are looked up and stored in a holder only for a freshly created row;
                // recycled rows reuse the holder from their tag.
                if (convertView == null) {
                    convertView = ViewUtils.createQueueBadgeLayout(this.activity);
                    holder = new HddItemHolder();
                    holder.thumbnail = (ThumbnailView) convertView.findViewById(R.id.imgThumbnail);
                    holder.title = (TextView) convertView.findViewById(R.id.lblTitle);
                    holder.singer = (TextView) convertView.findViewById(R.id.lblSinger);
                    convertView.setTag(holder);
                } else {
                    holder = (HddItemHolder) convertView.getTag();
                }
                if (this.activity.hddListLoading) {
                    // The placeholder row is hidden and keeps slot -1 for the final markQueued
                    // call.
                    convertView.setVisibility(View.INVISIBLE);
                    break;
                }
                // Visibility 4 is View.INVISIBLE; a row recycled from the placeholder is made
                // visible again.
                if (convertView.getVisibility() == 4) {
                    convertView.setVisibility(View.VISIBLE);
                }
                String songTitle = JNI.getInstance().ff65(position).toUpperCase();
                String singer = EvoHomeClient.capitalizeWords(JNI.getInstance().ff66(position));
                // Restores the upper-case form of these format tags after capitalizeWords, so a
                // singer ending in (Mp3) ends up showing (MP3).
                singer = singer.replace("(Full Hd)", "(Full HD)");
                singer = singer.replace("(Dvd)", "(DVD)");
                singer = singer.replace("(Midi)", "(MIDI)");
                singer = singer.replace("(Mp3)", "(MP3)");
                SpeakerV3Activity.setTextIfChanged(holder.title, songTitle);
                SpeakerV3Activity.setTextIfChanged(holder.singer, singer);
                int songId = JNI.getInstance().ff64(position);
                holder.songId = songId;
                String orig = ThumbnailCache.getThumbnailUrl(songId);
                ThumbnailLoader2 loader = BitmapUtils.defaultProvider;
                // With a known thumbnail URL the loader fetches it; with none, the first nine
                // positions try the in-memory bitmap if the poller allows that position, falling
                // back to the default thumbnail, and later positions go through the loader with
                // the default.
                if (orig != null) {
                    ThumbnailLoader.loadSongThumbnail(holder.thumbnail, songId, loader.getThumbnail(), false);
                } else if (position < 9) {
                    Bitmap cached = null;
                    if (this.activity.getPoller(false).isAllowed(position)) {
                        cached = BitmapCache.INSTANCE.getPrimary(position);
                    }
                    if (cached == null) {
                        cached = loader.getThumbnail();
                    }
                    holder.thumbnail.setImageBitmap(cached);
                } else {
                    ThumbnailLoader.loadSongThumbnail(holder.thumbnail, songId, loader.getThumbnail(), false);
                }
                // Queue slot for the shared markQueued call after the switch.
                slot = SpeakerV3Activity.indexOfSongId(songId);
                break;
            }
            case 1: {
                PhotoThumbnailViewHolder holder2;

                if (convertView == null) {
                    convertView = ViewUtils.createSoundCloudItemLayout(this.activity);
                    holder2 = new PhotoThumbnailViewHolder();
                    holder2.thumbnail = (ThumbnailView) convertView.findViewById(R.id.imgThumbnail);
                    holder2.title = (TextView) convertView.findViewById(R.id.lblTitle);
                    holder2.subtitle = (TextView) convertView.findViewById(R.id.lblDuration);
                    // The title color is set once, when the row is created, not on each bind.
                    holder2.title.setTextColor(this.activity.getColor(R.color.white));
                    convertView.setTag(holder2);
                } else {
                    holder2 = (PhotoThumbnailViewHolder) convertView.getTag();
                }
                SongItem item = (SongItem) this.activity.soundCloudResults.get(position);
                TextView titleView = holder2.title;
                String t = item.title;

                if (t != null) {
                    // Drops the source prefix and uppercases; a null title shows as empty text.
                    t = t.replace("[SoundCloud] ", "").toUpperCase();
                } else {
                    t = "";
                }
                SpeakerV3Activity.setTextIfChanged(titleView, t);
                SpeakerV3Activity.setTextIfChanged(holder2.subtitle, item.subtitle);
                SpeakerV3Activity.bindSongThumbnail(holder2.thumbnail, item);
                // The index from indexOfSong is shifted down by one before marking; this branch
                // returns directly and skips the shared markQueued at the end.
                this.activity.viewHost.markQueued(convertView, SpeakerV3Activity.indexOfSong(item) - 1);
                return convertView;
            }
            default: {
                ThumbnailItemHolder holder;
                if (convertView == null) {
                    convertView = ViewUtils.createQueueBadgeLayout(this.activity);
                    holder = new ThumbnailItemHolder();
                    holder.thumbnail = (ThumbnailView) convertView.findViewById(R.id.imgThumbnail);
                    holder.title = (TextView) convertView.findViewById(R.id.lblTitle);
                    holder.subtitle = (TextView) convertView.findViewById(R.id.lblSinger);
                    convertView.setTag(holder);
                } else {
                    holder = (ThumbnailItemHolder) convertView.getTag();
                }
                SongItem item = (SongItem) this.activity.youtubeResults.get(position);
                holder.item = item;
                holder.position = position;
                boolean available;
                if (convertView.getVisibility() == 4) {
                    convertView.setVisibility(View.VISIBLE);
                }
                // The row counts as available when its id is -2, or when it has a video id that
                // CacheManager holds an entry for.
                if (!(item.id == -2) && (AppUtils.isNullOrEmpty(item.videoId) || !(CacheManager.getInstance().containsEntry(item.videoId)))) {
                    available = false;
                } else {
                    available = true;
                }
                // -1 is opaque white as an ARGB int; the check avoids resetting an unchanged
                // color.
                if (holder.title.getCurrentTextColor() != -1) {
                    holder.title.setTextColor(-1);
                }
                Drawable currentRight = holder.title.getCompoundDrawablesRelative()[2];
                // The check-mark drawable is rebuilt only on the holder's first bind, when
                // availability changed, or when the end drawable no longer matches the recorded
                // one; resource 0 clears it.
                if (!holder.checked || holder.loaded != available || holder.placeholder != currentRight) {
                    int d = available ? R.drawable.ic_cached_check_dark : 0;
                    holder.title.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, d, 0);
                    holder.placeholder = holder.title.getCompoundDrawablesRelative()[2];
                    holder.loaded = available;
                    holder.checked = true;
                }
                TextView titleView = holder.title;
                String titleText = item.title;

                if (titleText != null) {
                    titleText = titleText.replace("[YouTube] ", "").toUpperCase();
                } else {
                    titleText = "";
                }
                SpeakerV3Activity.setTextIfChanged(titleView, titleText);
                SpeakerV3Activity.setTextIfChanged(holder.subtitle, EvoHomeClient.capitalizeWords(item.subtitle));
                // Thumbnail binding goes through the activity with the row position, and the queue
                // mark uses the same one-down shift as kind 1.
                this.activity.bindQueueThumbnail(holder.thumbnail, position, item);
                this.activity.viewHost.markQueued(convertView, SpeakerV3Activity.indexOfSong(item) - 1);
                return convertView;
            }
        }
        // Only the local song list (kind 0) reaches here
        this.activity.viewHost.markQueued(convertView, slot);
        return convertView;
    }
}
