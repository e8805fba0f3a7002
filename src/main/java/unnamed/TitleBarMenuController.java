package unnamed;

import cn.norvavio.moffice.spreadsheet.phone.view.EtAppTitleBar;

/** The phone title bar's menu. */
public final class TitleBarMenuController {
    public TitleBarMenuController(EtAppTitleBar titleBar) {
    }
}
