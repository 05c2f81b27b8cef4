/*
 * Drives a photo pane held in PanelViews, where two PhotoViews inside a ViewAnimator act as a
 * double buffer. loadImage starts loading into the view that is not shown and records pendingUrl.
 * onImageDisplayed flips the animator once the bitmap for that same URL arrives. The other methods
 * show or hide the overlay, bars, background, title and message. Each ORs the boolean results of
 * its view changes together, so root.invalidate runs once, and only when something changed.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ViewAnimator;

import com.elverio.photo.PhotoView;

public final class PhotoSwitchListener implements ImageLoadListener{
    public final PanelViews panels;

    public PhotoSwitchListener(PanelViews panels) {
        this.panels=panels;
    }

    public void clearPendingState() {
        boolean changed=false;
        PanelViews panels=this.panels;
        // applyVisibility's result is ORed in so that a single invalidate covers every change made
        // here.
        changed|= PanelViews.applyVisibility(panels.topBar, View.INVISIBLE);

        changed|= PanelViews.applyVisibility(panels.bottomBar, View.INVISIBLE);

        if (panels.updateViews(true)) {
            changed=true;
        }
        // pending is cleared after the views are updated, whatever the outcome.
        panels.pending=0;
        if (changed) {
            panels.root.invalidate();
        }
    }

    @Override
    public void refreshState() {
        // Does nothing while PlaylistManager has no first item.
        if (PlaylistManager.getInstance().first()!=null) {
            boolean changed=false;

            PanelViews panels=this.panels;
            changed|=panels.updateViews(false);
            changed|= PanelViews.applyVisibility(panels.overlay,View.INVISIBLE);

            changed|= PanelViews.applyVisibility(panels.topBar, View.INVISIBLE);

            changed|= PanelViews.applyVisibility(panels.bottomBar, View.INVISIBLE);

            // A nonzero pending count forces an invalidate even when no view changed.
            if (panels.pending!=0 && !changed ) {
                changed=true;
            }
            panels.pending=0;
            if (changed){
                panels.root.invalidate();
            }
        }
    }

    @Override
    public void setBackgroundAndTitle(int resourceId, String pageTitle) {
        boolean changed=false;
        PanelViews panels=this.panels;

        View backgroundView=panels.backgroundView;
        // A resourceId of 0 means no background, so the view is hidden and backgroundRes is left
        // as it was.
        if ( resourceId==0 ) {
            changed|=PanelViews.applyVisibility(backgroundView, View.INVISIBLE);
        } else {
            changed|=PanelViews.applyVisibility(backgroundView, View.VISIBLE);
            // backgroundRes caches the last resource applied, so setBackgroundResource is skipped
            // when it is unchanged.
            if ( panels.backgroundRes!=resourceId ) {
                backgroundView.setBackgroundResource( resourceId );
                panels.backgroundRes =resourceId;
                changed=true;
            }
        }
        // A null title becomes an empty string; titles are upper-cased with the default locale
        // before being compared with currentTitle.
        String title = pageTitle!=null?pageTitle.toUpperCase() :"";
        if ( !title.equals(panels.currentTitle ) ) {
            changed = true;
            panels.titleView.setText(title);
            panels.currentTitle=title;
        }

        changed|= PanelViews.applyVisibility(panels.overlay, View.VISIBLE);

        changed|= PanelViews.applyVisibility(panels.topBar, View.INVISIBLE);

        changed|= PanelViews.applyVisibility(panels.bottomBar, View.INVISIBLE);

        if ( changed ) {
            panels.root.invalidate();
        }
    }

    @Override
    public void loadImage(String location) {
        // Returns at once for any location that AppUtils.isNullOrEmpty rejects.
        if ( AppUtils.isNullOrEmpty(location) ) {
            return;
        }
        PanelViews panels=this.panels;
        panels.updateViews(true);
        View visible = panels.animator.getCurrentView();
        // Picks whichever PhotoView the animator is not showing, so the new image loads
        // off-screen.
        PhotoView hidden= visible==panels.primaryPhoto ?panels.secondaryPhoto :panels.primaryPhoto;
        // Only the newest request is kept; a load for an older location that finishes later will
        // not flip the views.
        this.panels.pendingUrl =location;

        // The hidden view gets a fresh listener over the same panels, which performs the flip when
        // the image is displayed.
        hidden.setOnImageDisplayedListener(new PhotoSwitchListener(panels) );
        hidden.loadLocation(location, true);
    }

    @Override
    public void onImageDisplayed(PhotoView v, String location, Bitmap bitmap) {
        // A null bitmap is ignored and the listener stays attached.
        if ( bitmap!=null ) {
            PanelViews panels=this.panels;
            if ( !AppUtils.isNullOrEmpty(panels.pendingUrl)  && panels.pendingUrl.equals(location) ) {
                v.setOnImageDisplayedListener(null );

                PhotoView next = v;
                PhotoView visible = panels.primaryPhoto;
                ViewAnimator anim=panels.animator;
                PhotoView hidden = panels.secondaryPhoto;

                // If the loaded view is secondaryPhoto while primaryPhoto shows, the animator
                // moves forward; in the opposite case it moves back; if the loaded view is already
                // shown, nothing flips.
                if ( next==hidden && anim.getCurrentView() == visible) {
                    anim.showNext( );
                } else if ( next==visible && anim.getCurrentView() == hidden) {
                    anim.showPrevious( );
                }
                panels.pendingUrl =null;
            }
        }
    }

    public void showTitle(String title) {
        // Passes the current backgroundRes so that only the title changes.
        setBackgroundAndTitle(panels.backgroundRes, title);
    }

    /** Shows the message on the pane; a size of 0 keeps the current text size. */
    public void showMessage(int textSizeSp, String message) {
        if (textSizeSp > 0) {
            panels.messageView.setTextSize(textSizeSp);
        }
        panels.messageView.setText(message);
        PanelViews.applyVisibility(panels.messageView, View.VISIBLE);
        panels.root.invalidate();
    }

    /** Drops the photo and message, leaving the pane empty. */
    public void clear() {
        panels.resetSlideshow(true);
        PanelViews.applyVisibility(panels.messageView, View.INVISIBLE);
        panels.root.invalidate();
    }
}
