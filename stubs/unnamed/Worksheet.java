// Stand-in for a worksheet of the spreadsheet engine (not rebuilt): its name, the size of its used
// range and of its print area (0 rows: none), the selected cells and the active one, whether
// printing ignores the print area, the text of the cells that are read or typed in, the rows a
// filter hides, its page setup, the odd pages' header its file gives, the pictures put on it, with
// the drawings on it and its merged cells, and the cells' hyperlinks; its tab (colour index, 65
// none; hidden) and its name, which a rename checks as a spreadsheet app does. Every sheet is a
// worksheet (type 0).
// It holds no cell formatting.
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Worksheet {
    private String name;
    SheetBook book;
    boolean hidden;
    int tabColor = 65;
    final int rows;
    final int columns;
    int printAreaRows;
    int printAreaColumns;
    final CellRange selection = new CellRange();
    int selectionRows = 1;
    int selectionColumns = 1;
    boolean ignorePrintArea;
    private int activeRow;
    private int activeColumn;
    private final Map<Long, String> cells = new HashMap<Long, String>();
    private final Set<Integer> hiddenRows = new HashSet<Integer>();
    private final PageSetup pageSetup = new PageSetup();
    private final List<String> pictures = new ArrayList<String>();
    private final Map<Long, CellHyperlink> hyperlinks = new HashMap<Long, CellHyperlink>();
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

    /** A name is 1 to 31 characters, none of them : \\ / ? * [ ], and no other sheet's. */
    public void rename(String newName) throws InvalidSheetNameException, SheetNameConflictException {
        if (newName.isEmpty() || newName.length() > 31 || newName.matches(".*[:\\\\/?*\\[\\]].*")) {
            throw new InvalidSheetNameException();
        }
        for (int i = 0; book != null && i < book.getSheetCount(); i++) {
            if (book.getSheet(i) != this && book.getSheet(i).name().equalsIgnoreCase(newName)) {
                throw new SheetNameConflictException();
            }
        }
        name = newName;
    }

    public byte getSheetType() {
        return 0;
    }

    public int getIndex() {
        for (int i = 0; book != null && i < book.getSheetCount(); i++) {
            if (book.getSheet(i) == this) {
                return i;
            }
        }
        return -1;
    }

    public int getSheetIndex() {
        for (int i = 0; i < book.getSheetCount(); i++) {
            if (book.getSheet(i) == this) {
                return i;
            }
        }
        return -1;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setSheetHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public int getTabColor() {
        return tabColor;
    }

    public void setTabColor(int index) {
        tabColor = index;
    }

    public String getCell(int row, int column) {
        String text = cells.get(((long) row << 32) | column);
        return text == null ? "" : text;
    }

    public void setCell(int row, int column, String text) {
        cells.put(((long) row << 32) | column, text);
    }

    public CellHyperlink getHyperlink(int row, int column) {
        return hyperlinks.get(((long) row << 32) | column);
    }

    /** Links the cell, or unlinks it (null). */
    public void setHyperlink(int row, int column, CellHyperlink link) {
        if (link == null) {
            hyperlinks.remove(((long) row << 32) | column);
        } else {
            hyperlinks.put(((long) row << 32) | column, link);
        }
    }

    public Collection<CellHyperlink> getHyperlinks() {
        return hyperlinks.values();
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

    public int getColumnCount() {
        return columns;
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

    public CellSelection getSelection() {
        return new CellSelection(selection, activeRow, activeColumn);
    }

    public CellRange getSelectionRange() {
        return selection;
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
