package unnamed;

/** Default reflection factory that ReflectionHelper falls back on when no richer one is on the class path. */
public class ReflectionFactory {
}
