/*
 * Holds a selection as six int fields, each with its own getter and setter. No setter derives or
 * checks another, so a sender must keep height and width in step with the edges.
 */
package unnamed;

/** A spreadsheet selection: its bounds and size. */
public class SelectionMessage extends ShareMessage {
    private int left;
    private int top;
    private int right;
    private int bottom;
    /**
     * This is stored as set, not computed from top and bottom, and stays zero until setHeight is
     * called.
     */
    private int height;
    private int width;

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public int getBottom() {
        return bottom;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
