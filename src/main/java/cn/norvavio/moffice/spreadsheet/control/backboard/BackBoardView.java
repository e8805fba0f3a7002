package cn.norvavio.moffice.spreadsheet.control.backboard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The board below the sheet that tells of the selected cell. */
public class BackBoardView extends TextView {
    public BackBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isShowing() {
        return isShown();
    }
}
