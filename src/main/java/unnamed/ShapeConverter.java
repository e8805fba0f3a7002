package unnamed;

public final class ShapeConverter {

    /**
     * Converts a {@link OutlineProperties.EndSpec} to a {@link LineEnd};
     *
     * @param lineInfo the line end to convert, may be null
     * @return the converted line end, or null
     */
    private static LineEnd convertLine(OutlineProperties.EndSpec lineInfo) {
        LineEnd result = null;
        if (lineInfo == null) {
            return null;
        }

        result = new LineEnd();
        result.setLength(lineInfo.length);
        result.setHead(lineInfo.type);
        result.setWidth(lineInfo.width);
        return result;
    }

    /**
     * Converts a {@link OutlineProperties} object to a {@link LineFormat};
     *
     * @param shape      - the {@link OutlineProperties} object to convert;
     * @param controller - the document context that holds the pictures;
     */

    public static LineFormat convertShape(OutlineProperties shape, DocumentOptions controller, ViewNode2 node, ThemeContext theme) {
        // Null is returned for a missing shape, a missing fill or NoFillProperties, meaning no
        // line is drawn.
        LineFormat lineFormat = null;
        if (shape == null) {
            return lineFormat;
        }
        DrawingFillProperties fill = shape.fill;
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
        DisplayUtils res = DisplayUtils.getInstance();
        float width = res.toPxX(shape.w);
        // 12700 EMU is one point, so lines thinner than one point, rounded to whole pixels, are
        // widened to that minimum.
        float min = Math.round(res.toPxX(12700));
        if (width < min) {
            width = min;
        }
        lineFormat.setWidth(width);
        lineFormat.setCapStyle(shape.cap);

        // set dash
        lineFormat.setDashStyle(shape.dash);


        lineFormat.setCompoundType(shape.compoundType);

        // Color and transparency are copied only when the fill converts to something non-null;
        // otherwise they keep the LineFormat defaults.
        ShapeElement2 shapeFill = FillConverter.convertFill(fill, controller, node, theme);
        lineFormat.setTransform(shapeFill);
        if(shapeFill != null) {
            lineFormat.setColor(shapeFill.getColor());
            lineFormat.setAlpha(shapeFill.getTransparency());
        }

        // head arrow
        OutlineProperties.EndSpec head = shape.headEnd;
        LineEnd headArrow = convertLine(head);
        lineFormat.setBeginArrow(headArrow);

        // Tail arrow;
        OutlineProperties.EndSpec tail = shape.tailEnd;
        LineEnd tailArrow = convertLine(tail);
        lineFormat.setEndArrow(tailArrow);

        int distance = shape.distance;
        lineFormat.setDistance(distance);

        return lineFormat;
    }
}
