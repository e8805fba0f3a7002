package unnamed;

import android.view.View;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;
import cn.norvavio.moffice.spreadsheet.control.toolbar.ToolbarItem;
import cn.norvavio.moffice.spreadsheet.multiactivity.MultiSpreadSheet;

/** The file group's file item, bound to the title bar. Its work is not written yet, so it shows disabled. */
public final class FileController implements AutoDestroy.Destroyable {
    public final ToolbarItem filePanel = new ToolbarItem(0, R.string.ss_panel_file_panel);
    private TitleBarController titleBarController;

    public FileController(SheetPanelContext panelContext, MultiSpreadSheet sheet, SheetStateHelper stateHelper, View headerView) {
        filePanel.setEnabled(false);
    }

    public void bind(TitleBarController titleBarController) {
        this.titleBarController = titleBarController;
    }

    @Override
    public void onDestroy() {
        titleBarController = null;
    }
}
