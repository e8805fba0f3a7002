/*
 * Sorts the rows below the heading in place, by the active column. Each sort item's click calls
 * sort with its direction. sort copies every row into lists, orders them with compareCells, writes
 * them back and refreshes the view.
 */
package cn.norvavio.moffice.spreadsheet.control;

import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;
import cn.norvavio.moffice.spreadsheet.control.grid.shell.GridSurfaceView;
import cn.norvavio.moffice.spreadsheet.control.toolbar.ToolbarItem;
import unnamed.SheetPanelContext;
import unnamed.Worksheet;

/**
 * The data group's sort items: the rows under the heading row (row 1) are sorted by the active
 * column, numbers by value before text, text by its letters; equal rows keep their order.
 */
public final class Sorter implements AutoDestroy.Destroyable {
    public final ToolbarItem sortAscPanel;
    public final ToolbarItem sortDescPanel;
    private final SheetPanelContext panelContext;

    public Sorter(SheetPanelContext panelContext, GridSurfaceView gridView) {
        this.panelContext = panelContext;
        sortAscPanel = new SortItem(R.string.ss_panel_sort_asc_panel, false);
        // The descending item flips the whole order, so text comes before numbers there.
        sortDescPanel = new SortItem(R.string.ss_panel_sort_desc_panel, true);
    }

    private final class SortItem extends ToolbarItem {
        private final boolean descending;

        SortItem(int textRes, boolean descending) {
            super(0, textRes);
            this.descending = descending;
        }

        @Override
        public void onClick(View v) {
            sort(descending);
        }
    }

    void sort(boolean descending) {
        Worksheet sheet = panelContext.book.getActiveSheet();
        final int column = sheet.getActiveColumn();
        int columns = sheet.getColumnCount();
        List<List<String>> rows = new ArrayList<List<String>>();
        // Whole rows are copied, so each row's other cells move together with its key cell.
        for (int r = 1; r < sheet.getRowCount(); r++) {
            List<String> row = new ArrayList<String>();
            for (int c = 0; c < columns; c++) {
                row.add(sheet.getCell(r, c));
            }
            rows.add(row);
        }
        Comparator<List<String>> order = new Comparator<List<String>>() {
            @Override
            public int compare(List<String> a, List<String> b) {
                return compareCells(a.get(column), b.get(column));
            }
        };
        // Collections.sort is stable, and reverseOrder maps equal to equal, so tied rows keep
        // their order in both directions.
        Collections.sort(rows, descending ? Collections.reverseOrder(order) : order);
        for (int r = 0; r < rows.size(); r++) {
            for (int c = 0; c < columns; c++) {
                // Written from index 1, so the heading row is never touched.
                sheet.setCell(r + 1, c, rows.get(r).get(c));
            }
        }
        // Runs once, after every cell is written.
        panelContext.refresh.run();
    }

    /**
     * Numbers compare by value: "9" comes before "10", though as text "10" would come first.
     */
    static int compareCells(String a, String b) {
        Double x = number(a);
        Double y = number(b);
        if (x != null && y != null) {
            return x.compareTo(y);
        }
        if (x != null || y != null) {
            // A number against text gives the number -1, so all numbers precede all text in
            // ascending order.
            return x != null ? -1 : 1;
        }
        // Case is ignored, so "apple" and "Apple" tie and keep their row order.
        return a.compareToIgnoreCase(b);
    }

    private static Double number(String text) {
        try {
            // Trimmed first, so " 5 " sorts as the number 5.
            return Double.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public void onDestroy() {
    }
}
