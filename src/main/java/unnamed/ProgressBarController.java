/*
 * Takes a window and a view stub but uses neither and keeps no state.
 */
package unnamed;

import android.view.ViewStub;

import cn.norvavio.moffice.spreadsheet.multiactivity.MultiSpreadSheet;

/** The phone window's progress bar. */
public final class ProgressBarController {
    public ProgressBarController(MultiSpreadSheet sheet, ViewStub stub) {
    }
}
