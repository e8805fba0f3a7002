package unnamed;

/**
 * A drawing shape's 3-D settings as the legacy drawing format gives them: the projection and
 * viewpoint, the turn about the X and Y axes (degrees), the light's level and direction, the
 * extrusion's depth (points) and colour, and the surface (specularity, diffusion, render mode
 * 1 for a wireframe).
 */
public class ThreeDProperties {
    boolean enabled;
    boolean oblique;
    float viewpointX, viewpointY, viewpointZ;
    float rotationX, rotationY;
    float lightLevel, lightX, lightY;
    float extrusionDepth;
    int extrusionColor;
    float specularity, diffusion = 1f;
    int renderMode;

    public final boolean isEnabled() { return enabled; }
    public final boolean isOblique() { return oblique; }
    public final float getViewpointX() { return viewpointX; }
    public final float getViewpointY() { return viewpointY; }
    public final float getViewpointZ() { return viewpointZ; }
    public final float getRotationX() { return rotationX; }
    public final float getRotationY() { return rotationY; }
    public final float getLightLevel() { return lightLevel; }
    public final float getLightX() { return lightX; }
    public final float getLightY() { return lightY; }
    public final float getExtrusionDepth() { return extrusionDepth; }
    public final int getExtrusionColor() { return extrusionColor; }
    public final float getSpecularity() { return specularity; }
    public final float getDiffusion() { return diffusion; }
    public final int getRenderMode() { return renderMode; }
}
