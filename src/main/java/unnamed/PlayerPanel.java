package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Display;
import android.widget.TextView;

import com.elverio.playerpro.ElveRioPlayerApplication;

/**
 * The speaker screen's player on the second display: the program's PlayerHud (video with the
 * song, mode, volume, messages and ticker over it), under the calls SpeakerActivity makes.
 */
public final class PlayerPanel {
    public final PlayerHud hud;

    /** Clears the message once its time is up. */
    private final Runnable clearMessage = new Runnable() {
        @Override
        public void run() {
            hud.clearMessage();
        }
    };

    /** The panel on display; callback gets the panel's video surface once it is created. */
    public PlayerPanel(Context context, PlayerCallback callback, Display display) {
        this.hud = new PlayerHud(context, callback, display);
    }

    /**
     * Shows the message for showTime ms, 3000 ms at the least; 0 or less keeps it 30 s, as the
     * TV screen's message banner does.
     */
    public void showMessage(String text, int showTime) {
        hud.showMessage(text);
        TextView view = hud.messageView;
        if (view != null) {
            view.removeCallbacks(clearMessage);
            view.postDelayed(clearMessage, showTime > 0 ? Math.max(3000, showTime) : 30000);
        }
    }

    public void clearMessage() {
        if (hud.messageView != null) hud.messageView.removeCallbacks(clearMessage);
        hud.clearMessage();
    }

    public void showNotice(String text) {
        hud.showNotice(text);
    }

    public void refreshGreeting() {
        hud.refreshGreeting();
    }

    /** The big title line (the "please select a song" prompt), with its text size in sp (0 keeps it). */
    public void setTitle(String text, int sizeSp) {
        hud.setHeader(sizeSp, text);
    }

    /**
     * The song line: iconRes is the now-playing or up-next drawable shown before the text, 0 for
     * none.
     */
    public void showSongInfo(String text, int iconRes) {
        PlayerHud.setText(hud.songText, text);
        if (hud.songText != null) hud.songText.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
    }

    public void hideSongInfo() {
        hud.hideSongInfo();
    }

    public void showMode(String label) {
        hud.showMode(label);
    }

    public void setLabel(String label) {
        hud.setModeLabel(label);
    }

    public void showVolume(String text) {
        hud.showVolume(text);
    }

    public void setNetworkInfo(String text) {
        hud.setNetworkText(text);
    }

    public void setStatus(String text) {
        hud.showStatus(text);
    }

    public void showError(String text) {
        hud.setErrorText(text);
    }

    public void setTicker(String text) {
        hud.setMarqueeText(text);
    }

    /** Shows the slide stored at path over the idle screen. */
    public void showMarquee(String path) {
        Bitmap slide = path != null ? BitmapFactory.decodeFile(path) : null;
        if (slide != null) hud.setIdleBackground(slide);
    }

    public void showCover(Bitmap cover) {
        hud.setBackgroundImage(cover);
    }

    public void showScore(String score) {
        hud.setScoreVisibility(0);
        hud.showScore(score);
    }

    public void showScore(int score) {
        showScore(String.valueOf(score));
    }

    public void setScoreVisibility(int visibility) {
        hud.setScoreVisibility(visibility);
    }

    public void setMonitorActive() {
        hud.showHubConnected();
    }

    public void setMonitorInactive() {
        hud.showHubDisconnected();
    }

    public void showLoading() {
        hud.showLoading();
    }

    public void refresh() {
        hud.refreshControls();
    }

    /** Shows whether the song is paused (playerState 4) or plays. */
    public void update() {
        if (ElveRioPlayerApplication.playerState == 4) {
            hud.showPaused();
        } else {
            hud.showPlaying();
        }
    }

    public void hide() {
        hud.hideHud();
    }

    /** The video leaves the second display; the idle picture shows. */
    public void stopVideo() {
        PlayerHud.setShown(hud.surfaceView, false);
    }

    /** The ticker and the message timer stop. */
    public void pause() {
        if (hud.messageView != null) hud.messageView.removeCallbacks(clearMessage);
        hud.stopAnimation();
    }

    public void clear() {
        hud.clear();
    }

    /**
     * The song's playback is released: texts cleared and the video surface hidden. Once the screen
     * that owns the panel is destroyed, the panel leaves the second display as well.
     */
    public void release() {
        Activity owner = hud.getOwnerActivity();
        if (owner != null && owner.isDestroyed()) {
            hud.release();
        } else {
            hud.onPlaybackReset();
        }
    }
}
