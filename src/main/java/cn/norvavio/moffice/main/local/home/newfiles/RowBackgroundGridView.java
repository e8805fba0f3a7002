package cn.norvavio.moffice.main.local.home.newfiles;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The grid of the new-file pages: templates in rows.
 */
public class RowBackgroundGridView extends GridView {
    public RowBackgroundGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
