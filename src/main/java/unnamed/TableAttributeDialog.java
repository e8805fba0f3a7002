/*
 * Shows the table-attribute panel as a full-screen dialog with a title bar and a single style tab.
 * show() inflates and binds the panel the first time and builds the dialog once; on each opening
 * it refreshes the controller, clears the dirty mark and displays the dialog. hide() dismisses it
 * and detaches the style controller. The title-bar buttons end the session: cancel undoes, OK
 * applies, and close or return just hide. relayoutTabs widens each tab to a share of the screen
 * before the base class updates the controller's views.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TabWidget;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.TitleBar;
import cn.norvavio.moffice.presentation.Presentation;

public final class TableAttributeDialog extends TableAttributePanel {

    /**
     * Null until the first show(); isShown() and hide() treat null as not shown.
     */
    private Dialog dialog;
    /**
     * Set only in show(), so setDirtyState must not run before the first show().
     */
    private TitleBar titleBar;
    private Button okButton;
    private Button cancelButton;

    public TableAttributeDialog(Presentation presentation) {
        super(presentation);
    }

    @Override
    public final void hide() {
        // The guard means a hide before any show, or a second hide, neither dismisses nor detaches
        // again.
        if (isShown()) {
            dialog.dismiss();
            tableStyleController.detach();
        }
    }

    @Override
    public final boolean isShown() {
        return (dialog != null && dialog.isShowing());
    }

    @Override
    public final void onResized(int layoutWidth) {

    }

    @Override
    public final void relayoutTabs(int layoutWidth) {
        if (isShown()) {
            // Each tab gets 40% of the screen width whatever layoutWidth says, e.g. a 1080 px wide
            // screen gives 432 px tabs.
            int tabWidth = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.4f);
            TabWidget tabWidget = tabHost.getTabWidget();
            int count = tabWidget.getTabCount();
            for (int i = 0; i < count; i++) {
                View tabView = tabWidget.getChildTabViewAt(i);
                tabView.getLayoutParams().width = tabWidth;
                tabView.requestLayout();
            }
            // Runs after the widths are set, so the base class updates the controller's views
            // against the new tab sizes.
            super.relayoutTabs(layoutWidth);
        }
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_close:
            case R.id.title_bar_return:
                hide();
                break;
            case R.id.title_bar_cancel:
                // undo() and apply() run before hide(), which detaches the controller.
                tableStyleController.undo();
                hide();
                break;
            case R.id.title_bar_ok:
                tableStyleController.apply();
                hide();
                break;
        }
    }

    @Override
    public final void setDirtyState(boolean dirty) {
        titleBar.setDirtyMode(dirty);
    }

    @Override
    public final void show() {
        // The dialog is built once and then reused; later calls only reach the show step below.
        if (dialog == null) {
            if (panelView == null) {
                Context context = this.context;
                panelView = LayoutInflater.from(context).inflate(
                        R.layout.ppt_table_attribute, null);
                // Must run before the TabHost lookup, because bindViews sets padContentView.
                super.bindViews(panelView);

                tabHost = (TabHost) padContentView.findViewById(R.id.ppt_table_attribute_tabhost);
                // setup() is required before addTab for a TabHost that is not hosted by a
                // TabActivity.
                tabHost.setup();
                styleTabTag = context.getResources().getString(R.string.public_table_style);
                // Only the style tab is added in this variant.
                addTab(context, styleTabTag, R.id.ppt_table_style_tab);

                titleBar = (TitleBar) panelView.findViewById(R.id.ppt_table_attribute_toolbar);
                titleBar.setTitleBarBackGround(R.color.phone_public_panel_bg_color);
                titleBar.setBackgroundResource(R.color.phone_public_dialog_content_bg_clolor);
                titleBar.mTitle.setText(R.string.public_table_attribute);
                okButton = (Button) panelView.findViewById(R.id.title_bar_ok);
                cancelButton = (Button) panelView
                        .findViewById(R.id.title_bar_cancel);
                okButton.setOnClickListener(this);
                cancelButton.setOnClickListener(this); // 取消按钮
                // One black title color tints the title text and the return and close icons, while
                // the cancel and OK labels take a color selector.
                int textColor = padContentView.getResources().getColor(
                        R.color.ppt_titlebar_color_black);
                titleBar.mTitle.setTextColor(textColor);
                titleBar.mCancel
                        .setTextColor(padContentView
                                .getResources()
                                .getColorStateList(
                                        R.drawable.ppt_btn_toolbar_txt_color_selector));
                titleBar.mOk.setTextColor(padContentView
                        .getResources()
                        .getColorStateList(
                                R.drawable.ppt_btn_toolbar_txt_color_selector));
                titleBar.mReturn.setColorFilter(textColor);
                titleBar.mClose.setColorFilter(textColor);

                WindowUtil.fitStatusBar(titleBar.getContentRoot());
            }
            dialog = new CustomDialog.CustomDialogCompat(this.context,
                    R.style.Dialog_Fullscreen_StatusBar_push_animations);
            dialog.setContentView(panelView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            dialog.setOnDismissListener(new Dialog.OnDismissListener() {
                @Override
                public final void onDismiss(DialogInterface dialog) {
                    dialog.dismiss();
                }
            });

            dialog.setOnKeyListener(new Dialog.OnKeyListener() {
                @Override
                public final boolean onKey(DialogInterface dialog,
                                           int keyCode, KeyEvent event) {
                    // Back hides the panel, which detaches the controller; returning false leaves
                    // the dialog's own key handling in place.
                    if (KeyEvent.KEYCODE_BACK == keyCode) {
                        hide();
                    }
                    return false;
                }
            });

            WindowUtil.setFullscreenLayout(dialog.getWindow(), true);
            WindowUtil.setImmersive(dialog.getWindow(), true);
        }

        // Each opening reloads the controller and starts with the dirty mark cleared; a call while
        // the dialog is already showing changes nothing.
        if (!dialog.isShowing()) {
            refresh();
            setDirtyState(false);
            dialog.show();
        }
    }
}
