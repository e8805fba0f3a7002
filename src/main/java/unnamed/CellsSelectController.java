package unnamed;

import android.view.View;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;
import cn.norvavio.moffice.spreadsheet.control.toolbar.ToolbarItem;

/**
 * The cells group's cell selection item: a tap starts cell select mode, in which a tap on the grid
 * selects the block from the active cell to it; the next tap ends the mode.
 */
public final class CellsSelectController implements AutoDestroy.Destroyable {
    private boolean selecting;
    public final ToolbarItem cellsSelectPanel = new ToolbarItem(0, R.string.ss_panel_cells_select_panel) {
        @Override
        public void onClick(View v) {
            selecting = !selecting;
            ObjectManager.ObjectEvent event = selecting ? ObjectManager.ObjectEvent.Show_cellselect_mode : ObjectManager.ObjectEvent.Dismiss_cellselect_mode;
            ObjectManager.getInstance().dispatch(event, event);
        }
    };

    /** The mode also ends from elsewhere (a projection's start), and the next tap starts it again. */
    private final ObjectManager.Listener dismissed = new ObjectManager.Listener() {
        @Override
        public void onEvent(Object[] args) {
            selecting = false;
        }
    };

    public CellsSelectController(SheetPanelContext panelContext) {
        ObjectManager.getInstance().register(ObjectManager.ObjectEvent.Dismiss_cellselect_mode, dismissed);
    }

    @Override
    public void onDestroy() {
        ObjectManager.getInstance().unregister(ObjectManager.ObjectEvent.Dismiss_cellselect_mode, dismissed);
    }
}
