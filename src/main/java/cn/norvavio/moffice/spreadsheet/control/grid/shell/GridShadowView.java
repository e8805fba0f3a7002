/*
 * A view that draws nothing itself and only takes part in the destroy cycle; on destroy it turns
 * GONE, so it leaves the layout and takes no space.
 */
package cn.norvavio.moffice.spreadsheet.control.grid.shell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;

/** The shadow under the phone grid's top edge. */
public class GridShadowView extends View implements AutoDestroy.Destroyable {
    public GridShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDestroy() {
        setVisibility(GONE);
    }
}
