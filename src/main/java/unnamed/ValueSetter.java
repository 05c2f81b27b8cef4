/*
 * Setters for an int level, an int mode and per-channel float values.
 */
package unnamed;

public interface ValueSetter {
    void setLevel(int dbMultiplier);

    void setMode(int mode);

    void setChannelGain(int channelId, float value);
}
