/*
 * Shows a split layout on a secondary display: two panes, each a PhotoSwitchListener over
 * PanelViews, plus several TextureViews. onCreate builds both panes and hands the compositor
 * surface to the owning activity and its audio player; until then every pane and surface field is
 * null, and the other methods check each one for null and apply the same change to the left and
 * then the right pane. A message-1 timer on hideHandler follows each notice and is cancelled on
 * dismissal.
 */
package unnamed;

import android.app.Presentation;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.elverio.photo.PhotoView;
import com.elverio.playerpro.R;
import com.elverio.playerpro.ElveRioPlayerApplication;
import com.elverio.playerpro.TouchScreenSplitPortraitActivity;

import java.util.Locale;

public final class SplitPresentation extends Presentation {
    public final TouchScreenSplitPortraitActivity activity;

    /**
     * Message 1 on this handler is the delayed step scheduled by showNoticeFor; both showNoticeFor
     * and dismissAll remove it before anything else.
     */
    public final ActivityMessageHandler hideHandler = new ActivityMessageHandler(this, (byte) 1);
    public boolean ready;
    /**
     * Both panes stay null until onCreate, so calls made earlier leave them untouched.
     */
    public PhotoSwitchListener leftPane;
    public PhotoSwitchListener rightPane;
    /**
     * Set in onCreate and shared with the activity as its video texture and with its audio player.
     */
    public TextureView compositorSurface;
    public TextureView sharedSurface;
    public TextureView vjSurface;
    public View vjContainer;
    public TextureView vjFullscreenSurface;
    public boolean pauseShown;
    public boolean captionVisible;
    public boolean noticeShown;

    public SplitPresentation(TouchScreenSplitPortraitActivity activity, Display display) {
        super(activity, display);

        this.activity = activity;
    }


    public final void dismissAll() {
        // Cancels the queued notice message first so it is not handled after the presentation is
        // dismissed.
        hideHandler.removeMessages(1);
        PhotoSwitchListener photoSwitchListener = leftPane;

        if (photoSwitchListener != null) {
            photoSwitchListener.panels.resetSlideshow(false);
        }
        PhotoSwitchListener photoSwitchListener2 = rightPane;
        if (photoSwitchListener2 != null) {
            photoSwitchListener2.panels.resetSlideshow(false);
        }
        // Dismiss runs last, after both slideshows are reset with false.
        dismiss();
    }


    public final void invalidatePanes() {
        PhotoSwitchListener photoSwitchListener = leftPane;
        PanelViews panelViews;

        if (photoSwitchListener != null) {
            panelViews = photoSwitchListener.panels;
            // The pane root is invalidated only when updateVisibility returns true.
            if (PanelViews.updateVisibility(panelViews.loadingView, 4)) {
                panelViews.root.invalidate();
            }
        }
        PhotoSwitchListener photoSwitchListener2 = rightPane;
        if (photoSwitchListener2 != null) {
            panelViews = photoSwitchListener2.panels;
            if (PanelViews.updateVisibility(panelViews.loadingView, 4)) {
                panelViews.root.invalidate();
            }
        }
    }


    public final void resetPanes() {
        PhotoSwitchListener photoSwitchListener = leftPane;


        PanelViews panelViews;
        if (photoSwitchListener != null) {
            panelViews = photoSwitchListener.panels;

            // Unlike invalidatePanes, this ignores updateVisibility's result and invalidates
            // nothing itself.
            PanelViews.updateVisibility(panelViews.messageView, 4);
            panelViews.showPhoto(false);
        }

        PhotoSwitchListener photoSwitchListener2 = rightPane;

        if (photoSwitchListener2 != null) {
            panelViews = photoSwitchListener2.panels;

            PanelViews.updateVisibility(panelViews.messageView, 4);
            panelViews.showPhoto(false);
        }
    }


    public final void showTitle(String titleText) {
        PhotoSwitchListener photoSwitchListener = leftPane;
        PhotoSwitchListener photoSwitchListener2;

        if (photoSwitchListener != null) {
            photoSwitchListener2 = photoSwitchListener;
            photoSwitchListener2.showTitle(titleText);
        }
        photoSwitchListener2 = rightPane;
        if (photoSwitchListener2 != null) {
            photoSwitchListener2.showTitle(titleText);
        }
    }

    /**
     * Both panes receive the same Bitmap object; each pane shows its photo area first and then
     * puts the bitmap on its switcher's current view.
     */
    public final void setImage(final Bitmap bitmap) {
        PhotoSwitchListener photoSwitchListener = leftPane;

        if (photoSwitchListener != null) {
            PanelViews panelViews = photoSwitchListener.panels;
            panelViews.showPhoto(true);

            // The current view is cast to PhotoView, so any other child type throws
            // ClassCastException.
            Object currentView = panelViews.switcher.getCurrentView();
            ((PhotoView) currentView).setImageBitmap(bitmap);
        }
        photoSwitchListener = rightPane;
        if (photoSwitchListener != null) {
            PanelViews panelViews = photoSwitchListener.panels;
            panelViews.showPhoto(true);

            Object currentView = panelViews.switcher.getCurrentView();
            ((PhotoView) currentView).setImageBitmap(bitmap);
        }
    }

    public final void setText(String text) {
        PhotoSwitchListener photoSwitchListener = leftPane;
        TextView finalTextView;

        if (photoSwitchListener != null) {
            finalTextView = photoSwitchListener.panels.captionText;
            // captionText can be null for a pane, and then that pane's caption is left as it was.
            if (finalTextView != null) {
                finalTextView.setText(text);
            }
        }
        photoSwitchListener = rightPane;
        if (photoSwitchListener != null) {
            finalTextView = photoSwitchListener.panels.captionText;
            if (finalTextView != null) {
                finalTextView.setText(text);
            }
        }
    }

    /**
     * Makes the compositor surface and the VJ container visible, with the container background set
     * transparent, and removes the shared, VJ and fullscreen VJ surfaces from layout with GONE;
     * showPanes also hides the photo area in both panes.
     */
    public final void showSurface(boolean showPanes) {
        TextureView textureView = compositorSurface;
        if (textureView != null) {
            textureView.setVisibility(View.VISIBLE);
        }
        textureView = sharedSurface;
        if (textureView != null) {
            textureView.setVisibility(View.GONE);
        }
        textureView = vjSurface;
        if (textureView != null) {
            textureView.setVisibility(View.GONE);
        }
        View view = vjContainer;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            vjContainer.setBackgroundColor(Color.TRANSPARENT);
        }
        if (vjFullscreenSurface != null) {
            vjFullscreenSurface.setVisibility(View.GONE);
        }
        if (showPanes) {
            PhotoSwitchListener photoSwitchListener = leftPane;
            if (photoSwitchListener != null) {
                PanelViews panelViews = photoSwitchListener.panels;
                panelViews.showPhoto(false);
            }
            photoSwitchListener = rightPane;
            if (photoSwitchListener != null) {
                PanelViews panelViews = photoSwitchListener.panels;
                panelViews.showPhoto(false);
            }
        }
    }

    public final void showMessage(int textSizeSp, String message) {
        PhotoSwitchListener photoSwitchListener = leftPane;
        PhotoSwitchListener photoSwitchListener2;

        if (photoSwitchListener != null) {
            photoSwitchListener2 = photoSwitchListener;
            photoSwitchListener2.showMessage(textSizeSp, message);
        }
        photoSwitchListener2 = rightPane;
        photoSwitchListener = rightPane;
        if (photoSwitchListener != null) {

            photoSwitchListener2.showMessage(textSizeSp, message);
        }
    }


    public final void clearContent() {
        PhotoSwitchListener photoSwitchListener = leftPane;
        PhotoSwitchListener photoSwitchListener2;

        if (photoSwitchListener != null) {
            photoSwitchListener2 = photoSwitchListener;
            photoSwitchListener2.clear();
        }
        photoSwitchListener2 = rightPane;
        if (photoSwitchListener2 != null) {
            photoSwitchListener2.clear();
        }
    }

    /**
     * Updates the notice text on both panes, then schedules message 1 after the clamped delay.
     */
    public final void showNoticeFor(int hideDelayMs, String noticeText) {
        PhotoSwitchListener photoSwitchListener = leftPane;
        PanelViews panelViews;

        if (photoSwitchListener != null) {
            panelViews = photoSwitchListener.panels;
            panelViews.noticeView.setText(noticeText);
            View panelRoot = panelViews.root;
            // The new text can change the notice's size, so layout is requested as well as a
            // redraw.
            panelRoot.requestLayout();
            panelRoot.invalidate();
        }

        photoSwitchListener = rightPane;
        if (photoSwitchListener != null) {
            panelViews = photoSwitchListener.panels;
            panelViews.noticeView.setText(noticeText);
            View panelRoot = panelViews.root;
            panelRoot.requestLayout();
            panelRoot.invalidate();
        }

        // Removing every queued message 1 restarts the timer, so only the latest notice's delay
        // counts.
        hideHandler.removeMessages(1);

        long delay;

        // A non-positive delay means the default of 30 seconds; never less than 3 seconds.
        if (hideDelayMs <= 0) {
            delay = 30000L;
        } else {
            delay = (long) hideDelayMs;
        }
        // Examples: 0 or -5 give 30000 ms, 1000 is raised to 3000 ms, and 8000 stays 8000 ms.
        hideHandler.sendMessageDelayed(hideHandler.obtainMessage(1), Math.max(3000L, delay));
    }

    public final void showNotice(String s) {
        // 3000 ms is already the floor that showNoticeFor applies.
        showNoticeFor(3000, s);
    }

    /** Puts the same background and title on both panes. */
    public final void setHeader(int resourceId, String title) {
        if (leftPane != null) {
            leftPane.setBackgroundAndTitle(resourceId, title);
        }
        if (rightPane != null) {
            rightPane.setBackgroundAndTitle(resourceId, title);
        }
    }

    public final void setVideoVisible(boolean visible) {
        if (compositorSurface != null) {
            // INVISIBLE keeps the surface's space in the layout, unlike the GONE used in
            // showSurface.
            compositorSurface.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /** The visualizer draws on the fullscreen VJ surface, over the panes. */
    public final void showVisualizer(boolean show) {
        if (vjFullscreenSurface != null) {
            vjFullscreenSurface.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Resources are localised before super.onCreate and setContentView, so the layout inflated
        // below uses the chosen language.
        Resources name = getResources();
        DisplayMetrics displayMetrics = name.getDisplayMetrics();
        Configuration configuration = name.getConfiguration();
        Context context = ElveRioPlayerApplication.appContext;
        int intPref = AppUtils.getIntPref(0, context, "key_language");


        // A stored language of 1 selects en; every other value, including the default 0, leaves
        // the language empty.
        String language = intPref == 1 ? "en" : "";
        Locale locale = new Locale(language);
        configuration.locale = locale;
        name.updateConfiguration(configuration, displayMetrics);
        getWindow().setFlags(16777216, 16777216);
        // Keeps the secondary display on while the presentation is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(bundle);
        getWindow().getDecorView().setSystemUiVisibility(6);

        setContentView(R.layout.activity_presentation_split);

        // Metrics come from this presentation's display, not from the resources read above.
        DisplayMetrics touchFeedbackMs = new DisplayMetrics();

        getDisplay().getMetrics(touchFeedbackMs);

        // Pane minimum size is a twentieth of the display width, at least 96: 1920 pixels give 96,
        // 2560 give 128.
        int minSize = Math.max(96, touchFeedbackMs.widthPixels / 20);

        PanelViews panelViews = new PanelViews(findViewById(R.id.leftPane), minSize);

        leftPane = new PhotoSwitchListener(panelViews);
        // Both panes share the same minimum size.
        rightPane = new PhotoSwitchListener(new PanelViews(findViewById(R.id.rightPane), minSize));
        panelViews = leftPane.panels;
        // Each pane's views are initialised after it is wrapped in its listener, left first.
        panelViews.init();
        PanelViews events = rightPane.panels;

        events.init();
        compositorSurface = (TextureView) findViewById(R.id.splitCompositorSurface);
        sharedSurface = (TextureView) findViewById(R.id.sharedKaraokeSurface);
        TextureView splitRefHandle = compositorSurface;
        // The activity and its audio player get the same compositor surface.
        activity.videoTexture = splitRefHandle;

        activity.audioPlayer.setTextureView(splitRefHandle);
        vjContainer = findViewById(R.id.vjContainer);
        vjSurface = (TextureView) findViewById(R.id.vjSurface);
        vjFullscreenSurface = (TextureView) findViewById(R.id.vjFullscreenSurface);

        // A photo already held by the application is shown on both panes as soon as they exist.
        if (ElveRioPlayerApplication.getCurrentPhoto() != null) {
            Bitmap playerInstance = ElveRioPlayerApplication.getCurrentPhoto();

            setImage(playerInstance);
        }
    }
}
