package unnamed;

/**
 * One tile of a table cell: the part of the cell on one line, holding its text like an object.
 */
public class TileEdges extends ShapeHost {
}
