/*
 * A panel part that holds no state and does nothing when destroyed.
 */
package unnamed;

import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;

/** The phone panel's empty part. */
public final class EmptyPanelController implements AutoDestroy.Destroyable {
    public EmptyPanelController() {
    }

    @Override
    public void onDestroy() {
    }
}
