// Stand-in for the OpenGL ES offscreen surface that ShapeRenderer5 draws 3-D shapes into (the GPU
// is a device, not rebuilt): the EGL objects, the framebuffer and the pixels read back from it.
package unnamed;

import android.opengl.GLES20;

import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

public final class GlContext {
    public int width;
    public int height;
    public EGLDisplay display;
    public EGLContext eglContext;
    public EGLSurface surface;
    public GL10 gl;
    public GlProgram program;
    public IntBuffer framebuffer;
    public IntBuffer texture;
    public IntBuffer renderbuffer;

    /** Reads a block of the surface's pixels into out, row by row. */
    public void readPixels(int x, int y, int w, int h, int[] out) {
        GLES20.glReadPixels(x, y, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, IntBuffer.wrap(out));
    }
}
