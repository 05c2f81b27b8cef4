/*
 * Backs the song-queue list for one of three host screens, chosen by the constructor and stored in
 * kind. Every public method switches on kind to reach that host's list view, handler and queue
 * calls. getView binds each SongItem of the songs array into a recycled row holder and attaches
 * its click listeners. The selection tracker marks at most one row, whose text area is hidden and
 * whose action buttons are shown. clearSelection and moveItem both remove the pending hideRunnable
 * from the host's handler and clear the selection. clearSelection then refreshes the visible rows,
 * while moveItem either refreshes the queue or hands the change to PlaylistManager and the host.
 */
package unnamed;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elverio.photo.ThumbnailView;
import com.elverio.playerpro.JNI;
import com.elverio.playerpro.R;
import com.elverio.playerpro.ElveRioPlayerApplication;
import com.elverio.playerpro.SpeakerV3Activity;
import com.elverio.playerpro.TouchScreenV2Activity;
import com.elverio.playerpro.TouchScreenV2LandscapeActivity;
import com.elverio.playerpro.TouchScreenV2PortraitActivity;

public final class QueueAdapter extends BaseAdapter {
    // Host activity receives queue callbacks and exposes shared UI helpers.
    public final BaseActivity host;
    // Mutable snapshot of rows currently rendered by the adapter.
    public SongItem[] songs;
    // Tracks the row whose action buttons are currently shown.
    public final PlaylistTracker selection;
    // Delayed runnable posted on the host activity's handler.
    public final Runnable hideRunnable;
    public static final int DEFAULT_OFFSET = 0;
    public static final int DEFAULT_FLAGS = 0;
    public static final int DEFAULT_INDEX = 0;
    // Selects which host activity type the adapter serves.
    public final byte kind;

    /**
     * Portrait-screen constructor. Kind 2 is never matched by a case label, so every switch
     * reaches this host through its default branch, and any kind other than 0 or 1 is treated as
     * this activity.
     */
    public QueueAdapter(TouchScreenV2PortraitActivity activity) {
        super();
        this.kind = 2;
        this.selection = new PlaylistTracker();
        this.host = activity;
        // The byte given to SwitchRunnable selects which of its actions runs when the delayed
        // callback fires. Each constructor passes its own code, so the runnable always matches the
        // host kind.
        this.hideRunnable = new SwitchRunnable(this, (byte)28);
    }

    /**
     * Speaker-screen constructor, kind 0. cancelHide casts host to SpeakerV3Activity, so that
     * method is only valid for adapters built here.
     */
    public QueueAdapter(SpeakerV3Activity activity) {
        super();
        this.kind = 0;
        this.selection = new PlaylistTracker();
        this.host = activity;
        this.hideRunnable = new SwitchRunnable(this, (byte)18);
    }

    /**
     * Landscape constructor, kind 1. Its switch branches read messageHandler and historyList from
     * KaraokePlayerBase.
     */
    public QueueAdapter(KaraokePlayerBase activity) {
        super();
        this.kind = 1;
        this.selection = new PlaylistTracker();
        this.host = activity;
        this.hideRunnable = new SwitchRunnable(this, (byte)24);
    }

    /**
     * Cancels any pending hide callback, then drops the selected item. Rows are refreshed only
     * when something was selected, so calling this with nothing selected does no view work.
     */
    public final void clearSelection() {
        switch(this.kind) {
            case 0:
                // The speaker path goes through cancelHide, which skips a null handler. The other
                // two paths call removeCallbacks on the host's messageHandler directly.
                this.cancelHide();
                if (this.selection.hasCurrentItem()) {
                    this.selection.currentItem = null;
                    this.refreshVisibleItems();
                }
                break;
            case 1:
                ((KaraokePlayerBase)this.host).messageHandler.removeCallbacks(this.hideRunnable);
                if (this.selection.hasCurrentItem()) {
                    this.selection.currentItem = null;
                    this.refreshVisibleItems();
                }
                break;
            default:
                ((TouchScreenV2PortraitActivity)this.host).messageHandler.removeCallbacks(this.hideRunnable);
                if (this.selection.hasCurrentItem()) {
                    this.selection.currentItem = null;
                    this.refreshVisibleItems();
                }
        }

    }

    /**
     * Only rows currently attached to the host's list are updated, found by reading each child's
     * tag. Rows scrolled off screen get the same treatment when getView rebinds them, because
     * getView calls the same update methods. Nothing happens while the host's list field is still
     * null.
     */
    public final void refreshVisibleItems() {
        switch(this.kind) {
            case 0:
                SpeakerV3Activity ref_v3 = (SpeakerV3Activity)this.host;
                if (ref_v3.queueList != null) {
                    for(int i = 0; i < ref_v3.queueList.getChildCount(); ++i) {
                        View child = ref_v3.queueList.getChildAt(i);
                        Object tag = child.getTag();
                        // The instanceof test skips any child whose tag is missing or is not this
                        // kind's holder type.
                        if (tag instanceof SpeakerItemHolder) {
                            this.updateRowState((SpeakerItemHolder)tag);
                        }
                    }
                }
                break;
            case 1:
                KaraokePlayerBase ref_land = (KaraokePlayerBase)this.host;
                if (ref_land.historyList != null) {
                    for(int i = 0; i < ref_land.historyList.getChildCount(); ++i) {
                        View child = ref_land.historyList.getChildAt(i);
                        Object tag = child.getTag();
                        if (tag instanceof PlayerViewHolder) {
                            this.updateDraggableRowState((PlayerViewHolder)tag);
                        }
                    }
                }
                break;
            default:
                TouchScreenV2PortraitActivity ref_port = (TouchScreenV2PortraitActivity)this.host;
                if (ref_port.itemList != null) {
                    for(int i = 0; i < ref_port.itemList.getChildCount(); ++i) {
                        View child = ref_port.itemList.getChildAt(i);
                        Object tag = child.getTag();
                        if (tag instanceof DetailViewHolder) {
                            this.updateGridRowState((DetailViewHolder)tag);
                        }
                    }
                }
        }

    }

    /**
     * A row counts as selected only when its bound item is the very same object as the tracker's
     * current item (reference comparison, not equals). A selected row gets its text area GONE (8)
     * and its action overlay VISIBLE (0); every other row gets the reverse. A null bound item
     * never counts as selected, even when currentItem is also null.
     */
    public void updateRowState(SpeakerItemHolder holder) {
        boolean hideText = false;
        boolean showActions = false;
        if (holder.item != null && this.selection.currentItem == holder.item) {
            hideText = true;
            showActions = true;
        }

        holder.rowView.setVisibility(hideText ? 8 : 0);
        holder.overlayView.setVisibility(showActions ? 0 : 8);
    }

    /**
     * Same rule as updateRowState, applied to the landscape holder's container and overlay views.
     */
    public void updateDraggableRowState(PlayerViewHolder holder) {
        boolean hideText = false;
        boolean showActions = false;
        if (holder.songItem != null && this.selection.currentItem == holder.songItem) {
            hideText = true;
            showActions = true;
        }

        holder.containerView.setVisibility(hideText ? 8 : 0);
        holder.overlayView.setVisibility(showActions ? 0 : 8);
    }

    /**
     * Same rule as updateRowState, applied to the portrait holder's container and footer views.
     */
    public void updateGridRowState(DetailViewHolder holder) {
        boolean hideText = false;
        boolean showActions = false;
        if (holder.metadata != null && this.selection.currentItem == holder.metadata) {
            hideText = true;
            showActions = true;
        }

        holder.container.setVisibility(hideText ? 8 : 0);
        holder.footer.setVisibility(showActions ? 0 : 8);
    }

    /**
     * Handles a row action for item. moveToTop true promotes the item; false passes its position
     * to a host queue call. The position is looked up in PlaylistManager's queue with
     * PlaylistTracker.indexOfItem, and the hide callback is cancelled and the selection cleared
     * before acting. If the item is not found (negative index), or is already at index 0 for a
     * move to top, only the host's queue views are refreshed.
     */
    public final void moveItem(SongItem item, boolean moveToTop) {
        switch(this.kind) {
            case 0:
                SpeakerV3Activity ref_v3 = (SpeakerV3Activity)this.host;
                ref_v3.resetIdleTimer();
                int selectedPosition = PlaylistTracker.indexOfItem(PlaylistManager.getInstance().getQueue(), item);
                this.cancelHide();
                this.selection.currentItem = null;
                // Example: with the item at queue index 3 and moveToTop true, moveToTop(4) is
                // called and the host publishes the queue state. With moveToTop false,
                // removeQueueItem(2) is called. With index 0 and moveToTop true, the refresh
                // branch runs.
                if (selectedPosition >= 0 && (!moveToTop || selectedPosition != 0)) {
                    if (moveToTop) {
                        if (selectedPosition > 0) {
                            PlaylistManager.getInstance().moveToTop(selectedPosition + 1);
                            ref_v3.publishQueueState();
                        }
                    } else {
                        // The host receives the queue index minus one here, so an item found at
                        // index 0 passes -1.
                        ref_v3.removeQueueItem(selectedPosition - 1);
                    }
                } else {
                    ref_v3.refreshQueueViews();
                }
                break;
            case 1:
                KaraokePlayerBase ref_land = (KaraokePlayerBase)this.host;
                // The landscape path resets its queue view at this point, where the other two
                // paths reset their idle timer.
                ref_land.resetQueueView();
                int positionLand = PlaylistTracker.indexOfItem(PlaylistManager.getInstance().getQueue(), item);
                ref_land.messageHandler.removeCallbacks(this.hideRunnable);
                this.selection.currentItem = null;
                if (positionLand >= 0 && (!moveToTop || positionLand != 0)) {
                    if (moveToTop) {
                        if (positionLand > 0) {
                            PlaylistManager.getInstance().moveToTop(positionLand + 1);
                            ref_land.publishQueueState();
                        }
                    } else {
                        // Unlike the speaker and portrait paths, the landscape path passes the
                        // unadjusted queue index.
                        ref_land.skipToQueueIndex(positionLand);
                    }
                } else {
                    ref_land.refreshQueue();
                }
                break;
            default:
                TouchScreenV2PortraitActivity ref_port = (TouchScreenV2PortraitActivity)this.host;
                ref_port.resetIdleTimer();
                int posPort = PlaylistTracker.indexOfItem(PlaylistManager.getInstance().getQueue(), item);
                ref_port.messageHandler.removeCallbacks(this.hideRunnable);
                this.selection.currentItem = null;
                if (posPort >= 0 && (!moveToTop || posPort != 0)) {
                    if (moveToTop) {
                        if (posPort > 0) {
                            PlaylistManager.getInstance().moveToTop(posPort + 1);
                            ref_port.onQueueChanged();
                        }
                    } else {
                        // As in the speaker path, the portrait call receives the index minus one.
                        ref_port.moveToQueueItem(posPort - 1);
                    }
                } else {
                    ref_port.refreshQueue();
                }
        }

    }

    /**
     * Within this class it is called only from the kind 0 branches, which is what makes the
     * SpeakerV3Activity cast hold. A null msgHandler is skipped, so nothing is removed.
     */
    public void cancelHide() {
        Handler handler = ((SpeakerV3Activity)this.host).msgHandler;
        if (handler != null) {
            handler.removeCallbacks(this.hideRunnable);
        }
    }

    /**
     * When view is non-null, the holder stored in its tag is reused. Otherwise a row is inflated,
     * its child views are looked up once, and the row is tagged with a new holder. Each branch
     * then binds songs[position], applies the selection visibility, and fills in title, subtitle,
     * thumbnail and the one-based order number.
     */
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        BitmapProvider webThumb = BitmapUtils.webThumbnail;
        BitmapProvider songThumb = BitmapUtils.songThumbnail;
        switch(this.kind) {
            case 0: {
                // SpeakerV3Activity local scope
                SpeakerV3Activity act_v3 = (SpeakerV3Activity)this.host;
                View viewResult;
                final SpeakerItemHolder holder;
                ThumbnailView thumbnail;
                if (view == null) {
                    View convertView = BaseMenuItem.inflateQueueRow(act_v3);
                    holder = new SpeakerItemHolder();
                    thumbnail = (ThumbnailView) convertView.findViewById(R.id.imgThumbnail);
                    holder.thumbnail = thumbnail;
                    holder.titleView = (TextView) convertView.findViewById(R.id.lblTitle);
                    holder.subtitleView = (TextView) convertView.findViewById(R.id.lblSinger);
                    holder.statusView = (TextView) convertView.findViewById(R.id.lblQueueOrder);
                    holder.rowView = convertView.findViewById(R.id.queueText);
                    holder.overlayView = convertView.findViewById(R.id.queueActions);
                    holder.primaryButton = (Button) convertView.findViewById(R.id.btnQueueMoveFirst);
                    holder.secondaryButton = (Button) convertView.findViewById(R.id.btnQueueRemove);
                    convertView.setTag(holder);
                    viewResult = convertView;
                    thumbnail = holder.thumbnail;
                    // Speaker listeners are attached only when a row is inflated and receive the
                    // holder rather than an item. holder.item is reassigned on every bind below,
                    // so they are not recreated for recycled rows.
                    convertView.setOnClickListener(new SpeakerClickListener(this,holder,(byte)0));
                    holder.primaryButton.setOnClickListener(new SpeakerClickListener(this,holder,(byte)1));
                    holder.secondaryButton.setOnClickListener(new SpeakerClickListener(this,holder,(byte)2));
                } else {
                    holder = (SpeakerItemHolder)view.getTag();
                    viewResult = view;
                    thumbnail = holder.thumbnail;
                }
                SongItem item = this.songs[position];
                // holder.item must be assigned before updateRowState, which compares it with the
                // current selection.
                holder.item = item;
                int songId = item.id;
                this.updateRowState(holder);
                // -1 is opaque white as an ARGB int. The colour is written only when the row's
                // current colour differs.
                if (holder.titleView.getCurrentTextColor() != -1) {
                    holder.titleView.setTextColor(-1);
                }
                // Ids from 0 to 999999 take their title and singer from the JNI lookups and their
                // image from the song thumbnail loader. Any other id, including a negative one,
                // uses the SongItem's own title, artist and thumbnail source.
                if (songId >= 0 && songId < 1000000) {
                    SpeakerV3Activity.setTextIfChanged(holder.titleView, JNI.getInstance().ff69(songId).toUpperCase());
                    SpeakerV3Activity.setTextIfChanged(holder.subtitleView, EvoHomeClient.capitalizeWords(JNI.getInstance().ff70(songId)));
                    ThumbnailLoader.loadSongThumbnail(thumbnail, songId, songThumb.getThumbnail(), false);
                } else {
                    SpeakerV3Activity.setTextIfChanged(holder.titleView, PlaylistTracker.stripSourceTags(item.title).toUpperCase());
                    SpeakerV3Activity.setTextIfChanged(holder.subtitleView, EvoHomeClient.capitalizeWords(item.artist));
                    // Non-local items choose a thumbnail by a bracketed tag at the start of the
                    // lower-cased title. One tag uses the activity's song thumbnail binder,
                    // another a shared application bitmap, and any other title loads thumbUrl with
                    // the web placeholder bitmap. Local items always go through the song thumbnail
                    // binder.
                    if (!item.local) {
                        if (item.title != null && item.title.toLowerCase().startsWith("[soundcloud]")) {
                            SpeakerV3Activity.bindSongThumbnail(thumbnail, item);
                        } else if (item.title != null && item.title.toLowerCase().startsWith("[mixcloud]")) {
                            thumbnail.setImageBitmap(ElveRioPlayerApplication.mixcloudBitmap);
                        } else {
                            thumbnail.loadThumbnail(item.thumbUrl, webThumb.getThumbnail());
                        }
                    } else {
                        SpeakerV3Activity.bindSongThumbnail(thumbnail, item);
                    }
                }
                // Order numbers are one-based: position 0 is shown as 1, position 4 as 5.
                SpeakerV3Activity.setTextIfChanged(holder.statusView, String.valueOf(position + 1));
                return viewResult;
            }
            case 1: {
                // KaraokePlayerBase local scope
                KaraokePlayerBase act_land = (KaraokePlayerBase)this.host;
                View viewLand;
                PlayerViewHolder holderLand;
                if (view == null) {
                    View convertView = BaseMenuItem.inflateQueueRow(act_land);
                    holderLand = new PlayerViewHolder();
                    ThumbnailView thumbnail1 = (ThumbnailView) convertView.findViewById(R.id.imgThumbnail);
                    holderLand.imageView = act_land.replaceThumbnail(thumbnail1);
                    holderLand.titleText = (TextView) convertView.findViewById(R.id.lblTitle);
                    holderLand.subtitleText = (TextView) convertView.findViewById(R.id.lblSinger);
                    ImageButton deleteBtn = (ImageButton) convertView.findViewById(R.id.btnQueueDelete);
                    ImageButton dragHandle = (ImageButton) convertView.findViewById(R.id.btnQueueDrag);
                    holderLand.extraView = convertView.findViewById(R.id.queueDropTopIndicator);
                    holderLand.actionView = convertView.findViewById(R.id.queueDropBottomIndicator);
                    holderLand.containerView = convertView.findViewById(R.id.queueText);
                    holderLand.overlayView = convertView.findViewById(R.id.queueActions);
                    holderLand.playButton = (Button) convertView.findViewById(R.id.btnQueueMoveFirst);
                    holderLand.secondaryButton = (Button) convertView.findViewById(R.id.btnQueueRemove);
                    convertView.setTag(holderLand);
                    viewLand = convertView;
                } else {
                    holderLand = (PlayerViewHolder)view.getTag();
                    viewLand = view;
                }
                holderLand.getClass();
                final SongItem itemLand = this.songs[position];
                holderLand.songItem = itemLand;
                // Touch and long-click handlers are cleared on every bind, so a recycled row
                // carries none. The click listeners are rebuilt here with the current item, unlike
                // the speaker branch, which builds them once per inflated row.
                viewLand.setOnTouchListener(null);
                viewLand.setOnLongClickListener(null);
                viewLand.setLongClickable(false);
                viewLand.setOnClickListener(new DraggableRowClickListener(this,itemLand,(byte)0));
                this.updateDraggableRowState(holderLand);
                holderLand.playButton.setOnClickListener(new DraggableRowClickListener(this,itemLand,(byte)1));
                holderLand.secondaryButton.setOnClickListener(new DraggableRowClickListener(this,itemLand,(byte)2));
                SongItem item = this.songs[position];
                int songId = item.id;
                if (songId >= 0 && songId < 1000000) {
                    String title = JNI.getInstance().ff69(songId).toUpperCase();
                    String artist = EvoHomeClient.capitalizeWords(JNI.getInstance().ff70(songId));
                    holderLand.titleText.setText(title);
                    holderLand.subtitleText.setText(artist);
                    holderLand.titleText.setTextColor(ElveRioPlayerApplication.appContext.getColor(R.color.white));
                    ThumbnailLoader.loadSongThumbnail(holderLand.imageView, songId, songThumb.getThumbnail(), false);
                } else {
                    holderLand.titleText.setText(item.title.toUpperCase());
                    holderLand.subtitleText.setText(EvoHomeClient.capitalizeWords(item.artist));
                    holderLand.titleText.setTextColor(ElveRioPlayerApplication.appContext.getColor(R.color.white));
                    if (item.title.toLowerCase().startsWith("[soundcloud]")) {
                        TouchScreenV2Activity.loadSongThumbnail(holderLand.imageView, item);
                    } else if (item.title.toLowerCase().startsWith("[mixcloud]")) {
                        holderLand.imageView.setImageBitmap(songThumb.getThumbnail());
                    } else {
                        holderLand.imageView.loadThumbnail(item.thumbUrl, webThumb.getThumbnail());
                    }
                }
                TextView titleView = holderLand.titleText;
                // Source tags are stripped from whatever text is already on the view, so this step
                // must follow both title branches and also applies to the upper-cased JNI title.
                titleView.setText(PlaylistTracker.stripSourceTags(titleView.getText().toString()));
                // The order label is looked up on every bind, and a null result is skipped.
                TextView statusView = viewLand.findViewById(R.id.lblQueueOrder);
                if (statusView != null) {
                    statusView.setText(String.valueOf(position + 1));
                }
                // No drag helper exists for the landscape screen, so the row is not made draggable.
                return viewLand;
            }
            default: {
                // TouchScreenV2PortraitActivity local scope
                TouchScreenV2PortraitActivity act_port = (TouchScreenV2PortraitActivity)this.host;
                View viewPort;
                DetailViewHolder holderPort;
                if (view == null) {
                    // Portrait rows are created through the activity's buttonIconHelper, with
                    // argument 2 and the parent list, instead of the shared inflateQueueRow.
                    View convertView = act_port.buttonIconHelper.createRowView2(2, parent);
                    holderPort = new DetailViewHolder();
                    ThumbnailView thumbnail = convertView.findViewById(R.id.imgThumbnail);
                    holderPort.thumbnail = thumbnail;
                    holderPort.titleView = convertView.findViewById(R.id.lblTitle);
                    holderPort.subtitleView = convertView.findViewById(R.id.lblSinger);
                    holderPort.container = convertView.findViewById(R.id.queueText);
                    holderPort.footer = convertView.findViewById(R.id.queueActions);
                    holderPort.playButton = convertView.findViewById(R.id.btnQueueMoveFirst);
                    holderPort.deleteButton = convertView.findViewById(R.id.btnQueueRemove);
                    convertView.setTag(holderPort);
                    viewPort = convertView;
                } else {
                    holderPort = (DetailViewHolder)view.getTag();
                    viewPort = view;
                }
                final SongItem itemPort = this.songs[position];
                holderPort.metadata = itemPort;
                viewPort.setOnTouchListener(null);
                viewPort.setOnLongClickListener(null);
                viewPort.setLongClickable(false);
                // As in the landscape branch, the listeners capture the item bound on this call
                // and are replaced on each rebind.
                viewPort.setOnClickListener(new SelectionClickListener(this,itemPort,(byte)0));
                this.updateGridRowState(holderPort);
                holderPort.playButton.setOnClickListener(new SelectionClickListener(this,itemPort,(byte)1));
                holderPort.deleteButton.setOnClickListener(new SelectionClickListener(this,itemPort,(byte)2));
                SongItem item = this.songs[position];
                int songId = item.id;
                if (songId >= 0 && songId < 1000000) {
                    String title = JNI.getInstance().ff69(songId).toUpperCase();
                    String artist = EvoHomeClient.capitalizeWords(JNI.getInstance().ff70(songId));
                    holderPort.titleView.setText(title);
                    holderPort.subtitleView.setText(artist);
                    holderPort.titleView.setTextColor(ElveRioPlayerApplication.appContext.getColor(R.color.white));
                    ThumbnailLoader.loadSongThumbnail(holderPort.thumbnail, songId, songThumb.getThumbnail(), false);
                } else {
                    holderPort.titleView.setText(item.title.toUpperCase());
                    holderPort.subtitleView.setText(EvoHomeClient.capitalizeWords(item.artist));
                    holderPort.titleView.setTextColor(ElveRioPlayerApplication.appContext.getColor(R.color.white));
                    if (item.title.toLowerCase().startsWith("[soundcloud]")) {
                        TouchScreenV2PortraitActivity.setThumbnailFor(holderPort.thumbnail, item);
                    } else if (item.title.toLowerCase().startsWith("[mixcloud]")) {
                        holderPort.thumbnail.setImageBitmap(ElveRioPlayerApplication.mixcloudBitmap);
                    } else {
                        holderPort.thumbnail.loadThumbnail(item.thumbUrl, webThumb.getThumbnail());
                    }
                }
                TextView titleView = holderPort.titleView;
                titleView.setText(PlaylistTracker.stripSourceTags(titleView.getText().toString()));
                // This lookup has no null check, so the portrait row layout has to contain
                // lblQueueOrder.
                TextView statusView = viewPort.findViewById(R.id.lblQueueOrder);
                statusView.setText(String.valueOf(position + 1));
                act_port.buttonIconHelper.getClass();
                return viewPort;
            }
        }
    }

    /**
     * Every kind returns the array length, or 0 while songs is null, so the list is empty until
     * songs is assigned.
     */
    @Override
    public int getCount() {
        switch(this.kind) {
            case 0:
                return this.songs != null ? this.songs.length : 0;
            case 1:
                return this.songs != null ? this.songs.length : 0;
            default:
                return this.songs != null ? this.songs.length : 0;
        }
    }

    /**
     * Kind 0 returns null for a null array or for any position outside 0 to length-1. The other
     * kinds only check that the array is non-null and non-empty before indexing.
     */
    @Override
    public Object getItem(int position) {
        switch(this.kind) {
            case 0:
                if (this.songs != null && position >= 0 && position < this.songs.length) {
                    return this.songs[position];
                }
                return null;
            case 1:
                if (this.songs != null && this.songs.length > 0) {
                    return this.songs[position];
                }
                return null;
            default:
                if (this.songs != null && this.songs.length > 0) {
                    return this.songs[position];
                }
                return null;
        }
    }

    /**
     * The row id is the SongItem's int id widened to long. songs is read without checks, so it
     * must be non-null and position must be in range.
     */
    @Override
    public long getItemId(int position) {
        switch(this.kind) {
            case 0:
                return this.songs[position].id;
            case 1:
                return this.songs[position].id;
            default:
                return this.songs[position].id;
        }
    }
}
