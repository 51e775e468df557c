package unnamed;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws one video frame from an external (OES) texture over the whole current viewport, turned
 * back by the video's rotation (0, 90, 180 or 270 degrees) so that it stands upright. Uvp binds
 * the framebuffer of Unity's 2D texture and sets the viewport before each draw, so the video size
 * is not needed here. The GL program is built on the first draw, on the thread that draws.
 */
public class FrameRenderer {
    private static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n"
                    + "attribute vec2 aTexCoord;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "void main() {\n"
                    + "  gl_Position = aPosition;\n"
                    + "  vTexCoord = aTexCoord;\n"
                    + "}\n";
    private static final String FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n"
                    + "precision mediump float;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "uniform samplerExternalOES uTexture;\n"
                    + "void main() {\n"
                    + "  gl_FragColor = texture2D(uTexture, vTexCoord);\n"
                    + "}\n";
    /** A triangle strip over the whole viewport: bottom left, bottom right, top left, top right. */
    private static final float[] POSITIONS = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    /** The texture corners of the positions above, for 0, 90, 180 and 270 degrees. */
    private static final float[][] TEX_COORDS = {
            {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f},
            {1f, 0f, 1f, 1f, 0f, 0f, 0f, 1f},
            {1f, 1f, 0f, 1f, 1f, 0f, 0f, 0f},
            {0f, 1f, 0f, 0f, 1f, 1f, 1f, 0f}};

    private final FloatBuffer positions;
    private final FloatBuffer texCoords;
    private int program;
    private int positionHandle;
    private int texCoordHandle;
    private int textureHandle;

    /**
     * The video size is not used; only the rotation chooses the texture corners.
     */
    public FrameRenderer(int videoWidth, int videoHeight, int rotation) {
        positions = floatBuffer(POSITIONS);
        // Folds any multiple of 90 into 0 to 3, negatives too: -90 gives (-1 % 4 + 4) % 4 = 3, 450
        // gives 1. Other angles round toward zero first, so 100 counts as 90.
        texCoords = floatBuffer(TEX_COORDS[((rotation / 90) % 4 + 4) % 4]);
    }

    public void draw(int oesTextureId) {
        // Program 0 means not built yet; glCreateProgram returns 0 only on error. Building here
        // puts the GL calls on the drawing thread, where the context is current.
        if (program == 0) {
            program = buildProgram();
            positionHandle = GLES20.glGetAttribLocation(program, "aPosition");
            texCoordHandle = GLES20.glGetAttribLocation(program, "aTexCoord");
            textureHandle = GLES20.glGetUniformLocation(program, "uTexture");
        }
        GLES20.glUseProgram(program);
        // Unit 1 is where Uvp keeps the OES texture.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, oesTextureId);
        // The sampler reads unit 1, the unit made active above.
        GLES20.glUniform1i(textureHandle, 1);
        GLES20.glEnableVertexAttribArray(positionHandle);
        // Two floats per vertex, tightly packed (stride 0).
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, positions);
        GLES20.glEnableVertexAttribArray(texCoordHandle);
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, texCoords);
        // Four vertices make two triangles that cover the whole viewport.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Attributes, texture and program are unbound after the draw so none of them stays bound
        // for the next code that draws in this context.
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(texCoordHandle);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        GLES20.glUseProgram(0);
    }

    private static int buildProgram() {
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        // A failed link throws with GL's info log in the message.
        if (status[0] != GLES20.GL_TRUE) {
            throw new RuntimeException("link failed: " + GLES20.glGetProgramInfoLog(program));
        }
        return program;
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        // A compile status of 0 is GL_FALSE; the shader's info log goes into the exception.
        if (status[0] == 0) {
            throw new RuntimeException("shader compile failed: " + GLES20.glGetShaderInfoLog(shader));
        }
        return shader;
    }

    private static FloatBuffer floatBuffer(float[] values) {
        // Direct, native-order memory, since glVertexAttribPointer reads it outside the Java heap;
        // 4 bytes per float, so 8 floats take 32 bytes.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Rewinds to 0 so GL reads from the first value.
        buffer.put(values).position(0);
        return buffer;
    }
}
