package unnamed;

/**
 * What the speaker screen does once it is idle again: hands the song log on to its uploader
 * (NasConnectionState's song log role), as SpeakerV3Activity does at the same point.
 */
public final class ReadyNotifier {
    private final NasConnectionState songLog;

    private ReadyNotifier(NasConnectionState songLog) {
        this.songLog = songLog;
    }

    /** open: open the song log as well. */
    public static ReadyNotifier get(boolean open) {
        return new ReadyNotifier(NasConnectionState.getSongLog(open));
    }

    public void notifyReady() {
        songLog.processSongLog();
    }
}
