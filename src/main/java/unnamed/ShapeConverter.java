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
     * @param outline    - the {@link OutlineProperties} object to convert;
     * @param options    - the document context that holds the pictures;
     */

    public static LineFormat convertShape(OutlineProperties outline, DocumentOptions options, ViewNode2 node, ThemeContext theme) {
        // Null is returned for a missing outline, a missing fill or NoFillProperties, meaning no
        // line is drawn.
        LineFormat lineFormat = null;
        if (outline == null) {
            return lineFormat;
        }
        DrawingFillProperties fill = outline.fill;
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
        DisplayUtils display = DisplayUtils.getInstance();
        float width = display.toPxX(outline.w);
        // 12700 EMU is one point, so lines thinner than one point, rounded to whole pixels, are
        // widened to that minimum.
        float min = Math.round(display.toPxX(12700));
        if (width < min) {
            width = min;
        }
        lineFormat.setWidth(width);
        lineFormat.setCapStyle(outline.cap);

        // set dash
        lineFormat.setDashStyle(outline.dash);


        lineFormat.setCompoundType(outline.compoundType);

        // Color and transparency are copied only when the fill converts to something non-null;
        // otherwise they keep the LineFormat defaults.
        ShapeElement2 shapeFill = FillConverter.convertFill(fill, options, node, theme);
        lineFormat.setTransform(shapeFill);
        if(shapeFill != null) {
            lineFormat.setColor(shapeFill.getColor());
            lineFormat.setAlpha(shapeFill.getTransparency());
        }

        // head arrow
        OutlineProperties.EndSpec head = outline.headEnd;
        LineEnd headArrow = convertLine(head);
        lineFormat.setBeginArrow(headArrow);

        // Tail arrow;
        OutlineProperties.EndSpec tail = outline.tailEnd;
        LineEnd tailArrow = convertLine(tail);
        lineFormat.setEndArrow(tailArrow);

        int distance = outline.distance;
        lineFormat.setDistance(distance);

        return lineFormat;
    }
}
