package unnamed;

/**
 * A chart that a document shape shows, opened from its id and chart part and drawn into the
 * shape's box; PictureRenderer2 loads it by name from the spreadsheet's chart engine.
 */
public interface ChartControl {
    void open(String id, String content);

    void setPixelsToPoints(float scale);

    /** Draws the chart into the rect at (x, y), width by height pixels, on canvas (an android.graphics.Canvas). */
    void draw(Object canvas, int x, int y, int width, int height, boolean antiAlias);
}
