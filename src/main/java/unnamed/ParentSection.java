package unnamed;

/**
 * The section that an embedded section (a text frame's or a cell's) is laid out inside.
 */
public class ParentSection {
}
