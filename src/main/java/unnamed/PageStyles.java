package unnamed;

/**
 * The styles a render pass of a document draws with: the attributes shapes without their own
 * style take, and the colour of the frames drawn around text boxes at floats.
 */
public class PageStyles implements StyleSource {
    public Attributes style = new Attributes();
    public int frameColor = 0xff808080;

    @Override
    public Attributes getStyle() {
        return style;
    }

    public final int getFrameColor() {
        return frameColor;
    }
}
