package com.elverio.playerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.CrossfadeImageLoader;

/**
 * The TV player's background switcher as MainActivity builds it: a requested picture is decoded
 * into the hidden child, which is faded in once it has drawn; the fade's end drops the old child's
 * picture.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundCrossfadeTest {
    /** The screen's first background (start): once drawn and faded in, it is the one shown. */
    @Test
    public void firstBackgroundIsShownAfterItsFade() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewSwitcher switcher = new ViewSwitcher(activity);
        switcher.addView(new ImageView(activity));
        switcher.addView(new ImageView(activity));
        CrossfadeImageLoader loader = new CrossfadeImageLoader(switcher);
        activity.setContentView(switcher);
        loader.start(Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888));

        switcher.getViewTreeObserver().dispatchOnDraw();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(((ImageView) switcher.getCurrentView()).getDrawable());
    }

    /** A newly loaded picture (a song's cover) fades in over the shown one, which stays until then. */
    @Test
    public void shownPictureStaysWhileTheNextOneLoads() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewSwitcher switcher = new ViewSwitcher(activity);
        switcher.addView(new ImageView(activity));
        switcher.addView(new ImageView(activity));
        CrossfadeImageLoader loader = new CrossfadeImageLoader(switcher);
        activity.setContentView(switcher);
        loader.start(Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888));
        switcher.getViewTreeObserver().dispatchOnDraw();
        shadowOf(Looper.getMainLooper()).idle();

        loader.onImageLoaded(Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888));
        assertNotNull(((ImageView) switcher.getCurrentView()).getDrawable());
    }

    @Test
    public void requestedPictureFadesInAndOldOneIsDropped() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewSwitcher switcher = new ViewSwitcher(activity);
        switcher.addView(new ImageView(activity));
        switcher.addView(new ImageView(activity));
        CrossfadeImageLoader loader = new CrossfadeImageLoader(switcher);
        activity.setContentView(switcher);
        loader.start(null);
        ((ImageView) switcher.getChildAt(0)).setImageBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));

        File picture = File.createTempFile("background", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        loader.requestImage(picture.getPath());
        // The decode runs on the loader's own thread and posts its result to the main looper.
        for (int i = 0; i < 100 && loader.drawListener == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("the decoded picture waits for its first draw", loader.drawListener);
        // Robolectric draws no frames and runs no view animation: the test runs the frame's draw
        // callbacks, then steps the fade-in before and after its 420 ms.
        switcher.getViewTreeObserver().dispatchOnDraw();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, switcher.getDisplayedChild());
        Animation fadeIn = switcher.getInAnimation();
        fadeIn.getTransformation(AnimationUtils.currentAnimationTimeMillis(), new Transformation());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        fadeIn.getTransformation(AnimationUtils.currentAnimationTimeMillis(), new Transformation());
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(((ImageView) switcher.getChildAt(1)).getDrawable());
        assertNull(((ImageView) switcher.getChildAt(0)).getDrawable());
    }
}
