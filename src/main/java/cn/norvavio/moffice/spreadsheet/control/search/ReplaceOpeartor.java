package cn.norvavio.moffice.spreadsheet.control.search;

import cn.norvavio.moffice.spreadsheet.control.grid.shell.GridSurfaceView;

/** Finds and replaces the text of the grid's cells. */
public final class ReplaceOpeartor {
    public ReplaceOpeartor(GridSurfaceView grid) {
    }
}
