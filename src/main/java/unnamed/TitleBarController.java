/*
 * Holds the file, style and number format controllers of the phone spreadsheet's top bar in public
 * fields, which other code fills in and reads, and drops all three when the sheet is destroyed.
 */
package unnamed;

import android.view.View;

import cn.norvavio.moffice.common.beans.KAnimationLayout;
import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;
import cn.norvavio.moffice.spreadsheet.multiactivity.MultiSpreadSheet;

/** The phone spreadsheet's top bar, with the file, style and number format parts it uses. */
public final class TitleBarController implements AutoDestroy.Destroyable {
    public FileController fileController;
    public StyleController styleController;
    public NumberFormatController numberFormatController;

    public TitleBarController(MultiSpreadSheet sheet, KAnimationLayout topLayout, View shadow,
                              SheetPanelContext panelContext, KeyboardController keyboardController) {
    }

    @Override
    public void onDestroy() {
        // Nulling the fields lets the controllers go once the sheet is gone; any later reader gets
        // null.
        fileController = null;
        styleController = null;
        numberFormatController = null;
    }
}
