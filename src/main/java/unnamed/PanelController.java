package unnamed;

import android.view.View;
import android.widget.TextView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.define.VersionManager;
import cn.norvavio.moffice.spreadsheet.multiactivity.MultiSpreadSheet;

/**
 * Opens the bottom panel's groups: the reading groups in a read-only window, else the editing
 * ones; a tab for each group that has items, and the first such group open.
 */
public final class PanelController {
    private final PanelGroups groups;
    private String openGroup;

    public PanelController(MultiSpreadSheet sheet, BottomPanelController bottomPanelController,
                           KeyboardController keyboardController, SheetPanelContext panelContext) {
        boolean read = VersionManager.isReadOnly();
        groups = read ? bottomPanelController.readPanels : bottomPanelController.panels;
        String[] keys = sheet.getResources().getStringArray(R.array.ss_panel_groups);
        String[] names = sheet.getResources().getStringArray(R.array.ss_panel_group_names);
        bottomPanelController.tabBar.view.removeAllViews();
        for (int i = 0; i < keys.length; i++) {
            final String group = read ? keys[i] + "_READ" : keys[i];
            if (groups.getItems(group).isEmpty()) {
                continue;
            }
            TextView tab = new TextView(sheet);
            tab.setText(names[i]);
            tab.setPadding(24, 12, 24, 12);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showGroup(group);
                }
            });
            bottomPanelController.tabBar.view.addView(tab);
            if (openGroup == null) {
                showGroup(group);
            }
        }
    }

    public void showGroup(String group) {
        openGroup = group;
        BottomPanelHelper.getPanel().showItems(groups.getItems(group));
    }

    /** The workbook changed: the open group's items show their state again. */
    void refresh() {
        if (openGroup != null) {
            BottomPanelHelper.getPanel().showItems(groups.getItems(openGroup));
        }
    }
}
