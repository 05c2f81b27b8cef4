/*
 * Feeds one of the split portrait activity's lists to an AdapterView, chosen by listType: 0 uses
 * playlist, 1 uses fileEntries, any other value uses items. Count, item and id all read that same
 * list, and each entry is a SongItem whose songId is its row id. getView inflates the matching
 * layout on first use and reuses convertView afterwards. It then fills the title, artist, queue
 * badge, selection mark, cache mark and thumbnail from the item.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elverio.photo.ThumbnailView;
import com.elverio.playerpro.R;
import com.elverio.playerpro.TouchScreenSplitPortraitActivity;

/**
 * Adapter for the split portrait screen's SoundCloud list, VJ grid and song grid.
 */
public final class SongListAdapter3 extends BaseAdapter {
    /**
     * Fixed at construction, so one adapter always serves the same list.
     */
    public final byte listType;
    public final TouchScreenSplitPortraitActivity activity;

    public SongListAdapter3(TouchScreenSplitPortraitActivity activity, byte listType) {
        this.listType = listType;
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        switch (listType) {
            case 0:
                // A null list counts as empty; getItem and getView read the list without a null
                // check and rely on getCount having returned 0.
                return activity.playlist != null ? activity.playlist.size() : 0;
            case 1:
                return activity.fileEntries != null ? activity.fileEntries.size() : 0;
            default:
                return activity.items != null ? activity.items.size() : 0;
        }
    }

    @Override
    public final Object getItem(int position) {
        switch (listType) {
            case 0:
                return activity.playlist.get(position);
            case 1:
                return activity.fileEntries.get(position);
            default:
                return activity.items.get(position);
        }
    }

    @Override
    public final long getItemId(int position) {
        switch (listType) {
            case 0:
                // Row ids are song ids, so two entries with the same songId share an id.
                return ((SongItem) activity.playlist.get(position)).songId;
            case 1:
                return ((SongItem) activity.fileEntries.get(position)).songId;
            default:
                return ((SongItem) activity.items.get(position)).songId;
        }
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Default thumbnail, used as the placeholder in both grid branches.
        BitmapUtils snapshotSpec = BitmapUtils.defaultThumbnail;
        int gone = View.GONE;
        switch (listType) {
            case 0: {
                View itemView = convertView;
                if (itemView == null) {
                    itemView = activity.getLayoutInflater().inflate(R.layout.soundcloud_list_item_split_portrait,
                        null);
                }
                SongItem soundCloudResult = (SongItem) activity.playlist.get(position);
                TextView titleView = itemView.findViewById(R.id.lblTitle);
                TextView authorView = (TextView) itemView.findViewById(R.id.lblDuration);
                TextView queued = (TextView) itemView.findViewById(R.id.lblQueueBadge);
                titleView.setTextColor(activity.getColor(R.color.white));
                // The queue badge shows only for a positive queue position; zero or negative hides
                // it with GONE.
                queued.setVisibility(TouchScreenSplitPortraitActivity.findQueuePosition(soundCloudResult) > 0 ? View.VISIBLE : gone);
                if (soundCloudResult.title != null) {
                    // Removes every '[SoundCloud] ' prefix and upper-cases the rest, e.g.
                    // '[SoundCloud] My Song' becomes 'MY SONG'; a null title leaves the view's
                    // current text.
                    titleView.setText(soundCloudResult.title.replace("[SoundCloud] ", "").toUpperCase());
                }
                if (soundCloudResult.artist != null) {
                    String artist = soundCloudResult.artist;
                    authorView.setText(artist);
                } else {
                    authorView.setText("");
                }
                return itemView;
            }
            case 1: {
                View itemView = convertView;
                ThumbnailRowViews holder;
                // The holder is built once per inflated view and stored as its tag, so reused
                // views skip the findViewById lookups.
                if (itemView == null) {
                    itemView = activity.getLayoutInflater().inflate(R.layout.vj_grid_item_split_portrait, null);
                    holder = new ThumbnailRowViews();
                    holder.thumbnail = (ThumbnailView) itemView.findViewById(R.id.imgThumbnail);
                    holder.title = (TextView) itemView.findViewById(R.id.lblTitle);
                    holder.icon = (ImageView) itemView.findViewById(R.id.imgSelected);
                    itemView.setTag(holder);
                } else {
                    holder = (ThumbnailRowViews) itemView.getTag();
                }
                SongItem videoFile = (SongItem) activity.fileEntries.get(position);
                // HIDE entries keep their cell but turn INVISIBLE; a reused view is made visible
                // again when it shows a normal item.
                if ("HIDE".equals(videoFile.state)) {
                    itemView.setVisibility(View.INVISIBLE);
                } else {
                    if (itemView.getVisibility() == View.INVISIBLE) {
                        itemView.setVisibility(View.VISIBLE);
                    }
                    holder.title.setTextColor(activity.getColor(R.color.white));
                    if (videoFile.title != null) {
                        holder.title.setText(videoFile.title.toUpperCase());
                    }
                    // Marks the entry whose videoId equals the current theme's name, ignoring
                    // case; never in random theme mode, with no current theme or with an empty
                    // videoId.
                    boolean selected = !activity.isRandomThemeMode() && activity.currentTheme != null && !AppUtils.isNullOrEmpty(videoFile.videoId) && videoFile.videoId.equalsIgnoreCase(activity.currentTheme.name);
                    holder.icon.setVisibility(selected ? View.VISIBLE : gone);
                    // The VJ grid always shows the default thumbnail.
                    holder.thumbnail.setImageBitmap(snapshotSpec.getBitmap());
                }
                return itemView;
            }
            default: {
                View itemView = convertView;
                ThumbnailViewHolder2 holder;
                if (itemView == null) {
                    itemView = activity.getLayoutInflater().inflate(R.layout.song_grid_item_split_portrait,
                        null);
                    holder = new ThumbnailViewHolder2();
                    holder.thumbnail = (ThumbnailView) itemView.findViewById(R.id.imgThumbnail);
                    holder.titleView = (TextView) itemView.findViewById(R.id.lblTitle);
                    holder.artistView = (TextView) itemView.findViewById(R.id.lblSinger);
                    holder.durationView = (TextView) itemView.findViewById(R.id.lblQueueBadge);
                    itemView.setTag(holder);
                } else {
                    holder = (ThumbnailViewHolder2) itemView.getTag();
                }
                SongItem songItem = (SongItem) activity.items.get(position);
                if ("HIDE".equals(songItem.state)) {
                    itemView.setVisibility(View.INVISIBLE);
                } else {
                    if (itemView.getVisibility() == View.INVISIBLE) {
                        itemView.setVisibility(View.VISIBLE);
                    }
                    boolean showCacheIndicator;
                    // The cache check mark shows for songId -2 regardless of cache, or when a
                    // non-empty videoId is found in CacheManager.
                    if (songItem.songId != -2 && (AppUtils.isNullOrEmpty(songItem.videoId) || !CacheManager.getInstance().containsEntry(songItem.videoId))) {
                        showCacheIndicator = false;
                    } else {
                        showCacheIndicator = true;
                    }
                    holder.titleView.setTextColor(activity.getColor(R.color.white));
                    holder.titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, showCacheIndicator ? R.drawable.ic_cached_check_dark : 0, 0);
                    // Padding follows the mark, so a view reused from a cached song does not keep
                    // the gap.
                    holder.titleView.setCompoundDrawablePadding(showCacheIndicator ? activity.getResources().getDimensionPixelSize(R.dimen.cached_check_padding) : 0);
                    int queuePosition = TouchScreenSplitPortraitActivity.findQueuePosition(songItem);
                    if (queuePosition > 0) {
                        holder.durationView.setVisibility(View.VISIBLE);
                    } else {
                        holder.durationView.setVisibility(gone);
                    }
                    if (songItem.title != null) {
                        String cleanTitle = songItem.title.replace("[YouTube] ", "").toUpperCase();
                        holder.titleView.setText(cleanTitle);
                    }
                    if (songItem.artist != null) {
                        String artist = EvoHomeClient.capitalizeWords(songItem.artist);
                        holder.artistView.setText(artist);
                    } else {
                        holder.artistView.setText("");
                    }
                    int songId = songItem.songId;
                    // Ids from 0 to 999999 load through ThumbnailLoader by song id; other ids,
                    // such as -2, use the bitmap caches and the state string.
                    if (songId >= 0 && songId < 1000000) {
                        // With a known thumbnail URL the loader always runs. Without one,
                        // positions 0 to 8 show their secondary bitmap, e.g. position 3 uses
                        // getSecondary(3), or else the default image. Positions 9 and above still
                        // call the loader.
                        if (ThumbnailCache.getThumbnailUrl(songId) != null) {
                            ThumbnailLoader.loadSongThumbnail(holder.thumbnail, songItem.songId, snapshotSpec.getBitmap(), false);
                        } else if (position < 9) {
                            Bitmap customBitmap = BitmapCache.INSTANCE.getSecondary(position);
                            if (customBitmap != null) {
                                holder.thumbnail.setImageBitmap(customBitmap);
                            } else {
                                holder.thumbnail.setImageBitmap(snapshotSpec.getBitmap());
                            }
                        } else {
                            ThumbnailLoader.loadSongThumbnail(holder.thumbnail, songItem.songId, snapshotSpec.getBitmap(), false);
                        }
                    } else {
                        // Lookup order: the secondary bitmap for positions 0 to 8, then the cache
                        // entry keyed by a non-empty state, then loadThumbnail with the default
                        // image as placeholder.
                        Bitmap bitmap = null;
                        if (position < 9) {
                            bitmap = BitmapCache.INSTANCE.getSecondary(position);
                        }
                        if (bitmap == null && !AppUtils.isNullOrEmpty(songItem.state)) {
                            bitmap = BitmapCache.INSTANCE.get(songItem.state);
                        }
                        if (bitmap != null) {
                            holder.thumbnail.setImageBitmap(bitmap);
                        } else {
                            holder.thumbnail.loadThumbnail(songItem.state, BitmapUtils.defaultImage.getBitmap());
                        }
                    }
                }
                return itemView;
            }
        }
    }
}
