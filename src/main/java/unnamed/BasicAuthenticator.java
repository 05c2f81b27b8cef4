package unnamed;

import okhttp3.Authenticator;
import okhttp3.Credentials;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

/** Answers a NAS's 401 with the user's name and password, once: a refused login is not retried. */
public final class BasicAuthenticator implements Authenticator {
    public String user;
    public String password;

    @Override
    public Request authenticate(Route route, Response response) {
        if (response.request().header("Authorization") != null) return null;
        return response.request().newBuilder()
                .header("Authorization", Credentials.basic(user, password))
                .build();
    }
}
