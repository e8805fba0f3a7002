package unnamed;

import android.widget.TextView;

import java.io.File;

import cn.norvavio.moffice.spreadsheet.multiactivity.MultiSpreadSheet;

/** The header of the file parts: the workbook's file name. */
public final class FileHelper {
    public final TextView headerView;

    public FileHelper(MultiSpreadSheet sheet, TitleBarController titleBarController) {
        headerView = new TextView(sheet);
        headerView.setText(new File(sheet.getFilePath()).getName());
    }
}
