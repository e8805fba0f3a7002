/*
 * Holds no state: the constructor ignores the sheet and onDestroy does nothing, so nothing is
 * saved here.
 */
package unnamed;

import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;
import cn.norvavio.moffice.spreadsheet.multiactivity.MultiSpreadSheet;

/** The phone window's automatic saving. */
public final class AutoSaveController implements AutoDestroy.Destroyable {
    public AutoSaveController(MultiSpreadSheet sheet) {
    }

    @Override
    public void onDestroy() {
    }
}
