package unnamed;

/** The options a web player view is started with (EvoHomeClient builds them for each view). */
public final class PlayerLayoutParams {
}
