/*
 * A ShareMessage carrying one laser-pen stroke, with its message type set at construction. It
 * keeps the caller's point list itself, so later changes to that list show through getPoints.
 */
package unnamed;

import java.util.ArrayList;

/** A laser-pen stroke: its points and colour. */
public class LaserPenMessage extends ShareMessage {
    private final ArrayList<FloatPoint> points;
    private final int color;

    public LaserPenMessage(MessageType type, ArrayList<FloatPoint> points, int color) {
        setMessageType(type);
        this.points = points;
        this.color = color;
    }

    public ArrayList<FloatPoint> getPoints() {
        return points;
    }

    public int getColor() {
        return color;
    }
}
