/*
 * Accepts the keyboard controller, back board and grid view without storing them; construction and
 * onDestroy do nothing, so this class adds no input handling of its own.
 */
package unnamed;

import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;
import cn.norvavio.moffice.spreadsheet.control.backboard.BackBoardView;
import cn.norvavio.moffice.spreadsheet.control.grid.shell.GridSurfaceView;

/** The back board's part of the phone keyboard. */
public final class BackBoardInputController implements AutoDestroy.Destroyable {
    public BackBoardInputController(KeyboardController keyboard, BackBoardView backboard, GridSurfaceView grid) {
    }

    @Override
    public void onDestroy() {
    }
}
