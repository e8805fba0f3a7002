/*
 * Builds the save toolbar item, whose click saves the sheet's workbook and shows a toast for the
 * outcome; close only dismisses the shared bottom panel.
 */
package unnamed;

import android.view.View;

import java.io.IOException;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;
import cn.norvavio.moffice.spreadsheet.control.toolbar.ToolbarItem;
import cn.norvavio.moffice.spreadsheet.multiactivity.MultiSpreadSheet;

/** The file group's save item: saves the workbook; close folds the bottom panel it sits in. */
public final class SaveController implements AutoDestroy.Destroyable {
    public final ToolbarItem savePanel;

    public SaveController(final MultiSpreadSheet sheet, SheetPanelContext panelContext) {
        savePanel = new ToolbarItem(0, R.string.ss_panel_save_panel) {
            @Override
            public void onClick(View v) {
                try {
                    sheet.getBook().save();
                    ToastUtil.show(sheet, R.string.ss_panel_saved, 0);
                } catch (IOException e) {
                    ToastUtil.show(sheet, R.string.public_fileNotExist, 0);
                }
            }
        };
    }

    public void close() {
        BottomPanelHelper.getInstance().dismiss();
    }

    @Override
    public void onDestroy() {
    }
}
