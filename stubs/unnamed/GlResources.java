// Stand-in for the OpenGL ES offscreen surface that ShapeRenderer draws an element's 3-D shape
// into (the GPU is a device, not rebuilt): the EGL objects, the framebuffer and the pixels read
// back from it. The route is off by default (ShapeRenderer.enableGlPath).
package unnamed;

import android.opengl.GLES20;

import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

public final class GlResources {
    public int width;
    public int height;
    public EGLDisplay eglDisplay;
    public EGLContext eglContext;
    public EGLSurface eglSurface;
    public GL10 gl;
    public GlShaderSet shaders;
    public IntBuffer framebuffers;
    public IntBuffer renderbuffers;
    public IntBuffer textures;

    public void readPixels(int x, int y, int w, int h, int[] out) {
        GLES20.glReadPixels(x, y, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, IntBuffer.wrap(out));
    }
}
