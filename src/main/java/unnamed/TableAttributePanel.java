/*
 * Holds the views, tab host and style controller shared by the dialog and pad variants of the
 * table-attribute panel. A subclass inflates its layout and passes it to bindViews, which looks up
 * views by pad or phone ids, fills the style container and creates the TableStyleController. Only
 * after that can refresh() and the tab helpers do anything. The layout choice is fixed at
 * construction, and the panel registers itself as a layout listener of the presentation.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.define.VersionManager;
import cn.norvavio.moffice.presentation.Presentation;

/**
 * 表格属性面板。Dialog或者Pad子View。
 */
public abstract class TableAttributePanel implements View.OnClickListener,
        ActivityController.LayoutListener, ShowablePanel {
    protected Context context;
    // Main layout of dialog or pad view
    protected View padMainView;
    protected View panelView;

    protected View backButton;
    protected View closeButton;

    protected TextView styleTabView;
    protected TextView borderTabView;
    /**
     * Content view of the tabs.
     */
    protected View tabsContentView;
    /**
     * The main content. Dialog or Pad.
     */
    protected View padContentView;

    protected String styleTabTag;

    protected String borderTabTag;
    /**
     * Style Tab
     */
    protected LinearLayout styleTabContainer;
    /**
     * border and color Tab
     */
    protected LinearLayout borderTabContainer;
    /**
     * TabHost
     */
    protected TabHost tabHost;
    /**
     * Null until bindViews runs; refresh() checks for that, while other callers rely on bindViews
     * having run.
     */
    TableStyleController tableStyleController;
    /**
     * document is the object the caller passed to setDocument, and documentCopy a separate
     * TableData built from it there.
     */
    TableData document;
    TableData documentCopy;
    /**
     * Fixed at construction: the pad ids are used on a pad device or whenever
     * ShareConfig.phoneMode is false.
     */
    private boolean isPadLayout;
    /**
     * Set when the pad style container already has children, so that prebuilt content is reused
     * instead of inflated again.
     */
    private boolean styleTabAdded;

    public TableAttributePanel(Presentation context) {
        this.context = context;
        isPadLayout = VersionManager.isPad() || !ShareConfig.phoneMode;
        // Registration happens before any view exists; relayoutTabs acts only while isShown() is
        // true.
        context.addLayoutListener(this);
    }

    /**
     * Binds the views of the panel layout.
     *
     * @param mainView The inflated panel view.
     */
    protected final void bindViews(View mainView) {
        LayoutInflater inflater = LayoutInflater.from(context);

        if (isPadLayout) {
            tabsContentView = mainView.findViewById(R.id.ppt_table_attribute_tabs_content);
            padContentView = mainView.findViewById(R.id.ppt_table_attribute_pad_content);
            backButton = mainView.findViewById(R.id.ppt_table_attribute_back);
            closeButton = mainView.findViewById(R.id.ppt_table_attribute_close);
            styleTabView = (TextView) mainView.findViewById(R.id.ppt_table_attribute_style_tab);
            borderTabView = (TextView) mainView.findViewById(R.id.ppt_table_attribute_border_tab);

            styleTabContainer = (LinearLayout) padContentView.findViewById(R.id.ppt_table_style_tab);
            borderTabContainer = (LinearLayout) padContentView.findViewById(R.id.ppt_table_border_and_color_tab);

            // An empty container gets the pad style layout inflated into it; one that already has
            // children is kept as it is and flagged through styleTabAdded.
            if (styleTabContainer.getChildCount() == 0) {
                inflater.inflate(R.layout.ppt_table_style_pad, styleTabContainer);
            } else {
                styleTabAdded = true;
            }
            // The root must be a ViewGroup whose first child is the title bar given to
            // fitStatusBar.
            ViewGroup titleLayout = (ViewGroup) mainView;
            View rlTitleBar = titleLayout.getChildAt(0);
            WindowUtil.fitStatusBar(rlTitleBar);
        } else {
            padContentView = mainView.findViewById(R.id.ppt_table_content_anchor);
            backButton = mainView.findViewById(R.id.title_bar_return);
            closeButton = mainView.findViewById(R.id.title_bar_close);
            styleTabView = (TextView) mainView.findViewById(R.id.ppt_table_attribute_style_tab);

            styleTabContainer = (LinearLayout) padContentView.findViewById(R.id.ppt_table_style_tab);
            borderTabContainer = (LinearLayout) padContentView.findViewById(R.id.ppt_table_border_and_color_tab);
            // The phone branch always inflates the phone style layout and never sets
            // styleTabAdded.
            inflater.inflate(R.layout.ppt_table_style, styleTabContainer);

        }

        // A container with prebuilt content is made visible, and the same flag goes to the
        // controller created next.
        if (styleTabAdded) {
            styleTabContainer.setVisibility(View.VISIBLE);
        }

        // controllers
        tableStyleController = new TableStyleController(this,
                styleTabContainer, styleTabAdded);

        // listener setting
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    public final void setDocument(TableData data) {
        this.document = data;
        documentCopy = new TableData(data);
    }
    public final void setStyleListener(TableStyleController.StyleListener styleListener) {
        tableStyleController.setListener(styleListener);
    }

    /**
     * Do all tab binding
     *
     * @param context
     * @param tabTag  TabSpec tag of a tab content.
     * @param viewID  The unique id of tab content view.
     */
    protected final void addTab(Context context, String tabTag, int viewID) {
        // The indicator is a blank TextView set to GONE, so the TabHost's own tab strip shows
        // nothing and tabs are switched elsewhere through setCurrentTabByTag.
        TextView view = new TextView(context);
        TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabTag);
        tabSpec.setIndicator(view);
        // viewID must name a view inside the TabHost's tab content.
        tabSpec.setContent(viewID);
        tabHost.addTab(tabSpec);
        view.setVisibility(View.GONE);
    }

    @Override
    public void onResized(int layoutWidth) {

    }

    @Override
    public void relayoutTabs(int layoutWidth) {
        // Only a shown panel updates its controller views; a hidden one ignores layout changes.
        if (isShown()) {
            tableStyleController.updateViews();
        }
    }

    public void setDirtyState(boolean dirty) {

    }

    public final void refresh() {
        // Does nothing before bindViews creates the controller; reload runs before updateViews so
        // the views show the reloaded state.
        if (tableStyleController != null) {
            tableStyleController.reload();
            tableStyleController.updateViews();
        }
    }
}
