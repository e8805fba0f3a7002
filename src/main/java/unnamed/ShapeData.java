/*
 * Mutable holder for coordinate arrays, a matrix array and an x/y offset.
 */
package unnamed;

final public class ShapeData {
    public float[] xValues = null;
    public float[] yValues = null;

    public float[] matrixValues = null;
    public float offsetX = 0;
    public float offsetY = 0;
}
