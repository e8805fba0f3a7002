package unnamed;

import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;
import cn.norvavio.moffice.spreadsheet.multiactivity.MultiSpreadSheet;

/** The phone window's part for devices of a multi-language build. */
public final class CustomDeviceController implements AutoDestroy.Destroyable {
    public CustomDeviceController(MultiSpreadSheet sheet) {
    }

    @Override
    public void onDestroy() {
    }
}
