/*
 * OkHttp interceptor that adds HTTP Basic authentication, built from the application's static
 * authUsername and authPassword fields, to each request; both mode values run the same steps. With
 * no username the request passes through untouched. Otherwise the URL's userinfo is stripped and
 * an Authorization header is set.
 */
package unnamed;

import com.elverio.playerpro.ElveRioPlayerApplication;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import okhttp3.Credentials;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class BasicAuthInterceptor implements Interceptor {
    public final byte mode;
    public BasicAuthInterceptor(byte id) {
        super();
        mode = id;
    }

    @Override
    public final Response intercept(Chain chain) throws IOException {
        switch (mode) {
            case 0:
                Request target = chain.request();
                String username = ElveRioPlayerApplication.authUsername;
                String password = ElveRioPlayerApplication.authPassword;
                // A null or empty username disables authentication, and a null password is sent as
                // the empty string.
                if (username == null || username.isEmpty()) {
                    return chain.proceed(target);
                }
                String credentials = Credentials.basic(username, (password == null) ? "" : password, StandardCharsets.UTF_8);
                // Blanking the URL's username and password keeps credentials out of the URL
                // itself, and header() replaces any Authorization value already on the request.
                return chain.proceed(target.newBuilder().url(target.url().newBuilder().username("").password("").build()).header("Authorization", credentials).build());
            default:
                Request request = chain.request();
                String user = ElveRioPlayerApplication.authUsername;
                String pass = ElveRioPlayerApplication.authPassword;
                if (user == null || user.isEmpty()) {
                    return chain.proceed(request);
                }
                String auth = Credentials.basic(user, (pass == null) ? "" : pass, StandardCharsets.UTF_8);
                return chain.proceed(request.newBuilder().url(request.url().newBuilder().username("").password("").build()).header("Authorization", auth).build());
        }
    }
}
