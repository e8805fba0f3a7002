package unnamed;

/**
 * A located position of the document (a caret, a selection end or a page): its index, row and
 * column, its rects and edges in document units, and whether it is shown.
 */
public interface HandleInfo {
    /** Gives the zoom that a scaled view of a located position multiplies its geometry by. */
    interface ScaleSource {
        float getScale();
    }

    int getIndex();

    float getSpacing();

    void absorb(HandleInfo target);

    boolean contains(HandleInfo other);

    boolean isReady();

    FloatRect getFirstRect();

    FloatRect getFirstRectOrNull();

    FloatRect getSecondRect();

    FloatRect getSecondRectOrNull();

    FloatRect getThirdRect();

    float getSpan();

    boolean isClipped();

    HandleInfo copy();

    boolean isHorizontal();

    int getRow();

    int getColumn();

    Region getRegion();

    float getHeight();

    float getWidth();

    float getX();

    float getY();

    void setOffsetX(float offset);

    void setOffsetY(float offset);

    boolean isVisible();

    float getLeftEdge(boolean flag);

    float getTopEdge(boolean flag);

    float getRightEdge(boolean flag);

    float getBottomEdge(boolean flag);

    float getMidX(boolean flag);

    float getMidY(boolean flag);
}
