/*
 * Declares a mutable float rectangle that callers read and change through its four edges, or as a
 * whole through its size, a move, a copy, emptying or a union with another rect.
 */
package unnamed;

/**
 * An edge rectangle with float edges, as FloatRect implements it.
 */
public interface Rect {
    float getLeft();

    float getTop();

    float getRight();

    float getBottom();

    void setLeft(float left);

    void setTop(float top);

    void setRight(float right);

    void setBottom(float bottom);

    void set(float left, float top, float right, float bottom);

    void setRect(Rect rect);

    void setEmpty();

    void setWidth(float width);

    void setHeight(float height);

    float width();

    float height();

    void offset(float dx, float dy);

    void offsetTo(float left, float top);

    void unionWith(Rect rect);
}
