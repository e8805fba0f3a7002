// Stand-in for the office-file reader's placeholder that its record handlers are made for (the
// reader is not rebuilt).
package unnamed;

public class ShapeHolder {
}
