/*
 * Plays karaoke media through either ExoPlayer or the platform MediaPlayer, decoding into a
 * SurfaceTexture bound to a GL texture, then redrawing each frame through an offscreen framebuffer
 * onto a main SurfaceView and an optional secondary one. Each source setter records the source and
 * a set of mode flags, then calls preparePlayer. preparePlayer waits for or builds the main EGL
 * surface, and initializePlayer then picks the player path from those flags; setDirectStream
 * builds its ExoPlayer immediately instead. New decoded frames post a Choreographer callback. The
 * static lock guards secondary-surface swaps and teardown. Player outcomes reach
 * PlayerControlListener as readiness, completion and numeric error codes.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.view.Choreographer;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.android.exoplayer2.BasePlayer;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSource;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.video.VideoSize;
import com.elverio.playerpro.ElveRioPlayerApplication;

import java.io.File;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.OkHttpClient;

public final class KaraokeVideoPlayer implements
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener,
        Player.Listener,
        SurfaceHolder.Callback,
        SurfaceTexture.OnFrameAvailableListener
{

    /**
     * setSecondarySurface and stopAndReset both synchronize on this monitor, so swapping the
     * secondary view cannot interleave with teardown; being static, it is shared by every
     * instance.
     */
    public static final Object lock = new Object();

    /**
     * Builds a progressive source that reads only the byte slice starting at offset and spanning
     * length bytes of the file, through FileRangeDataSource. A non-positive length logs a warning
     * and returns null. The media id is the base id plus "#" and type, so slices of one file stay
     * distinct: base id "/x/song" with type "skp-a1" gives "/x/song#skp-a1", and the tag holds
     * just the type.
     */
    public static ProgressiveMediaSource createFileSource( File file,
        MediaItem baseItem, long offset, long length, String type ) {
        if( length <= 0 ) { Logger2.warn("length must be > 0"); return null; }

        FileRangeDataSource ds = new FileRangeDataSource( file, offset, length );

        MediaItem.LocalConfiguration baseCfg = baseItem.localConfiguration;

        MediaItem.Builder builder = new MediaItem.Builder();
        // Every slice reuses the base item's URI when it has a local configuration, so the video
        // and audio slices of one file share one URI and differ only by media id and tag.
        builder.uri = baseCfg != null ? baseCfg.uri : Uri.fromFile( file );
        builder.mediaId = baseItem.mediaId + "#" + type;
        builder.tag = type;
        MediaItem item = builder.build();
        return new ProgressiveMediaSource.Factory( ds ).createMediaSource( item );
    }

    public static ProgressiveMediaSource createUrlSource( String url,
        MediaItem baseItem, long offset, long length, String type ) {
        String baseId = baseItem.mediaId;
        MediaItem.LocalConfiguration baseCfg = baseItem.localConfiguration;

        // A null URL is not treated as SMB and falls through to the SourceDataSource branch below.
        boolean isSmb = url != null && url.toLowerCase().startsWith( "smb://" );
        if( isSmb ) {
            if( length <= 0 ) { Logger2.warn("length must be > 0"); return null; }

            CustomDataSourceFactory sf = new CustomDataSourceFactory( offset, length, url );

            MediaItem.Builder builder = new MediaItem.Builder();
            builder.uri = baseCfg != null ? baseCfg.uri : Uri.parse( url );
            builder.mediaId = baseId + "#" + type;
            builder.tag = type;
            MediaItem item = builder.build();
            return new ProgressiveMediaSource.Factory( sf ).createMediaSource( item );
        }
        if( length <= 0 ) { Logger2.warn("length must be > 0"); return null; }

        SourceDataSource hds = new SourceDataSource( offset, length, url );

        MediaItem.Builder builder = new MediaItem.Builder();
        builder.uri = baseCfg != null ? baseCfg.uri : Uri.parse( url );
        builder.mediaId = baseId + "#" + type;
        builder.tag = type;
        MediaItem item = builder.build();
        return new ProgressiveMediaSource.Factory( hds ).createMediaSource( item );
    }

    /**
     * Builds a source over a URL, either whole or as one byte range. The media id is always
     * url#type, while the tag also carries the range, so two ranges of one URL differ by tag.
     * Example: url "u", type "yts-video", offset 100, length 50 gives media id "u#yts-video" and
     * tag "u#yts-video@100:50". Only the exact pair -1/-1 selects the whole resource; an offset of
     * -1 with any other length still takes the ranged constructor.
     */
    public static ProgressiveMediaSource createRangedSource( String url,
        long offset, long length, String type ) {
        // -1/-1 means the whole resource rather than a byte range
        boolean whole = ( offset == -1L && length == -1L );
        SourceDataSource ds = whole ? new SourceDataSource( url ) : new SourceDataSource( offset, length, url );
        String baseId = StringUtils.concatStrings( url, "#", type );
        String id = whole ? baseId : new StringBuilder( baseId ).append( "@" )
            .append( offset )
            .append( ":" )
            .append( length )
            .toString();
        MediaItem.Builder builder = new MediaItem.Builder();
        builder.uri = Uri.parse( url );
        builder.mediaId = baseId;
        builder.tag = id;
        MediaItem item = builder.build();
        return new ProgressiveMediaSource.Factory( ds ).createMediaSource( item );
    }

    /**
     * renderState is set to STATE_IDLE by release and stopAndReset and to STATE_REQUESTED by
     * requestRender; these two values are the only ones written here.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_REQUESTED = 3;

    public final BaseActivity appContext;
    public final PlayerControlListener playerCallback;
    public ExoPlayer exoPlayer;
    public MediaPlayer mediaPlayer;
    public final SurfaceView surfaceView;
    public SurfaceView secondarySurfaceView;
    public SurfaceHolder surfaceHolder;
    public SurfaceHolder secondarySurfaceHolder;
    public EglCore eglCore;
    public ConnectionCache mainRenderer;
    public ConnectionCache secondaryRenderer;
    public ConnectionCache currentRenderer;
    public EglSurfaceHolder shaderProgram;
    public SurfaceTexture surfaceTexture;

    /**
     * GL texture name that surfaceTexture is bound to; setupSurface and createSurfaceTexture each
     * replace it with a freshly created texture.
     */
    public int textureId;

    /**
     * Set to identity in the constructor; renderFrame uploads it as the frame program's matrix
     * uniform on every frame.
     */
    public final float[] transformMatrix = new float[16];
    public String sourcePath;
    public boolean isPrepared;
    public boolean surfaceCallbackRegistered;
    public boolean secondaryCallbackRegistered;
    /**
     * For the MediaPlayer path this is an index into audioTrackIds, not a raw track number. For
     * ranged sources, 0 means the first audio group and any other value the second. It starts at
     * 1.
     */
    public int selectedTrack;
    /**
     * -1 means no pending seek. The pause methods store the current position here, and onPrepared
     * seeks to it when it is positive and then resets it.
     */
    public long pendingSeekMs;
    /**
     * Raw MediaPlayer track indices of the audio tracks only, in player order, filled by
     * onPrepared and cleared by stopAndReset on the MediaPlayer path.
     */
    public final ArrayList audioTrackIds;
    public boolean renderEnabled;
    public boolean isStopped;
    /**
     * Output size of the secondary surface, used as its fixed buffer size and viewport; defaults
     * to 1920x1080.
     */
    public int secondaryWidth;
    public int secondaryHeight;
    public boolean secondSurfaceReady;
    public boolean mainOutputEnabled = true;
    /**
     * Cached last viewport per output; -1 forces drawToRenderer to issue glViewport on the next
     * draw to that output.
     */
    public int mainViewportWidth = -1;
    public int mainViewportHeight = -1;
    public int secondViewportWidth = -1;
    public int secondViewportHeight = -1;

    public final FboState fboState;
    public final Choreographer choreographer;

    /**
     * Prevents posting frameCallback more than once while one is pending; release and stopAndReset
     * remove a pending callback and clear the flag. frameCounter saturates at 3.
     */
    public boolean frameCallbackPosted;
    public int frameCounter;
    public int renderState;
    public final FrameTickCallback frameCallback;
    public final SurfaceHolderCallback secondarySurfaceCallback;

    public String sourceUrl;
    public boolean isUrlSource;
    /**
     * Byte ranges inside one resource. An audio slice counts as present only when its offset is >=
     * 0 and its length is > 0.
     */
    public long videoOffset, videoLength, audio1Offset, audio1Length, audio2Offset, audio2Length;
    public String localFilePath;
    public boolean isFileSource;
    public boolean useFirstAudioTrack;
    public String splitVideoUrl, splitAudioUrl;
    /**
     * setVideoAndAudioUrls always sets these four to -1, so createRangedSource reads each split
     * URL whole.
     */
    public long splitVideoOffset, splitVideoLength, splitAudioOffset, splitAudioLength;
    public boolean isSplitStreams;
    public String httpVideoUrl, httpAudioUrl;
    public boolean isHttpSource;
    /**
     * Number of audio slices present for ranged sources (0 to 2), fixed at 1 for split streams. A
     * value of 2 enables audio-group switching in onTracksChanged and selectAudioTrack and selects
     * error 10002 in onPlayerError.
     */
    public int trackCount;
    public TrackGroup primaryTrackGroup;
    public TrackGroup secondaryTrackGroup;
    public DashManifest videoManifest;
    public DashManifest audioManifest;
    public boolean isDashSource;
    public boolean isDirectStream;
    public final DefaultTrackSelector trackSelector;
    public final DefaultRenderersFactory renderersFactory;
    public final DefaultLoadControl loadControl;
    /**
     * -1 means unknown. getSafeDuration and seekTo fill it from ExoPlayer once the duration is
     * positive, and every source setter except setSourcePath's success path resets it to -1.
     */
    public int cachedDuration;
    public boolean useFallbackError;
    /**
     * Set just before an ExoPlayer is prepared; onPlaybackStateChanged clears it on the first
     * ready state, so onReady fires once per preparation.
     */
    public boolean isAwaitingReady;
    /**
     * Fixed 1920x1080 size of the main surface buffer and the SurfaceTexture's default buffer
     * size, independent of the view's on-screen size.
     */
    public int mainWidth;
    public int mainHeight;

    /**
     * Only creates the shared objects; no GL work happens here. The FBO starts with zero ids and
     * size, so renderFrame allocates it on the first frame. EglCore is created now but only used
     * once a surface exists.
     */
    public KaraokeVideoPlayer( BaseActivity ctx,
        SurfaceView sv, PlayerControlListener callback ) {
        FboState fbo = new FboState();
        fbo.framebufferId = 0;
        fbo.textureId = 0;
        fbo.width = 0;
        fbo.height = 0;
        this.fboState=fbo;
        this.choreographer=Choreographer.getInstance();

        this.frameCallbackPosted=false;
        this.frameCounter=0;
        this.frameCallback=new FrameTickCallback(this, (byte) 0);
        this.secondarySurfaceCallback=new SurfaceHolderCallback(this, (byte) 1);

        this.useFirstAudioTrack=false;
        this.appContext=ctx;
        this.playerCallback=callback;
        this.surfaceView=sv;
        this.selectedTrack=1;
        this.pendingSeekMs=-1L;
        this.audioTrackIds=new ArrayList<>();

        this.eglCore=new EglCore();
        Matrix.setIdentityM(this.transformMatrix,0);

        this.secondaryWidth=1920;
        this.secondaryHeight=1080;
        this.mainWidth=1920;
        this.mainHeight=1080;

        this.trackSelector=new DefaultTrackSelector( ctx );
        this.renderersFactory=new DefaultRenderersFactory( ctx );

        DefaultLoadControl.Builder builder =
                new DefaultLoadControl.Builder();
        // Arguments in order: minimum buffer 5000 ms, maximum buffer 15000 ms, 1000 ms buffered
        // before playback starts, and 2000 ms buffered before resuming after a rebuffer.
        builder.setBufferDurationsMs( 5000,
            15000,
            1000,
            2000 );

        // checkState throws IllegalStateException if build() already ran; both settings must be
        // written before build() on the next lines. 33554432 bytes is 32 MiB.
        Assertions.checkState( !builder.buildCalled );
        builder.targetBufferBytes = 33554432;

        Assertions.checkState(!builder.buildCalled);
        this.loadControl=builder.build();
    }

    /**
     * Removes the secondary holder callback only if it was registered and then clears the flag, so
     * repeated calls are no-ops and attachSecondarySurface can register again later.
     */
    public final void unregisterSecondarySurface(){
        SurfaceView sv=this.secondarySurfaceView;
        if(sv!=null&&secondaryCallbackRegistered){ sv.getHolder().removeCallback(this.secondarySurfaceCallback); secondaryCallbackRegistered=false; }
    }

    /**
     * Removes this instance as the main holder callback under the same registered-once rule,
     * letting preparePlayer register it again.
     */
    public final void unregisterSurface(){
        SurfaceView sv=this.surfaceView;
        if(sv!=null&&surfaceCallbackRegistered){ sv.getHolder().removeCallback(this); surfaceCallbackRegistered=false; }
    }

    /**
     * A null view clears secondSurfaceReady and the secondary renderer reference, so renderFrame
     * and drawToRenderer stop targeting it. A non-null view is only stored here;
     * attachSecondarySurface, called from preparePlayer, is what makes it drawable.
     */
    public final void setSecondarySurface(SurfaceView sv) {
        synchronized(lock) {
            unregisterSecondarySurface();
            if(sv==null){ secondSurfaceReady=false; secondaryRenderer=null; }
            this.secondarySurfaceView=sv;
        }
    }

    /**
     * End of MediaPlayer playback. isPrepared is cleared first so isReady and the position and
     * duration getters report nothing. The player is then reset and released, so the next
     * initializePlayer creates a fresh one.
     */
    @Override
    public final void onCompletion(MediaPlayer mp) {
        this.isPrepared=false;

        MediaPlayer localMp=this.mediaPlayer;
        if(localMp!=null){ localMp.reset(); this.mediaPlayer.release(); this.mediaPlayer=null; }
        this.playerCallback.onComplete();
    }

    /**
     * Maps an ExoPlayer failure to a code by source mode. Order matters: split streams and ranged
     * URLs also set isFileSource, so the split check must come first. Example: a ranged file with
     * two audio slices reports 10002, and one with zero or one slice reports 10005. Plain HTTP
     * reports 10008 only when the caller passed fallbackError true.
     */
    @Override
    public final void onPlayerError(PlaybackException error) {
        if(this.isSplitStreams){
            this.playerCallback.onStreamError( 10015,
                StringUtils2.isNullOrEmpty(splitVideoUrl)?splitAudioUrl:splitVideoUrl );
            return;
        }
        if(this.isFileSource){
            if(this.trackCount==2){ this.playerCallback.onError(10002); return; }
            this.playerCallback.onError(10005); return;
        }
        if(this.isDirectStream){ this.playerCallback.onError(10006); return; }

        if(this.isDashSource){ this.playerCallback.onError(10010); return; }
        if(this.useFallbackError){ this.playerCallback.onError(10008); } else{
            this.playerCallback.onError(10005); }
    }

    @Override
    public final void onTracksChanged(Tracks tracks) {
        // Only ranged sources with exactly two audio slices need a manual choice; all other modes
        // keep the track selector's default.
        if(!this.isFileSource||this.trackCount!=2) { return; }

        // Audio groups are kept in the order the Tracks object lists them; the first and second
        // become the primary and secondary groups.
        ArrayList list=new ArrayList<>();

        for(int i=0;i<tracks.groups.size();i++){
            Tracks.Group group=(Tracks.Group)tracks.groups.get(i);
            // track type 1: audio
            if(group.mediaTrackGroup.c==1){
                list.add(group);
            }
        }

        if(list.size()<2) { return; }
        this.primaryTrackGroup=((Tracks.Group)list.get(0)).mediaTrackGroup;
        this.secondaryTrackGroup=((Tracks.Group)list.get(1)).mediaTrackGroup;

        // Reapplies the stored choice each time tracks change, so a selection made by
        // selectAudioTrack or setSelectedTrack before the groups were known takes effect once they
        // appear.
        this.selectTrackGroup(this.useFirstAudioTrack ? this.primaryTrackGroup : this.secondaryTrackGroup);
    }

    /**
     * Replaces every audio override (track type 1) with one forcing track 0 of the given group,
     * and makes sure audio is not disabled. A null group, as before onTracksChanged has found two
     * groups, does nothing. This only affects players built with this trackSelector.
     */
    public final void selectTrackGroup(TrackGroup group){
        if(group==null||this.trackSelector==null) { return; }
        DefaultTrackSelector.Parameters.Builder builder=this.trackSelector.buildUponParameters();
        builder.clearOverridesOfType(1);
        TrackSelectionOverride override=
                new TrackSelectionOverride(group,
                        Collections.singletonList(0));
        builder.overrides.put(override.a,override);
        builder.setTrackTypeDisabled(1,false);
        this.trackSelector.setParameters(new DefaultTrackSelector.Parameters(builder));
    }

    @Override
    public final void onFrameAvailable(SurfaceTexture st) {
        // The counter stops at 3. Only the first frame after the flag is cleared posts a callback;
        // later frames before then just bump the counter.
        if(this.frameCounter<3){ this.frameCounter++; }
        if(!this.frameCallbackPosted){ this.frameCallbackPosted=true;
            this.choreographer.postFrameCallback(this.frameCallback); }
    }

    // Draws the video texture into an offscreen framebuffer, then copies it to each output surface.
    public final void renderFrame() {
        // Nothing to draw unless there is a main renderer, or a secondary renderer whose surface
        // is marked ready.
        if(this.mainRenderer==null&&(this.secondaryRenderer==null||!this.secondSurfaceReady)) return;

        // The FBO takes the largest size among active outputs. Example: main 1920x1080 with
        // secondary 1280x720 gives 1920x1080; main output disabled with secondary 1280x720 gives
        // 1280x720. The main size counts only while mainOutputEnabled is set.
        int vW = 0, vH = 0;
        if(this.mainOutputEnabled&&this.mainRenderer!=null){
            vW=this.mainWidth;
            vH=this.mainHeight;
        }
        if(this.secondaryRenderer!=null&&this.secondSurfaceReady){
            vW=Math.max(vW,this.secondaryWidth);
            vH=Math.max(vH,this.secondaryHeight);
        }

        if(vW<=0||vH<=0) return;
        if(vW<=0||vH<=0) { Logger2.warn("Invalid FBO size"); return; }

        FboState fbo=this.fboState;

        // Reallocates the texture and framebuffer when the target size changed or either object is
        // missing, releasing the old pair first. Linear filtering with edge clamping lets each
        // output scale the FBO texture to its own size.
        if(vW!=fbo.width||vH!=fbo.height||fbo.framebufferId==0||fbo.textureId==0){ fbo.release();
            int[] temp=new int[1];

            GLES20.glGenTextures(1,temp,0); fbo.textureId=temp[0];
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,fbo.textureId);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D,0,GLES20.GL_RGBA,vW,vH,0,GLES20.GL_RGBA,GLES20.GL_UNSIGNED_BYTE,null);

            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MIN_FILTER,GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MAG_FILTER,GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_S,GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_T,GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glGenFramebuffers(1,temp,0); fbo.framebufferId=temp[0]; GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER,fbo.framebufferId);

            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER,GLES20.GL_COLOR_ATTACHMENT0,GLES20.GL_TEXTURE_2D,fbo.textureId,0);

            int status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);

            // An incomplete framebuffer is released, the status is logged in hex, and this frame
            // is skipped.
            if(status!=GLES20.GL_FRAMEBUFFER_COMPLETE){ fbo.release();
            ErrorLogger.logError(Integer.toHexString(status),
                    "FBO incomplete: 0x"); return; }

            // Unbinding restores the default framebuffer and texture so allocation leaves no
            // binding behind for the drawing below.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER,0); GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,0);

            fbo.width=vW; fbo.height=vH;
        }

        // First pass: the external video texture is drawn with the frame program into the FBO at
        // full FBO size, with depth, culling, blending and dithering off so pixels are copied
        // unchanged.
        GLES20.glBindFramebuffer( GLES20.GL_FRAMEBUFFER, fbo.framebufferId);
        GLES20.glViewport(0, 0, vW, vH);

        EglSurfaceHolder program = this.shaderProgram;
        int texture = this.textureId;
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glDisable(GLES20.GL_CULL_FACE);
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glDisable(GLES20.GL_DITHER);
        TextureShaderProgram frameProgram = (TextureShaderProgram) program.frameProgram;
        frameProgram.draw(texture);
        GLES20.glUniformMatrix4fv(frameProgram.matrixLocation, 1, false, this.transformMatrix, 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glBindFramebuffer( GLES20.GL_FRAMEBUFFER, 0);

        // Second pass: the FBO texture goes to each output. The main output's success or failure
        // drives setRenderEnabled, and so what onRenderStateChanged reports; the secondary
        // output's result is ignored.
        if(this.mainOutputEnabled&&this.mainRenderer!=null) this.setRenderEnabled( drawToRenderer( this.mainRenderer,
                this.mainWidth, this.mainHeight, fbo.textureId,
                true) );
        if(this.secondSurfaceReady&&this.secondaryRenderer!=null){
            drawToRenderer( this.secondaryRenderer, this.secondaryWidth, this.secondaryHeight, fbo.textureId,
                    false);
        }
    }

    /**
     * Draws the texture texId onto renderer r and swaps its buffers, returning false for a
     * non-positive size or a failed makeCurrent, and otherwise the swap result. The EGL context is
     * made current only when the target renderer changes. After a switch, that output's cached
     * viewport is reset to -1 so glViewport is reissued at its size.
     */
    public final boolean drawToRenderer( ConnectionCache r,int w, int h, int texId,
                                   boolean isMainRenderer ) { if(w<=0||h<=0) return false;

        if(this.currentRenderer!=r)
        { if(!r.makeCurrent()) return false;
            this.currentRenderer=r;
            if(isMainRenderer){ this.mainViewportHeight=-1;
                this.mainViewportWidth=-1; } else
            { this.secondViewportHeight=-1;
                this.secondViewportWidth=-1; }
        }

        if(isMainRenderer) { if( w!=this.mainViewportWidth|| h!=this.mainViewportHeight ){
            GLES20.glViewport(0,0,w,h);
            this.mainViewportWidth=w;
            this.mainViewportHeight=h; }
        }
        else{ if(w!=this.secondViewportWidth||
                h!=this.secondViewportHeight){ GLES20.glViewport(0,0,w,h);
                this.secondViewportWidth=w;
                this.secondViewportHeight=h; }
                }

        // When the surface program is missing, no quad is drawn but the buffers are still swapped.
        TextureShaderProgram effect = (TextureShaderProgram) this.shaderProgram.surfaceProgram;
        if(effect !=null ) {
            GLES20.glDisable(GLES20.GL_DEPTH_TEST);
            GLES20.glDisable(GLES20.GL_CULL_FACE);
            GLES20.glDisable(GLES20.GL_BLEND);
            GLES20.glDisable(GLES20.GL_DITHER);
            GLES20.glUseProgram( effect.program);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texId);
            // The vertex buffer interleaves five floats per vertex, x, y, z then u, v, which gives
            // the 20-byte stride. Positions start at float 0 with three components and texture
            // coordinates at float 3 with two. The four vertices form a triangle strip covering
            // the target, drawn with the identity matrix.
            FloatBuffer vb=effect.vertexBuffer;
            vb.position(0);
            GLES20.glVertexAttribPointer( effect.positionLocation,3,
                    GLES20.GL_FLOAT, false,
                    20, effect.vertexBuffer);
            GLES20.glEnableVertexAttribArray( effect.positionLocation);
            vb.position(3);
            GLES20.glVertexAttribPointer( effect.texCoordLocation,2,
                    GLES20.GL_FLOAT, false,
                    20, effect.vertexBuffer);
            GLES20.glEnableVertexAttribArray( effect.texCoordLocation);
            GLES20.glUniformMatrix4fv( effect.matrixLocation,1,
                    false, GlUtils.identityMatrix,
                    0); GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP,0,4);
        }
        return r.swapBuffers2();
    }

    @Override
    public final void onVolumeChanged(float v) { }

    @Override
    public final void K(int s, boolean w) { }

    @Override
    public final void onPlaybackStateChanged(int s) {
        // 3: ready, 4: ended
        if(this.isAwaitingReady&&s==3){
            // Clearing the flag first means later ready transitions, such as after a seek or
            // rebuffer, do not report onReady again.
            this.isAwaitingReady=false;
            this.playerCallback.onReady();
        }
        // Unlike the ready case, the ended state is not one-shot: every transition into it calls
        // onComplete.
        if(s==4){
            this.playerCallback.onComplete();
        }
    }

    @Override
    public final void W(int s, boolean w) { }

    @Override
    public final void Y() { }

    @Override
    public final void A(int r) { }

    @Override
    public final void onVideoSizeChanged(VideoSize vs) { }

    @Override
    public final void b0(int s, boolean w) { }

    /**
     * Selects the MediaPlayer path by clearing every ExoPlayer mode flag, so initializePlayer
     * reaches its last branch. A null or empty path reports 10002. Paths starting with "http"
     * (which also covers https) or "smb", in any case, skip the existence check; a local path must
     * exist or 10002 is reported. Example: a missing "/x/a.mp4" reports 10002, and sourcePath and
     * the player are left untouched.
     */
    public final void setSourcePath(String path){
            this.cachedDuration = -1;
            this.isFileSource = false;
            this.isUrlSource = false;
            this.isSplitStreams = false;
            this.isHttpSource = false;
            this.isDashSource = false;
            this.isDirectStream = false;
            this.useFallbackError = false;

            if(StringUtils2.isNullOrEmpty(path)) {
                this.playerCallback.onError(10002);
                return; }

            boolean isUrl = path.toLowerCase().startsWith("http") || path.toLowerCase().startsWith("smb");
            if(!isUrl && !new File(path).exists()){ this.playerCallback.onError(10002);
                return; }

            this.sourcePath=path;
            this.preparePlayer();
    }

    @Override
    public final void E(boolean p) { }

    @Override
    public final void G() { }

    @Override
    public final void onAvailableCommandsChanged(Player.Commands c) { }

    @Override
    public final void onPlayerErrorChanged(PlaybackException error) { }

    @Override
    public final void onDeviceInfoChanged(DeviceInfo d) { }

    @Override
    public final void S(MediaMetadata m) { }

    @Override
    public final void T(Player.Events events) { }

    @Override
    public final void X(int i) { }

    @Override
    public final void onMediaItemTransition(MediaItem item, int reason) { }

    @Override
    public final void onTimelineChanged(Timeline t, int r) { }

    @Override
    public final void Q(int discontinuityReason, Player.PositionInfo o,
                                  Player.PositionInfo n) { }

    @Override
    public final void b(boolean z) { }

    @Override
    public final void onSurfaceSizeChanged(int i, int i1) { }

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters parameters) { }

    @Override
    public final void onCues(CueGroup c) { }

    @Override
    public final void onMetadata(Metadata m) { }

    @Override
    public final void onIsPlayingChanged(boolean z) { }

    @Override
    public final void onCues(List mediaItems) { }

    @Override
    public final void y(int i) { }

    @Override
    public final void z(boolean z) { }

    /**
     * Builds the whole GL side for the main surface, then starts playback. The new EGL window
     * surface must be current before the shader programs and the external texture are created,
     * because those GL calls act on the current context. The SurfaceTexture is rebuilt on the new
     * texture at the main buffer size, with this instance as its frame listener. initializePlayer
     * runs last, so every player path finds surfaceTexture ready.
     */
    public final void setupSurface( SurfaceHolder holder ){
        this.surfaceHolder=holder;
        // Pins the surface buffer to the main size so the EGL surface does not follow the view's
        // layout size.
        holder.setFixedSize( this.mainWidth, this.mainHeight);

        ConnectionCache oldRenderer=this.mainRenderer;
        this.mainRenderer=new ConnectionCache(this.eglCore, this.surfaceHolder.getSurface());
        this.mainRenderer.makeCurrent();
        // The holder hands back the same Surface object, now the new renderer's, so only the old
        // EGL surface is released.
        if(oldRenderer!=null){ oldRenderer.worker=null; oldRenderer.releaseSurface(); }
        // Programs belong to the context that was current when they were built, so they are
        // recreated after the new renderer is made current.
        if(this.shaderProgram!=null){ this.shaderProgram.release(); this.shaderProgram=null; }
        TextureShaderProgram surfaceEffect=new TextureShaderProgram((byte) 1);
        TextureShaderProgram standardEffect=new TextureShaderProgram((byte) 0);
        shaderProgram=new EglSurfaceHolder(surfaceEffect,standardEffect,(byte) 16,false);

        // The old texture name is kept so it can be deleted only after the SurfaceTexture that
        // used it has been released.
        int oldTextureId=this.textureId;
        this.textureId= TextureShaderProgram.createTexture();

        if(this.surfaceTexture!=null){ this.surfaceTexture.setOnFrameAvailableListener(null);
            this.surfaceTexture.release(); this.surfaceTexture=null;
            GLES20.glDeleteTextures(1,new int[]{oldTextureId},0); }

        this.surfaceTexture=new SurfaceTexture(this.textureId);
        this.surfaceTexture.setDefaultBufferSize( this.mainWidth, this.mainHeight);
        this.surfaceTexture.setOnFrameAvailableListener(this);

        if(this.secondaryWidth==this.mainWidth&&this.secondaryHeight==this.mainHeight)
        { GLES20.glViewport(0,0,this.secondaryWidth,this.secondaryHeight); }

        this.initializePlayer();
    }

    /**
     * Each creation of the main surface rebuilds the GL objects and restarts the player through
     * setupSurface.
     */
    @Override
    public final void surfaceCreated(SurfaceHolder holder){ this.setupSurface(holder); }

    @Override
    public final void surfaceChanged(SurfaceHolder holder,int format,int width, int height) {
        // A size change only asks for a redraw; the buffer stays pinned to the main size by
        // setFixedSize.
        this.requestRender();
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        // Disabling rendering makes requestRender return early until drawToRenderer succeeds
        // again.
        this.setRenderEnabled(false);
    }

    /**
     * Whether playback is ready for seeking. On the MediaPlayer path this requires a prepared
     * player with a positive duration. For ranged, split, HTTP, DASH and direct modes, an
     * ExoPlayer must exist and its current item must be seekable. A stopped instance is never
     * ready, and MediaPlayer's IllegalStateException in a wrong state becomes false.
     */
    public final boolean isReady() {
        if(this.isStopped){
            return false;
        }

        try {
            if ((!this.isDirectStream&&!this.isFileSource)&&!this.isHttpSource){
            if (!this.isPrepared) {
                return false;
            }

            MediaPlayer player = this.mediaPlayer;

            if ((player != null) && (player.getDuration() > 0)) {
                return true;
            }

            return false;
            }

            ExoPlayer player = this.exoPlayer;
            if (player == null) {
                return false;
            }

            if (!((BasePlayer) player).isCurrentMediaItemSeekable()) {
                return false;
            }

            return true;
        }
        catch(IllegalStateException ism){
            return false;
        }
    }

    /**
     * On the ExoPlayer path this reports playWhenReady, the intent to play, so it is true while
     * buffering. On the MediaPlayer path it reports actual playback. Any exception is printed and
     * yields false.
     */
    public final boolean isPlaying(){
        if((this.isFileSource||this.isHttpSource)||this.isDirectStream){
            try {
                Player player = this.exoPlayer;
                if (player != null){
                return player.getPlayWhenReady();
                }
            }
            catch(Exception e){
                 e.printStackTrace();
            }
        }
        else{
            try {
                MediaPlayer player = this.mediaPlayer;
                if(player != null){
                return player.isPlaying();
                }
            }
            catch(Exception e){
                 e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Unlike isPlaying, ExoPlayer's isPlaying is true only while ready and actually playing, and
     * exceptions are not caught here.
     */
    public final boolean isPlaybackActive(){
        if((!this.isFileSource&&!this.isHttpSource)&&!this.isDirectStream) { MediaPlayer localMp=this.mediaPlayer;
            return localMp!=null&&localMp.isPlaying(); }

        ExoPlayer localExo=this.exoPlayer;
        return ( localExo != null && ( (BasePlayer) localExo).isPlaying() );
    }

    /**
     * Never negative: on the MediaPlayer path it needs a prepared player, and on the ExoPlayer
     * path a position of 0 or less returns 0. Exceptions are printed and yield 0.
     */
    public final int getSafeCurrentPosition() {
        try {
        if ((!this.isDirectStream&&!this.isFileSource)&&!this.isHttpSource){
            if(this.isPrepared) {
                MediaPlayer player = this.mediaPlayer;

                if (player != null) {
                      return Math.max(0, player.getCurrentPosition());
                }
            }
        }
        else{
                Player player = this.exoPlayer;

                if (player != null) {
                    long position = player.getCurrentPosition();

                    if (position > 0L) {
                        return ((int) position);
                    }
                }
        }

        return 0;
        }
        catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * On the ExoPlayer path a positive duration is cached and returned until a source setter
     * resets the cache. An unknown duration, which ExoPlayer reports as a negative value, stores
     * -1 and returns 0, so the next call queries again. Example: a call before preparation returns
     * 0; once the player reports 215000, that value is cached.
     */
    public final int getSafeDuration() {
        try {
            if ((!this.isDirectStream&&!this.isFileSource)&&!this.isHttpSource) {
                if (this.isPrepared) {
                    MediaPlayer player = this.mediaPlayer;

                    if (player != null) {
                        return Math.max(0, player.getDuration());
                    }
                }
            }
            else {
                Player player = this.exoPlayer;
                if (player != null) {
                    int cached = this.cachedDuration;
                    if (cached > 0) {
                        return cached;
                    }

                    long rawDuration = player.getDuration();
                    int duration = rawDuration > 0 ? (int) rawDuration : -1;
                    this.cachedDuration = duration;
                    if (duration > 0) {
                        return duration;
                    }
                }
            }

            return 0;
        }
        catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Raw variant of getSafeDuration: the ExoPlayer value is cast to int without a sign check. The
     * MediaPlayer value is read only while isPlaying is true; otherwise the result is -1.
     */
    public final int getDuration(){
        if((this.isFileSource||this.isHttpSource)||this.isDirectStream){
            Player player = this.exoPlayer;
            if(player != null){
                return ((int) player.getDuration());
            }
        }
        else if(this.isPlaying()){
            MediaPlayer player = this.mediaPlayer;
            if(player != null){
                return player.getDuration();
            }
        }

        return -1;
    }

    /**
     * Raw variant of getSafeCurrentPosition with the same rules: the ExoPlayer value is cast
     * directly, and the MediaPlayer value is read only while playing, else -1.
     */
    public final int getCurrentPosition(){
        if((this.isFileSource||this.isHttpSource)||this.isDirectStream){
            Player player = this.exoPlayer;
            if(player != null){
                return ((int) player.getCurrentPosition());
            }
        }
        else if(this.isPlaying()){
            MediaPlayer player = this.mediaPlayer;
            if(player != null){
                return player.getCurrentPosition();
            }
        }

        return -1;
    }

    /**
     * Ranged and split modes report trackCount. Other modes report how many audio tracks
     * onPrepared listed from MediaPlayer, which stays empty when no MediaPlayer prepared.
     */
    public final int getTrackCount(){
        if(this.isFileSource){
            return this.trackCount;
        }

        return this.audioTrackIds.size();
    }

    /**
     * Records the paused position in pendingSeekMs on both paths; only onPrepared on the
     * MediaPlayer path consumes it. The MediaPlayer is paused only when a source path is set and
     * playback is running. The ExoPlayer is paused by clearing playWhenReady.
     */
    public final void pausePlayback(boolean clearScreen){
        if((!this.isFileSource && !this.isHttpSource) && !this.isDirectStream){
            if((!StringUtils2.isNullOrEmpty(this.sourcePath) && this.mediaPlayer != null) && this.isPlaying()){
                MediaPlayer player = this.mediaPlayer;
                if(player != null){
                    player.pause();
                    this.pendingSeekMs = this.mediaPlayer.getCurrentPosition();
                }
            }
        }
        else{
            Player player = this.exoPlayer;

            if (player != null) {
                player.setPlayWhenReady(false);
                this.pendingSeekMs = this.exoPlayer.getCurrentPosition();
            }
        }
    }

    /**
     * MediaPlayer start needs a non-empty sourcePath and an existing player; on the ExoPlayer
     * path, setting playWhenReady resumes once buffered.
     */
    public final void resumePlayback(boolean clearScreen){
        if(!this.isFileSource&&!this.isHttpSource&&!this.isDirectStream){
            if(!StringUtils2.isNullOrEmpty(this.sourcePath)){
                MediaPlayer player = this.mediaPlayer;
                if(player != null){
                    player.start();
                }
            }
        }
        else{
            Player player = this.exoPlayer;
            if(player != null) {
                player.setPlayWhenReady(true);
            }
        }
    }

    /**
     * Only the MediaPlayer is touched. With autoResume the player seeks to 0 unconditionally,
     * otherwise only while playing; no start or pause is issued.
     */
    public final void restartPlayback(boolean autoResume) {
            MediaPlayer player = this.mediaPlayer;
            if(player!=null) {
                if (autoResume) {
                    player.seekTo(0);
                } else if (this.isPlaying()) {
                    this.mediaPlayer.seekTo(0);
                }
            }
    }

    /**
     * Seeks only inside [0, duration). Example: with duration 180000, 179999 is accepted and
     * 180000 or -1 is ignored. On the ExoPlayer path an unknown duration caches -1, which rejects
     * every seek until the duration becomes known. The MediaPlayer path additionally requires
     * isPrepared.
     */
    public final void seekTo(int positionMs) {
        try {
            if (this.isDirectStream || this.isFileSource || this.isHttpSource) {
                Player player = this.exoPlayer;

                if (player != null) {
                    int duration = this.cachedDuration;
                    if (duration <= 0) {
                        long rawDuration = player.getDuration();
                        duration = rawDuration > 0 ? (int) rawDuration : -1;
                        this.cachedDuration = duration;
                    }
                    if (positionMs >= 0 && positionMs < duration) {
                        ((BasePlayer) this.exoPlayer).seekTo(positionMs);
                    }
                }
            }
            else if(this.isPrepared){
                MediaPlayer player = this.mediaPlayer;
                if(player!=null&&positionMs>=0&&positionMs<player.getDuration()){ this.mediaPlayer.seekTo(positionMs); }
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Ranged sources with two audio slices map index 0 to the first audio group and any other
     * index to the second, and store the choice for onTracksChanged. Ranged sources with fewer
     * slices do nothing. On the MediaPlayer path a new index is always stored, but it is applied
     * now only with more than one audio track, active playback and an index inside audioTrackIds;
     * otherwise onPrepared applies it later.
     */
    public final void selectAudioTrack(int trackIndex){
        boolean useFirst = true;

        if(this.isFileSource){
            if(this.trackCount==2){
                this.selectedTrack=trackIndex;

                if(trackIndex!=0){
                    useFirst = false;
                }

                this.useFirstAudioTrack=useFirst;

                this.selectTrackGroup(useFirst ? this.primaryTrackGroup : this.secondaryTrackGroup);
                return;
            }
        }
        else if(!this.isHttpSource&&!this.isDirectStream&&this.mediaPlayer!=null&&trackIndex!=this.selectedTrack){
            this.selectedTrack=trackIndex;

            ArrayList audioTracks = this.audioTrackIds;

            if(audioTracks.size()>1&&this.isPlaying()&&this.sourcePath!=null&&this.selectedTrack<audioTracks.size()) {
                try {
                    MediaPlayer player = this.mediaPlayer;
                    boolean httpSource = this.sourcePath.toLowerCase().startsWith("http");
                    // The model string is lower-cased, so the substring match ignores case;
                    // matching models get the same pause and re-seek treatment as HTTP sources.
                    boolean eGreatDevice = DeviceInfo2.getInstance().model.toLowerCase().contains("egreat");
                    int revivePos = 0;

                    // some sources need a pause and re-seek around the track switch
                    if(httpSource||eGreatDevice){
                    player.pause();
                    revivePos = player.getCurrentPosition();
                    }

                    player.selectTrack( ( (Integer) audioTracks.get(this.selectedTrack ) ) );

                    // Resumes 500 ms before the pause point, clamped at 0. Example: paused at
                    // 12000 resumes at 11500, and paused at 300 resumes at 0.
                    if(httpSource||eGreatDevice){ revivePos -= 500;

                    if(revivePos < 0)
                    revivePos = 0;

                    player.seekTo(revivePos);
                    player.start();
                    }

                }
                catch(Exception e){
                     e.printStackTrace();
                }
            }
        }
    }

    /**
     * Only records the choice without applying it; onTracksChanged uses useFirstAudioTrack for
     * ranged sources, and onPrepared uses selectedTrack for MediaPlayer.
     */
    public final void setSelectedTrack(int trackId){
        this.selectedTrack=trackId;

        boolean useFirst = true;

        if(trackId!=0){
        useFirst = false;
        }

        this.useFirstAudioTrack=useFirst;
    }

    /**
     * The listener is notified only on a real change, so repeated calls with the same value are
     * silent. requestRender draws nothing while this is false.
     */
    public final void setRenderEnabled(boolean isEnabled) {
        if(this.renderEnabled!=isEnabled){
            this.renderEnabled=isEnabled;
            this.playerCallback.onRenderStateChanged(isEnabled);
        }
    }

    /**
     * Ranged local-file mode: one file holds a video slice and up to two audio slices, each given
     * by offset and length. Only isFileSource is set among the mode flags, so initializePlayer
     * takes its file branch.
     */
    public final void setRangedFile(String filePath,
        long videoOff, long videoLen, long audio1Off,
        long audio1Len, long audio2Off, long audio2Len){ this.cachedDuration=-1;

        this.localFilePath=filePath;
        this.videoOffset=videoOff;
        this.videoLength=videoLen;
        this.audio1Offset=audio1Off;
        this.audio1Length=audio1Len;
        this.audio2Offset=audio2Off;
        this.audio2Length=audio2Len;
        this.isFileSource=true;
        this.isUrlSource=false;
        this.isSplitStreams=false;
        this.isHttpSource=false;
        this.isDashSource=false;
        this.isDirectStream=false;
        this.useFallbackError=false;

        this.preparePlayer();
    }

    /**
     * Same slices over a URL. isFileSource is also set, so the ExoPlayer getters and the file
     * error mapping apply. initializePlayer tests isUrlSource before isFileSource, so the URL
     * branch wins.
     */
    public final void setRangedUrl(
        String url, long videoOff, long videoLen, long audio1Off,
        long audio1Len, long audio2Off, long audio2Len
    ) {
        this.cachedDuration=-1;

        this.sourceUrl=url;
        this.videoOffset=videoOff;
        this.videoLength=videoLen;
        this.audio1Offset=audio1Off;
        this.audio1Length=audio1Len;
        this.audio2Offset=audio2Off;
        this.audio2Length=audio2Len;
        this.isFileSource=true;
        this.isUrlSource=true;
        this.isSplitStreams=false;
        this.isHttpSource=false;
        this.isDashSource=false;
        this.isDirectStream=false;
        this.useFallbackError=false;
        this.preparePlayer();
    }

    /**
     * If either URL fails YtsHttpDataSource.isYtsUrl, both go to plain HTTP mode, where
     * fallbackError later picks 10008 over 10005. When both pass, split mode reads each URL whole
     * (-1 ranges) and merges them, and fallbackError is ignored.
     */
    public final void setVideoAndAudioUrls(String videoUrl, String audioUrl, boolean fallbackError){
        if(!YtsHttpDataSource.isYtsUrl(videoUrl)||!YtsHttpDataSource.isYtsUrl(audioUrl)){
            this.cachedDuration = -1;
            this.httpVideoUrl = videoUrl;
            this.httpAudioUrl = audioUrl;
            this.isFileSource = false;
            this.isUrlSource = false;
            this.isSplitStreams = false;
            this.isHttpSource = true;
            this.isDashSource = false;
            this.isDirectStream = false;
            this.useFallbackError = fallbackError;
            this.preparePlayer();
        }
        else{
            this.cachedDuration = -1;
            this.splitVideoUrl = videoUrl;
            this.splitAudioUrl = audioUrl;
            this.splitVideoOffset = -1L;
            this.splitVideoLength = -1L;
            this.splitAudioOffset = -1L;
            this.splitAudioLength = -1L;
            this.isFileSource = true;
            this.isUrlSource = false;
            this.isSplitStreams = true;
            this.isHttpSource = false;
            this.isDashSource = false;
            this.isDirectStream = false;
            this.useFallbackError = false;
            this.preparePlayer();
        }
    }

    /**
     * DASH mode merges two sideloaded manifests. isHttpSource is set too, so the ExoPlayer getters
     * apply. Unlike the other setters, this one also drops any pending seek.
     */
    public final void setDashSources(DashManifest videoManifest, DashManifest audioManifest) {
        this.cachedDuration = -1;
        this.pendingSeekMs = -1L;
        this.videoManifest= videoManifest;
        this.audioManifest= audioManifest;
        this.isFileSource = false;
        this.isUrlSource = false;
        this.isSplitStreams = false;
        this.isHttpSource = true;
        this.isDashSource = true;
        this.isDirectStream = false;
        this.useFallbackError = false;
        this.preparePlayer();
    }

    /**
     * Bypasses preparePlayer and the surface setup: the ExoPlayer is built, started and prepared
     * here, without the shared track selector or a video surface. Rendering is disabled first, and
     * the mode flags are switched before the URL is validated. An empty URL therefore leaves
     * direct mode set with error 10006, and any exception during setup also reports 10006.
     */
    public final void setDirectStream( String streamUrl ) {
        BaseActivity localContext = this.appContext;

        this.setRenderEnabled(false);

        this.cachedDuration = -1;
        this.isFileSource = false;
        this.isUrlSource = false;
        this.isSplitStreams = false;
        this.isHttpSource = false;
        this.isDashSource = false;
        this.isDirectStream = true;
        this.useFallbackError = false;

        if(StringUtils2.isNullOrEmpty(streamUrl)) {
            this.playerCallback.onError(10006);
            return;
        }

        this.sourcePath=null;
        this.isStopped=false;

        try {
        OkHttpClient client;

        // URLs containing ":5005" use the authenticated client and all others the client named for
        // 15 s; both send the application user agent.
        if(streamUrl.contains(":5005")) client = HttpClientProvider.getInstance().getAuthClient();
        else client = HttpClientProvider.getInstance().getClient15s();

        OkHttpDataSource.Factory dataSourceFactory = new OkHttpDataSource.Factory(client); dataSourceFactory.userAgent = ElveRioPlayerApplication.userAgent;

        ProgressiveMediaSource sourceObj;

        DefaultDataSource.Factory localFactory = new DefaultDataSource.Factory(localContext);

        // A URL starting with "http" streams over OkHttp; anything else is treated as a local file
        // path and read through DefaultDataSource.
        if(streamUrl.startsWith("http")) sourceObj = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource( MediaItem.fromUri( streamUrl )
        );
        else sourceObj = new ProgressiveMediaSource.Factory(localFactory).createMediaSource( MediaItem.fromUri( Uri.fromFile(new File(streamUrl))
        ) );

        this.isAwaitingReady = true;

        ExoPlayer.Builder builder =
        new ExoPlayer.Builder(localContext); builder.setRenderersFactory(this.renderersFactory);
        builder.setLoadControl(this.loadControl);

        this.exoPlayer = builder.build(); this.exoPlayer.addListener(this);
        this.exoPlayer.setPlayWhenReady(true);
        this.exoPlayer.setMediaSource(sourceObj);
        this.exoPlayer.prepare();

        }
        catch(Exception e) {
        this.reportError( 10006);
        }
    }

    /**
     * Dispatches on the mode flags in a fixed order: split, ranged URL, ranged file, HTTP (DASH or
     * plain), then MediaPlayer. Any earlier ExoPlayer is released first. Each ExoPlayer branch
     * clears isStopped, arms isAwaitingReady, reuses the shared load control and renderers
     * factory, and renders into a Surface wrapping surfaceTexture, so setupSurface must already
     * have run. playWhenReady is set before prepare so playback begins as soon as it is ready.
     */
    public final void initializePlayer(){ boolean localIsSplitStreams=this.isSplitStreams;
        if(this.exoPlayer!=null){ this.exoPlayer.release(); this.exoPlayer=null; }

        DefaultTrackSelector localTrackSelector=this.trackSelector;
        DefaultLoadControl localLoadControl=this.loadControl;

        DefaultRenderersFactory localRenderersFactory=this.renderersFactory;

        BaseActivity localContext= this.appContext;

        if(localIsSplitStreams){ this.isStopped=false;
        this.isAwaitingReady=true;

        try { ExoPlayer.Builder builder =
                            new ExoPlayer.Builder(localContext);

            builder.setTrackSelector(localTrackSelector);
            builder.setRenderersFactory(localRenderersFactory);
            builder.setLoadControl(localLoadControl);

            this.exoPlayer=builder.build(); this.exoPlayer.I(); this.exoPlayer.setVideoSurface(new Surface(this.surfaceTexture));

            this.exoPlayer.addListener(this);
            this.exoPlayer.setPlayWhenReady(true);
            ProgressiveMediaSource videoSource=createRangedSource( this.splitVideoUrl,
                this.splitVideoOffset, this.splitVideoLength, "yts-video");

            ProgressiveMediaSource audioSource=createRangedSource( this.splitAudioUrl,
                this.splitAudioOffset, this.splitAudioLength, "yts-audio");

            // Split streams are counted as one audio track, so two-group switching never applies
            // to them.
            this.trackCount=1; this.exoPlayer.setMediaSource( new MergingMediaSource(videoSource, audioSource) );
            this.exoPlayer.prepare();
        } catch(Exception ieo){ String url= StringUtils2.isNullOrEmpty(this.splitVideoUrl)?this.splitAudioUrl:this.splitVideoUrl;
                this.playerCallback.onStreamError( 10015, url ); }

        return; }

        if(this.isUrlSource){ this.isStopped=false;
        this.isAwaitingReady=true;

        try { ExoPlayer.Builder builder =
                            new ExoPlayer.Builder(localContext);

            builder.setTrackSelector(localTrackSelector);
            builder.setRenderersFactory(localRenderersFactory);
            builder.setLoadControl(localLoadControl);

            this.exoPlayer=builder.build();

            Surface surface = new Surface(this.surfaceTexture);
            this.exoPlayer.setVideoSurface(surface);
            this.exoPlayer.addListener(this);
            this.exoPlayer.setPlayWhenReady(true);
            MediaItem.Builder baseBuilder = new MediaItem.Builder();
            baseBuilder.uri = Uri.parse(this.sourceUrl);
            baseBuilder.mediaId = this.sourceUrl;
            MediaItem baseUrlItem = baseBuilder.build();
            // trackCount counts the audio slices present. Example: audio1 at offset 0 with length
            // 500 and audio2 at offset -1 give trackCount 1 and a merge of video plus a1. With no
            // audio slice the video source plays alone, unmerged.
            ProgressiveMediaSource videoSource=createUrlSource( this.sourceUrl, baseUrlItem,
                    this.videoOffset, this.videoLength,
                    "skp-video"); boolean hasAudio1= this.audio1Offset>=0&&
                    this.audio1Length>0; boolean hasAudio2= this.audio2Offset>=0&&
                    this.audio2Length>0; this.trackCount= ( hasAudio1?1:0)+( hasAudio2?1:0);
            ArrayList sources=new ArrayList<>();

            sources.add(videoSource);

            if(hasAudio1){ sources.add( createUrlSource( this.sourceUrl, baseUrlItem, this.audio1Offset,
                    this.audio1Length, "skp-a1")
                ); }
            if(hasAudio2){ sources.add( createUrlSource( this.sourceUrl, baseUrlItem, this.audio2Offset,
                    this.audio2Length, "skp-a2")
                ); }

            if(!hasAudio1&&!hasAudio2){ this.exoPlayer.setMediaSource(videoSource); } else
            { MergingMediaSource merged=new MergingMediaSource( (MediaSource[]) sources.toArray(
                    new MediaSource[0] )
            );
                this.exoPlayer.setMediaSource(merged); }

            this.exoPlayer.prepare();
        } catch(Exception ieo){ this.reportError( 10004); }

        return; }

        if(this.isFileSource){ this.isStopped=false;
        this.isAwaitingReady=true;

        // Same layout as the URL branch but reads slices of the local file through
        // createFileSource; any failure reports 10004.
        File localFile =
        new File(this.localFilePath); try { ExoPlayer.Builder builder =
                            new ExoPlayer.Builder(localContext);

            builder.setTrackSelector(localTrackSelector);
            builder.setRenderersFactory(localRenderersFactory);
            builder.setLoadControl(localLoadControl);

            this.exoPlayer=builder.build(); Surface surface = new Surface(this.surfaceTexture);

            this.exoPlayer.setVideoSurface(surface);
            this.exoPlayer.addListener(this);
            this.exoPlayer.setPlayWhenReady(true);
            MediaItem.Builder baseBuilder = new MediaItem.Builder();
            baseBuilder.uri = Uri.fromFile(localFile);
            baseBuilder.mediaId = localFile.getAbsolutePath();
            MediaItem baseItem = baseBuilder.build();
            ProgressiveMediaSource videoSource=createFileSource( localFile, baseItem,
                    this.videoOffset, this.videoLength,
                    "skp-video"); boolean hasAudio1= this.audio1Offset>=0&&
                    this.audio1Length>0; boolean hasAudio2= this.audio2Offset>=0&&
                    this.audio2Length>0; this.trackCount= ( hasAudio1?1:0)+( hasAudio2?1:0);
            ArrayList sources=new ArrayList<>();

            sources.add(videoSource);

            if(hasAudio1){ sources.add( createFileSource( localFile, baseItem, this.audio1Offset,
                    this.audio1Length, "skp-a1")
                ); }
            if(hasAudio2){ sources.add( createFileSource( localFile, baseItem, this.audio2Offset,
                    this.audio2Length, "skp-a2")
                ); }

            if(!hasAudio1&&!hasAudio2){ this.exoPlayer.setMediaSource(videoSource); } else
            { MergingMediaSource merged=new MergingMediaSource( (MediaSource[]) sources.toArray(
                    new MediaSource[0] )
            );
                this.exoPlayer.setMediaSource(merged); }

            this.exoPlayer.prepare();
        } catch(Exception ieo){ this.reportError( 10004); }

        return; }

        if(this.isHttpSource){
            if(this.isDashSource) {

                DashManifest localVideoManifest= this.videoManifest;
                DashManifest localAudioManifest= this.audioManifest;
                this.isStopped = false;

                this.isAwaitingReady = true;

                try {
                    ExoPlayer.Builder builder =
                            new ExoPlayer.Builder(localContext);

                    builder.setRenderersFactory(localRenderersFactory);
                    builder.setLoadControl(localLoadControl);

                    this.exoPlayer = builder.build();

                    Surface surface = new Surface(this.surfaceTexture);
                    this.exoPlayer.setVideoSurface(surface);
                    this.exoPlayer.addListener(this);
                    // Both HTTP branches attach HttpErrorReporter and are built without the shared
                    // track selector, so selectTrackGroup overrides do not reach them.
                    this.exoPlayer.addAnalyticsListener(new HttpErrorReporter());
                    this.exoPlayer.setPlayWhenReady(true);

                    String ua = ElveRioPlayerApplication.userAgent; DataSource.Factory httpFactory;
                    // httpClientType 1 selects DefaultHttpDataSourceFactory and any other value
                    // UserAgentHttpFactory. One chunk-source factory serves both manifests, and
                    // since the manifests are passed already parsed, no manifest loader factory is
                    // given.
                    if (ElveRioPlayerApplication.httpClientType == 1) {
                     DefaultHttpDataSourceFactory factory = new DefaultHttpDataSourceFactory();
                     httpFactory = factory; factory.userAgent = ua;
                    } else {
                     UserAgentHttpFactory httpOnly = new UserAgentHttpFactory();
                     httpFactory = httpOnly; httpOnly.userAgent = ua; }

                    DefaultDashChunkSource.Factory videoChunk = new DefaultDashChunkSource.Factory( httpFactory);

                    DashMediaSource videoSource = new DashMediaSource.Factory(videoChunk, null).createMediaSource( localVideoManifest
                    );
                    DashMediaSource audioSource = new DashMediaSource.Factory(videoChunk, null).createMediaSource( localAudioManifest
                    );

                    MergingMediaSource dashMerged = new MergingMediaSource(videoSource, audioSource); this.exoPlayer.setMediaSource(dashMerged);
                    this.exoPlayer.prepare();

                } catch (Exception e) {
                    this.reportError( 10010);
                }
            }
            else{ String videoUrl =
                    this.httpVideoUrl; String audioUrl =
                    this.httpAudioUrl; this.isStopped=false;

                this.isAwaitingReady=true;

                try { ExoPlayer.Builder builder =
                                    new ExoPlayer.Builder(localContext);

                    builder.setRenderersFactory(localRenderersFactory);
                    builder.setLoadControl(localLoadControl);

                    this.exoPlayer=builder.build();

                    Surface surface = new Surface(this.surfaceTexture);
                    this.exoPlayer.setVideoSurface(surface);
                    this.exoPlayer.addListener(this);
                    this.exoPlayer.addAnalyticsListener(new HttpErrorReporter());
                    this.exoPlayer.setPlayWhenReady(true);

                    // Each URL is routed on its own: one containing "videoplayback" uses
                    // PlaybackHttpFactory, any other "http" URL uses OkHttp, and anything else is
                    // read as a local file. An empty audio URL plays the video alone; otherwise
                    // both sources are merged.
                    OkHttpClient client = HttpClientProvider.getInstance().getClient15s();
                    OkHttpDataSource.Factory okFactory = new OkHttpDataSource.Factory(client); okFactory.userAgent= ElveRioPlayerApplication.userAgent;

                    DefaultDataSource.Factory localFactory = new DefaultDataSource.Factory(localContext);
                    PlaybackHttpFactory fallbackHttpFactory =
                            new PlaybackHttpFactory();
                    fallbackHttpFactory.userAgent = ElveRioPlayerApplication.userAgent;

                    if(StringUtils2.isNullOrEmpty(audioUrl)){ ProgressiveMediaSource videoSource;

                        if(videoUrl.startsWith("http")){ if(videoUrl.contains("videoplayback")) videoSource = new ProgressiveMediaSource.Factory(fallbackHttpFactory).createMediaSource(MediaItem.fromUri(videoUrl));
                        else videoSource = new ProgressiveMediaSource.Factory(okFactory).createMediaSource(MediaItem.fromUri(videoUrl));
                        }
                        else videoSource = new ProgressiveMediaSource.Factory(localFactory).createMediaSource(MediaItem.fromUri(Uri.fromFile(new File(videoUrl)))); this.exoPlayer.setMediaSource(videoSource);

                        this.exoPlayer.prepare(); } else
                    { ProgressiveMediaSource videoSource;

                        if(videoUrl.startsWith("http")){ if(videoUrl.contains("videoplayback")) videoSource = new ProgressiveMediaSource.Factory(fallbackHttpFactory).createMediaSource(MediaItem.fromUri(videoUrl));
                        else videoSource = new ProgressiveMediaSource.Factory(okFactory).createMediaSource(MediaItem.fromUri(videoUrl));
                        }
                        else videoSource = new ProgressiveMediaSource.Factory(localFactory).createMediaSource(MediaItem.fromUri(Uri.fromFile(new File(videoUrl)))); ProgressiveMediaSource audioSource;

                        if(audioUrl.startsWith("http")){ if(audioUrl.contains("videoplayback")) audioSource = new ProgressiveMediaSource.Factory(fallbackHttpFactory).createMediaSource(MediaItem.fromUri(audioUrl));
                        else audioSource = new ProgressiveMediaSource.Factory(okFactory).createMediaSource(MediaItem.fromUri(audioUrl));
                        }
                        else audioSource = new ProgressiveMediaSource.Factory(localFactory).createMediaSource(MediaItem.fromUri(Uri.fromFile(new File(audioUrl)))); MergingMediaSource mergedSource=new MergingMediaSource(videoSource, audioSource);

                        this.exoPlayer.setMediaSource(mergedSource);
                        this.exoPlayer.prepare(); }

                } catch(Exception e){ if(this.useFallbackError) this.reportError( 10008);
                else this.reportError( 10005);
                }
                }

        return; }

        // MediaPlayer path for setSourcePath. Listeners are attached before prepareAsync so
        // onPrepared and onError are not missed. A failure in setDataSource or prepareAsync
        // reports 10002.
        this.isPrepared=false;
        if(this.mediaPlayer!=null){ this.mediaPlayer.release(); this.mediaPlayer=null; }
        this.mediaPlayer=new MediaPlayer();

        Surface surface = new Surface(this.surfaceTexture);
        this.mediaPlayer.setSurface(surface);
        this.isStopped=false;

        try { this.mediaPlayer.setDataSource(this.sourcePath);
        this.mediaPlayer.setOnCompletionListener(this);
        this.mediaPlayer.setOnPreparedListener(this);
        this.mediaPlayer.setOnErrorListener(this);
        this.mediaPlayer.prepareAsync();
        } catch(Exception ieo){ this.reportError( 10002); }
    }

    /**
     * Builds the same GL objects as setupSurface, but around a Surface supplied by the caller, and
     * returns the new SurfaceTexture instead of starting a player. Its renderer is made current
     * before the programs and texture are created.
     */
    public final SurfaceTexture createSurfaceTexture(Surface surface) {
        this.mainRenderer=new ConnectionCache(this.eglCore,surface);
        this.mainRenderer.makeCurrent();
        TextureShaderProgram surfaceEffect=new TextureShaderProgram((byte) 1);
        TextureShaderProgram standardEffect=new TextureShaderProgram((byte) 0);
        this.shaderProgram=new EglSurfaceHolder(surfaceEffect,standardEffect,(byte) 16,false);
        this.textureId= TextureShaderProgram.createTexture();

        if(this.surfaceTexture!=null){ this.surfaceTexture.setOnFrameAvailableListener(null);
            this.surfaceTexture.release(); this.surfaceTexture=null; }

        this.surfaceTexture=new SurfaceTexture(this.textureId);
        this.surfaceTexture.setDefaultBufferSize(this.mainWidth,this.mainHeight);
        this.surfaceTexture.setOnFrameAvailableListener(this);

        if(this.secondaryWidth==this.mainWidth&&this.secondaryHeight==this.mainHeight) {
        GLES20.glViewport(0,0,this.secondaryWidth,this.secondaryHeight);
        }

        return this.surfaceTexture;
    }

    /**
     * Full teardown. The players are stopped before the GL objects they write into are freed, and
     * the EGL surfaces are released before EglCore is closed. With eglCore null afterwards,
     * requestRender always returns early.
     */
    public final void release() {
        this.isStopped = true;
        this.renderState = STATE_IDLE;
        this.isPrepared = false;
        this.setRenderEnabled(false);

        MediaPlayer localMp=this.mediaPlayer;
        if(localMp!=null){ localMp.reset();
            this.mediaPlayer.release(); this.mediaPlayer=null; }

        Player localExo=this.exoPlayer;
        if(localExo!=null){ localExo.release();
                            this.exoPlayer=null; }

        if(this.shaderProgram!=null){ this.shaderProgram.release(); this.shaderProgram=null; }
        if(this.mainRenderer!=null){ this.mainRenderer.releaseSurface(); this.mainRenderer=null; }
        if(this.secondaryRenderer!=null){ this.secondaryRenderer.releaseSurface(); this.secondaryRenderer=null; }
        if(this.surfaceTexture!=null){ this.surfaceTexture.setOnFrameAvailableListener(null);
            this.surfaceTexture.release(); this.surfaceTexture=null; }
        if(this.surfaceView!=null) this.unregisterSurface();

        if (this.secondarySurfaceView != null) this.unregisterSecondarySurface();

        EglCore localEgl = this.eglCore;
        if(localEgl != null){ localEgl.close();
                              this.eglCore=null; }

        if(this.frameCallbackPosted){ this.choreographer.removeFrameCallback(this.frameCallback);
            this.frameCallbackPosted = false; this.frameCounter = 0; }
    }

    /**
     * Stops playback but keeps EglCore so a later preparePlayer can rebuild. Players, programs,
     * renderers and the SurfaceTexture are released under the lock. Visible views are unregistered
     * and set INVISIBLE, which destroys their surfaces; preparePlayer makes them visible again and
     * waits for surfaceCreated if a surface is not yet valid.
     */
    public final void stopAndReset(){
        this.renderState = STATE_IDLE;
        this.isPrepared = false;
        this.setRenderEnabled(false);

        synchronized(lock )
        { this.isStopped = true; this.pendingSeekMs = -1L;

            if(!this.isFileSource&&!this.isHttpSource&&!this.isDirectStream) {
            this.audioTrackIds.clear();
                if(this.isPlaying()) {
                    MediaPlayer localMp = this.mediaPlayer;
                    if (localMp != null) {
                        localMp.stop();
                    }
                }
            }
            else{ Player localExo =
                   this.exoPlayer; if(localExo != null) {
                    localExo.stop();
                                   // Only ranged, split and HTTP modes detach the video surface
                                   // before release; direct mode releases without detaching.
                                   if(this.isFileSource||this.isHttpSource) this.exoPlayer.clearVideoSurface();
                                   this.exoPlayer.release();
                    this.exoPlayer = null;
                }
                }

            MediaPlayer localMp=this.mediaPlayer;
                        if(localMp!=null){ localMp.reset();
                                           this.mediaPlayer.release();
                                           this.mediaPlayer = null; }

            if(this.shaderProgram !=null) { this.shaderProgram.release(); this.shaderProgram = null; }
            if(this.mainRenderer!=null){ this.mainRenderer.releaseSurface(); this.mainRenderer = null; }
            if(this.secondaryRenderer != null) {
            this.secondaryRenderer.releaseSurface();
            this.secondaryRenderer = null;
            }

            if(this.surfaceView.getVisibility()==SurfaceView.VISIBLE) {
            this.surfaceHolder=null; this.unregisterSurface();

            SurfaceView localSv=this.surfaceView;
            if(localSv!=null&&localSv.getVisibility()!=SurfaceView.INVISIBLE) localSv.setVisibility(SurfaceView.INVISIBLE);
            }

            SurfaceView localSv2=this.secondarySurfaceView; if(localSv2!=null&&localSv2.getVisibility()==SurfaceView.VISIBLE) { this.secondarySurfaceHolder = null; this.unregisterSecondarySurface(); SurfaceView checkSecondary = this.secondarySurfaceView; if(checkSecondary!=null){ if(checkSecondary.getVisibility()!=SurfaceView.INVISIBLE) this.secondarySurfaceView.setVisibility(SurfaceView.INVISIBLE); } }
            if(this.surfaceTexture !=null){ this.surfaceTexture.setOnFrameAvailableListener(null);
                                            this.surfaceTexture.release();
                                            this.surfaceTexture = null; }

            if(this.frameCallbackPosted) { this.choreographer.removeFrameCallback(this.frameCallback);
                this.frameCallbackPosted=false; this.frameCounter=0; } }
    }

    /**
     * Makes the secondary view visible, then returns at once if a renderer already exists on a
     * still-valid surface. Otherwise a valid surface gets a renderer at the secondary size and is
     * marked ready. An invalid one registers the holder callback once. The renderer is not made
     * current here; drawToRenderer switches to it when drawing.
     */
    public final void attachSecondarySurface(){
        SurfaceView sv=this.secondarySurfaceView;
        if(sv != null){
            if(sv.getVisibility()!=SurfaceView.VISIBLE) this.secondarySurfaceView.setVisibility(SurfaceView.VISIBLE);

            SurfaceHolder surfaceHolder = this.secondarySurfaceHolder;
            if(surfaceHolder!=null&&this.secondaryRenderer!=null&&this.secondSurfaceReady){ boolean isReady =
                    false; sv=this.secondarySurfaceView;
                            surfaceHolder = null; if(sv!=null) surfaceHolder = sv.getHolder();
                            if(surfaceHolder!=null&&surfaceHolder.getSurface()!=null) isReady = surfaceHolder.getSurface().isValid();

                            if(isReady) return; }

            surfaceHolder = null; sv = this.secondarySurfaceView; if(sv!=null) surfaceHolder = sv.getHolder();

            boolean isReady = false; if(surfaceHolder != null && surfaceHolder.getSurface() != null) isReady = surfaceHolder.getSurface().isValid();

            sv = this.secondarySurfaceView;
                if(isReady){
                    this.secondarySurfaceHolder = sv.getHolder();
                    this.secondarySurfaceHolder.setFixedSize( this.secondaryWidth,
                                this.secondaryHeight);
                    this.secondaryRenderer = new ConnectionCache(this.eglCore,
                            this.secondarySurfaceHolder.getSurface());
                    this.secondSurfaceReady = true; } else if(sv != null && !this.secondaryCallbackRegistered){ sv.getHolder().addCallback(this.secondarySurfaceCallback);
                        this.secondaryCallbackRegistered = true; }
        }
    }

    /**
     * True only when the main view exists and its holder's current Surface reports isValid.
     */
    public final boolean isSurfaceValid() {
        SurfaceView sv=this.surfaceView;
        boolean valid = false; SurfaceHolder surfaceHolder =
                null; if(sv != null) surfaceHolder = sv.getHolder();
        if(surfaceHolder != null && surfaceHolder.getSurface() != null) valid = surfaceHolder.getSurface().isValid();
        return valid;
    }

    /**
     * Starts playback as far as the main surface allows. With holder, SurfaceTexture, renderer and
     * a valid surface all present, the player is rebuilt directly. A valid surface without GL
     * objects goes through setupSurface, which ends in initializePlayer. Otherwise the holder
     * callback is registered once, so surfaceCreated finishes the job later.
     */
    public final void preparePlayer() {
        this.setRenderEnabled(false);

        SurfaceView surfaceView = this.surfaceView;
        if (surfaceView != null) {
            if (surfaceView.getVisibility() != SurfaceView.VISIBLE) {
                surfaceView.setVisibility(SurfaceView.VISIBLE);
            }
        }

        if(this.surfaceHolder != null && this.surfaceTexture != null && this.mainRenderer != null && this.isSurfaceValid()) this.initializePlayer();
        else if(this.isSurfaceValid()) this.setupSurface(surfaceView.getHolder());
        else if(surfaceView != null && !this.surfaceCallbackRegistered){ surfaceView.getHolder().addCallback(this);
                this.surfaceCallbackRegistered = true; }

        this.attachSecondarySurface();
    }

    /**
     * Draws only when not stopped, rendering enabled, EglCore alive, GL objects built and the main
     * surface valid; then one frame callback is posted unless one is pending.
     */
    public final void requestRender(){
            if(this.isStopped||!this.renderEnabled||this.eglCore==null) return;
            if(this.surfaceTexture==null||this.shaderProgram==null||this.mainRenderer==null||!this.isSurfaceValid()) return;
            this.renderState=STATE_REQUESTED;
            if(!this.frameCallbackPosted){ this.choreographer.postFrameCallback(this.frameCallback);
                this.frameCallbackPosted = true; }
    }

    /**
     * Ignores callbacks from a player that has already been replaced. It lists the audio track
     * indices, applies a positive pending seek, starts playback, and then switches to
     * selectedTrack unless it is 0, which leaves the player's default audio. Example: tracks
     * video, audio, audio, text give audioTrackIds [1, 2], so selectedTrack 1 selects raw track 2.
     */
    @Override
    public final void onPrepared(MediaPlayer mp) {
        MediaPlayer localMp = this.mediaPlayer;
        if(mp != localMp) { return; }

        this.isPrepared=true;
        String localSourcePath= this.sourcePath;
        ArrayList localAudioTrackIds= this.audioTrackIds;
        if(localSourcePath != null){ try {
            MediaPlayer.TrackInfo[] trackInfos=localMp.getTrackInfo();
                                localAudioTrackIds.clear();

                                for(int i=0;i<trackInfos.length;i++){ int trackType=trackInfos[i].getTrackType();
                                    // Only audio tracks are listed, so selectedTrack indexes
                                    // this list and not the player's raw track numbers.
                                    if(trackType == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) localAudioTrackIds.add(i); } }
            catch(Throwable e){
                  e.printStackTrace(); } }
            long localPendingSeekMs= this.pendingSeekMs;
            // A pending position of exactly 0 is skipped because playback already starts at the
            // beginning.
            if(localPendingSeekMs>0){ this.mediaPlayer.seekTo( (int) localPendingSeekMs); }
            this.pendingSeekMs=-1L;
            this.mediaPlayer.start();

        try {
            if(localAudioTrackIds.size()>1&&this.selectedTrack<localAudioTrackIds.size()){ if( this.selectedTrack!=0) { this.mediaPlayer.selectTrack( ( (Integer) localAudioTrackIds.get(this.selectedTrack) )
            ); } } }
        catch(Exception e) {
              e.printStackTrace(); }
              this.playerCallback.onReady();
            SurfaceHolder localSurfaceHolder = this.surfaceHolder;
            // Reapplies the fixed buffer sizes once the media is prepared, for the main holder and
            // a visible secondary view.
            if(localSurfaceHolder!=null) { localSurfaceHolder.setFixedSize(this.mainWidth, this.mainHeight); }

            SurfaceView localSurfaceView = this.secondarySurfaceView;

            if(localSurfaceView!=null&&localSurfaceView.getVisibility()==SurfaceView.VISIBLE){
            localSurfaceHolder = this.secondarySurfaceHolder; if(localSurfaceHolder!=null) localSurfaceHolder.setFixedSize( this.secondaryWidth,
                    this.secondaryHeight); }
            }

    /**
     * A MediaPlayer failure also tears down any ExoPlayer and forwards MediaPlayer's own what
     * code, not one of the 100xx codes, to onError. Returning false tells MediaPlayer the error
     * was not handled.
     */
    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        this.isPrepared=false;

        Player localExo =
              this.exoPlayer; if(localExo != null) {
                localExo.stop();
                              if(this.isFileSource||this.isHttpSource) { this.exoPlayer.clearVideoSurface(); }
                              this.exoPlayer.release();
                this.exoPlayer=null; }

        MediaPlayer localMp = this.mediaPlayer;
        if(localMp!=null) {
        localMp.reset();
        this.mediaPlayer.release();
        this.mediaPlayer=null; }

        this.reportError(what);
        return false;
    }

    /**
     * Single path for numeric errors that need no extra data; stream failures with a URL use
     * onStreamError instead.
     */
    public final void reportError( int supportCode ) { this.playerCallback.onError(supportCode);
    }
}
