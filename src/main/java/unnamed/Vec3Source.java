package unnamed;

/**
 * A point in 3D space that a vector is taken from.
 */
public class Vec3Source {
    public float x;
    public float y;
    public float z;
}
