/*
 * Filters the active sheet's rows by the active column. Hiding works through setRowHidden, and the
 * sheet is redrawn through the refresh Runnable. showCustomFilter collects the column's values and
 * opens the phone dialog. The dialog then calls back one of the apply methods, each of which
 * builds a row test and hands it to apply. Only applyCondition records state: it stores the
 * condition and its column so the next dialog on that column opens prefilled.
 */
package cn.norvavio.moffice.spreadsheet.control;

import android.content.Context;
import android.view.View;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;
import cn.norvavio.moffice.spreadsheet.control.toolbar.ToolbarItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import unnamed.AutoFilterCondition;
import unnamed.CustomFilterDialog;
import unnamed.FilterCriterion;
import unnamed.PhoneCustomFilterDialog;
import unnamed.SheetBook;
import unnamed.SheetPanelContext;
import unnamed.Worksheet;

/**
 * The filter of the active sheet's active column. Row 1 heads the column and always shows; a filter
 * hides each row below it whose cell does not pass. The custom filter dialog offers the column's
 * values and opens on the condition last applied to the column.
 */
public class Filter implements CustomFilterDialog.FilterListener, AutoDestroy.Destroyable {
    /** What a color choice of 64 stands for: no fill, or the automatic font color. */
    private static final int NO_COLOR = 64;

    private final Context context;
    private final SheetBook book;
    private final Runnable onFiltered;
    /**
     * Kept together with lastColumn; the pair is read only when the dialog opens on that same
     * column.
     */
    private AutoFilterCondition lastCondition;
    /**
     * -1 matches no column, so before any condition is applied the dialog opens blank.
     */
    private int lastColumn = -1;

    /** The filter items of the bottom panel's data groups (edit and read mode): both open the custom filter. */
    public final ToolbarItem filterViewPanel = new FilterItem();
    /**
     * A separate instance from filterViewPanel, so each panel group holds its own item; both items
     * do the same thing.
     */
    public final ToolbarItem dataFilterPanel = new FilterItem();

    private final class FilterItem extends ToolbarItem {
        FilterItem() {
            super(0, R.string.et_filter_custom);
        }

        @Override
        public void onClick(View v) {
            showCustomFilter();
        }
    }

    /** The filter of a window's panel, which the window's menu uses too. */
    public Filter(SheetPanelContext panelContext) {
        // Registers itself on the shared context, so the window's menu reaches this same object
        // and its saved condition.
        this(panelContext.activity, panelContext.book, panelContext.refresh);
        panelContext.filter = this;
    }

    @Override
    public void onDestroy() {
        // After destroy the dialog opens blank again.
        lastCondition = null;
    }

    public Filter(Context context, SheetBook book, Runnable onFiltered) {
        this.context = context;
        this.book = book;
        this.onFiltered = onFiltered;
    }

    private Worksheet sheet() {
        return book.getSheet(book.getActiveIndex());
    }

    public void showCustomFilter() {
        Worksheet sheet = sheet();
        int column = sheet.getActiveColumn();
        Set<String> values = new LinkedHashSet<String>();
        // The LinkedHashSet drops repeats but keeps first-seen order: cells "b", "a", "b" offer
        // "b", "a".
        for (int row = 1; row < sheet.getRowCount(); row++) {
            values.add(sheet.getCell(row, column));
        }
        // The workbook model holds no cell colors, so no color lists are offered.
        PhoneCustomFilterDialog dialog = new PhoneCustomFilterDialog(context, this);
        // The saved condition is offered only for the column it was applied to; on any other
        // column the dialog opens empty.
        dialog.setFilterData(null, null, 0, column == lastColumn ? lastCondition : null, null, null);
        dialog.setDropDownValues(values.toArray(new String[0]));
        dialog.show();
    }

    private interface RowTest {
        boolean shows(String cell);
    }

    private void apply(RowTest test) {
        Worksheet sheet = sheet();
        for (int row = 1; row < sheet.getRowCount(); row++) {
            // Every row below the heading is set, shown or hidden, so a new filter replaces the
            // last one rather than adding to it.
            sheet.setRowHidden(row, !test.shows(sheet.getCell(row, sheet.getActiveColumn())));
        }
        // Refresh runs once, after all rows are set.
        onFiltered.run();
    }

    private List<Double> numbers() {
        List<Double> numbers = new ArrayList<Double>();
        Worksheet sheet = sheet();
        for (int row = 1; row < sheet.getRowCount(); row++) {
            Double n = number(sheet.getCell(row, sheet.getActiveColumn()));
            if (n != null) {
                numbers.add(n);
            }
        }
        return numbers;
    }

    /**
     * Double.valueOf ignores surrounding whitespace; other text gives null, and such cells are
     * left out of number-based filters.
     */
    private static Double number(String cell) {
        try {
            return Double.valueOf(cell);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public void applyCondition(int condition1Index, String value1, boolean and, int condition2Index, String value2) {
        // The dialog's indexes are taken as positions in Comparison.values(); an index past its
        // end throws before any row changes.
        final AutoFilterCondition condition = new AutoFilterCondition(
                new FilterCriterion(FilterCriterion.Comparison.values()[condition1Index], value1),
                and ? AutoFilterCondition.Operator.AND : AutoFilterCondition.Operator.OR,
                new FilterCriterion(FilterCriterion.Comparison.values()[condition2Index], value2));
        // Saved before the rows change, for the next showCustomFilter.
        lastCondition = condition;
        lastColumn = sheet().getActiveColumn();
        apply(new RowTest() {
            @Override
            public boolean shows(String cell) {
                return condition.matches(cell);
            }
        });
    }

    @Override
    public void applyBgColor(short p0, int p1, final int color) {
        apply(new RowTest() {
            @Override
            public boolean shows(String cell) {
                // The test ignores the cell, so choosing 64 shows every row and any other color
                // hides every row below the heading.
                return color == NO_COLOR;
            }
        });
    }

    @Override
    public void applyFontColor(final int color) {
        // The -1 values are placeholders that the row test never reads; font color follows the
        // same rule as fill.
        applyBgColor((short) -1, -1, color);
    }

    /** The ten largest numbers show, with any that tie the tenth; text does not. */
    @Override
    public void applyTop10() {
        List<Double> numbers = numbers();
        Collections.sort(numbers, Collections.<Double>reverseOrder());
        // Index min(9, size-1) is the tenth largest number, or the smallest when there are fewer
        // than ten. Example: 9, 9, 5, 3 gives index 3, so least is 3 and all four show. With no
        // numbers the list is never indexed.
        final double least = numbers.isEmpty() ? Double.MAX_VALUE : numbers.get(Math.min(9, numbers.size() - 1));
        apply(new RowTest() {
            @Override
            public boolean shows(String cell) {
                Double n = number(cell);
                return n != null && n >= least;
            }
        });
    }

    private double average() {
        double sum = 0;
        List<Double> numbers = numbers();
        for (double n : numbers) {
            sum += n;
        }
        // An empty list gives 0 rather than 0/0. Example: 2, 4, 9 averages 5.
        return numbers.isEmpty() ? 0 : sum / numbers.size();
    }

    @Override
    public void applyAboveAverage() {
        final double average = average();
        apply(new RowTest() {
            @Override
            public boolean shows(String cell) {
                Double n = number(cell);
                // Strictly greater, so a value equal to the average shows in neither filter; for
                // 2, 4, 9 only 9 shows here.
                return n != null && n > average;
            }
        });
    }

    @Override
    public void applyBelowAverage() {
        final double average = average();
        apply(new RowTest() {
            @Override
            public boolean shows(String cell) {
                Double n = number(cell);
                // Strictly less; for 2, 4, 9 this shows 2 and 4.
                return n != null && n < average;
            }
        });
    }
}
