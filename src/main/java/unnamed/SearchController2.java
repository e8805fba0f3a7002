package unnamed;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;
import cn.norvavio.moffice.spreadsheet.control.search.ReplaceOpeartor;
import cn.norvavio.moffice.spreadsheet.control.toolbar.ToolbarItem;
import cn.norvavio.moffice.spreadsheet.multiactivity.MultiSpreadSheet;

/** The view group's find item. Their work is not written yet, so they show disabled. */
public final class SearchController2 implements AutoDestroy.Destroyable {
    public final ToolbarItem searchPanel = new ToolbarItem(0, R.string.ss_panel_search_panel);

    public SearchController2(MultiSpreadSheet sheet, SheetPanelContext panelContext, ReplaceOpeartor replace) {
        searchPanel.setEnabled(false);
    }

    @Override
    public void onDestroy() {
    }
}
