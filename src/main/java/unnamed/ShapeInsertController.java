/*
 * Holds three toolbar items labelled from string resources and switches each off when the
 * controller is built. The panel context and shape edit bar it is given are not kept, and
 * destroying it releases nothing.
 */
package unnamed;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;
import cn.norvavio.moffice.spreadsheet.control.toolbar.ToolbarItem;

/** The shape and text box groups' items. Their work is not written yet, so they show disabled. */
public final class ShapeInsertController implements AutoDestroy.Destroyable {
    public final ToolbarItem shapeInsertPanelA = new ToolbarItem(0, R.string.ss_panel_shape_insert_panel_a);
    public final ToolbarItem shapeInsertPanelB = new ToolbarItem(0, R.string.ss_panel_shape_insert_panel_b);
    public final ToolbarItem shapeInsertPanelC = new ToolbarItem(0, R.string.ss_panel_shape_insert_panel_c);

    public ShapeInsertController(SheetPanelContext panelContext, ShapeEditController shapeEdit) {
        // The items are disabled in the constructor, so they are already off when the controller
        // is handed out.
        shapeInsertPanelA.setEnabled(false);
        shapeInsertPanelB.setEnabled(false);
        shapeInsertPanelC.setEnabled(false);
    }

    @Override
    public void onDestroy() {
    }
}
