package unnamed;

/**
 * A shape of a group laid out in a line, holding its text like an object.
 */
public class GroupShape extends ShapeHost {
}
