package unnamed;

/**
 * How a document view is being painted: its theme, the fallback background colour text is read
 * against (-1 none), whether text is kept readable on dark themes, and whether revisions take
 * their category colours.
 */
public class DrawState {
    public Theme theme = new Theme();
    public int fallback = -1;
    public boolean forceDark;
    public boolean useCategoryColor;
}
