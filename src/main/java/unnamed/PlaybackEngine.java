package unnamed;

import android.content.Context;
import android.view.SurfaceView;

import java.io.File;

/**
 * The speaker screen's player: the program's KaraokePlayer (ExoPlayer for streams and split
 * sources, MediaPlayer for local files) on the screen's video surface, under the calls
 * SpeakerActivity makes. What the player reports (ready, complete, error) goes to the listener.
 */
public final class PlaybackEngine {
    /** Hears the player: onReady, onComplete and onError with the player's error codes. */
    public interface PlaybackListener extends PlayerControlListener {
    }

    public final KaraokePlayer player;

    public PlaybackEngine(Context context, SurfaceView surfaceView, PlaybackListener listener) {
        player = new KaraokePlayer(context, surfaceView, null, listener);
    }

    // ---- local files ----

    /** A filler song: a local path or an http/smb one. */
    public void play(String path) {
        player.loadLocalFile(path);
    }

    /** A local song file; audio-only files start at once, video waits for the surface. */
    public void openPath(String path) {
        player.loadLocalFile(path);
    }

    /**
     * Only the video of a song file, the byte range [offset, offset + length); the native engine
     * plays the song's audio.
     */
    public void openFile(File file, int offset, int length) {
        player.setLocalSource(file.getPath(), offset, length, -1, 0, -1, 0);
    }

    /** The video surface goes to the screen's own decoder thread: this player stops and lets go of it. */
    public void prepareVideo() {
        player.stopAndRelease(false);
    }

    // ---- one URL (the loopback servers or a stream) ----

    public void playUrl(String url) {
        player.prepareNetworkUrl(url);
    }

    public void playAudio(String url) {
        player.prepareNetworkUrl(url);
    }

    public void playAudioFile(String url) {
        player.prepareNetworkUrl(url);
    }

    public void playAudioSource(String url) {
        player.prepareNetworkUrl(url);
    }

    /** An online song's audio, loaded after the song was picked. */
    public void setAudioPath(String url) {
        player.prepareNetworkUrl(url);
    }

    public void playVideo(String url) {
        player.prepareNetworkUrl(url);
    }

    public void playMedia(String url) {
        player.prepareNetworkUrl(url);
    }

    // ---- a video and its audio, played together ----

    /** retry: a failure is reported as 10008 (try again) instead of 10005. An empty audio plays the video alone. */
    public void setMediaSources(String videoUrl, String audioUrl, boolean retry) {
        player.loadSource(videoUrl, audioUrl, retry);
    }

    public void playVideoWithAudio(String videoUrl, String audioUrl, boolean retry) {
        player.loadSource(videoUrl, audioUrl, retry);
    }

    public void playStreams(String videoUrl, String audioUrl, boolean retry) {
        player.loadSource(videoUrl, audioUrl, retry);
    }

    public void open(String videoUrl, String audioUrl, boolean retry) {
        player.loadSource(videoUrl, audioUrl, retry);
    }

    // ---- control ----

    public boolean isPlaying() {
        return player.isPlaying();
    }

    /** releaseSurface: a video player lets go of its surface too and is rebuilt on resume. */
    public void pause(boolean releaseSurface) {
        player.pausePlayback(releaseSurface);
    }

    /** Back to the start of the song, when it plays or is paused. */
    public void restart(boolean paused) {
        if (paused || player.isPlaying()) {
            if (player.mediaPlayer != null) {
                player.mediaPlayer.seekTo(0);
            } else {
                player.seekTo(0);
            }
        }
    }

    public void seekTo(int ms) {
        player.seekTo(ms);
    }

    /** Stops the song and releases what played it. */
    public void reset() {
        player.stopAndRelease(true);
    }

    public void release() {
        player.release();
    }

    // ---- audio tracks: 0 karaoke, 1 with vocals ----

    public int getTrackCount() {
        return player.getTrackCount();
    }

    public int getAudioTrackCount() {
        return player.getTrackCount();
    }

    public void selectAudioTrack(int track) {
        player.selectAudioTrack(track);
    }

    public void setAudioTrack(int track) {
        player.selectAudioTrack(track);
    }

    public void setAudioMode(int track) {
        player.selectAudioTrack(track);
    }

    public void setVocalMode(int track) {
        player.selectAudioTrack(track);
    }

    // ---- position and duration in ms ----

    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public int getPosition() {
        return player.getCurrentPosition();
    }

    public int getDuration() {
        return player.getDuration();
    }

    /** Position of a stream (ExoPlayer), 0 while unknown. */
    public int getStreamPosition() {
        return player.getPlaybackPosition();
    }

    public int getStreamDuration() {
        return player.getDurationCached();
    }
}
