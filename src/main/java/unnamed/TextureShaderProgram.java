/*
 * Builds a GLES 2 program that draws a full-screen quad, textured either from an external OES
 * texture or from a regular 2D texture, chosen by the constructor byte. The constructor compiles
 * and links the shaders, looks up the attribute and uniform locations, and copies interleaved
 * X,Y,Z,U,V vertices into a direct buffer in native byte order. draw later points GL at that
 * buffer. createTexture makes an external OES texture with linear filtering and edge clamping. All
 * calls need a current GL context on the calling thread.
 */
package unnamed;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public final class TextureShaderProgram {
  // Program handles
  public int program;
  /**
   * Chooses the texture target bound in draw; it is set to true only on the OES path.
   */
  private boolean external;
  public final int positionLocation;
  public final int texCoordLocation;
  /**
   * Location of the texture-coordinate matrix, uSTMatrix or uTexMatrix depending on the variant;
   * draw does not set it.
   */
  public final int matrixLocation;

  // Buffers
  public final FloatBuffer vertexBuffer;
  /**
   * Four clip-space corners in triangle-strip order, with texture coordinates from 0 to 1 and V =
   * 0 at the bottom edge. Each vertex is five floats, or 20 bytes, which is the stride draw passes
   * to GL.
   */
  public static final float[] quadVertices = new float[] {
            // X, Y, Z, U, V
            -1.0f, -1.0f, 0, 0.f, 0.f,
            1.0f, -1.0f, 0, 1f, 0.f,
            -1.0f,  1.0f, 0, 0.f, 1f,
            1.0f,  1.0f, 0, 1f, 1f,
        };

  /**
   * Holds the same values as quadVertices; only the OES variant uploads this array.
   */
  public static final float[] quadVerticesExternal = new float[] {
            // X, Y, Z, U, V
            -1.0f, -1.0f, 0, 0.f, 0.f,
            1.0f, -1.0f, 0, 1f, 0.f,
            -1.0f,  1.0f, 0, 0.f, 1f,
            1.0f,  1.0f, 0, 1f, 1f,
        };

  /**
   * Byte 1 builds the samplerExternalOES program and any other value builds the sampler2D one;
   * each branch assigns every final field exactly once.
   */
  public TextureShaderProgram(final byte internalTexture) {
    switch (internalTexture) {
      case 1:
        external = true;
        // Create program
        program = GlUtils.createProgram(
                // Vertex shader
            "attribute vec4 aPosition;\n" +
            "attribute vec2 aTexCoord;\n" +
            "uniform mat4 uSTMatrix;\n" +
            "varying vec2 vTexCoord;\n" +
            "void main() {\n" +
            "  gl_Position = aPosition;\n" +
            "  vTexCoord = (uSTMatrix * vec4(aTexCoord,0,1)).xy;\n" +
            "}\n",

                // Fragment shader
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "varying vec2 vTexCoord;\n" +
            "uniform samplerExternalOES sTexture;\n" +
            "void main() {\n" +
            "  gl_FragColor = texture2D(sTexture, vTexCoord);\n" +
            "}\n"
        );
        if (program == 0) {
          Logger2.logError("Unable to create GL program");
          // Throwing null raises a NullPointerException, so a failed link aborts construction.
          throw null;
        }
        // Get attributes
        positionLocation = GLES20.glGetAttribLocation(program, "aPosition");
        texCoordLocation = GLES20.glGetAttribLocation(program, "aTexCoord");

        // Get uniforms
        matrixLocation = GLES20.glGetUniformLocation(program, "uSTMatrix");

        // Verify that everything is valid
        if (positionLocation < 0 || texCoordLocation < 0 || matrixLocation < 0) {
          Logger2.logError("Failed to get shader attribute/uniform location");
          throw null;
        }

        // Array buffer with vertices
        vertexBuffer = ByteBuffer.allocateDirect(quadVerticesExternal.length * 4)
            .order(ByteOrder.nativeOrder())
            .asFloatBuffer();
        // Twenty floats take 80 bytes at 4 bytes each; position(0) rewinds the buffer after put so
        // that reads start at the first vertex.
        vertexBuffer.put(quadVerticesExternal).position(0);
        break;

      default:
        // Create program
        program = GlUtils.createProgram(
                // Vertex shader
            "attribute vec4 aPosition;\n" +
            "attribute vec2 aTexCoord;\n" +
            "uniform mat4 uTexMatrix;\n" +
            "varying vec2 vTexCoord;\n" +
            "void main() {\n" +
            "  gl_Position = aPosition;\n" +
            "  vTexCoord = (uTexMatrix * vec4(aTexCoord,0,1)).xy;\n" +
            "}\n",

                // Fragment shader
            "precision mediump float;\n" +
            "varying vec2 vTexCoord;\n" +
            "uniform sampler2D sTexture2D;\n" +
            "void main() {\n" +
            "  gl_FragColor = texture2D(sTexture2D, vTexCoord);\n" +
            "}\n"
        );
        if (program == 0) {
          Logger2.logError("Unable to create GL program");
          throw null;
        }
        // Get attributes
        positionLocation = GLES20.glGetAttribLocation(program, "aPosition");
        texCoordLocation = GLES20.glGetAttribLocation(program, "aTexCoord");

        // Get uniforms
        matrixLocation = GLES20.glGetUniformLocation(program, "uTexMatrix");

        // Verify that everything is valid
        if (positionLocation < 0 || texCoordLocation < 0 || matrixLocation < 0) {
          Logger2.logError("Failed to get shader attribute/uniform location");
          throw null;
        }

        // Array buffer with vertices
        vertexBuffer = ByteBuffer.allocateDirect(quadVertices.length * 4)
            .order(ByteOrder.nativeOrder())
            .asFloatBuffer();
        vertexBuffer.put(quadVertices).position(0);
    }
  }

  /**
   * Generates one texture name and binds it to GL_TEXTURE_EXTERNAL_OES with linear filtering and
   * edge clamping. It returns the id, which is left bound on the active unit.
   */
  public static int createTexture() {
    // Generate texture
    final int[] textures = new int[1];
    GLES20.glGenTextures(1, textures, 0);
    GlUtils.checkGlError("glGenTextures");
    final int texId = textures[0];
    GLES20.glBindTexture(
        GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texId);
    GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                         GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
    GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                         GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
    // Clamp to edge
    GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_WRAP_S,
                         GL10.GL_CLAMP_TO_EDGE);
    GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_WRAP_T,
                         GL10.GL_CLAMP_TO_EDGE);
    return texId;
  }

  /**
   * Binds the texture on unit 0, as external OES for the external program and as TEXTURE_2D for
   * the sampler2D program. The method only sets state and
   * issues no draw call, so the caller must set the matrix uniform and call
   * glDrawArrays(GL_TRIANGLE_STRIP, 0, 4).
   */
  public void draw(int textureId) {

    // Specify the program to use
    GLES20.glUseProgram(program);

    // Unit 0 matches the default value 0 of the sampler uniform, which this class never sets.
    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    GLES20.glBindTexture(external ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D,
                         textureId);

    // Update shader with the vertices and texture
    vertexBuffer.position(0);
    // With a client-side buffer, GL reads from the buffer's current position. The buffer is
    // therefore set to float 0 for X,Y,Z and to float 3 for U,V, and both use the 20-byte stride
    // to step one vertex.
    GLES20.glVertexAttribPointer(positionLocation, 3, GLES20.GL_FLOAT, false,
                                 20, vertexBuffer);
    GLES20.glEnableVertexAttribArray(positionLocation);
    vertexBuffer.position(3);
    GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false,
                                 20, vertexBuffer);
    GLES20.glEnableVertexAttribArray(texCoordLocation);
  }
}
