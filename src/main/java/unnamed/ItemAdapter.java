/*
 * Backs a list or grid from one of three sources: catalog tiles read by index from the JNI
 * singleton, the activity's history list, or its playlist list. Each getView reuses a holder
 * stored in the view's tag and fills in text and thumbnail. It then casts the activity to
 * TouchScreenV2LandscapeActivity and marks the view with a queue index through hostContext, so the
 * activity passed in must be that type by the time views are built.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elverio.photo.ThumbnailView;
import com.elverio.playerpro.JNI;
import com.elverio.playerpro.R;
import com.elverio.playerpro.TouchScreenV2LandscapeActivity;

import java.util.ArrayList;

public final class ItemAdapter extends BaseAdapter {
   // 0: catalog tiles, 1: history rows, otherwise playlist tiles
   public final byte mode;
   public final KaraokePlayerBase activity;

   /** Marker type the speaker screen implements; it asks nothing of it. */
   public interface OnItemListener {
   }

   public ItemAdapter(KaraokePlayerBase activity, byte mode) {
      this.mode = mode;
      this.activity = activity;
   }

   /**
    * The catalog count is ff81() capped at 50, or a single slot while thumbnails are disabled; for
    * example, ff81() of 120 gives 50. The list modes return 0 for a null list.
    */
   @Override
   public final int getCount() {
      byte mode = this.mode;
      KaraokePlayerBase activity = this.activity;
      ArrayList items;
      switch(mode) {
      case 0:
         int count;
         if(activity.thumbsDisabled) {
            count = 1;
         } else {
            count = Math.min(JNI.getInstance().ff81(), 50);
         }

         return count;
      case 1:
         items = activity.historyItems;
         return items != null ? items.size() : 0;
      default:
         items = activity.playlistItems;
         return items != null ? items.size() : 0;
      }
   }

   /**
    * Catalog mode has no item object and returns null. The list modes index directly, so a bad
    * position or a null list throws.
    */
   @Override
   public final Object getItem(int position) {
      byte mode = this.mode;
      KaraokePlayerBase activity = this.activity;
      switch(mode) {
      case 0:
         return null;
      case 1:
         return activity.historyItems.get(position);
      default:
         return activity.playlistItems.get(position);
      }
   }

   /**
    * Catalog ids come from ff64(position) only when thumbnails are on and the position is below
    * ff81(); otherwise the id is -1. List ids are the song's id field.
    */
   @Override
   public final long getItemId(int position) {
      byte mode = this.mode;
      KaraokePlayerBase activity = this.activity;
      int id;
      switch(mode) {
      case 0:
         if(!activity.thumbsDisabled && position < JNI.getInstance().ff81()) {
            return (long)JNI.getInstance().ff64(position);
         }

         return -1L;
      case 1:
         id = ((SongItem)activity.historyItems.get(position)).id;
         return (long)id;
      default:
         id = ((SongItem)activity.playlistItems.get(position)).id;
         return (long)id;
      }
   }

   @Override
   public final View getView(int position, View view, ViewGroup parent) {
      byte mode = this.mode;
      KaraokePlayerBase activity = this.activity;
      int queueIndex;
      TouchScreenV2LandscapeActivity landscape;
      switch(mode) {
      case 0:
         ThumbnailHolder tileHolder;
         // A new tile inflates the queue badge layout and keeps its views in a holder tag, so
         // recycled views skip findViewById.
         if(view == null) {
            view = ViewUtils.createQueueBadgeLayout(activity);
            tileHolder = new ThumbnailHolder();
            tileHolder.thumbnail = activity.replaceThumbnail((ThumbnailView)view.findViewById(R.id.imgThumbnail));
            tileHolder.primaryText = (TextView)view.findViewById(R.id.lblTitle);
            tileHolder.secondaryText = (TextView)view.findViewById(R.id.lblSinger);
            view.setTag(tileHolder);
         } else {
            tileHolder = (ThumbnailHolder)view.getTag();
         }

         // With thumbnails disabled the single slot stays laid out but invisible, keeping its
         // space.
         if(activity.thumbsDisabled) {
            view.setVisibility(View.INVISIBLE);
         } else {
            // A recycled view may have been hidden earlier, so visibility 4, INVISIBLE, is undone
            // here.
            if(view.getVisibility() == 4) {
               view.setVisibility(View.VISIBLE);
            }

            String title = JNI.getInstance().ff65(position).toUpperCase();
            // Singer text is word-capitalised, then a few format tags are restored to upper case;
            // for example, (Full Hd) becomes (Full HD).
            String singer = EvoHomeClient.capitalizeWords(JNI.getInstance().ff66(position)).replace("(Full Hd)", "(Full HD)").replace("(Dvd)", "(DVD)").replace("(Midi)", "(MIDI)").replace("(Mp3)", "(MP3)");
            tileHolder.primaryText.setText(title);
            tileHolder.secondaryText.setText(singer);
            tileHolder.primaryText.setTextColor(activity.getColor(R.color.text_black));
            int songId = JNI.getInstance().ff64(position);
            // The holder keeps the song id, not the position, in its position field, and the queue
            // lookup below uses that id.
            tileHolder.position = songId;
            String thumbnailUrl = ThumbnailCache.getThumbnailUrl(songId);
            ThumbnailLoader2 placeholder = BitmapUtils.placeholder;
            // A known thumbnail URL, or any position from 9 up, goes through the song thumbnail
            // loader. Positions 0 to 8 without a URL use the bitmap cache when the media source
            // allows that position, and the placeholder otherwise.
            if(thumbnailUrl != null) {
               ThumbnailLoader.loadSongThumbnail(tileHolder.thumbnail, songId, placeholder.getThumbnail(), false);
            } else if(position < 9) {
               Bitmap bitmap;
               if(!activity.getMediaSource(false).isAllowed(position)) {
                  bitmap = null;
               } else {
                  bitmap = BitmapCache.INSTANCE.getPrimary(position);
               }

               if(bitmap != null) {
                  tileHolder.thumbnail.setImageBitmap(bitmap);
               } else {
                  tileHolder.thumbnail.setImageBitmap(placeholder.getThumbnail());
               }
            } else {
               ThumbnailLoader.loadSongThumbnail(tileHolder.thumbnail, songId, placeholder.getThumbnail(), false);
            }
         }

         // Disabled thumbnails get queue index -1, since the holder's id is not refreshed in that
         // case.
         if(!activity.thumbsDisabled) {
            queueIndex = KaraokePlayerBase.queueIndexOf(tileHolder.position);
         } else {
            queueIndex = -1;
         }

         landscape = (TouchScreenV2LandscapeActivity)activity;
         landscape.hostContext.markQueued(view, queueIndex);
         return view;
      case 1:
         ThumbnailRowHolder rowHolder;
         if(view == null) {
            // History rows use a separate row layout, and their title is set to white once, at
            // inflation.
            view = ViewUtils.createSoundCloudItemLayout(activity);
            rowHolder = new ThumbnailRowHolder();
            rowHolder.thumbnail = (ThumbnailView)view.findViewById(R.id.imgThumbnail);
            rowHolder.title = (TextView)view.findViewById(R.id.lblTitle);
            rowHolder.subtitle = (TextView)view.findViewById(R.id.lblDuration);
            rowHolder.title.setTextColor(activity.getColor(R.color.white));
            view.setTag(rowHolder);
         } else {
            rowHolder = (ThumbnailRowHolder)view.getTag();
         }

         SongItem item = (SongItem)activity.historyItems.get(position);
         // queueNumberOf is shifted down by one before it reaches markQueued; for example, 3 gives
         // 2 and 0 gives -1.
         queueIndex = KaraokePlayerBase.queueNumberOf(item) - 1;
         String historyTitle = item.title;
         // A null title or duration leaves the recycled view's previous text in place.
         if(historyTitle != null) {
            historyTitle = historyTitle.replace("[SoundCloud] ", "").toUpperCase();
            rowHolder.title.setText(historyTitle);
         }

         String duration = item.subtitle;
         if(duration != null) {
            rowHolder.subtitle.setText(duration);
         }

         KaraokePlayerBase.loadHistoryThumbnail(rowHolder.thumbnail, item);
         landscape = (TouchScreenV2LandscapeActivity)activity;
         landscape.hostContext.markQueued(view, queueIndex);
         return view;
      default:
         SongThumbHolder songHolder;
         if(view == null) {
            view = ViewUtils.createQueueBadgeLayout(activity);
            songHolder = new SongThumbHolder();
            songHolder.thumbnail = activity.replaceThumbnail((ThumbnailView)view.findViewById(R.id.imgThumbnail));
            songHolder.titleView = (TextView)view.findViewById(R.id.lblTitle);
            songHolder.subtitleView = (TextView)view.findViewById(R.id.lblSinger);
            view.setTag(songHolder);
         } else {
            songHolder = (SongThumbHolder)view.getTag();
         }

         SongItem song = (SongItem)activity.playlistItems.get(position);
         songHolder.song = song;
         songHolder.position = position;
         // A song with status HIDE keeps its slot but is drawn invisible, and its text and
         // thumbnail are not refreshed.
         if("HIDE".equals(song.status)) {
            view.setVisibility(View.INVISIBLE);
         } else {
            if(view.getVisibility() == 4) {
               view.setVisibility(View.VISIBLE);
            }

            boolean cached;
            // A song counts as cached when its id is -2, or when it has a non-empty source that
            // the cache manager holds. For example, id 7 with an empty source is not cached.
            if(song.id != -2 && (AppUtils.isNullOrEmpty(song.source) || !CacheManager.getInstance().containsEntry(song.source))) {
               cached = false;
            } else {
               cached = true;
            }

            songHolder.titleView.setTextColor(activity.getColor(R.color.white));
            // Cached songs show a check drawable at the end of the title, with padding from
            // cached_check_padding. Uncached songs clear both, so a recycled row does not keep the
            // check.
            songHolder.titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, cached?R.drawable.ic_cached_check_dark:0, 0);
            TextView titleView = songHolder.titleView;
            int padding;
            if(cached) {
               padding = activity.getResources().getDimensionPixelSize(R.dimen.cached_check_padding);
            } else {
               padding = 0;
            }

            titleView.setCompoundDrawablePadding(padding);
            String songTitle = song.title;
            if(songTitle != null) {
               songTitle = songTitle.replace("[YouTube] ", "").toUpperCase();
               songHolder.titleView.setText(songTitle);
            }

            String songSubtitle = song.subtitle;
            if(songSubtitle != null) {
               songSubtitle = EvoHomeClient.capitalizeWords(songSubtitle);
               songHolder.subtitleView.setText(songSubtitle);
            }

            activity.loadVideoThumbnail(songHolder.thumbnail, position, song);
         }

         // The queue badge is updated even for hidden songs.
         queueIndex = KaraokePlayerBase.queueNumberOf(song) - 1;
         landscape = (TouchScreenV2LandscapeActivity)activity;
         landscape.hostContext.markQueued(view, queueIndex);
         return view;
      }
   }
}
