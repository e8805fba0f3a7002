/*
 * Joins the spreadsheet's destroy cycle as a Destroyable; its constructor keeps none of its
 * arguments.
 */
package unnamed;

import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;
import cn.norvavio.moffice.spreadsheet.multiactivity.MultiSpreadSheet;

/** The phone grid's scrolling part. */
public final class ScrollController implements AutoDestroy.Destroyable {
    public ScrollController(SheetPanelContext panelContext, MultiSpreadSheet sheet) {
    }

    @Override
    public void onDestroy() {
    }
}
