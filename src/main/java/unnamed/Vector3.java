package unnamed;

/**
 * A point or direction in 3D space.
 */
public class Vector3 {
    public float x;
    public float y;
    public float z;
}
