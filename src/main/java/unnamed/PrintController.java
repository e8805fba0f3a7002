/*
 * Supplies a toolbar item whose click asks the given spreadsheet window to show printing. It holds
 * nothing to release, so onDestroy is empty.
 */
package unnamed;

import android.view.View;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;
import cn.norvavio.moffice.spreadsheet.control.toolbar.ToolbarItem;
import cn.norvavio.moffice.spreadsheet.multiactivity.MultiSpreadSheet;

/** The file group's print item: opens the window's print dialog. */
public final class PrintController implements AutoDestroy.Destroyable {
    public final ToolbarItem printPanel;

    public PrintController(final MultiSpreadSheet sheet) {
        // The anonymous item captures sheet, so that window stays reachable for as long as the
        // item does.
        printPanel = new ToolbarItem(0, R.string.ss_panel_print_panel) {
            @Override
            public void onClick(View v) {
                sheet.showPrint();
            }
        };
    }

    @Override
    public void onDestroy() {
    }
}
