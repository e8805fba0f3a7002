/*
 * Exposes one toolbar item that opens a new file share dialog for the sheet's current file on each
 * click. Destruction needs no cleanup.
 */
package unnamed;

import android.view.View;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;
import cn.norvavio.moffice.spreadsheet.control.toolbar.ToolbarItem;
import cn.norvavio.moffice.spreadsheet.multiactivity.MultiSpreadSheet;

/** The file group's share item: opens the share list of the window's file. */
public final class ShareTabController implements AutoDestroy.Destroyable {
    public final ToolbarItem sharePanel;

    public ShareTabController(final MultiSpreadSheet sheet, SheetPanelContext panelContext) {
        sharePanel = new ToolbarItem(0, R.string.ss_panel_share_panel) {
            @Override
            public void onClick(View v) {
                // The path is read at click time, not at construction, so the share always uses
                // the sheet's path as it is now.
                new FileShareDialog(sheet, sheet.getFilePath()).show();
            }
        };
    }

    @Override
    public void onDestroy() {
    }
}
