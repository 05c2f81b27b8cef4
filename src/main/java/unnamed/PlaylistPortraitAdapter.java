/*
 * Supplies rows for the portrait activity's lists, with the byte given at construction fixing
 * which source an adapter instance reads: 0 reads a native song list through JNI, 1 the history, 2
 * the playlist, and 3 or any other value the local songs. getCount, getItemId and getView all
 * switch on that same byte, so a recycled row always carries the holder type its branch expects.
 * Rows reuse their tagged holders, and each branch that can hide a row also makes it visible
 * again, since recycled views keep their last visibility.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elverio.photo.ThumbnailView;
import com.elverio.playerpro.JNI;
import com.elverio.playerpro.R;
import com.elverio.playerpro.TouchScreenV2PortraitActivity;

public final class PlaylistPortraitAdapter extends BaseAdapter {
    /**
     * Fixed per instance; values above 3 fall through to the local-song branch.
     */
    public final byte listType;
    public final TouchScreenV2PortraitActivity activity;

    public PlaylistPortraitAdapter(final TouchScreenV2PortraitActivity activity, final byte type) {
        super();
        this.listType = type;
        this.activity = activity;
    }

    public final int getCount() {
        switch (listType) {
            case 0:
                // Capped at 50 rows; while the activity animates the count is 1, giving a single
                // row that getView keeps hidden.
                return activity.isAnimating ? 1 : Math.min(JNI.getInstance().ff81(),  50);
            case 1:
                // A null list counts as empty.
                return activity.historyItems != null ? activity.historyItems.size() : 0;
            case 2:
                return activity.playlistItems != null ? activity.playlistItems.size() : 0;
            case 3:
            default:
                return activity.localSongs != null ? activity.localSongs.size() : 0;
        }
    }

    public final Object getItem(final int position) {
        switch (listType) {
            case 0:
                return null;
            case 1:
                return activity.historyItems.get(position);
            case 2:
                return activity.playlistItems.get(position);
            case 3:
            default:
                return activity.localSongs.get(position);
        }
    }

    public final long getItemId(final int position) {
        switch (listType) {
            case 0:
                // Returns -1 while animating, which covers the lone row getCount then reports, or
                // for a position at or past ff81's count; otherwise the id comes from ff64.
                if (activity.isAnimating || position >= JNI.getInstance().ff81()) {
                    return -1L;
                }
                return JNI.getInstance().ff64(position);
            case 1:
                return ((SongItem) activity.historyItems.get(position)).songId;
            case 2:
                return ((SongItem) activity.playlistItems.get(position)).songId;
            case 3 :
            default:
                return ((SongItem) activity.localSongs.get(position)).songId;
        }
    }

    public final View getView(int position, View row, ViewGroup parent) {
        switch (listType) {
            case 0: {
                SongRowHolder songHolder = null;
                if (row == null) {
                    row = activity.buttonIconHelper.createRowView2(1, parent);
                    songHolder = new SongRowHolder();
                    // Stays -1 until the row's first bind sets it from ff64.
                    songHolder.index = -1;
                    songHolder.thumbnail = (ThumbnailView) row.findViewById(R.id.imgThumbnail);
                    songHolder.titleView = (TextView) row.findViewById(R.id.lblTitle);
                    songHolder.singerView = (TextView) row.findViewById(R.id.lblSinger);
                    row.setTag(songHolder);
                } else {
                    songHolder = (SongRowHolder) row.getTag();
                }
                // While animating, the row stays invisible and unbound, and its badge gets -1.
                if (activity.isAnimating) {
                    row.setVisibility(View.INVISIBLE);
                } else {
                    if (row.getVisibility() == View.INVISIBLE) {
                        row.setVisibility(View.VISIBLE);
                    }
                    String title = JNI.getInstance().ff65(position).toUpperCase();
                    // The replacements put acronyms in suffixes back into capitals, e.g. "(Full
                    // Hd)" becomes "(Full HD)" and "(Mp3)" becomes "(MP3)".
                    String singer = EvoHomeClient.capitalizeWords(JNI.getInstance().ff66(position)).replace("(Full Hd)", "(Full HD)").replace("(Dvd)", "(DVD)").replace("(Midi)", "(MIDI)").replace("(Mp3)", "(MP3)");
                    songHolder.titleView.setText(title);
                    songHolder.singerView.setText(singer);
                    songHolder.titleView.setTextColor(activity.getColor(R.color.white));
                    // Holds the id that the thumbnail load below uses.
                    songHolder.index = JNI.getInstance().ff64(position);
                    final ThumbnailLoader2 thumbnailFetcher = BitmapUtils.defaultLoader;
                    ThumbnailLoader.loadSongThumbnail(songHolder.thumbnail, songHolder.index, thumbnailFetcher.getThumbnail(), false);
                }
                // -1 is the value this adapter passes when a row has no queue match to show.
                final int matchingIndex = !activity.isAnimating ? TouchScreenV2PortraitActivity.indexOfTrackId(JNI.getInstance().ff64(position)) : -1;
                activity.buttonIconHelper.updateQueueBadge(row, matchingIndex);
                return row;
            }
            case 1: {
                SongViewHolder songHolder2 = null;
                if (row == null) {
                    row = activity.buttonIconHelper.createRowView2(4, parent);
                    songHolder2 = new SongViewHolder();
                    songHolder2.titleView = (TextView) row.findViewById(R.id.lblTitle);
                    songHolder2.subtitleView = (TextView) row.findViewById(R.id.lblDuration);
                    songHolder2.thumbnail = (ThumbnailView) row.findViewById(R.id.imgThumbnail);
                    row.setTag(songHolder2);
                } else {
                    songHolder2 = (SongViewHolder) row.getTag();
                }
                final SongItem item = (SongItem) activity.historyItems.get(position);
                songHolder2.song = item;
                songHolder2.titleView.setTextColor(activity.getColor(R.color.white));
                // The title drops its bracketed source prefix and is upper-cased; a null title or
                // subtitle shows as empty text.
                TouchScreenV2PortraitActivity.setTextIfChanged(songHolder2.titleView, item.title != null ? item.title.replace("[SoundCloud] ", "").toUpperCase() : "");
                TouchScreenV2PortraitActivity.setTextIfChanged(songHolder2.subtitleView, item.subtitle != null ? item.subtitle : "");
                TouchScreenV2PortraitActivity.setThumbnailFor(songHolder2.thumbnail, item);
                // The queue position is shifted down by one before reaching the badge, so a result
                // of 0 gives -1, the value the other branches pass for no match.
                final int matchingIndex = TouchScreenV2PortraitActivity.findQueuePosition(item) - 1;
                activity.buttonIconHelper.updateQueueBadge(row, matchingIndex);
                return row;
            }
            case 2: {
                SelectableRowHolder displayHolder = null;
                if (row == null) {
                    row = activity.buttonIconHelper.createRowView2(3, parent);
                    displayHolder = new SelectableRowHolder();
                    displayHolder.thumbnail = (ThumbnailView) row.findViewById(R.id.imgThumbnail);
                    displayHolder.title = (TextView) row.findViewById(R.id.lblTitle);
                    displayHolder.selectedView = (ImageView) row.findViewById(R.id.imgSelected);
                    row.setTag(displayHolder);
                } else {
                    displayHolder = (SelectableRowHolder) row.getTag();
                }
                final SongItem item = (SongItem) activity.playlistItems.get(position);
                // Items whose imageUrl is the marker "HIDE" keep their slot in the list but render
                // invisible.
                if ("HIDE".equals(item.imageUrl)) {
                    row.setVisibility(View.INVISIBLE);
                } else {
                    if (row.getVisibility() == View.INVISIBLE) {
                        row.setVisibility(View.VISIBLE);
                    }
                    displayHolder.title.setTextColor(activity.getColor(R.color.white));
                    if (item.title != null) {
                        // A null title leaves the recycled row's previous text in place.
                        displayHolder.title.setText(item.title.toUpperCase());
                    }
                    // The check mark shows only when the preference is false, an ad controller
                    // exists, and the item's path matches the controller's path ignoring case.
                    // Because the preference defaults to true with no controller, a missing
                    // controller hides it either way.
                    displayHolder.selectedView.setVisibility(activity.getSharedPreferences("smart_karaoke_player", 0).getBoolean("key_vj_random_mode", activity.adController == null) || activity.adController == null || AppUtils.isNullOrEmpty(item.path) || !item.path.equalsIgnoreCase(activity.adController.path) ? View.GONE : View.VISIBLE);
                    // Playlist rows always get the default thumbnail rather than a per-song image.
                    displayHolder.thumbnail.setImageBitmap(BitmapUtils.defaultThumbnail.getThumbnail());
                }
                return row;
            }
            case 3:
            default: {
                PhotoRowHolder rowHolder = null;
                if (row == null) {
                    row = activity.buttonIconHelper.createRowView2(1, parent);
                    rowHolder = new PhotoRowHolder();
                    rowHolder.thumbnail = (ThumbnailView) row.findViewById(R.id.imgThumbnail);
                    rowHolder.primaryText = (TextView) row.findViewById(R.id.lblTitle);
                    rowHolder.secondaryText = (TextView) row.findViewById(R.id.lblSinger);
                    row.setTag(rowHolder);
                } else {
                    rowHolder = (PhotoRowHolder) row.getTag();
                }
                rowHolder.song = (SongItem) activity.localSongs.get(position);
                if ("HIDE".equals(rowHolder.song.imageUrl)) {
                    row.setVisibility(View.INVISIBLE);
                } else {
                    if (row.getVisibility() == View.INVISIBLE) {
                        row.setVisibility(View.VISIBLE);
                    }
                    // isPlayable decides whether the title carries the check icon.
                    final boolean on = TouchScreenV2PortraitActivity.isPlayable(rowHolder.song);
                    rowHolder.primaryText.setTextColor(activity.getColor(R.color.white));
                    activity.buttonIconHelper.setCheckIcon(rowHolder.primaryText, on);
                    if (rowHolder.song.title != null) {
                        // Drops the bracketed source prefix before upper-casing.
                        rowHolder.primaryText.setText(rowHolder.song.title.replace("[YouTube] ", "").toUpperCase());
                    }
                    if (rowHolder.song.subtitle != null) {
                        rowHolder.secondaryText.setText(EvoHomeClient.capitalizeWords(rowHolder.song.subtitle));
                    }
                    // Ids in this range are local songs; others load their image from the item's URL
                    if (rowHolder.song.songId >= 0 && rowHolder.song.songId < 1000000) {
                        ThumbnailLoader.loadSongThumbnail(rowHolder.thumbnail, rowHolder.song.songId, BitmapUtils.defaultThumbnail.getThumbnail(), false);
                    } else {
                        rowHolder.thumbnail.loadThumbnail(rowHolder.song.imageUrl, BitmapUtils.defaultUrlThumbnail.getThumbnail());
                    }
                }
                // Hidden rows pass -1 and skip the queue lookup.
                final int matchingIndex = "HIDE".equals(rowHolder.song.imageUrl) ? -1 : TouchScreenV2PortraitActivity.findQueuePosition(rowHolder.song) - 1;
                activity.buttonIconHelper.updateQueueBadge(row, matchingIndex);
                return row;
            }
        }
    }
}
