package unnamed;

import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;
import cn.norvavio.moffice.spreadsheet.control.backboard.BackBoardView;

/** The phone spreadsheet's back board (the active cell under the grid). */
public final class BackBoardController implements AutoDestroy.Destroyable, PanelListener {
    public BackBoardController(BackBoardView backBoard) {
    }

    @Override
    public void onDestroy() {
    }
}
