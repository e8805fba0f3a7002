package unnamed;

/**
 * What the glyph pieces of a line are built with: the section and the layout pass's state.
 */
public class BuildContext {
    public Section section;
    public LayoutState layoutState;
}
