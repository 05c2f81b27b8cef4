package unnamed;

/**
 * Type of SpeakerActivity.songDatabase, a field the screen declares but never sets or reads: its
 * songs come from the native song index (JNI) and the online searches (SongCatalog), so this
 * holds nothing.
 */
public final class SongDatabase {
}
