package unnamed;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;
import cn.norvavio.moffice.spreadsheet.control.toolbar.ToolbarItem;
import cn.norvavio.moffice.spreadsheet.multiactivity.MultiSpreadSheet;

/** The data group's review item. Their work is not written yet, so they show disabled. */
public final class DataReviewController implements AutoDestroy.Destroyable {
    public final ToolbarItem reviewPanel = new ToolbarItem(0, R.string.ss_panel_review_panel);

    public DataReviewController(SheetPanelContext panelContext, MultiSpreadSheet sheet) {
        reviewPanel.setEnabled(false);
    }

    @Override
    public void onDestroy() {
    }
}
