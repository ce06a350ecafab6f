/*
 * Draws one YUV 4:2:0 frame with OpenGL ES 2.0. Calls go in order: buildProgram once a GL context
 * is current, then buildTextures with each frame's three planes, then drawFrame. All of them must
 * run on the thread where that context is current. Each plane is uploaded as a single-channel
 * luminance texture, and the fragment shader combines the three samples into RGB. createBuffers
 * can move the quad's corners, but the texture coordinates stay fixed.
 */
package com.welvorix.VideoCore;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * The OpenGL ES 2.0 program that draws one YUV 4:2:0 frame: three luminance textures (Y, U, V)
 * combined into RGB by the fragment shader, on a quad whose corners createBuffers sets (bottom-left,
 * bottom-right, top-left, top-right in normalized device coordinates). Texture units start at
 * 3 * position, so several programs can draw in one GL context.
 */
public class GLProgram {

    /** The quad that fills the whole window. */
    public static final float[] squareVertices = {-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};
    /**
     * Texture coordinates for the corners, in the same order as the quad. Bottom-left samples t =
     * 1 and top-left t = 0, so the first row of each plane, stored at t = 0, appears at the top of
     * the quad.
     */
    private static final float[] coordVertices = {0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f};

    private static final String VERTEX_SHADER =
            "attribute vec4 vPosition;\n"
                    + "attribute vec2 a_texCoord;\n"
                    + "varying vec2 tc;\n"
                    + "void main() {\n"
                    + "  gl_Position = vPosition;\n"
                    + "  tc = a_texCoord;\n"
                    + "}\n";
    /**
     * Y has 16/255 removed and is stretched by 1.164, while U and V are centred on 128/255; the
     * three are then mixed into R, G and B. Worked example: Y = 16 with U = V = 128 gives 0 in
     * every channel (black). Y = 235 with the same chroma gives (219/255) * 1.164 ≈ 1.0 (white).
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
                    + "uniform sampler2D tex_y;\n"
                    + "uniform sampler2D tex_u;\n"
                    + "uniform sampler2D tex_v;\n"
                    + "varying vec2 tc;\n"
                    + "void main() {\n"
                    + "  vec4 c = vec4((texture2D(tex_y, tc).r - 16./255.) * 1.164);\n"
                    + "  vec4 U = vec4(texture2D(tex_u, tc).r - 128./255.);\n"
                    + "  vec4 V = vec4(texture2D(tex_v, tc).r - 128./255.);\n"
                    + "  c += V * vec4(1.596, -0.813, 0, 0);\n"
                    + "  c += U * vec4(0, -0.392, 2.017, 0);\n"
                    + "  c.a = 1.0;\n"
                    + "  gl_FragColor = c;\n"
                    + "}\n";

    /**
     * Picks the texture units, 3 * position to 3 * position + 2; for example, position 1 uses
     * units 3, 4 and 5.
     */
    private final int position;
    private int program;
    private int positionHandle = -1, coordHandle = -1;
    private int yHandle = -1, uHandle = -1, vHandle = -1;
    private int yTexture = -1, uTexture = -1, vTexture = -1;
    /**
     * These start at -1, so the first buildTextures always counts as a size change.
     */
    private int videoWidth = -1, videoHeight = -1;
    private boolean isProgBuilt;
    private FloatBuffer vertexBuffer;
    private FloatBuffer coordBuffer;

    public GLProgram(int position) {
        this.position = position;
        createBuffers(squareVertices);
    }

    public boolean isProgramBuilt() {
        return isProgBuilt;
    }

    public void buildProgram() {
        // The program is linked only once, but the attribute and uniform locations are read again
        // on every call.
        if (program <= 0) {
            program = createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        }
        positionHandle = GLES20.glGetAttribLocation(program, "vPosition");
        coordHandle = GLES20.glGetAttribLocation(program, "a_texCoord");
        yHandle = GLES20.glGetUniformLocation(program, "tex_y");
        uHandle = GLES20.glGetUniformLocation(program, "tex_u");
        vHandle = GLES20.glGetUniformLocation(program, "tex_v");
        isProgBuilt = program > 0;
    }

    /** Uploads the three planes; the textures are made again when the frame size changes. */
    public void buildTextures(Buffer y, Buffer u, Buffer v, int width, int height) {
        boolean sizeChanged = width != videoWidth || height != videoHeight;
        if (sizeChanged) {
            videoWidth = width;
            videoHeight = height;
        }
        yTexture = upload(yTexture, y, width, height, sizeChanged);
        // The chroma planes are half size each way, e.g. 640x480 luma gives 320x240 U and V
        // planes.
        uTexture = upload(uTexture, u, width / 2, height / 2, sizeChanged);
        vTexture = upload(vTexture, v, width / 2, height / 2, sizeChanged);
    }

    private int upload(int texture, Buffer data, int width, int height, boolean recreate) {
        if (texture < 0 || recreate) {
            // On a size change, the old texture is deleted before a new one is generated, so each
            // plane keeps a single texture name.
            if (texture >= 0) {
                GLES20.glDeleteTextures(1, new int[]{texture}, 0);
            }
            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            texture = textures[0];
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        // Rows of single bytes need not be 4-byte aligned. With alignment 1, a row width such as
        // 159 is read without padding.
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0,
                GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, data);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // Together with the non-mipmap filters above, clamp-to-edge wrapping lets OpenGL ES 2.0
        // sample textures whose sizes are not powers of two.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return texture;
    }

    public void drawFrame() {
        GLES20.glUseProgram(program);
        // A stride of 8 bytes is two floats per vertex, matching the x, y pairs in both buffers.
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 8, vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionHandle);
        GLES20.glVertexAttribPointer(coordHandle, 2, GLES20.GL_FLOAT, false, 8, coordBuffer);
        GLES20.glEnableVertexAttribArray(coordHandle);
        int unit = 3 * position;
        bind(GLES20.GL_TEXTURE0 + unit, yTexture, yHandle, unit);
        bind(GLES20.GL_TEXTURE0 + unit + 1, uTexture, uHandle, unit + 1);
        bind(GLES20.GL_TEXTURE0 + unit + 2, vTexture, vHandle, unit + 2);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // glFinish blocks until the GPU has finished this draw.
        GLES20.glFinish();
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(coordHandle);
    }

    private void bind(int textureUnit, int texture, int handle, int index) {
        GLES20.glActiveTexture(textureUnit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        // The sampler uniform takes the 0-based unit index, not the GL_TEXTURE0 constant.
        GLES20.glUniform1i(handle, index);
    }

    /** Sets the quad's corners (4 points, x and y each). */
    public void createBuffers(float[] vertices) {
        // GL reads vertex data from native memory, so the buffer is direct and in native byte
        // order; 8 floats take 32 bytes. The position is reset to 0 so drawing starts at the first
        // vertex.
        vertexBuffer = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertexBuffer.put(vertices).position(0);
        // The texture coordinates never change, so their buffer is made only on the first call.
        if (coordBuffer == null) {
            coordBuffer = ByteBuffer.allocateDirect(coordVertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            coordBuffer.put(coordVertices).position(0);
        }
    }

    private static int createProgram(String vertexSource, String fragmentSource) {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int pixelShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        int program = GLES20.glCreateProgram();
        if (program != 0) {
            GLES20.glAttachShader(program, vertexShader);
            GLES20.glAttachShader(program, pixelShader);
            GLES20.glLinkProgram(program);
            int[] linkStatus = new int[1];
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
            // A failed link logs the info log, deletes the program and returns 0, which leaves
            // isProgramBuilt false.
            if (linkStatus[0] != GLES20.GL_TRUE) {
                Utils.LOGE("GLProgram :: could not link program: " + GLES20.glGetProgramInfoLog(program));
                GLES20.glDeleteProgram(program);
                program = 0;
            }
        }
        return program;
    }

    private static int loadShader(int shaderType, String source) {
        int shader = GLES20.glCreateShader(shaderType);
        if (shader != 0) {
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            int[] compiled = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
            // A shader that fails to compile is logged, deleted and returned as 0.
            if (compiled[0] == 0) {
                Utils.LOGE("GLProgram :: could not compile shader " + shaderType + ": " + GLES20.glGetShaderInfoLog(shader));
                GLES20.glDeleteShader(shader);
                shader = 0;
            }
        }
        return shader;
    }
}
