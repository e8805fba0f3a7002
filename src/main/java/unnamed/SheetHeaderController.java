package unnamed;

import android.view.View;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;
import cn.norvavio.moffice.spreadsheet.control.toolbar.ToolbarItem;
import cn.norvavio.moffice.spreadsheet.multiactivity.MultiSpreadSheet;

/** The file group's header and footer item: opens the print dialog on its page setup, where the header and footer are picked. */
public final class SheetHeaderController implements AutoDestroy.Destroyable {
    public final ToolbarItem headerPanel;

    public SheetHeaderController(final MultiSpreadSheet sheet, SheetPanelContext panelContext, SheetStateHelper state) {
        headerPanel = new ToolbarItem(0, R.string.ss_panel_header_panel) {
            @Override
            public void onClick(View v) {
                sheet.showPrint();
                sheet.showPrintPage(1);
            }
        };
    }

    @Override
    public void onDestroy() {
    }
}
