/*
 * Immutable record pairing a NameNormalizer with a position in milliseconds and a queue start
 * index.
 */
package unnamed;

public final class PositionedItem {
    public final long timeMs;
    public final NameNormalizer source;
    public final int index;

    public PositionedItem(NameNormalizer item, long positionMs, int queueStartIndex) {
        this.source = item;
        this.timeMs = positionMs;
        this.index = queueStartIndex;
    }
}
