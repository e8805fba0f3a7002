package unnamed;

/**
 * What a render pass strokes outlines given as segment lists with: the line set beforehand
 * (colour, width, dashes), then the path. CanvasHolder draws them on an Android Canvas.
 */
public interface PathCanvas {
    void setLineStyle(LineStyle lineStyle);

    void drawPath(PathData path);
}
