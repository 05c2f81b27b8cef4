package com.elverio.playerpro;

import android.media.AudioManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The host's part: the output sample rate and buffer size that a device's audio HAL reports; stream volumes are kept as Robolectric keeps them. */
@Implements(AudioManager.class)
public class AudioProperties extends org.robolectric.shadows.ShadowAudioManager {
    @Implementation
    protected String getProperty(String key) {
        if (AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE.equals(key)) return "48000";
        if (AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER.equals(key)) return "256";
        return null;
    }
}
