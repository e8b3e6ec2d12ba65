/*
 * Stand-in for the OpenTok Android SDK (com.opentok.android): the real SDK needs its native
 * libraries and the OpenTok cloud service, and neither can run here. Only the members the app
 * calls are written, with the same names and shapes, so that a call runs on a JVM/Robolectric.
 */
package com.opentok.android;

import java.nio.ByteBuffer;

/**
 * A video source for a publisher. The capturer hands each camera frame to
 * provideByteArrayFrame; here the frame is turned upright into I420 and given to the
 * publisher's renderer, as the SDK does before encoding.
 */
public abstract class BaseVideoCapturer {

    /**
     * Pixel format of a camera preview frame: a Y plane, then interleaved V and U samples.
     */
    public static final int NV21 = 1;

    public static class CaptureSettings {
        public int width;
        public int height;
        public int fps;
        public int format;
    }

    public interface CaptureSwitch {
        void cycleCamera();
    }

    private PublisherKit publisher;

    void setPublisherKit(PublisherKit publisher) {
        this.publisher = publisher;
    }

    public abstract void init();

    public abstract int startCapture();

    public abstract int stopCapture();

    public abstract void destroy();

    public abstract boolean isCaptureStarted();

    public abstract CaptureSettings getCaptureSettings();

    public abstract void onPause();

    public abstract void onResume();

    /**
     * rotation is the clockwise turn (0, 90, 180 or 270) that makes the frame upright; mirrorX
     * asks the local renderer to draw it flipped. Frames in other formats, or too short, are
     * dropped.
     */
    public void provideByteArrayFrame(byte[] data, int format, int width, int height, int rotation,
                                      boolean mirrorX) {
        PublisherKit target = publisher;
        if (target == null || format != NV21 || data == null || width <= 0 || height <= 0
                || data.length < width * height * 3 / 2) {
            return;
        }
        int rot = ((rotation % 360) + 360) % 360;
        boolean swap = rot == 90 || rot == 270;
        int outW = swap ? height : width;
        int outH = swap ? width : height;
        int chromaW = (outW + 1) / 2;
        int chromaH = (outH + 1) / 2;
        int uOffset = outW * outH;
        int vOffset = uOffset + chromaW * chromaH;
        byte[] i420 = new byte[vOffset + chromaW * chromaH];
        int lumaSize = width * height;
        for (int y = 0; y < outH; y++) {
            for (int x = 0; x < outW; x++) {
                int sx;
                int sy;
                switch (rot) {
                    case 90:
                        sx = y;
                        sy = height - 1 - x;
                        break;
                    case 180:
                        sx = width - 1 - x;
                        sy = height - 1 - y;
                        break;
                    case 270:
                        sx = width - 1 - y;
                        sy = x;
                        break;
                    default:
                        sx = x;
                        sy = y;
                        break;
                }
                i420[y * outW + x] = data[sy * width + sx];
                if ((x & 1) == 0 && (y & 1) == 0) {
                    int vu = lumaSize + (sy >> 1) * width + (sx & ~1);
                    int chroma = (y >> 1) * chromaW + (x >> 1);
                    i420[vOffset + chroma] = data[vu];
                    i420[uOffset + chroma] = data[vu + 1];
                }
            }
        }
        target.renderFrame(new BaseVideoRenderer.Frame(ByteBuffer.wrap(i420), outW, outH, mirrorX));
    }
}
