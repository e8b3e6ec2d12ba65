/*
 * Stand-in for the OpenTok Android SDK (com.opentok.android): the real SDK needs its native
 * libraries and the OpenTok cloud service, and neither can run here. Only the members the app
 * calls are written, with the same names and shapes, so that a call runs on a JVM/Robolectric.
 */
package com.opentok.android;

/**
 * The audio device of the process. Here it only keeps the chosen output; the app routes the
 * platform audio itself.
 */
public class BaseAudioDevice {

    public enum OutputMode {
        SpeakerPhone,
        Handset
    }

    private OutputMode outputMode = OutputMode.SpeakerPhone;

    BaseAudioDevice() {
    }

    public OutputMode getOutputMode() {
        return outputMode;
    }

    /**
     * Returns nothing, so that Kotlin callers can assign the property (outputMode = ...).
     */
    public void setOutputMode(OutputMode mode) {
        outputMode = mode;
    }
}
