package ar.com.dorravan.doc24commons.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.View;

import ar.com.dorravan.doc24commons.interfaces.ScreenshotBitmapCallback;

import com.opentok.android.BaseVideoRenderer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the I420 frames of a publisher or subscriber on a GLSurfaceView: the three planes go up as
 * luminance textures and the shader turns them into RGB. It keeps a copy of the last frame, so a
 * screenshot can be taken from it without reading the GL surface back.
 */
public class CustomVideoRenderer extends BaseVideoRenderer {

    private static final String LOGTAG = CustomVideoRenderer.class.getName();

    private static final String VERTEX_SHADER =
            "attribute vec2 aPosition;\n"
            + "attribute vec2 aTexCoord;\n"
            + "uniform vec2 uScale;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "  gl_Position = vec4(aPosition * uScale, 0.0, 1.0);\n"
            + "  vTexCoord = aTexCoord;\n"
            + "}\n";

    // BT.601 video range to RGB.
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
            + "varying vec2 vTexCoord;\n"
            + "uniform sampler2D yTex;\n"
            + "uniform sampler2D uTex;\n"
            + "uniform sampler2D vTex;\n"
            + "void main() {\n"
            + "  float y = 1.164 * (texture2D(yTex, vTexCoord).r - 0.0625);\n"
            + "  float u = texture2D(uTex, vTexCoord).r - 0.5;\n"
            + "  float v = texture2D(vTex, vTexCoord).r - 0.5;\n"
            + "  gl_FragColor = vec4(y + 1.596 * v, y - 0.392 * u - 0.813 * v, y + 2.017 * u, 1.0);\n"
            + "}\n";

    private final GLSurfaceView view;

    /**
     * Guards the last frame and the pending screenshot: frames arrive on the capture thread,
     * drawing happens on the GL thread and screenshots are asked for on the UI thread.
     */
    private final Object frameLock = new Object();
    private byte[] lastFrame;
    private int lastWidth;
    private int lastHeight;
    private boolean lastMirrored;
    private ScreenshotRequest pendingScreenshot;

    private volatile boolean fill = true;
    private volatile boolean videoEnabled = true;

    public CustomVideoRenderer(Context context) {
        view = new GLSurfaceView(context);
        view.setEGLContextClientVersion(2);
        view.setRenderer(new FrameRenderer());
        view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    @Override
    public void onFrame(Frame frame) {
        int width = frame.getWidth();
        int height = frame.getHeight();
        int size = width * height + 2 * ((width + 1) / 2) * ((height + 1) / 2);
        ScreenshotRequest request;
        synchronized (frameLock) {
            if (lastFrame == null || lastFrame.length != size) {
                lastFrame = new byte[size];
            }
            ByteBuffer buffer = frame.getBuffer().duplicate();
            buffer.position(0);
            buffer.get(lastFrame, 0, Math.min(size, buffer.remaining()));
            lastWidth = width;
            lastHeight = height;
            lastMirrored = frame.isMirroredX();
            request = pendingScreenshot;
            pendingScreenshot = null;
        }
        frame.recycle();
        if (request != null) {
            deliver(request);
        }
        view.requestRender();
    }

    @Override
    public void setStyle(String key, String value) {
        if (STYLE_VIDEO_SCALE.equals(key)) {
            fill = STYLE_VIDEO_FILL.equals(value);
            view.requestRender();
        }
    }

    @Override
    public void onVideoPropertiesChanged(boolean videoEnabled) {
        this.videoEnabled = videoEnabled;
        view.requestRender();
    }

    /**
     * Always a GLSurfaceView: VideoCallFragment casts it to set its z-order.
     */
    @Override
    public View getView() {
        return view;
    }

    @Override
    public void onPause() {
        view.onPause();
    }

    @Override
    public void onResume() {
        view.onResume();
    }

    /**
     * Hands the current frame to callback as a Bitmap, on the UI thread of activity. Before the
     * first frame, the request waits for it. The front camera's picture is flipped left to right,
     * so it looks like the preview the user framed.
     */
    public void saveScreenshot(boolean isFrontCamera, Activity activity, ScreenshotBitmapCallback callback) {
        ScreenshotRequest request = new ScreenshotRequest(isFrontCamera, activity, callback);
        synchronized (frameLock) {
            if (lastFrame == null) {
                pendingScreenshot = request;
                return;
            }
        }
        deliver(request);
    }

    private void deliver(final ScreenshotRequest request) {
        final Bitmap bitmap;
        synchronized (frameLock) {
            bitmap = toBitmap(lastFrame, lastWidth, lastHeight, request.mirror);
        }
        request.activity.runOnUiThread(() -> request.callback.onScreenshot(bitmap));
    }

    private static Bitmap toBitmap(byte[] i420, int width, int height, boolean mirror) {
        int chromaWidth = (width + 1) / 2;
        int uOffset = width * height;
        int vOffset = uOffset + chromaWidth * ((height + 1) / 2);
        int[] argb = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int chroma = (y >> 1) * chromaWidth + (x >> 1);
                int c = (i420[y * width + x] & 0xff) - 16;
                int d = (i420[uOffset + chroma] & 0xff) - 128;
                int e = (i420[vOffset + chroma] & 0xff) - 128;
                int r = clamp((298 * c + 409 * e + 128) >> 8);
                int g = clamp((298 * c - 100 * d - 208 * e + 128) >> 8);
                int b = clamp((298 * c + 516 * d + 128) >> 8);
                argb[y * width + (mirror ? width - 1 - x : x)] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : Math.min(value, 255);
    }

    private static class ScreenshotRequest {
        final boolean mirror;
        final Activity activity;
        final ScreenshotBitmapCallback callback;

        ScreenshotRequest(boolean mirror, Activity activity, ScreenshotBitmapCallback callback) {
            this.mirror = mirror;
            this.activity = activity;
            this.callback = callback;
        }
    }

    /**
     * Runs on the GL thread. Draws the last frame on a quad scaled to fill (crop) or fit
     * (letterbox) the view, flipped when the frame asks to be mirrored.
     */
    private class FrameRenderer implements GLSurfaceView.Renderer {

        private final int[] textures = new int[3];
        private final FloatBuffer vertices = floatBuffer(-1f, 1f, -1f, -1f, 1f, 1f, 1f, -1f);
        private final FloatBuffer texCoords = floatBuffer(0f, 0f, 0f, 1f, 1f, 0f, 1f, 1f);
        private ByteBuffer planes;
        private int program;
        private int positionHandle;
        private int texCoordHandle;
        private int scaleHandle;
        private int viewWidth;
        private int viewHeight;

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            program = GLES20.glCreateProgram();
            GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
            GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
            GLES20.glLinkProgram(program);
            GLES20.glUseProgram(program);
            positionHandle = GLES20.glGetAttribLocation(program, "aPosition");
            texCoordHandle = GLES20.glGetAttribLocation(program, "aTexCoord");
            scaleHandle = GLES20.glGetUniformLocation(program, "uScale");
            GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "yTex"), 0);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTex"), 1);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "vTex"), 2);
            GLES20.glGenTextures(3, textures, 0);
            for (int texture : textures) {
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            }
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            GLES20.glViewport(0, 0, width, height);
            viewWidth = width;
            viewHeight = height;
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            GLES20.glClearColor(0f, 0f, 0f, 1f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            int width;
            int height;
            boolean mirror;
            synchronized (frameLock) {
                if (lastFrame == null || !videoEnabled) {
                    return;
                }
                width = lastWidth;
                height = lastHeight;
                mirror = lastMirrored;
                if (planes == null || planes.capacity() < lastFrame.length) {
                    planes = ByteBuffer.allocateDirect(lastFrame.length);
                }
                planes.clear();
                planes.put(lastFrame);
            }
            int chromaWidth = (width + 1) / 2;
            int chromaHeight = (height + 1) / 2;
            GLES20.glUseProgram(program);
            GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
            upload(0, 0, width, height);
            upload(1, width * height, chromaWidth, chromaHeight);
            upload(2, width * height + chromaWidth * chromaHeight, chromaWidth, chromaHeight);

            float scaleX = 1f;
            float scaleY = 1f;
            if (viewWidth > 0 && viewHeight > 0) {
                // Above 1 when the frame is wider than the view: filling stretches the quad past
                // the sides, fitting shrinks it from top and bottom.
                float ratio = ((float) width / height) / ((float) viewWidth / viewHeight);
                if (fill == ratio > 1f) {
                    scaleX = ratio;
                } else {
                    scaleY = 1f / ratio;
                }
            }
            GLES20.glUniform2f(scaleHandle, mirror ? -scaleX : scaleX, scaleY);
            GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, vertices);
            GLES20.glEnableVertexAttribArray(positionHandle);
            GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, texCoords);
            GLES20.glEnableVertexAttribArray(texCoordHandle);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        }

        private void upload(int index, int offset, int width, int height) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + index);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[index]);
            ByteBuffer plane = planes.duplicate();
            plane.position(offset);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0,
                    GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, plane);
        }

        private int compile(int type, String source) {
            int shader = GLES20.glCreateShader(type);
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            int[] compiled = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
            if (compiled[0] == 0) {
                Log.e(LOGTAG, "Shader compile error: " + GLES20.glGetShaderInfoLog(shader));
            }
            return shader;
        }
    }

    private static FloatBuffer floatBuffer(float... values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
