/*
 * Holds one arrow end of a line as three integer codes: head kind, width index and length index.
 * getScale turns the width and length indexes into multipliers, which scaleWidth and scaleLength
 * apply to a base size. Because all fields are ints, a field-by-field clone gives a fully
 * independent copy. Serialization writes and reads the three ints in the fixed order head, width,
 * len, so both methods must stay in step.
 */
package unnamed;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/** Description of an arrow-end of a connector
 * 连接符的箭头结尾的描述
 *
 */
public final class LineEnd implements Copyable, Cloneable {
    private static final String TAG = null;

    /**头*/
    int head = 0;
    ///宽
    ///宽高通过scaleWidth scaleLength变大
    int width = 1;
    ///长
    int len = 1;

    public LineEnd() {

    }

    public LineEnd(int head, int width, int len) {
        this.head = head;
        this.width = width;
        this.len = len;
    }

    /**
     * Maps a size index to a multiplier: 0 gives 3.0, 1 gives 2.8, 2 gives 4.8, and any other
     * value, negative included, gives 1. For example, width index 2 with a base of 5 makes
     * scaleWidth return 24.
     */
    private static float getScale(int sizeIndex) {
        switch (sizeIndex) {
            case 0:
                return 3.0f;
            case 1:
                return 2.8f;
            case 2:
                return 4.8f;
            default:
                return 1;
        }
    }

    public final int getHead() {
        return head;
    }

    /**
     * True only for the exact pair width 0 and length 2; the head code plays no part.
     */
    public final boolean isPlaceholder() {
        return width == 0 && len == 2;
    }

    public final float scaleWidth(float val) {
        return val * getScale(width);
    }

    public final float scaleLength(float val) {
        return val * getScale(len);
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return copy();
    }

    /**
     * The class is Cloneable, so super.clone copies head, width and len into a new object, and
     * later setters on either object do not affect the other.
     */
    public final LineEnd copy() {
        LineEnd copy = null;
        try {
            copy = (LineEnd) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return copy;
    }

    public final void setHead(int head) {
        this.head = head;
    }

    @Override
    public final void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException {
        head = objectInput.readInt();
        width = objectInput.readInt();
        len = objectInput.readInt();
    }

    public final void setLength(int length) {
        this.len = length;
    }

    public final void setWidth(int width) {
        this.width = width;
    }

    @Override
    public final void writeExternal(ObjectOutput objectOutput) throws IOException {
        objectOutput.writeInt(head);
        objectOutput.writeInt(width);
        objectOutput.writeInt(len);
    }
}
