package unnamed;

/**
 * A laid-out line of text: a layout box of type 0 holding the line's runs and objects.
 */
public class Line extends LayoutBox {
    @Override
    public int getType() {
        return 0;
    }
}
