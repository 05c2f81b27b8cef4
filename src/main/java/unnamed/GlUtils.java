/*
 * Helpers for OpenGL ES 2.0 setup. compileShader builds one shader, and createProgram compiles a
 * vertex and a fragment source through it, links them and returns the program handle, with zero
 * meaning failure. checkGlError turns any pending GL error into a logged RuntimeException. Every
 * GL call here needs a current GL context on the calling thread.
 */
package unnamed;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

public abstract class GlUtils
{
  public static final float[] identityMatrix;
  /**
   * One-slot output buffer shared by the status queries in both methods; its value is read right
   * after each query.
   */
  public static final int[] scratchInts;
  
  static {
    scratchInts = new int[1];
    // A 4x4 identity matrix in the 16-float layout used by android.opengl.Matrix, filled once at
    // class load.
    identityMatrix = new float[16];
    Matrix.setIdentityM(GlUtils.identityMatrix, 0);
  }
  
  public static void checkGlError(final String operation) {
    final int glGetError = GLES20.glGetError();
    // Zero means no error is pending.
    if (glGetError == 0) {
      return;
    }
    final StringBuilder sb = new StringBuilder(operation);
    sb.append(": glError ");
    sb.append(glGetError);
    final String string = sb.toString();
    Log.e("SMART_KARAOKE_PLAYER", string);
    // Throws rather than returning, so a failed attach in createProgram aborts program creation.
    throw new RuntimeException(string);
  }
  
  public static int createProgram(final String vertexSource, final String fragmentSource) {
    final int compileShader = compileShader(35633, vertexSource);
    if (compileShader == 0) {
      return 0;
    }
    final int compileShader2 = compileShader(35632, fragmentSource);
    // The vertex shader is deleted here so a failed fragment compile leaves no shader behind.
    if (compileShader2 == 0) {
      GLES20.glDeleteShader(compileShader);
      return 0;
    }
    final int glCreateProgram = GLES20.glCreateProgram();
    if (glCreateProgram != 0) {
      GLES20.glAttachShader(glCreateProgram, compileShader);
      checkGlError("glAttachShader v");
      GLES20.glAttachShader(glCreateProgram, compileShader2);
      checkGlError("glAttachShader f");
      GLES20.glLinkProgram(glCreateProgram);
      final int[] scratchInts = GlUtils.scratchInts;
      GLES20.glGetProgramiv(glCreateProgram, 35714, scratchInts, 0);
      // The link status must read exactly 1; otherwise the program and both shaders are deleted
      // and 0 is returned.
      if (scratchInts[0] != 1) {
        final StringBuilder sb = new StringBuilder();
        sb.append("Linking failed: ");
        sb.append(GLES20.glGetProgramInfoLog(glCreateProgram));
        Log.e("SMART_KARAOKE_PLAYER", sb.toString());
        GLES20.glDeleteProgram(glCreateProgram);
        GLES20.glDeleteShader(compileShader);
        GLES20.glDeleteShader(compileShader2);
        return 0;
      }
    }
    return glCreateProgram;
  }
  
  public static int compileShader(final int shaderType, final String source) {
    final int glCreateShader = GLES20.glCreateShader(shaderType);
    if (glCreateShader == 0) {
      return 0;
    }
    GLES20.glShaderSource(glCreateShader, source);
    GLES20.glCompileShader(glCreateShader);
    final int[] scratchInts = GlUtils.scratchInts;
    GLES20.glGetShaderiv(glCreateShader, 35713, scratchInts, 0);
    // A zero status means the compile failed; the info log is written and the shader deleted
    // before 0 is returned.
    if (scratchInts[0] == 0) {
      final StringBuilder sb = new StringBuilder();
      sb.append("Shader compile failed: ");
      sb.append(GLES20.glGetShaderInfoLog(glCreateShader));
      Log.e("SMART_KARAOKE_PLAYER", sb.toString());
      GLES20.glDeleteShader(glCreateShader);
      return 0;
    }
    return glCreateShader;
  }
}
