/*
 * Plain holder for mesh vertex, texture-coordinate and colour arrays plus an x/y offset.
 */
package unnamed;

public final class MeshData {
    public float[] vertices = null;
    public float[] texCoords = null;
    public float[] colors = null;
    public float offsetX = 0f;
    public float offsetY = 0f;
}
