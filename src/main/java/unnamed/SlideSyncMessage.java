/*
 * Adds horizontal and vertical scroll offsets to a PageMessage, so one message can carry where a
 * slide is scrolled; the constructor tags it with its message type, and the offsets are plain
 * values that callers set and read.
 */
package unnamed;

/** A presentation slide's scroll position and page; it is always a PPT_SCALE_AND_SLIDE_PAGE message. */
public class SlideSyncMessage extends PageMessage {
    private int horizontalScroll;
    private int verticalScroll;

    public SlideSyncMessage() {
        setMessageType(MessageType.PPT_SCALE_AND_SLIDE_PAGE);
    }

    public int getHorizontalScroll() {
        return horizontalScroll;
    }

    public void setHorizontalScroll(int horizontalScroll) {
        this.horizontalScroll = horizontalScroll;
    }

    public int getVerticalScroll() {
        return verticalScroll;
    }

    public void setVerticalScroll(int verticalScroll) {
        this.verticalScroll = verticalScroll;
    }
}
