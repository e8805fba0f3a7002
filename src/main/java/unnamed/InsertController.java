package unnamed;

import android.view.View;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.spreadsheet.control.toolbar.ToolbarItem;
import cn.norvavio.moffice.spreadsheet.multiactivity.MultiSpreadSheet;

/**
 * The insert group's picture item, which puts a picked picture on the active sheet, and the data
 * group's insert item (its work is not written yet, so it shows disabled).
 */
public final class InsertController {
    public final ToolbarItem insertPanel;
    public final ToolbarItem dataInsertPanel = new ToolbarItem(0, R.string.ss_panel_data_insert_panel);

    public InsertController(SheetPanelContext panelContext, final MultiSpreadSheet sheet) {
        final PictureInsertHandler pictureInsert = new PictureInsertHandler(panelContext.book, sheet);
        insertPanel = new ToolbarItem(0, R.string.ss_panel_insert_panel) {
            @Override
            public void onClick(View v) {
                new InsertPicDialog(sheet, pictureInsert).showDialog();
            }
        };
        dataInsertPanel.setEnabled(false);
    }
}
