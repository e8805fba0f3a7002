/*
 * Holds an integer rectangle as four edges. It reads and writes those edges through the binary
 * reader and writer in the order left, top, right, bottom.
 */
package unnamed;

public final class Bounds {
    public int left;
    public int top;
    public int right;
    public int bottom;


    public Bounds(int l, int t, int r, int b){
        this.left = l;
        this.top = t;
        this.right = r;
        this.bottom = b;
    }

    /**
     * Reads the edges in the same order that writeTo emits them, so a rect that is written and
     * then read back is unchanged.
     */
    public Bounds(BinaryReader dataInputStream) {
        this.left = dataInputStream.readInt();
        this.top = dataInputStream.readInt();
        this.right = dataInputStream.readInt();
        this.bottom = dataInputStream.readInt();
    }

    public final void writeTo(BinaryWriter output) {
        output.writeInt(left);
        output.writeInt(top);
        output.writeInt(right);
        output.writeInt(bottom);
    }

    public Bounds() {
    }

    public final boolean isEmpty() {
        // A rect with no width or no height counts as empty, for example left 5 and right 5.
        return left >= right || top >= bottom;
    }

    public final void setEmpty() {
        left = top = right = bottom = 0;
    }

    public final void copyFrom(Bounds other) {
        left = other.left;
        top = other.top;
        right = other.right;
        bottom = other.bottom;
    }

    /** Whether the two rects share some area. */
    public static boolean overlaps(Bounds a, Bounds b) {
        // The comparisons are strict, so rects that only touch at an edge do not overlap: for
        // (0,0,10,10) and (10,0,20,10) the test fails at 10 < 10.
        return a.left < b.right && b.left < a.right && a.top < b.bottom && b.top < a.bottom;
    }
}
