/*
 * Crossfades between the two ImageView children of a ViewSwitcher. requestImage stores the newest
 * path, and loadPendingImage hands it to a one-thread executor together with the bitmap held for
 * the hidden child. onImageLoaded puts the result into the hidden child, and attachDrawListener
 * then waits for a draw with a OneShotDrawListener. The requestId and animationId counters change
 * whenever work is superseded, so tasks and listeners created earlier carry outdated ids.
 * Attaching the switcher to a window resumes pending work, and detaching it calls disable.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class CrossfadeImageLoader implements View.OnAttachStateChangeListener
{
    public final ViewSwitcher switcher;
    public String pendingPath;
    /**
     * Incremented by requestImage, disable and onImageLoaded; the value at submission time goes to
     * LoadImageTask.
     */
    public long requestId;
    /**
     * Captured by each OneShotDrawListener and incremented by cancelAnimations.
     */
    public long animationId;
    public boolean released;
    public final short paramCrossfadeParameters;
    public boolean activeAnimator;
    /**
     * Set when a load task is submitted; while it is true, loadPendingImage submits nothing more.
     */
    public boolean loading;
    /**
     * True while a loaded picture sits in the hidden child and waits for a draw listener.
     */
    public boolean ready;
    public boolean enabled;
    /** Set by the activity on its first start; stop leaves it set. */
    public boolean started;
    public HideRunnable hideRunnable;
    /**
     * One slot per child index; the hidden child's slot is handed to the next load task and
     * emptied.
     */
    public final Bitmap[] bitmaps = new Bitmap[2];
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One worker thread with a queue of one; its core thread may stop after 60 s idle.
     */
    public final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(1), new NamedThreadFactory((byte) 5));
    public final ImageView[] imageViews;
    public OneShotDrawListener drawListener;
    public ViewTreeObserver drawObserver;
    public ImageView drawingView;

    /**
     * Expects the switcher's first two children to be ImageViews and removes its built-in
     * animations.
     */
    public CrossfadeImageLoader(ViewSwitcher switcher)
    {
        enabled = true;
        this.switcher = switcher;
        this.paramCrossfadeParameters = 420;
        executor.allowCoreThreadTimeOut(true);
        imageViews = new ImageView[] {
                (ImageView)switcher.getChildAt(0),
                (ImageView)switcher.getChildAt(1)
        };
        switcher.setInAnimation(null);
        switcher.setOutAnimation(null);
        switcher.addOnAttachStateChangeListener(this);
    }

    @Override
    public final void onViewDetachedFromWindow(View v)
    {
        disable();
    }

    public final void resetDrawListener()
    {
        // The listener is removed only from an observer that is still alive, because a dead
        // ViewTreeObserver throws on removal.
        if((drawObserver != null) && (drawObserver.isAlive()) && (drawListener != null))
            drawObserver.removeOnDrawListener(drawListener);
        drawObserver = null;
        drawListener = null;
        if(drawingView != null)
            drawingView.setVisibility(View.GONE);
        drawingView = null;
        ready = false;
    }

    public final void attachDrawListener()
    {
        if(!ready || (drawListener != null))
            return;
        ViewSwitcher mViewSwitcher = switcher;
        if(!mViewSwitcher.isAttachedToWindow())
            return;
        // the hidden child of the switcher is the one drawn next
        drawingView = imageViews[(1 - mViewSwitcher.getDisplayedChild())];
        drawingView.setVisibility(View.VISIBLE);
        drawingView.invalidate();
        // The current animationId is stored in the listener, so a later cancelAnimations leaves it
        // with an outdated id.
        long l = animationId;
        drawObserver = mViewSwitcher.getViewTreeObserver();
        drawListener = new OneShotDrawListener(this, drawObserver, l);
        drawObserver.addOnDrawListener(drawListener);
        mViewSwitcher.invalidate();
    }

    public final void loadPendingImage()
    {
        // Nothing is loaded after release, while disabled, during a load, during an animation,
        // while a result is still waiting to be shown, or when no path is pending.
        if((released) || (!enabled) || (loading))
            return;
        if((activeAnimator) || (ready) || (pendingPath == null))
            return;
        ViewSwitcher mViewSwitcher = switcher;
        if(!mViewSwitcher.isAttachedToWindow())
            return;
        // Index of the hidden child: when child 0 is shown, slot 1 is used.
        int WEB_VIEW = 1 - mViewSwitcher.getDisplayedChild();
        Bitmap webViewClassic = bitmaps[WEB_VIEW];
        bitmaps[WEB_VIEW] = null;
        String paramString = pendingPath;
        long l = requestId;
        // The path is cleared on submission so it is not loaded twice; a newer request sets a
        // fresh one.
        pendingPath = null;
        loading = true;
        executor.execute(new LoadImageTask(this, paramString, webViewClassic, WEB_VIEW, l));
    }

    /**
     * Null or empty paths are ignored. While a load is busy, each call replaces pendingPath, so
     * only the latest path is loaded afterwards.
     */
    public final void requestImage(String paramString)
    {
        if(released || !enabled)
            return;
        if((paramString == null) || (paramString.isEmpty()))
            return;
        ++requestId;
        pendingPath = paramString;
        loadPendingImage();
    }

    public final void cancelAnimations()
    {
        activeAnimator = false;
        // Bumping animationId makes a OneShotDrawListener created earlier stale.
        ++animationId;
        if(hideRunnable != null)
            mainHandler.removeCallbacks(hideRunnable);
        hideRunnable = null;
        ViewSwitcher mViewSwitcher = switcher;
        // Animation listeners are detached before the animations are dropped, so they send no more
        // callbacks.
        if(mViewSwitcher.getInAnimation() != null)
            mViewSwitcher.getInAnimation().setAnimationListener(null);
        if(mViewSwitcher.getOutAnimation() != null)
            mViewSwitcher.getOutAnimation().setAnimationListener(null);
        mViewSwitcher.setInAnimation(null);
        mViewSwitcher.setOutAnimation(null);
        ImageView[] mImageViews = imageViews;
        int nThumbnailSize = mImageViews.length;
        for(int i = 0; i < nThumbnailSize; ++i)
        {
            ImageView instance = mImageViews[i];
            instance.clearAnimation();
        }
    }

    public final void disable()
    {
        if(released)
            return;
        enabled = false;
        // Changing requestId means an in-flight task's id no longer equals the current one.
        ++requestId;
        pendingPath = null;
        cancelAnimations();
        ImageView[] mImageViews = imageViews;
        int nThumbnailSize = mImageViews.length;
        for(int i = 0; i < nThumbnailSize; ++i)
        {
            ImageView instance = mImageViews[i];
            instance.setImageDrawable(null);
        }
        resetDrawListener();
        bitmaps[0] = null;
        bitmaps[1] = null;
    }

    @Override
    public final void onViewAttachedToWindow(View v)
    {
        // Resumes a result that was waiting for a window, then any path that could not load while
        // detached.
        attachDrawListener();
        loadPendingImage();
    }

    public final void onImageLoaded(Bitmap paramThumbnailInfo)
    {
        if(released)
            return;
        ++requestId;
        pendingPath = null;
        cancelAnimations();
        ImageView[] mImageViews = imageViews;
        int nThumbnailSize = mImageViews.length;
        for(int i = 0; i < nThumbnailSize; ++i)
        {
            ImageView instance = mImageViews[i];
            // When enabled, every child except the displayed one is cleared; when disabled, both
            // children are cleared.
            if(!enabled || (i != switcher.getDisplayedChild()))
                instance.setImageDrawable(null);
        }
        // Results arriving after disable are dropped, but the image views are still cleared. The
        // picture goes into the hidden child, which attachDrawListener fades in once drawn.
        if(enabled)
            mImageViews[1 - switcher.getDisplayedChild()].setImageBitmap(paramThumbnailInfo);
        resetDrawListener();
        // A result is queued for the fade only while enabled.
        ready = enabled;
        if(ready)
            attachDrawListener();
    }

    /** Shows the first background and lets later requests load. */
    public final void start(Bitmap bitmap)
    {
        enabled = true;
        if(bitmap != null)
            onImageLoaded(bitmap);
    }

    /** Stops loading and clears the shown images until start is called again. */
    public final void stop()
    {
        disable();
    }
}
