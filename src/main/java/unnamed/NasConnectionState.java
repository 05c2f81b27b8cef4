/*
 * Serves three unrelated roles, chosen by the constructor or factory that made the instance;
 * primary, secondary and flag mean something different in each. getNasConnection lazily builds a
 * shared instance whose primary is an SmbClient, and connect then adds credentials, records a URL
 * and sets flag from whether that URL exists. getSongLog builds a shared instance whose primary
 * lists logged song ids and whose secondary, once openSongLog runs, writes to the song log file
 * that the log methods append to under LOCK. The BaseSession constructor makes a saved-state
 * controller in which performAttach precedes performRestore; performRestore attaches by itself
 * when flag is unset.
 */
package unnamed;

import android.os.Bundle;

import androidx.savedstate.Recreator;

import com.elverio.playerpro.ElveRioPlayerApplication;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * Depending on how it was created, holds the NAS client, the song log writer
 * or the controller of a saved-state registry.
 */
public final class NasConnectionState {
    /**
     * Shared song log instance, created and read under LOCK by getSongLog.
     */
    public static NasConnectionState songLog;
    /**
     * Shared NAS instance, created lazily by getNasConnection.
     */
    public static NasConnectionState nasConnection;
    /**
     * When non-empty, replaces the host in every URL built by buildBaseUrl; connect sets it for
     * all callers.
     */
    public static String hostOverride;
    /**
     * Guards song log creation and every log write, so lines from different threads do not
     * interleave.
     */
    public static final Object LOCK = new Object();
    /**
     * NAS role: whether the connected URL exists. Song log role: while true, opening and writing
     * are skipped. Saved-state role: set once performAttach succeeds.
     */
    public boolean flag;
    /**
     * primary holds the SmbClient, the list of logged song ids or the owning BaseSession;
     * secondary holds the URL, the log writer or the StateRegistry.
     */
    public Object primary;
    public Object secondary;

    /**
     * Saved-state role; flag stays false until performAttach.
     */
    public NasConnectionState(BaseSession owner) {
        this.primary = owner;
        secondary = new StateRegistry();
    }

    /**
     * The client starts from the shared 10-second client with no credentials; connect replaces it.
     */
    public static NasConnectionState getNasConnection() {
        NasConnectionState connection = NasConnectionState.nasConnection;
        if (connection == null) {
            connection = new NasConnectionState();
            connection.flag = false;
            OkHttpClient client = HttpClientProvider.getInstance().getClient10s();
            SmbClient nasClient = new SmbClient();
            nasClient.client = client;
            connection.primary = nasClient;
            NasConnectionState.nasConnection = connection;
        }
        return connection;
    }

    /**
     * With open true, it also opens the log writer, which openSongLog does at most once per
     * instance.
     */
    public static NasConnectionState getSongLog(boolean open) {
        synchronized (LOCK) {
            NasConnectionState log = NasConnectionState.songLog;
            if (log == null) {
                log = new NasConnectionState();
                log.flag = false;
                log.primary = new ArrayList<>();
                NasConnectionState.songLog = log;
            }
            if (open) {
                log.openSongLog();
            }
        }
        return NasConnectionState.songLog;
    }

    public static String buildFileUrl(String s) {
        if (StringUtils2.isEmpty(s)) {
            return "";
        }
        // Joins the base URL and the remote path with a slash; empty input gives an empty string
        // rather than a bare slash.
        return new StringBuilder(buildBaseUrl(s)).append("/").append(RemoteStorage.remotePath(s)).toString();
    }

    public static String buildBaseUrl(String s) {
        if (StringUtils2.isEmpty(s)) {
            return "";
        }
        try {
            String host = RemoteStorage.hostOf(s);
            return "http://" + (!StringUtils2.isEmpty(hostOverride) ? host.replace(host, hostOverride) : host) + ":5005/"
                    + RemoteStorage.shareNameOf(s);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Rebuilds the client with basic-auth credentials, stores url in secondary and sets the shared
     * host override before probing the URL. If anything throws, the stack trace is printed and
     * flag keeps its old value, though fields already assigned stay changed.
     */
    public void connect(String hostOverride, String url, String user, String password) {
        SmbClient nasClient = (SmbClient) this.primary;
        try {
            OkHttpClient.Builder builder = nasClient.client.newBuilder();
            BasicAuthenticator authenticator = new BasicAuthenticator();
            authenticator.user = user;
            authenticator.password = password;
            builder.authenticator(authenticator);
            nasClient.client = builder.build();
            this.secondary = url;
            NasConnectionState.hostOverride = hostOverride;
            flag = nasClient.exists(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openSongLog() {
        // Runs once per instance, because after the writer is stored secondary is no longer null;
        // flag true also prevents opening.
        if (secondary == null && !flag) {
            StringBuilder builder = new StringBuilder();
            String path = CryptoReflectionUtils.appendAbsolutePath(ElveRioPlayerApplication.appContext, builder,
                    "/com.elverio/songlog.txt");
            File file = new File(path);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                // append is false, so opening truncates any earlier content of the log.
                FileWriter writer = new FileWriter(file, false);
                secondary = new BufferedWriter(writer);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes CLOUD, the id, the title cut to 100 characters and the artist cut to 50, separated by
     * tabs, then flushes so each line reaches the file at once.
     */
    public void logCloudSong(String songId, String title, String artist) {
        if (!flag) {
            synchronized (LOCK) {
                try {
                    // The id is recorded before writing, so if the write throws, for example
                    // because no writer was opened, that id is not written later either.
                    if (!((ArrayList) primary).contains(songId)) {
                        ((ArrayList) primary).add(songId);
                        String line = new StringBuilder("CLOUD\t").append(songId).append("\t")
                                .append(title.length() > 100 ? title.substring(0, 100) : title).append("\t")
                                .append(artist.length() > 50 ? artist.substring(0, 50) : artist).toString();
                        ((BufferedWriter) secondary).append(line);
                        ((BufferedWriter) secondary).newLine();
                        ((BufferedWriter) secondary).flush();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same format with the prefix SKP. The id list is shared by all three log methods, so an id
     * logged under one prefix is skipped by the others.
     */
    public void logSkpSong(String songId, String title, String artist) {
        if (!flag) {
            synchronized (LOCK) {
                try {
                    if (!((ArrayList) primary).contains(songId)) {
                        ((ArrayList) primary).add(songId);
                        String line = new StringBuilder("SKP\t").append(songId).append("\t")
                                .append(title.length() > 100 ? title.substring(0, 100) : title).append("\t")
                                .append(artist.length() > 50 ? artist.substring(0, 50) : artist).toString();
                        ((BufferedWriter) secondary).append(line);
                        ((BufferedWriter) secondary).newLine();
                        ((BufferedWriter) secondary).flush();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * SOUNDCLOUD variant; a null title or artist throws inside the try, and the error is only
     * printed.
     */
    public void logSoundCloudSong(String songId, String title, String artist) {
        if (!flag) {
            synchronized (LOCK) {
                try {
                    if (!((ArrayList) primary).contains(songId)) {
                        ((ArrayList) primary).add(songId);
                        String line = new StringBuilder("SOUNDCLOUD\t").append(songId).append("\t")
                                .append(title.length() > 100 ? title.substring(0, 100) : title).append("\t")
                                .append(artist.length() > 50 ? artist.substring(0, 50) : artist).toString();
                        ((BufferedWriter) secondary).append(line);
                        ((BufferedWriter) secondary).newLine();
                        ((BufferedWriter) secondary).flush();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Allowed only while the owner's lifecycle is INITIALIZED. Adds a Recreator and a
     * RegistryObserver, marks the registry attached and sets flag; a second call reaches
     * Logger2.fail as already attached.
     */
    public void performAttach() {
        BaseSession owner = (BaseSession) this.primary;
        androidx.lifecycle.LifecycleRegistry lifecycle = owner.getLifecycle();
        if (lifecycle.currentState == LifecycleState.INITIALIZED) {
            lifecycle.addObserver(new Recreator(owner));
            StateRegistry registry = (StateRegistry) this.secondary;
            if (!registry.attached) {
                lifecycle.addObserver(new RegistryObserver(registry));
                registry.attached = true;
                flag = true;
                return;
            }
            Logger2.fail("SavedStateRegistry was already attached.");
            return;
        }
        Logger2.fail("Restarter must be created only during owner's initialization stage");
    }

    public void performRestore(Bundle bundle) {
        // Attaches on demand, so restore works without a separate performAttach call.
        if (!flag) {
            performAttach();
        }
        androidx.lifecycle.LifecycleRegistry lifecycle = ((BaseSession) primary).getLifecycle();
        // Restore is accepted only in states ordered before STARTED; later states are passed with
        // a message to DrmFormatBundleHelper.
        if (lifecycle.currentState.compareTo(LifecycleState.STARTED) < 0) {
            StateRegistry registry = (StateRegistry) this.secondary;
            if (registry.attached) {
                if (!registry.restored) {
                    // Keeps the nested bundle stored under the registry key, or null when no
                    // bundle was given; performSave copies it back out.
                    registry.restoredState = bundle != null
                            ? bundle.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key") : null;
                    registry.restored = true;
                    return;
                }
                Logger2.fail("SavedStateRegistry was already restored.");
                return;
            }
            Logger2.fail("You must call performAttach() before calling performRestore(Bundle).");
            return;
        }
        DrmFormatBundleHelper.throwIllegalStateWithValue(lifecycle.currentState, "performRestore cannot be called when owner is ");
    }

    public void performSave(Bundle bundle) {
        // Entries still held in restoredState are written first and each provider's bundle after
        // them, so a provider replaces a restored entry with the same key.
        StateRegistry registry = (StateRegistry) this.secondary;
        Bundle components = new Bundle();
        Bundle restoredState = (Bundle) registry.restoredState;
        if (restoredState != null) {
            components.putAll(restoredState);
        }
        for (Map.Entry<String, StateProvider> entry : registry.components.entrySet()) {
            components.putBundle(entry.getKey(), entry.getValue().saveState());
        }
        // Nothing is added to bundle when there is neither restored nor provided state.
        if (!components.isEmpty()) {
            bundle.putBundle("androidx.lifecycle.BundlableSavedStateRegistry.key", components);
        }
    }

    /**
     * Starts a SongLogUploader for this instance only if the log file exists in the storage
     * directory; errors while resolving the path are printed and ignored.
     */
    public void processSongLog() {
        try {
            String path = StringUtils2.getStorageDir(ElveRioPlayerApplication.appContext).getAbsolutePath()
                    + "/com.elverio/songlog.txt";
            if (new File(path).exists()) {
                new SongLogUploader(this).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used by the factories, which then fill in flag, primary and secondary themselves.
     */
    public NasConnectionState() {}
}
