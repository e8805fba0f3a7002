// Stand-in for a worksheet of the spreadsheet engine (not rebuilt): its name, the size of its used
// range and of its print area (0 rows: none), the selected cells and the active one, whether
// printing ignores the print area, the text of the cells that are read or typed in, the rows a
// filter hides, its page setup, the odd pages' header its file gives and the pictures put on it,
// with the drawings on it and its merged cells.
// It holds no cell formatting.
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Worksheet {
    private final String name;
    final int rows;
    final int columns;
    int printAreaRows;
    int printAreaColumns;
    int selectionRows = 1;
    int selectionColumns = 1;
    boolean ignorePrintArea;
    private int activeRow;
    private int activeColumn;
    private final Map<Long, String> cells = new HashMap<Long, String>();
    private final Set<Integer> hiddenRows = new HashSet<Integer>();
    private final PageSetup pageSetup = new PageSetup();
    private final List<String> pictures = new ArrayList<String>();
    String oddHeader = "";
    private final SheetDrawings drawings = new SheetDrawings();
    private final List<CellRange> mergedRanges = new ArrayList<CellRange>();

    public Worksheet(String name, int rows, int columns) {
        this.name = name;
        this.rows = rows;
        this.columns = columns;
    }

    public String name() {
        return name;
    }

    public String getCell(int row, int column) {
        String text = cells.get(((long) row << 32) | column);
        return text == null ? "" : text;
    }

    public void setCell(int row, int column, String text) {
        cells.put(((long) row << 32) | column, text);
    }

    public List<String> getPictures() {
        return pictures;
    }

    public SheetDrawings getDrawings() {
        return drawings;
    }

    public List<CellRange> getMergedRanges() {
        return mergedRanges;
    }

    public PageSetup getPageSetup() {
        return pageSetup;
    }

    public HeaderFooter getHeaderFooter() {
        return new HeaderFooter(pageSetup.header, oddHeader);
    }

    public int getRowCount() {
        return rows;
    }

    public boolean isRowHidden(int row) {
        return hiddenRows.contains(row);
    }

    public void setRowHidden(int row, boolean hidden) {
        if (hidden) {
            hiddenRows.add(row);
        } else {
            hiddenRows.remove(row);
        }
    }

    public int getActiveRow() {
        return activeRow;
    }

    public int getActiveColumn() {
        return activeColumn;
    }

    public void setActiveCell(int row, int column) {
        activeRow = row;
        activeColumn = column;
    }
}
