// Stand-in for the GL shader programs of an element's 3-D route (the GPU is a device, not
// rebuilt): programs 0 and 1 draw the extruded shape, 2 copies the offscreen texture out.
package unnamed;

public final class GlShaderSet {
    private GlShader[] programs = {new GlShader(0), new GlShader(1), new GlShader(2)};

    public GlShader getShader(int index) {
        return programs == null ? null : programs[index];
    }

    public GlShader getProgram(int index) {
        return getShader(index);
    }

    public void clear() {
        programs = null;
    }
}
