package unnamed;

import android.view.View;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;
import cn.norvavio.moffice.spreadsheet.control.toolbar.ToolbarItem;
import cn.norvavio.moffice.spreadsheet.multiactivity.MultiSpreadSheet;

/** The view group's sheet tabs item: each tap shows the tabs of hidden sheets, or hides them again. */
public final class ViewPanelController implements AutoDestroy.Destroyable {
    private boolean hide = true;
    public final ToolbarItem viewTabPanel = new ToolbarItem(0, R.string.ss_panel_view_tab_panel) {
        @Override
        public void onClick(View v) {
            hide = !hide;
            ObjectManager.getInstance().dispatch(ObjectManager.ObjectEvent.Hide_sheets_btn_click, hide);
        }
    };

    public ViewPanelController(MultiSpreadSheet sheet) {
    }

    @Override
    public void onDestroy() {
    }
}
