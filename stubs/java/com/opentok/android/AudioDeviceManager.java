/*
 * Stand-in for the OpenTok Android SDK (com.opentok.android): the real SDK needs its native
 * libraries and the OpenTok cloud service, and neither can run here. Only the members the app
 * calls are written, with the same names and shapes, so that a call runs on a JVM/Robolectric.
 */
package com.opentok.android;

/**
 * Holds the one audio device of the process.
 */
public class AudioDeviceManager {

    private static final BaseAudioDevice AUDIO_DEVICE = new BaseAudioDevice();

    public static BaseAudioDevice getAudioDevice() {
        return AUDIO_DEVICE;
    }
}
