/*
 * Adapts one target object to many callback interfaces. Each instance holds a target and a kind
 * byte, and each interface method casts the target to the type it expects and forwards the call to
 * it. Where one method serves several uses, the kind chooses the branch. The caller must pair kind
 * and target with the method that will be called, or the cast fails with ClassCastException.
 * Besides forwarding, the class builds an ordered map of device and app details for reporting,
 * reads a short session string from storage, hands IME content to an edit text, and derives
 * display timing values for a video frame release helper.
 */
package unnamed;

import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.Display;

import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.PlayerId;
import com.google.android.exoplayer2.extractor.BinarySearchSeeker;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.FlacStreamMetadata;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.BundledExtractorsAdapter;
import com.google.android.exoplayer2.source.ProgressiveMediaExtractor;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoFrameReleaseHelper;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.internal.UnsafeAllocator;
import com.microsoft.signalr.Action1;
import com.elverio.playerpro.JNI;
import com.elverio.playerpro.ElveRioPlayerApplication;
import com.elverio.playerpro.SpeakerV3Activity;
import com.elverio.playerpro.UpdateDataTask;
import com.elverio.playerpro.qr.MsgEnvelope;
import com.elverio.playerpro.qr.PlayerHubClient;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.lang.reflect.Constructor;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.android.AndroidDns;
import okhttp3.internal._UtilJvmKt;
import okhttp3.Dns;

public final class ConfigStore implements Dns, ObjectConstructor, EventListener.Factory, ListenerSet.Event, BinarySearchSeeker.SeekTimestampConverter, MultiStringCallback, Action1, ProgressiveMediaExtractor.Factory, PlaybackTimeoutListener, ResultListener, VideoFrameReleaseHelper.DisplayHelper.Listener {
    /**
     * Selects the branch in the methods that switch on it; methods without a switch ignore it.
     */
    public final byte kind;

    /**
     * Cast on every call to whatever type the invoked method needs, and never reassigned.
     */
    public final Object target;

    /**
     * Nothing is checked here, so a kind that does not match its target only shows up later as a
     * ClassCastException.
     */
    public ConfigStore(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override  // com.google.android.exoplayer2.extractor.BinarySearchSeeker$SeekTimestampConverter
    public long a(long timeUs) {
        FlacStreamMetadata metadata = (FlacStreamMetadata)this.target;
        // Multiplies before dividing by 1,000,000 to keep precision, then clamps to 0..j-1. With e
        // = 1000 and timeUs = 2,500,000 this gives 2,500, and any time past the end is pinned to j
        // - 1.
        return Util.constrainValue(timeUs * metadata.e / 1000000L, 0L, metadata.j - 1L);
    }

    @Override
    public void notifyValues(String[] playerResources) {
        // Kind 12 posts through SmbLoadTask, 13 through AddPathTask; every other kind reports through UpdateDataTask.
        switch(this.kind) {
            case 12: {
                SmbLoadTask.postProgress((SmbLoadTask) this.target, playerResources);
                return;
            }
            case 13: {
                AddPathTask.postProgress((AddPathTask) this.target, playerResources);
                return;
            }
            // Joins the values with newlines into one message, so {"a", "b"} is published as
            // "a\nb".
            default: {
                ((com.elverio.playerpro.UpdateDataTask) this.target).publishMessage(String.join("\n", playerResources));
                return;
            }
        }
    }

    @Override
    public void onStartTimeout(String expectedVideoId) {
        SpeakerV3Activity cActivity = (SpeakerV3Activity)this.target;
        // The head of the shared playlist is read before the checks; it may be null, which the
        // second guard handles.
        SongItem cCurrentSong = PlaylistManager.getInstance().first();
        // Falls back only while the activity is open and the embedded player is in use, loading and
        // not yet playing this same video id. A timeout left over from an earlier video does
        // nothing.
        if(!cActivity.isDestroyed() && !cActivity.isFinishing() && cActivity.usingPlayerController && (cActivity.embedPlaying && (!cActivity.playingState && expectedVideoId.equals(cActivity.currentYouTubeId)))) {
            // Second guard: the song at the head of the playlist must itself be a YouTube item
            // with the same id, so a timeout for a video that is no longer first in the queue is
            // ignored.
            if(cCurrentSong != null && cCurrentSong.isYouTube && expectedVideoId.equals(cCurrentSong.videoId)) {
                int state = ElveRioPlayerApplication.playerState;
                // Application player states 4, 5 and -1 suppress the fallback, and the song keeps
                // running.
                if(state == 4 || state == 5 || state == -1) {
                    return;
                }
                android.util.Log.w("SMART_KARAOKE_PLAYER", "[YouTubeWeb] action=fallback reason=start_timeout videoId=" + expectedVideoId + " timeoutMs=" + ElveRioPlayerApplication.youtubePlayerWebStartTimeoutMs + " state=" + StringUtils.playerStateName(state));
                // The fallback consists of logging the warning and stopping the current song;
                // nothing else is done here.
                cActivity.stopCurrentSong();
            }
        }
    }

    @Override
    public Object construct() {
        // Kind 1 uses a no-argument Constructor as its target. Any other kind uses a Class that
        // UnsafeAllocator instantiates without running a constructor, so its fields keep their
        // default values.
        switch(this.kind) {
            case 1: {
                try {
                    return ((Constructor) this.target).newInstance();
                } catch (ReflectiveOperationException e) {
                    // A reflection failure is wrapped with the original exception kept as the
                    // cause.
                    throw new RuntimeException("Failed to invoke constructor '" + this.target + "' with no args", e);
                }
            }
            default: {
                try {
                    return UnsafeAllocator.INSTANCE.newInstance((Class) this.target);
                } catch (Exception e) {
                    throw new RuntimeException("Unable to create instance of " + this.target + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.", e);
                }
            }
        }
    }

    @Override  // okhttp3.EventListener$Factory
    public EventListener create(Call call) {
        switch(this.kind) {
            case 3: {
                // Kind 3 creates a fresh HttpCallLogger for each call, and all of them share one
                // DiagnosticsReporter2.
                return new HttpCallLogger(((DiagnosticsReporter2)this.target));
            }
            default: {
                return (EventListener) this.target; // the factory of _UtilJvmKt.asFactory: one listener for every call
            }
        }
    }

    @Override  // com.google.android.exoplayer2.source.ProgressiveMediaExtractor$Factory
    public ProgressiveMediaExtractor d(PlayerId playerId) {
        // Builds a new adapter on each call around the same shared DefaultExtractorsFactory;
        // playerId is not used.
        return new BundledExtractorsAdapter(((DefaultExtractorsFactory)this.target));
    }

    /**
     * Forwards the result text unchanged, unlike notifyValues, which joins several values first.
     */
    @Override
    public void onResult(String result) {
        ((UpdateDataTask)this.target).publishMessage(result);
    }

    /**
     * The target must be a Context. Insertion order is kept by LinkedHashMap, so keys come out in
     * the order they are put. Any DeviceDetails string or country code that is null is replaced by
     * "", so those keys are always present as strings.
     */
    public LinkedHashMap collectDeviceInfo() {
        Context context = ((Context)this.target).getApplicationContext();
        DeviceDetails deviceDetails = DeviceDetails.getInstance();
        WebViewInfo webViewInfo = AppUtils.getWebViewInfo(context);
        String countryCode = ElveRioPlayerApplication.countryCode;
        // The in-memory country code wins; the saved preference is read only when it is null or
        // empty, and may itself be null.
        if(AppUtils.isNullOrEmpty(countryCode)) {
            countryCode = AppUtils.getStringPref(context, "key_country_code");
        }
        LinkedHashMap items = new LinkedHashMap();
        items.put("id", String.valueOf(JNI.getInstance().ff27()));
        items.put("device_id", String.valueOf(AppUtils.getIntPref(0, context, "key_active_code")));
        String androidId = deviceDetails.androidId;
        if(androidId == null) {
            androidId = "";
        }
        items.put("android_id", androidId);
        String imei = deviceDetails.deviceId;
        if(imei == null) {
            imei = "";
        }
        items.put("imei", imei);
        String ethernetMac = deviceDetails.ethAddress;
        if(ethernetMac == null) {
            ethernetMac = "";
        }
        items.put("ethernet_mac", ethernetMac);
        String wifiMac = deviceDetails.wlanAddress;
        if(wifiMac == null) {
            wifiMac = "";
        }
        items.put("wifi_mac", wifiMac);
        String cpuArch = deviceDetails.architecture;
        if(cpuArch == null) {
            cpuArch = "";
        }
        items.put("cpu_arch", cpuArch);
        String manufacturer = deviceDetails.manufacturer;
        if(manufacturer == null) {
            manufacturer = "";
        }
        items.put("manufacturer", manufacturer);
        String modelNumber = deviceDetails.model;
        if(modelNumber == null) {
            modelNumber = "";
        }
        items.put("model_number", modelNumber);
        String androidVersion = deviceDetails.osVersion;
        if(androidVersion == null) {
            androidVersion = "";
        }
        items.put("android_version", androidVersion);
        items.put("android_sdk_int", String.valueOf(AppUtils.SDK_LEVEL));
        items.put("app_name", "Smart Karaoke Player PRO");
        String appVersion = deviceDetails.edition;
        if(appVersion == null) {
            appVersion = "";
        }
        items.put("build_version", appVersion);
        items.put("version_code", String.valueOf(426));
        if(countryCode == null) {
            countryCode = "";
        }
        items.put("country_code", countryCode);
        items.put("app_session", readAppSession(context));
        // Reports "1" when the application flag for external storage is set, otherwise "0".
        items.put("storage_type", ElveRioPlayerApplication.externalStorage ? "1" : "0");
        items.put("webview_package_name", webViewInfo.packageName);
        items.put("webview_version_code", String.valueOf(webViewInfo.versionCode));
        items.put("webview_version_name", webViewInfo.versionName);
        String webViewSignerSha256 = AppUtils.getSignatureHash(context, webViewInfo.packageName);
        if(webViewSignerSha256 == null) {
            webViewSignerSha256 = "";
        }
        items.put("webview_signer_sha256", webViewSignerSha256);
        items.put("song_count", String.valueOf(ElveRioPlayerApplication.songCount));
        // Stays 0 unless the path names a readable regular file. A directory, a missing file or a
        // SecurityException all leave it at 0.
        int thumbCount = 0;
        String thumbsDirPath = ElveRioPlayerApplication.thumbnailCachePath;
        if(!AppUtils.isNullOrEmpty(thumbsDirPath)) {
            try {
                File thumbCacheFile = new java.io.File(thumbsDirPath);
                if(thumbCacheFile.isFile() && thumbCacheFile.canRead()) {
                    thumbCount = JNI.getInstance().ff86(thumbsDirPath);
                }
            }
            catch(SecurityException unused) {
            }
        }
        items.put("song_thumbnail_count", String.valueOf(thumbCount));
        items.put("youtube_offline_count", String.valueOf(CacheManager.getInstance().getIndexCount()));
        // Integer division by 1024, so a stored 1536 reports "1" and anything below 1024 reports
        // "0".
        items.put("hdd_free_space", String.valueOf(ElveRioPlayerApplication.availableStorageMb / 1024L));
        items.put("hdd_capacity", String.valueOf(ElveRioPlayerApplication.totalStorageMb / 1024L));
        String publicIpRaw = "";
        // The public IP is reported only when lookup is enabled and a URL is configured.
        // Otherwise, or when RemoteConfig.publicIp is null, the value is "".
        if(ElveRioPlayerApplication.getIpAddressUrlEnabled && !AppUtils.isNullOrEmpty(ElveRioPlayerApplication.publicIpUrl)) {
            publicIpRaw = RemoteConfig.publicIp;
        }
        String publicIp = publicIpRaw != null ? publicIpRaw : "";
        items.put("ip_address", publicIp);
        return items;
    }

    // Reads the stored session; CR and CRLF become '\n', one trailing '\n' is dropped,
    // and anything longer than 50 characters or unreadable yields "".
    private static String readAppSession(Context context) {
        try {
            File sessionFile = new File(AppUtils.getStorageRoot(context), "com.elverio/app_session.txt");
            if(sessionFile.isFile()) {
                try(BufferedReader reader = new BufferedReader(new FileReader(sessionFile))) {
                    // Capacity 51 holds 50 characters plus one trailing newline. The loop returns
                    // "" as soon as the text grows past 51, so a large file is never read in full.
                    StringBuilder builder = new StringBuilder(51);
                    boolean afterCarriageReturn = false;
                    int read;
                    while((read = reader.read()) != -1) {
                        // A '\n' right after '\r' is skipped because the '\r' was already stored
                        // as '\n'. So "ab\r\n" builds "ab\n", and "a\rb" builds "a\nb".
                        if(read == '\n' && afterCarriageReturn) {
                            afterCarriageReturn = false;
                            continue;
                        }
                        afterCarriageReturn = read == '\r';
                        builder.append(afterCarriageReturn ? '\n' : (char)read);
                        if(builder.length() > 51) {
                            return "";
                        }
                    }
                    // Only one newline is removed, so "ab\n\n" yields "ab\n".
                    if(builder.length() > 0 && builder.charAt(builder.length() - 1) == '\n') {
                        builder.setLength(builder.length() - 1);
                    }
                    // After trimming, 50 characters is the limit: 50 characters followed by "\r\n"
                    // pass as 50, while 51 characters with no newline give "".
                    return builder.length() <= 50 ? builder.toString() : "";
                }
            }
        }
        catch(IOException | SecurityException ignored) {
        }
        return "";
    }

    /**
     * Turns IME content held by the wrapper into a ClipData-based payload and offers it to the
     * target SearchEditText2 through ContentReceiveCompat. Returns false if a required permission
     * request fails; otherwise returns true only when performReceiveContent returns null.
     */
    public boolean insertContentFromIme(ComponentWrapper wrapper, int flags, Bundle extras) {
        SearchEditText2 editText = (SearchEditText2)this.target;
        // On API 25+ with bit 1 of flags set, permission is requested before the content is read.
        // The item's data is then stored in the extras under the androidx input-content key.
        if(Build.VERSION.SDK_INT >= 25 && ((flags & 1) != 0)) {
            try {
                ((ClipItem)wrapper.target).requestPermission();
            }
            catch(Exception exception) {
                Log.w("InputConnectionCompat", "Can\'t insert content from IME; requestPermission() failed", exception);
                // A failed permission request logs a warning and returns before any content is
                // offered.
                return false;
            }
            Object data = ((ClipItem)wrapper.target).getData();
            if(extras == null) {
                extras = new Bundle();
            }
            else {
                // Extras are copied into a new Bundle so the caller's bundle does not receive the
                // added entry.
                extras = new Bundle(extras);
            }
            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", ((Parcelable)data));
        }
        ClipData clipData = new ClipData(((ClipItem)wrapper.target).getDescription(), new ClipData.Item(((ClipItem)wrapper.target).getUri()));
        ContentInfoBuilder builder;
        // API 31+ uses ContentInfoWrapper and older levels use the compat builder. Both get the
        // same clip and source value 2, then the same link URI and extras; the extras may still be
        // null when no permission bit was set.
        if(Build.VERSION.SDK_INT >= 31) {
            builder = new ContentInfoWrapper(clipData, 2);
        }
        else {
            ContentInfoBuilderCompat builderCompat = new ContentInfoBuilderCompat();
            builderCompat.clip = clipData;
            builderCompat.source = 2;
            builder = builderCompat;
        }
        builder.setLinkUri(((ClipItem)wrapper.target).getPreviewUri());
        builder.setExtras(extras);
        return ContentReceiveCompat.performReceiveContent(editText, builder.build()) == null;
    }

    @Override
    public void invoke(Object obj) {
        // Kinds 4 to 8 deliver one stored payload to each Player.Listener that a ListenerSet
        // passes in. Kind 4 sends a List of cues and kind 5 a CueGroup, through the two onCues
        // overloads. Any other kind treats obj as an incoming hub message for the target
        // PlayerHubClient.
        switch(this.kind) {
            case 4: {
                ((Player.Listener)obj).onCues(((List)this.target));
                return;
            }
            case 5: {
                ((Player.Listener)obj).onCues(((CueGroup)this.target));
                return;
            }
            case 6: {
                ((Player.Listener)obj).onMetadata(((Metadata)this.target));
                return;
            }
            case 7: {
                ((Player.Listener)obj).onDeviceInfoChanged(((DeviceInfo)this.target));
                return;
            }
            case 8: {
                ((Player.Listener)obj).onVideoSizeChanged(((VideoSize)this.target));
                return;
            }
            default: {
                ((PlayerHubClient)this.target).handleIncomingMessage((MsgEnvelope) obj);
                return;
            }
        }
    }

    @Override  // okhttp3.Dns
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        // Delegates resolution to the wrapped AndroidDns; its UnknownHostException passes through
        // unchanged.
        return ((AndroidDns)this.target).lookup(hostname);
    }

    /**
     * Display refresh callback: sets k to nanoseconds per refresh and l to 80% of that, using
     * integer arithmetic. At 60 Hz this gives k = 16,666,666 and l = 13,333,332.
     */
    public void h(Display display) {
        VideoFrameReleaseHelper releaseHelper = (VideoFrameReleaseHelper)this.target;
        releaseHelper.getClass();
        if(display != null) {
            releaseHelper.k = (long)(1.0E9 / display.getRefreshRate());
            releaseHelper.l = releaseHelper.k * 80L / 100L;
            return;
        }
        com.google.android.exoplayer2.util.Log.w("VideoFrameReleaseHelper", "Unable to query display refresh rate");
        // Without a display, both fields get Long.MIN_VALUE + 1 after a warning is logged.
        releaseHelper.k = -9223372036854775807L;
        releaseHelper.l = -9223372036854775807L;
    }

}
