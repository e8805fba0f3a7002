package unnamed;

public final class ShapeConverter {

    /**
     * Converts a {@link LineProperties.EndSpec} to a {@link LineEndFormat};
     *
     * @param lineInfo the line end to convert, may be null
     * @return the converted line end, or null
     */
    private static LineEndFormat convertLine(LineProperties.EndSpec lineInfo) {
        LineEndFormat result = null;
        if (lineInfo == null) {
            return null;
        }

        result = new LineEndFormat();
        result.setLength(lineInfo.length);
        result.setType(lineInfo.type);
        result.setWidth(lineInfo.width);
        return result;
    }

    /**
     * Converts a {@link LineProperties} object to a {@link LineFormat};
     *
     * @param shape      - the {@link LineProperties} object to convert;
     * @param controller - the document context that holds the pictures;
     */

    public static LineFormat convertShape(LineProperties shape, DocumentContext controller, PropertyHolder node, ThemeColors theme) {
        // Null is returned for a missing shape, a missing fill or NoFillProperties, meaning no
        // line is drawn.
        LineFormat lineFormat = null;
        if (shape == null) {
            return lineFormat;
        }
        FillProperties fill = shape.fill;
        if (fill == null) {
            return lineFormat;
        }

            /**
             * if NoFillProperties, that means there is no line;
             */
        if(fill instanceof NoFillProperties){
            return lineFormat;
        }
        lineFormat = new LineFormat();
        DisplayMetricsHelper res = DisplayMetricsHelper.getInstance();
        float width = res.emuToPixelsX(shape.w);
        // 12700 EMU is one point, so lines thinner than one point, rounded to whole pixels, are
        // widened to that minimum.
        float min = Math.round(res.emuToPixelsX(12700));
        if (width < min) {
            width = min;
        }
        lineFormat.setWidth(width);
        lineFormat.setCap(shape.cap);

        // set dash
        lineFormat.setDash(shape.dash);


        lineFormat.setCompoundType(shape.compoundType);

        // Color and transparency are copied only when the fill converts to something non-null;
        // otherwise they keep the LineFormat defaults.
        ShapeFill shapeFill = FillConverter.convertFill(fill, controller, node, theme);
        lineFormat.setLineFill(shapeFill);
        if(shapeFill != null) {
            lineFormat.setColor(shapeFill.getColor());
            lineFormat.setTransparency(shapeFill.getTransparency());
        }

        // head arrow
        LineProperties.EndSpec head = shape.headEnd;
        LineEndFormat headArrow = convertLine(head);
        lineFormat.setHeadEnd(headArrow);

        // Tail arrow;
        LineProperties.EndSpec tail = shape.tailEnd;
        LineEndFormat tailArrow = convertLine(tail);
        lineFormat.setTailEnd(tailArrow);

        int distance = shape.distance;
        lineFormat.setDistance(distance);

        return lineFormat;
    }
}
