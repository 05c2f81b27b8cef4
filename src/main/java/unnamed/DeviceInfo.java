package unnamed;

/**
 * Type of SpeakerActivity.deviceInfo: one of the background jobs the screen cancels together when
 * playback is reset or released (a QueueRefresher). The screen never starts one in this slot.
 */
public interface DeviceInfo extends QueueRefresher {
}
