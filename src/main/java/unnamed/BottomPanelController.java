package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.KAnimationLayout;
import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;

/**
 * The phone spreadsheet's bottom bar: the groups of items for reading and for editing, the tabs
 * that open a group, and the button of the workbook's sheet list.
 */
public final class BottomPanelController implements AutoDestroy.Destroyable, PanelListener {
    public static View rootView;
    public final PanelGroups readPanels = new PanelGroups();
    public final PanelGroups panels = new PanelGroups();
    public final TabBar tabBar;
    public final CompoundBar compoundBar;
    public PanelController panelController;

    public BottomPanelController(KAnimationLayout bottomLayout, SheetPanelContext panelContext) {
        rootView = bottomLayout;
        tabBar = new TabBar((LinearLayout) bottomLayout.findViewById(R.id.phone_ss_bottom_tabs));
        compoundBar = new CompoundBar(bottomLayout.findViewById(R.id.phone_ss_bottom_compound_btn));
    }

    @Override
    public void onDestroy() {
        rootView = null;
    }

    /** The row of group tabs. */
    public static final class TabBar {
        public final LinearLayout view;
        public CompoundController compoundController;

        TabBar(LinearLayout view) {
            this.view = view;
        }
    }

    public static final class CompoundBar {
        public final View compoundButton;

        CompoundBar(View compoundButton) {
            this.compoundButton = compoundButton;
        }
    }

    /** The sheet list button opens the workbook's sheet list. */
    public static final class CompoundClickListener implements View.OnClickListener {
        private final CompoundController compoundController;

        public CompoundClickListener(BottomPanelController controller, CompoundController compoundController) {
            this.compoundController = compoundController;
        }

        @Override
        public void onClick(View v) {
            compoundController.onClick(v);
        }
    }
}
