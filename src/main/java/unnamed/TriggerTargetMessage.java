package unnamed;

import java.util.ArrayList;

/** The points of a trigger target that a presenter touched. */
public class TriggerTargetMessage extends ShareMessage {
    private final ArrayList<FloatPoint> points;

    public TriggerTargetMessage(MessageType type, ArrayList<FloatPoint> points) {
        setMessageType(type);
        this.points = points;
    }

    public ArrayList<FloatPoint> getPoints() {
        return points;
    }
}
