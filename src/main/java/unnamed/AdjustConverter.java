package unnamed;

/**
 * Converts a legacy (VML) shape's adjust values to DrawingML guide space.
 */
public final class AdjustConverter {
    private AdjustConverter() {
    }

    /**
     * VML adjust values are in a 21600 space across the shape's width; DrawingML values are
     * 100000ths of the shorter side. With aspect (width / height) 2, a VML 5400 (a quarter of the
     * width) becomes 50000 (half the height). The shape type keeps the values' order.
     */
    public static AdjustSet convertAdjVML2GSpace(AdjustSet vml, int shapeType, float aspect) {
        AdjustSet result = new AdjustSet();
        float scale = 100000f / 21600f * (aspect > 1f ? aspect : 1f);
        for (int i = 0; i < 10; i++) {
            if (vml.hasAdjust(i)) {
                result.putAdjust(i, Math.round(vml.getAdjustValue(i) * scale));
            }
        }
        return result;
    }
}
