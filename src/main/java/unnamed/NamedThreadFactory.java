/*
 * Creates threads for several background workers, taking each thread's name, daemon status and
 * optional wrapping from the kind code fixed at construction. Kinds 3, 4, 5, 7, 8, 9 and any
 * unlisted value wrap the task in a PriorityRunnable with a per-kind byte; kinds 1, 2 and 12 give
 * daemon threads.
 */
package unnamed;


import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {

    /**
     * Set once, so every thread from one factory gets the same configuration.
     */
    public final byte kind;
    public NamedThreadFactory(byte b) { this.kind = b; }
    @Override
    public final Thread newThread(Runnable r) {
        // Any value outside 0 to 12, negative bytes included, takes the default branch.
        switch (kind) {
            case 0: {
                return new Thread(r, "diagnostics-checks");
            }
            case 1: {
                Thread t = new Thread(r, "diagnostic-extractor");
                // A daemon thread does not keep the JVM running once all non-daemon threads have
                // ended.
                t.setDaemon(true);
                return t;
            }
            case 2: {
                Thread t = new Thread(r, "diagnostics-reports");
                t.setDaemon(true);
                return t;
            }
            case 3:
                // The thread runs the PriorityRunnable wrapper rather than r itself, with a byte
                // that differs per kind.
                return new Thread(new PriorityRunnable(r, (byte) 0),
                        "karaoke-lyric-loader");
            case 4: {
                return new Thread(new PriorityRunnable(r, (byte) 1),
                        "photo-loader");
            }
            case 5: {
                return new Thread(new PriorityRunnable(r, (byte) 3),
                        "slide-decoder");
            }
            case 6:
                return new Thread(r, "song-stats");
            case 7: {
                return new Thread(new PriorityRunnable(r, (byte) 4),
                        "song-thumbnails");
            }
            case 8: {
                return new Thread(new PriorityRunnable(r, (byte) 5),
                        "online-thumbnails");
            }
            case 9: {
                return new Thread(new PriorityRunnable(r, (byte) 6),
                        "LandscapeSuggestions");
            }
            case 10: return new Thread(r, "KaraBoxSupportConnection");
            case 11: return new Thread(r, "KaraBoxSupportSettings");
            case 12: {
                Thread t = new Thread(r, "Thumbnail HTTP");
                t.setDaemon(true);
                return t;
            }
            default:
                return new Thread(new PriorityRunnable(r, (byte) 7),
                        "LandscapeSuggestions");
        }
    }
}
