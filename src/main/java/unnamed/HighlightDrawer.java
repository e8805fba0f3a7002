package unnamed;

/** A line laid out in a shape, drawn behind its text (highlight and background). */
public class HighlightDrawer {
}
