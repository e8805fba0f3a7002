// Stand-in for a worksheet of the spreadsheet engine (not rebuilt): its name, the size of its used
// range and of its print area (0 rows: none), the selected cells, and whether printing ignores the
// print area.
package unnamed;

public class Worksheet {
    private final String name;
    final int rows;
    final int columns;
    int printAreaRows;
    int printAreaColumns;
    int selectionRows = 1;
    int selectionColumns = 1;
    boolean ignorePrintArea;

    public Worksheet(String name, int rows, int columns) {
        this.name = name;
        this.rows = rows;
        this.columns = columns;
    }

    public String name() {
        return name;
    }
}
