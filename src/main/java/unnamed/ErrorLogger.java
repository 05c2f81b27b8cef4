package unnamed;

import android.util.Log;

import com.elverio.playerpro.ElveRioPlayerApplication;

import java.nio.charset.StandardCharsets;

import okhttp3.Authenticator;
import okhttp3.Credentials;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

/**
 * Error helpers, and the authenticator of the NAS client: a 401 to a request sent without
 * credentials is answered once with the configured user; a refused login is not retried.
 */
public final class ErrorLogger implements Authenticator {
    public final byte kind;

    public ErrorLogger(byte kind) {
        this.kind = kind;
    }

    public static void logError(String detail, String prefix) {
        Log.e("SMART_KARAOKE_PLAYER", prefix + detail);
    }

    /** For XML that names something unknown: throws with prefix + name, e.g. "Unknown animator name: foo". */
    public static void reportError(String name, String prefix) {
        throw new RuntimeException(prefix + name);
    }

    public static void throwIllegalState() {
        throw new IllegalStateException();
    }

    @Override
    public Request authenticate(Route route, Response response) {
        String user = ElveRioPlayerApplication.authUsername;
        if (user == null || user.isEmpty() || response.request().header("Authorization") != null) return null;
        String password = ElveRioPlayerApplication.authPassword;
        return response.request().newBuilder()
                .header("Authorization", Credentials.basic(user, password == null ? "" : password, StandardCharsets.UTF_8))
                .build();
    }
}
