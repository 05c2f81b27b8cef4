package unnamed;

/**
 * Type of SpeakerActivity.sessionClient, which the screen only tests for null: the stream server of a
 * paused online song (FileStreamServer in SpeakerV2Activity), that makes a pause of more than three
 * minutes restart the song. The screen never opens one, so this holds nothing.
 */
public final class SessionClient {
}
