package cn.norvavio.moffice.spreadsheet.phone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The phone spreadsheet window's title bar: the workbook's name. */
public class EtAppTitleBar extends TextView {
    public EtAppTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
