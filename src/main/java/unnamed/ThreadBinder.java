package unnamed;

/** Base of the program's settable futures; enabled says whether a cancellation records where it came from (Result leaves its shared instances unset then). */
public class ThreadBinder {
    public static final boolean enabled = Boolean.parseBoolean(System.getProperty("guava.concurrent.generate_cancellation_cause", "false"));
}
