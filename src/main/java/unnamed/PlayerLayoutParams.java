package unnamed;

import org.json.JSONObject;

/** The options a web player view is started with (EvoHomeClient builds them for each view). */
public final class PlayerLayoutParams {
    /** The iframe playerVars (and "origin"); the runtime options add to them. */
    public final JSONObject json = new JSONObject();
}
