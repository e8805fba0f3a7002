// Stand-in for the GL shader programs of the 3-D shape route (the GPU is a device, not rebuilt):
// shaders 0 and 1 draw the extruded shape, 2 copies the offscreen texture to the surface.
package unnamed;

public final class GlProgram {
    private final GlShader[] shaders = new GlShader[3];

    public GlShader loadShader(int index) {
        if (shaders[index] == null) shaders[index] = new GlShader(index);
        return shaders[index];
    }

    public GlShader getShader(int index) {
        return shaders[index];
    }

    public void clear() {
        java.util.Arrays.fill(shaders, null);
    }
}
