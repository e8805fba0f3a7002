/*
 * Shows the table-attribute panel as a view added into the presentation's main layout, with style
 * and border tabs switched by custom tab views. show() inflates and binds once. On every opening
 * it attaches the view, refreshes it and registers with UpdateNotifier and ClosablePanelRegistry,
 * and hide() reverses each of these and detaches the style controller. While shown, update()
 * follows the table selection: it reloads the panel for the selected table or hides it when no
 * cell is selected.
 */
package unnamed;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.presentation.Presentation;

public final class TableAttributePadPanel extends TableAttributePanel
        implements ClosablePanel, UpdateNotifier.Listener{
    private ViewGroup mainLayout;
    /**
     * Index of the highlighted tab in tabViews; -1 means none yet, so the first selectTab has no
     * old tab to reset.
     */
    private int selectedTab = -1;
    /**
     * Keys 0 and 1 hold the style and border tab views, matching the indexes selectTab takes.
     */
    private SparseArray<TextView> tabViews = new SparseArray<TextView>(
            3);
    private Presentation presentation;
    private TableModel tableModel;

    public TableAttributePadPanel(Presentation presentation,
                                  TableModel tableModel) {
        super(presentation);
        this.presentation = presentation;
        this.tableModel = tableModel;
    }

    @Override
    public final boolean isOpen() {
        return isShown();
    }

    @Override
    public final boolean close() {
        hide();
        return true;
    }

    @Override
    public final boolean isPinned() {
        return false;
    }

    @Override
    public final void hide() {
        // No isShown() check here, so show() must already have set mainLayout and panelView; this
        // undoes the immersive mode, the attach and both registrations made by show().
        WindowUtil.setImmersive(presentation.getWindow(), false);
        mainLayout.removeView(panelView);
        panelView.setVisibility(View.GONE);
        tableStyleController.detach();
        UpdateNotifier.getInstance().removeListener(this);
        ClosablePanelRegistry.getInstance().unregister(this);
    }

    @Override
    public final boolean isShown() {
        // View.isShown() is true only when the view is attached and it and all its ancestors are
        // visible, so the removed view reads as hidden.
        return panelView == null ? false : panelView.isShown();
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.ppt_table_attribute_back:
            case R.id.ppt_table_attribute_close:
                hide();
                break;
        }
    }

    @Override
    public final void show() {
        // Returning early keeps addView below from attaching panelView to the layout a second
        // time.
        if (isShown()) {
            return;
        }
        WindowUtil.setImmersive(presentation.getWindow(), true);

        // mainLayout doubles as the built-once flag: inflation, binding and tab setup happen only
        // on the first show.
        if (mainLayout == null) {
            Context context = this.context;
            mainLayout = (ViewGroup) presentation.findViewById(R.id.ppt_main_layout);
            panelView = LayoutInflater.from(context).inflate(
                    R.layout.ppt_table_attribute_pad, null);
            padMainView = panelView.findViewById(R.id.ppt_table_attribute_pad_main);

            super.bindViews(panelView);

            // bindViews above must already have set both tab views before they go into tabViews.
            tabViews.append(0, styleTabView);
            tabViews.append(1, borderTabView);

            // prepare TabHost
            tabHost = (TabHost) padContentView.findViewById(R.id.ppt_table_attribute_tabhost);
            tabHost.setup();
            styleTabTag = context.getResources().getString(R.string.public_table_style);
            borderTabTag = context.getResources().getString(R.string.public_table_border_and_color);

            // Do all tab binding
            addTab(context, styleTabTag, R.id.ppt_table_style_tab);
            addTab(context, borderTabTag, R.id.ppt_table_border_and_color_tab);

            // Marks tab 0 and shows the style container before the first display.
            selectTab(0);

            styleTabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    tabHost.setCurrentTabByTag(styleTabTag);
                    selectTab(0);
                }
            });

            borderTabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    tabHost.setCurrentTabByTag(borderTabTag);
                    selectTab(1);
                }
            });

            panelView.setFocusable(true);
            panelView.setFocusableInTouchMode(true);
        }
        // Attached on every show and removed in hide(), so the view is in the layout only while
        // shown.
        mainLayout.addView(panelView);
        panelView.setVisibility(View.VISIBLE);

        // end
        refresh();
        UpdateNotifier.getInstance().addListener(this);
        ClosablePanelRegistry.getInstance().register(this);
    }

    @Override
    public final void update() {
        // With no selected cell the panel hides; otherwise setDocument keeps the table data and a
        // copy, and refresh reloads the controller.
        boolean selected = tableModel.getSelectedCell() != null;
        if (selected) {
            this.setDocument(tableModel.getTableData());
            this.refresh();
        } else {
            hide();
        }
    }

    void selectTab(int tab) {
        // Re-selecting the current tab does nothing, e.g. selectTab(1) while tab 1 is active
        // returns before any background changes.
        if (tab == selectedTab) {
            return;
        }
        if (selectedTab != -1) {
            tabViews.get(selectedTab).setBackgroundResource(
                    R.drawable.et_common_tab_btn_selector);
        }
        tabViews.get(tab).setBackgroundResource(
                R.drawable.public_common_tab_btn_selected);
        selectedTab = tab;
        // The selected tab's views show and the other tab's go.
        styleTabContainer.setVisibility(tab == 0 ? View.VISIBLE : View.GONE);
        borderTabContainer.setVisibility(tab == 1 ? View.VISIBLE : View.GONE);
    }

}
