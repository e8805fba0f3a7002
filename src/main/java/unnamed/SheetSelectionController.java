package unnamed;

import android.view.MotionEvent;
import android.view.View;

import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;
import cn.norvavio.moffice.spreadsheet.control.grid.shell.GridSurfaceView;

/**
 * The phone grid's cell selection part: a tap on the grid makes the cell under it active and
 * selected, and a drag selects the block from there to the cell under the finger. In cell select
 * mode (the cells group's "Select cells") a tap selects the block from the active cell instead.
 */
public final class SheetSelectionController implements AutoDestroy.Destroyable, View.OnTouchListener {
    private final SheetPanelContext panelContext;
    private final GridSurfaceView grid;
    private int anchorRow;
    private int anchorColumn;
    private boolean selectMode;
    private final ObjectManager.Listener modeListener = new ObjectManager.Listener() {
        @Override
        public void onEvent(Object[] args) {
            selectMode = args[0] == ObjectManager.ObjectEvent.Show_cellselect_mode;
        }
    };

    public SheetSelectionController(SheetPanelContext panelContext, GridSurfaceView grid) {
        this.panelContext = panelContext;
        this.grid = grid;
        grid.setOnTouchListener(this);
        ObjectManager.getInstance().register(ObjectManager.ObjectEvent.Show_cellselect_mode, modeListener);
        ObjectManager.getInstance().register(ObjectManager.ObjectEvent.Dismiss_cellselect_mode, modeListener);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ViewportMetrics metrics = grid.gridCore.metrics;
        int row = Math.max(0, metrics.getRowAt((int) event.getY()));
        int column = Math.max(0, metrics.getColumnAt((int) event.getX()));
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && !selectMode) {
            anchorRow = row;
            anchorColumn = column;
        } else if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            Worksheet sheet = panelContext.book.getActiveSheet();
            anchorRow = sheet.getActiveRow();
            anchorColumn = sheet.getActiveColumn();
        } else if (event.getActionMasked() != MotionEvent.ACTION_MOVE) {
            return true;
        }
        SelectionManager2 selection = new SelectionManager2(panelContext.book);
        CellRange range = new CellRange(Math.min(row, anchorRow), Math.min(column, anchorColumn),
                Math.max(row, anchorRow), Math.max(column, anchorColumn));
        // A move within the cell of the last one changes nothing: the window is not refreshed again.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && range.equals(selection.getSelection())) {
            return true;
        }
        selection.select(range, anchorRow, anchorColumn);
        panelContext.refresh.run();
        return true;
    }

    @Override
    public void onDestroy() {
        grid.setOnTouchListener(null);
        ObjectManager.getInstance().unregister(ObjectManager.ObjectEvent.Show_cellselect_mode, modeListener);
        ObjectManager.getInstance().unregister(ObjectManager.ObjectEvent.Dismiss_cellselect_mode, modeListener);
    }
}
