/*
 * Puts the last segment of the workbook's path on the phone title bar when built, and drops its
 * compound controller when destroyed.
 */
package unnamed;

import java.io.File;

import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;
import cn.norvavio.moffice.spreadsheet.phone.view.EtAppTitleBar;

/** Shows the workbook's file name on the phone title bar. */
public final class TitleBarPresenter implements AutoDestroy.Destroyable, PanelListener {
    public CompoundController compoundController;

    public TitleBarPresenter(EtAppTitleBar titleBar, SheetPanelContext panelContext) {
        // getName keeps only the last part of the path: "/sdcard/docs/book.xlsx" shows as
        // "book.xlsx".
        titleBar.setText(new File(panelContext.activity.getFilePath()).getName());
    }

    @Override
    public void onDestroy() {
        compoundController = null;
    }
}
