package unnamed;

/** The frame (page, column, text box or cell) that a layout pass places its lines in: its area. */
public final class FrameState {
    public final FloatRect area = new FloatRect();
}
