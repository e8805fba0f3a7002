package unnamed;

/**
 * The margins of a page: the four plain margins, and in framed page modes the frame's margins, the
 * gap between frames and the header and footer offsets for a frame style.
 */
public interface PageMargins {
    float getLeft();

    float getRight();

    float getTop();

    float getBottom();

    float getFrameLeft();

    float getFrameRight();

    float getFrameTop();

    float getFrameBottom();

    float getFrameGap();

    float getHeaderOffset(int frameStyle);

    float getFooterOffset(int frameStyle);
}
