package cn.norvavio.moffice.spreadsheet.control.grid.shell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.norvavio.moffice.spreadsheet.Spreadsheet;
import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;
import unnamed.DensityUtil;
import unnamed.PanelListener;
import unnamed.SelectionManager2;
import unnamed.SheetBook;
import unnamed.SheetSwitchListener;
import unnamed.SheetView;
import unnamed.TvNotifyer;
import unnamed.ViewportMetrics;

/**
 * The phone's cell grid of the window's workbook: its viewport at the grid's zoom (in percent),
 * and the listener that hears what changes on it while the grid is played to a TV (the active
 * sheet, the selection, the shown cells).
 */
public class GridSurfaceView extends View implements AutoDestroy.Destroyable {
    public final GridCore gridCore = new GridCore();
    private TvNotifyer.Listener tvNotifyer;
    private int zoom = 100;
    private SheetBook book;
    private final SheetSwitchListener sheetListener = new SheetSwitchListener() {
        @Override
        public void onActiveSheetChanged() {
            gridCore.refreshLayout();
            if (tvNotifyer != null) {
                tvNotifyer.onSelectSheet();
            }
        }

        @Override
        public void onSheetUpdated() {
        }

        @Override
        public void onSheetMoved() {
        }

        @Override
        public void onSheetDeleted() {
        }
    };

    public GridSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof Spreadsheet) {
            book = ((Spreadsheet) context).getBook();
            book.addListener(sheetListener);
        }
        gridCore.refreshLayout();
    }

    /** The grid's part that the panel context keeps. */
    public PanelListener getView() {
        return gridCore;
    }

    public int getViewWidth() {
        return getWidth();
    }

    public int getViewHeight() {
        return getHeight();
    }

    public void setTvNotifyer(TvNotifyer.Listener listener) {
        tvNotifyer = listener;
    }

    public int getZoom() {
        return zoom;
    }

    public void setZoomWithoutToast(int zoom) {
        this.zoom = zoom;
        gridCore.refreshLayout();
    }

    /** The window shows its cells again (a changed selection, say): a played grid tells the TV. */
    public void onCellsChanged() {
        invalidate();
        if (tvNotifyer != null) {
            tvNotifyer.onSelectionChange();
        }
    }

    @Override
    public void onDestroy() {
        if (book != null) {
            book.removeListener(sheetListener);
        }
        tvNotifyer = null;
    }

    /** The grid's layout: the viewport of the active sheet from its first cell, at the zoom. */
    public final class GridCore implements PanelListener {
        public ViewportMetrics metrics;

        public void refreshLayout() {
            if (book != null) {
                metrics = new ViewportMetrics(new SheetView(new SelectionManager2(book)), new DensityUtil(zoom / 100f), 0, 0);
            }
            invalidate();
        }
    }
}
