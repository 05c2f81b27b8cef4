/*
 * One adapter class serves three lists of SpeakerV2Activity, chosen by kind. Kind 0 shows entries
 * from the JNI singleton, kind 1 shows soundCloudResults, and other kinds show youTubeResults. The
 * adapter keeps no copy of the data, so each call reads the activity's fields as they are at that
 * moment. Rows reuse convertView, and kind 0 and the default kind keep a holder in the view's tag
 * so lookups by id happen only when a view is inflated.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elverio.photo.ThumbnailView;
import com.elverio.playerpro.JNI;
import com.elverio.playerpro.R;
import com.elverio.playerpro.SpeakerV2Activity;

import java.util.ArrayList;

public final class SpeakerAdapter extends BaseAdapter {
    public final byte kind;
    public final SpeakerV2Activity activity;

    public SpeakerAdapter(SpeakerV2Activity speakerV2Activity, byte b) {
        super();
        this.kind = b;
        this.activity = speakerV2Activity;
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        byte b = this.kind;
        int i = 0;
        SpeakerV2Activity speakerV2Activity = this.activity;
        switch (b) {
            case 0:
                // When locked, kind 0 reports one row, which getView hides. Otherwise the count is
                // ff81() capped at 50, so a count of 80 shows 50 rows.
                if (!speakerV2Activity.locked) {
                    return Math.min(JNI.getInstance().ff81(), 50);
                }
                return 1;
            case 1:
                ArrayList arrayList = speakerV2Activity.soundCloudResults;
                if (arrayList != null) {
                    // A null result list counts as zero rows.
                    i = arrayList.size();
                }
                return i;
            default:
                ArrayList arrayList2 = speakerV2Activity.youTubeResults;
                if (arrayList2 != null) {
                    i = arrayList2.size();
                }
                return i;
        }
    }

    @Override // android.widget.Adapter
    public final Object getItem(int i) {
        byte b = this.kind;
        SpeakerV2Activity speakerV2Activity = this.activity;
        switch (b) {
            case 0:
                // Kind 0 has no item object, so callers must rely on getItemId for it.
                return null;
            case 1:
                return speakerV2Activity.soundCloudResults.get(i);
            default:
                return speakerV2Activity.youTubeResults.get(i);
        }
    }

    @Override // android.widget.Adapter
    public final long getItemId(int i) {
        byte b = this.kind;
        SpeakerV2Activity speakerV2Activity = this.activity;
        switch (b) {
            case 0:
                // Returns -1 while locked or for positions at or beyond ff81()'s count; otherwise
                // it returns ff64(i).
                if (speakerV2Activity.locked || i >= JNI.getInstance().ff81()) {
                    return -1L;
                }
                return JNI.getInstance().ff64(i);
            case 1:
                // List elements are cast to SongItem and their id is used as the row id.
                return ((SongItem) speakerV2Activity.soundCloudResults.get(i)).id;
            default:
                return ((SongItem) speakerV2Activity.youTubeResults.get(i)).id;
        }
    }

    @Override // android.widget.Adapter
    public final View getView(int i, View view, ViewGroup viewGroup) {
        byte b = this.kind;
        SpeakerV2Activity speakerV2Activity = this.activity;
        switch (b) {
            case 0:
                PhotoThumbnailHolder photoThumbnailHolder;
                // The tag holds a PhotoThumbnailHolder, so a recycled view must come from this
                // same kind.
                if (view == null) {
                    view = speakerV2Activity.getLayoutInflater().inflate(R.layout.song_grid_item, null);
                    photoThumbnailHolder = new PhotoThumbnailHolder();
                    photoThumbnailHolder.thumbnail = (ThumbnailView) view.findViewById(R.id.imgThumbnail);
                    photoThumbnailHolder.title = (TextView) view.findViewById(R.id.lblTitle);
                    photoThumbnailHolder.subtitle = (TextView) view.findViewById(R.id.lblSinger);
                    view.setTag(photoThumbnailHolder);
                } else {
                    photoThumbnailHolder = (PhotoThumbnailHolder) view.getTag();
                }
                // A locked row is hidden with INVISIBLE rather than left out, so it still takes up
                // its place in the layout.
                if (speakerV2Activity.locked) {
                    view.setVisibility(View.INVISIBLE);
                    break;
                } else {
                    // The value 4 is View.INVISIBLE; a recycled view hidden earlier is made
                    // visible again.
                    if (view.getVisibility() == 4) {
                        view.setVisibility(View.VISIBLE);
                    }
                    String upperCase = JNI.getInstance().ff65(i).toUpperCase();
                    // After capitalizeWords, fixed tokens are put back in capitals, so "(Full Hd)"
                    // becomes "(Full HD)", and "(Dvd)", "(Midi)" and "(Mp3)" become "(DVD)",
                    // "(MIDI)" and "(MP3)".
                    String normalizeSubtitle = EvoHomeClient.capitalizeWords(JNI.getInstance().ff66(i)).replace("(Full Hd)", "(Full HD)").replace("(Dvd)", "(DVD)").replace("(Midi)", "(MIDI)").replace("(Mp3)", "(MP3)");
                    photoThumbnailHolder.title.setText(upperCase);
                    photoThumbnailHolder.subtitle.setText(normalizeSubtitle);
                    photoThumbnailHolder.title.setTextColor(speakerV2Activity.getColor(R.color.text_black));
                    ThumbnailLoader.loadSongThumbnail(photoThumbnailHolder.thumbnail, JNI.getInstance().ff64(i), BitmapUtils.songPlaceholder.get(), false);
                    break;
                }
            case 1:
                // Kind 1 keeps no holder, so its text views are found by id on every bind.
                if (view == null) {
                    view = speakerV2Activity.getLayoutInflater().inflate(R.layout.soundcloud_list_item, null);
                }
                SongItem songItem = (SongItem) speakerV2Activity.soundCloudResults.get(i);
                TextView textView = (TextView) view.findViewById(R.id.lblTitle);
                TextView textView2 = (TextView) view.findViewById(R.id.lblDuration);
                // Id -2 is drawn in colorPrimary. The else branch resets the colour because a
                // recycled view keeps the colour it had before.
                if (songItem.id == -2) {
                    textView.setTextColor(speakerV2Activity.getColor(R.color.colorPrimary));
                } else {
                    textView.setTextColor(speakerV2Activity.getColor(R.color.text_black));
                }
                String str2 = songItem.title;
                if (str2 != null) {
                    // The "[SoundCloud] " prefix is removed and the rest uppercased. A null title
                    // or subtitle is written as empty text so a recycled view does not keep old
                    // text.
                    textView.setText(str2.replace("[SoundCloud] ", "").toUpperCase());
                } else {
                    textView.setText("");
                }
                String str3 = songItem.subtitle;
                if (str3 != null) {
                    textView2.setText(str3);
                    break;
                }
                textView2.setText("");
                break;
            default:
                ItemViewHolder itemViewHolder;
                if (view == null) {
                    view = speakerV2Activity.getLayoutInflater().inflate(R.layout.song_grid_item, null);
                    itemViewHolder = new ItemViewHolder();
                    itemViewHolder.thumbnail = (ThumbnailView) view.findViewById(R.id.imgThumbnail);
                    itemViewHolder.title = (TextView) view.findViewById(R.id.lblTitle);
                    itemViewHolder.subtitle = (TextView) view.findViewById(R.id.lblSinger);
                    view.setTag(itemViewHolder);
                } else {
                    itemViewHolder = (ItemViewHolder) view.getTag();
                }
                SongItem songItem2 = (SongItem) speakerV2Activity.youTubeResults.get(i);
                // A thumbnailUrl of "HIDE" makes the row invisible without binding any text.
                if (songItem2.thumbnailUrl.equals("HIDE")) {
                    view.setVisibility(View.INVISIBLE);
                    break;
                } else {
                    if (view.getVisibility() == 4) {
                        view.setVisibility(View.VISIBLE);
                    }
                    boolean z = false;
                    // A cached check is shown for id -2, or when path is non-empty and
                    // CacheManager has an entry for it. Otherwise the end drawable and its padding
                    // are reset to 0.
                    if (songItem2.id == -2 || (!AppUtils.isNullOrEmpty(songItem2.path) && CacheManager.getInstance().containsEntry(songItem2.path))) {
                        z = true;
                    }
                    itemViewHolder.title.setTextColor(speakerV2Activity.getColor(R.color.text_black));
                    itemViewHolder.title.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, z ? R.drawable.ic_cached_check_light : 0, 0);
                    itemViewHolder.title.setCompoundDrawablePadding(z ? speakerV2Activity.getResources().getDimensionPixelSize(R.dimen.cached_check_padding) : 0);
                    String str4 = songItem2.title;
                    if (str4 != null) {
                        // The "[YouTube] " prefix is removed and the rest uppercased.
                        itemViewHolder.title.setText(str4.replace("[YouTube] ", "").toUpperCase());
                    }
                    String str5 = songItem2.subtitle;
                    if (str5 != null) {
                        itemViewHolder.subtitle.setText(EvoHomeClient.capitalizeWords(str5));
                    }
                    int i2 = songItem2.id;
                    // Ids from 0 up to 999999 load through ThumbnailLoader by id with the song
                    // placeholder. Others, such as -2 or 1000000, load from thumbnailUrl with the
                    // photo placeholder.
                    if (i2 >= 0 && i2 < 1000000) {
                        ThumbnailLoader.loadSongThumbnail(itemViewHolder.thumbnail, i2, BitmapUtils.songPlaceholder.get(), false);
                        break;
                    } else {
                        itemViewHolder.thumbnail.loadThumbnail(songItem2.thumbnailUrl, BitmapUtils.photoPlaceholder.get());
                        break;
                    }
                }
        }
        return view;
    }
}
