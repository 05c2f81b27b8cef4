/*
 * Builds the second display's view tree in code: a full-screen background image under the video
 * surface, with song, next and status labels in a top column, and time, mode, volume, passcode and
 * a hub dot in a bottom row. Centred overlay labels, a spinner and a toast frame sit over them.
 * Setters go through setText or setShown, so a null or empty text hides its label and a null view
 * is skipped. Many public methods are aliases for the same few views. The views exist, and the
 * listener gets the surface, only once onCreate has run.
 */
package unnamed;

import android.app.Presentation;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elverio.playerpro.ElveRioPlayerApplication;
import com.elverio.playerpro.R;

/**
 * The player shown on the second display: the video surface, with the song, the next song, time,
 * mode, volume, messages and a ticker drawn over it. On creation it hands its surface to the
 * listener, which plays into it.
 */
public final class PlayerHud extends Presentation {
    /**
     * May be null; onCreate then skips handing over the surface.
     */
    public final FogListener listener;
    public FrameLayout root;
    public SurfaceView surfaceView;
    /**
     * Added before the surface, so it shows only where the surface is hidden, as setIdleBackground
     * and showEmptyHint do.
     */
    public ImageView background;
    public ImageView artwork;
    /**
     * container and content point at the top column and bottom row, so hideOverlay and
     * refreshControls toggle whole bars at once.
     */
    public View container;
    public View content;
    public TextView songText;
    public TextView nextText;
    public TextView timeText;
    public TextView modeText;
    public TextView messageView;
    public TextView statusText;
    public TextView volumeText;
    public TextView pauseText;
    public TextView scoreText;
    public View hubIndicator;
    public TextView tickerView;
    public TextView lyricsView;
    public TextView passcodeText;
    /**
     * The same view as messageView, so a notice and a message replace each other.
     */
    public TextView noticeText;
    public ProgressBar loadingView;
    /**
     * Keeps the last marquee text even after stopAnimation empties the view.
     */
    public String tickerText;
    /**
     * Set only by showSessionInfo; setQrUrl writes the same label without updating it.
     */
    public String session;
    public ConnectionCache connectionCache;
    public CrossfadeImageLoader imageLoader;

    public PlayerHud(Context context, FogListener listener, Display display) {
        super(context, display);
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Must run first so the Presentation is set up before its content view is replaced.
        super.onCreate(bundle);
        Context context = getContext();
        root = new FrameLayout(context);
        // Black shows wherever no child covers the screen, such as when the surface is hidden and
        // no background image is set.
        root.setBackgroundColor(Color.BLACK);
        background = new ImageView(context);
        background.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Add order sets the z-order: background at the bottom, then the surface, then artwork
        // above it.
        root.addView(background, match());
        surfaceView = new SurfaceView(context);
        root.addView(surfaceView, match());
        artwork = new ImageView(context);
        artwork.setVisibility(View.GONE);
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT in these layout params.
        root.addView(artwork, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));

        LinearLayout top = new LinearLayout(context);
        top.setOrientation(LinearLayout.VERTICAL);
        songText = label(top, 28);
        nextText = label(top, 20);
        statusText = label(top, 20);
        container = top;
        root.addView(top, new FrameLayout.LayoutParams(-1, -2, Gravity.TOP));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setOrientation(LinearLayout.HORIZONTAL);
        timeText = label(bottom, 20);
        modeText = label(bottom, 20);
        volumeText = label(bottom, 20);
        passcodeText = label(bottom, 20);
        hubIndicator = new View(context);
        hubIndicator.setBackgroundColor(0xFF4CAF50);
        hubIndicator.setVisibility(View.GONE);
        // The size is in pixels, not dp, so the dot's physical size depends on the display's
        // density.
        bottom.addView(hubIndicator, new LinearLayout.LayoutParams(16, 16));
        content = bottom;
        root.addView(bottom, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));

        lyricsView = label(root, 32);
        // setGravity centres the text inside the label; the layout gravity set next centres the
        // label itself in root.
        lyricsView.setGravity(Gravity.CENTER);
        messageView = label(root, 36);
        messageView.setGravity(Gravity.CENTER);
        ((FrameLayout.LayoutParams) messageView.getLayoutParams()).gravity = Gravity.CENTER;
        noticeText = messageView;
        // Hidden on its own line because the hide loop below leaves it out.
        scoreText = label(root, 64);
        ((FrameLayout.LayoutParams) scoreText.getLayoutParams()).gravity = Gravity.CENTER;
        scoreText.setVisibility(View.GONE);
        pauseText = label(root, 48);
        pauseText.setText("II");
        ((FrameLayout.LayoutParams) pauseText.getLayoutParams()).gravity = Gravity.CENTER;
        tickerView = label(root, 24);
        tickerView.setSingleLine(true);
        // A single-line TextView with MARQUEE ellipsizing only scrolls while selected, so
        // selection is set here and again in setMarqueeText.
        tickerView.setSelected(true);
        tickerView.setEllipsize(android.text.TextUtils.TruncateAt.MARQUEE);
        ((FrameLayout.LayoutParams) tickerView.getLayoutParams()).gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        loadingView = new ProgressBar(context);
        loadingView.setVisibility(View.GONE);
        root.addView(loadingView, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        // The ids let this frame and its text be found by id inside this view tree.
        FrameLayout toast = new FrameLayout(context);
        toast.setId(R.id.viewMainToast);
        toast.setBackgroundColor(0xCC000000);
        label(toast, 20).setId(R.id.txtMainToast);
        root.addView(toast, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        // Every overlay starts hidden; the earlier GONE calls cover artwork, scoreText,
        // hubIndicator and loadingView.
        for (View v : new View[] {lyricsView, messageView, pauseText, tickerView, toast}) v.setVisibility(View.GONE);
        setContentView(root);
        // Created after setContentView, over the finished root.
        connectionCache = new ConnectionCache(root);
        // Runs last, so the listener receives a surface already in the content view.
        if (listener != null) listener.onSurfaceViewCreated(surfaceView);
    }

    public static FrameLayout.LayoutParams match() {
        return new FrameLayout.LayoutParams(-1, -1);
    }

    /**
     * FrameLayout parents get wrap-content params whose gravity callers change later through
     * getLayoutParams, which is why the casts in onCreate hold. Other parents take addView's
     * defaults.
     */
    public final TextView label(ViewGroup parent, int sizeSp) {
        TextView view = new TextView(getContext());
        view.setTextColor(Color.WHITE);
        // The size is in sp; the padding below is in pixels.
        view.setTextSize(sizeSp);
        view.setShadowLayer(4f, 0f, 0f, Color.BLACK);
        view.setPadding(16, 8, 16, 8);
        if (parent instanceof FrameLayout) parent.addView(view, new FrameLayout.LayoutParams(-2, -2));
        else parent.addView(view);
        return view;
    }

    /**
     * An empty text hides the label: setText(timeText, "") makes it GONE, while "03:10" makes it
     * VISIBLE.
     */
    public static void setText(TextView view, String text) {
        if (view == null) return;
        view.setText(text);
        view.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public static void setShown(View view, boolean shown) {
        if (view != null) view.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    // ---- whole HUD ----

    public final void show(String message) {
        // Dialog.show runs onCreate on the first call, so messageView exists before showMessage
        // sets it.
        show();
        showMessage(message);
    }

    /**
     * Before onCreate, root is null and the call does nothing.
     */
    public final void setVisibility(int visibility) {
        if (root != null) root.setVisibility(visibility);
    }

    public final void hideOverlay() {
        setShown(container, false);
        setShown(content, false);
    }

    public final void hideHud() {
        hideOverlay();
        clearMessage();
    }

    public final void refreshControls() {
        setShown(container, true);
        setShown(content, true);
    }

    /** Clears all texts, as after the song has ended. */
    public final void clear() {
        // Leaves mode, status, volume, passcode, ticker and score as they are.
        setText(songText, null);
        setText(nextText, null);
        setText(timeText, null);
        setText(lyricsView, null);
        clearMessage();
        hidePauseIndicator();
        hideLoading();
    }

    public final void restore(Context context) {
        // Shows both bars and the surface again after hideOverlay or an idle picture.
        refreshControls();
        setShown(surfaceView, true);
    }

    public final void release() {
        clear();
        // Dismisses only a showing dialog, so repeated calls are harmless.
        if (isShowing()) dismiss();
    }

    // ---- texts ----

    public final void setSongName(String name) {
        setText(songText, name);
    }

    public final void setNextText(String text) {
        setText(nextText, text);
    }

    public final void setTimeText(String text) {
        setText(timeText, text);
    }

    public final void setModeLabel(String label) {
        setText(modeText, label);
    }

    public final void showMode(String label) {
        setModeLabel(label);
    }

    public final void setNetworkText(String text) {
        setText(statusText, text);
    }

    /**
     * Shares statusText with setNetworkText and setStatusText; the latest call wins.
     */
    public final void setErrorText(String text) {
        setText(statusText, text);
    }

    public final void hideStatus() {
        setText(statusText, null);
    }

    public final void hideSongInfo() {
        setText(songText, null);
        setText(nextText, null);
    }

    public final void showSessionInfo(String text) {
        session = text;
        setText(passcodeText, text);
    }

    public final void showVolume(String text) {
        setText(volumeText, text);
    }

    public final void showVolumeText(String text) {
        showVolume(text);
    }

    public final void showMessage(String text) {
        setText(messageView, text);
    }

    public final void showMessage(int sizeSp, String text) {
        // The new size stays for later showMessage calls that pass no size.
        if (messageView != null) messageView.setTextSize(sizeSp);
        showMessage(text);
    }

    public final void showNotice(String text) {
        showMessage(text);
    }

    public final void showBanner(int style, String text) {
        showMessage(text);
    }

    public final void clearMessage() {
        setText(messageView, null);
    }

    public final void stopAnimation() {
        setText(tickerView, null);
    }

    public final void setQrUrl(String url) {
        // No QR encoder is bundled, so the address is shown as text.
        setText(passcodeText, url);
    }

    public final void setProgress(int percent) {
        if (loadingView != null) loadingView.setProgress(percent);
    }

    // ---- images ----

    public final void setIdleBackground(Bitmap bitmap) {
        // Hiding the surface is what exposes the background image under it.
        if (background != null) background.setImageBitmap(bitmap);
        setShown(surfaceView, false);
    }

    public final void showBanner(Bitmap bitmap) {
        setIdleBackground(bitmap);
    }

    public final void showSong(Bitmap bitmap) {
        if (artwork != null) artwork.setImageBitmap(bitmap);
        // A null bitmap clears the image and hides the view.
        setShown(artwork, bitmap != null);
    }

    public final void hideAudioArtwork() {
        setShown(artwork, false);
    }

    public final void clearSlides() {
        // Leaves the surface's visibility unchanged, so a hidden surface now shows plain black.
        if (background != null) background.setImageBitmap(null);
    }

    // ---- playback state ----

    public final void showLoading() {
        setShown(loadingView, true);
    }

    public final void hideLoading() {
        setShown(loadingView, false);
    }

    public final void showWaiting() {
        // The pause mark is removed so it doesn't show over the spinner.
        showLoading();
        hidePauseIndicator();
    }

    public final void onLoadStarted() {
        showLoading();
    }

    public final void onPlayerReady() {
        hideLoading();
        // Brings the surface back after setIdleBackground or onPlaybackReset hid it.
        setShown(surfaceView, true);
    }

    public final void onPlaybackReady() {
        onPlayerReady();
        hideAudioArtwork();
    }

    public final void onPlaybackReset() {
        // Clears the texts and hides the surface, so the background image or black shows.
        clear();
        setShown(surfaceView, false);
    }

    public final void showPaused() {
        setShown(pauseText, true);
    }

    public final void showPlaying() {
        // Does not show the surface; onPlayerReady does that.
        hidePauseIndicator();
        hideLoading();
    }

    public final void hidePauseIndicator() {
        setShown(pauseText, false);
    }
    // ---- texts set with a size ----

    public static void setText(TextView view, int sizeSp, String text) {
        // A size of 0 or less keeps the current size: setText(v, 0, "x") only changes the text.
        if (view != null && sizeSp > 0) view.setTextSize(sizeSp);
        setText(view, text);
    }

    public final void setHeader(int sizeSp, String text) {
        setText(songText, sizeSp, text);
    }

    public final void showHeader(int sizeSp, String text) {
        setHeader(sizeSp, text);
    }

    public final void setHeaderVisibility(int visibility) {
        // Sets visibility directly, so it can show an empty header that setText would hide.
        if (songText != null) songText.setVisibility(visibility);
    }

    public final void showSongTitle(String title) {
        setSongName(title);
    }

    public final void showSubtitle(String text) {
        setNextText(text);
    }

    public final void setMessage(int sizeSp, String text) {
        showMessage(sizeSp, text);
    }

    public final void showCountdown(String text) {
        showMessage(text);
    }

    public final void setStatus(int sizeSp, String text) {
        setText(statusText, sizeSp, text);
    }

    public final void showStatus(String text) {
        setText(statusText, text);
    }

    public final void sendMode(String label) {
        setModeLabel(label);
    }

    /** Nothing is queued: the idle picture shows instead of the video. */
    public final void showEmptyHint() {
        // Clears the song and next labels and hides the surface, leaving the background in view.
        hideSongInfo();
        setShown(surfaceView, false);
    }

    public final void setBackgroundImage(Bitmap bitmap) {
        setIdleBackground(bitmap);
    }

    public final void showAudioArtwork(Bitmap bitmap) {
        showSong(bitmap);
    }

    public final void showNextSong(Bitmap bitmap) {
        showSong(bitmap);
    }

    public final void showSource(Bitmap bitmap) {
        showSong(bitmap);
    }
    // ---- more texts the handlers set ----

    public final void setModeText(String label) {
        setModeLabel(label);
    }

    public final void setStatusText(String text) {
        setText(statusText, text);
    }

    /** Scrolling text along the bottom edge. */
    public final void setMarqueeText(String text) {
        // Stored before the view changes, so the text is kept even if tickerView is null.
        tickerText = text;
        setText(tickerView, text);
        if (tickerView != null) tickerView.setSelected(true);
    }

    public final void hideHeader() {
        setShown(songText, false);
    }

    public final void showScore(String score) {
        setText(scoreText, score);
    }

    public final void setScoreVisibility(int visibility) {
        // Sets visibility directly, like setHeaderVisibility, bypassing the empty-text rule.
        if (scoreText != null) scoreText.setVisibility(visibility);
    }

    /** The greeting set from the remote app, shown over the idle picture. */
    public final void refreshGreeting() {
        // Reads the static greeting at call time; a null or empty greeting hides the message
        // label.
        showMessage(ElveRioPlayerApplication.greeting);
    }

    /** The remote app is connected: a green dot shows in the bottom bar. */
    public final void showHubConnected() {
        // The dot is hidden at creation and shows only after this call.
        setShown(hubIndicator, true);
    }

    public final void showHubDisconnected() {
        setShown(hubIndicator, false);
    }
}
