package unnamed;

import cn.norvavio.moffice.spreadsheet.multiactivity.MultiSpreadSheet;

/** The spreadsheet's toolbar on a phone (the player's ToolbarController is another class). */
public final class SheetToolbarController {
    public SheetToolbarController(MultiSpreadSheet sheet) {
    }
}
