package unnamed;

/**
 * Type of SpeakerActivity.linkManager, a field the screen declares but never sets or reads, so this
 * holds nothing.
 */
public final class LinkManager {
}
