/*
 * Builds the six toolbar items of the spreadsheet's insert group when the controller is made. Only
 * the first item overrides onClick, and it shows the hyperlink part held in the shared panel
 * context. The other five are switched off in the constructor.
 */
package unnamed;

import android.view.View;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;
import cn.norvavio.moffice.spreadsheet.control.grid.shell.GridSurfaceView;
import cn.norvavio.moffice.spreadsheet.control.toolbar.ToolbarItem;
import cn.norvavio.moffice.spreadsheet.multiactivity.MultiSpreadSheet;

/**
 * The insert group's items: the hyperlink of the active cell; the chart, shape, text box,
 * function and symbol items' work is not written yet, so they show disabled.
 */
public final class InsertPanelController implements AutoDestroy.Destroyable {
    /**
     * Assigned in the constructor, not at its declaration, because its click handler needs the
     * panel context passed in there.
     */
    public final ToolbarItem insertPanelA;
    public final ToolbarItem insertPanelB = new ToolbarItem(0, R.string.ss_panel_insert_panel_b);
    public final ToolbarItem insertPanelC = new ToolbarItem(0, R.string.ss_panel_insert_panel_c);
    public final ToolbarItem insertPanelD = new ToolbarItem(0, R.string.ss_panel_insert_panel_d);
    public final ToolbarItem insertPanelE = new ToolbarItem(0, R.string.ss_panel_insert_panel_e);
    public final ToolbarItem insertPanelF = new ToolbarItem(0, R.string.ss_panel_insert_panel_f);

    public InsertPanelController(final SheetPanelContext panelContext, MultiSpreadSheet sheet, GridSurfaceView gridView) {
        insertPanelA = new ToolbarItem(0, R.string.ss_panel_insert_panel_a) {
            @Override
            public void onClick(View v) {
                panelContext.hyperlink.show();
            }
        };
        // Each of the five items listed in this array starts disabled, so a new item added to the
        // group starts disabled only if it is added here.
        for (ToolbarItem item : new ToolbarItem[]{insertPanelB, insertPanelC, insertPanelD, insertPanelE, insertPanelF}) {
            item.setEnabled(false);
        }
    }

    /**
     * The controller holds nothing to release, so its destroy call does no work.
     */
    @Override
    public void onDestroy() {
    }
}
