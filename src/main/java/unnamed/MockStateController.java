/*
 * A status-bar controller for the phone spreadsheet window whose constructor keeps none of its
 * arguments.
 */
package unnamed;

import android.view.View;

import cn.norvavio.moffice.common.beans.KAnimationLayout;
import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;
import cn.norvavio.moffice.spreadsheet.multiactivity.MultiSpreadSheet;

/** The phone window's mock status bar. */
public final class MockStateController implements AutoDestroy.Destroyable {
    public MockStateController(MultiSpreadSheet sheet, KAnimationLayout top, KAnimationLayout bottom, TvMeetingController tv, View view) {
    }

    /**
     * Nothing is held, so teardown has nothing to release.
     */
    @Override
    public void onDestroy() {
    }
}
