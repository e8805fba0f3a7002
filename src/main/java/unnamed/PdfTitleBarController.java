/*
 * Runs the title bar's two rows, the normal row through PdfMainTitleBar and the ROM row through
 * PdfRomLayout, both found in the card view passed in. Play, preview and exit switch the status
 * bar tint and the divider color and then forward to the main row, while refreshTitle updates both
 * rows. The constructor sizes the top padding row to the status bar height, retrying after a delay
 * while that height is unknown.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.norvavio.moffice.R;

public final class PdfTitleBarController {
    static final String TAG = null;
    private Activity mContext;
    private View rootView;
    private View titlePaddingTop;
    private PdfMainTitleBar playBar;
    private PdfRomLayout romBar;
    private View bottomLine;

    public PdfTitleBarController(Activity context, View card) {
        this.mContext = context;
        this.rootView = card;
        this.romBar = new PdfRomLayout(this.mContext, getRomLayout(), AppConfig.AppId.appID_pdf);
        this.playBar = new PdfMainTitleBar(this.mContext, getContentView(), AppConfig.AppId.appID_pdf);
        this.titlePaddingTop = this.rootView.findViewById(R.id.pdf_titlebar_padding_top);
        this.bottomLine = this.rootView.findViewById(R.id.pdf_titlebar_bottom_line);
        adjustTitlePadding();
    }

    private View getContentView() {
        return this.rootView.findViewById(R.id.normal_layout);
    }

    private View getRomLayout() {
        return this.rootView.findViewById(R.id.rom_layout);
    }

    private void setStatusBarTint(boolean showPlayMode) {
        WindowUtil.setStatusBarTint(this.mContext.getWindow(), showPlayMode);
    }

    public final void setOtherListener(TitleBarListener listener) {
        this.playBar.setOtherListener(listener);
        // Both rows report to the same listener.
        this.romBar.otherListener = listener;
    }

    public final Button getPlayButton() {
        return this.playBar.getPlayButton();
    }

    public final void enterPlayMode() {
        setStatusBarTint(true);
        this.playBar.enterPlayMode();
        this.bottomLine.setBackgroundResource(R.color.phone_public_divide_line_color);
    }

    public final void enterPreviewMode() {
        setStatusBarTint(true);
        this.playBar.enterPreviewMode();
        this.bottomLine.setBackgroundResource(R.color.phone_public_divide_line_color);
    }

    public final void refreshTitle() {
        // Title text comes from the listener's getTitle, so setOtherListener must have run first.
        PdfMainTitleBar.setTitle(this.playBar.getTitleView(), this.playBar.getOtherListener().getTitle());
        this.romBar.romViews.titleText.setText(IntentHelper.getRomReadTitle());
    }

    public final void setContentClickListener(View.OnClickListener onClickListener) {
        this.playBar.setContentClickListener(onClickListener);
    }

    public final void exitPlay() {
        // Exiting play also hides the play title bar panel and restores the toolbar line color.
        PdfUiManager.getInstance().getPanelManager().hidePanel(PanelIds.PLAY_TITLEBAR);
        setStatusBarTint(false);
        this.bottomLine.setBackgroundResource(R.color.phone_public_toolbar_pdf_line_color);
        this.playBar.exitPlay();
    }

    public final void setMutliDocumentCount(int count) {
        this.playBar.setMutliDocumentCount(count);
    }

    public final void update() {
        this.playBar.update();
    }

    private void adjustTitlePadding() {
        // With a translucent window the padding row is removed, and WindowUtil pads the two rows
        // themselves instead.
        if (DeviceUtil2.isTranslucent(this.mContext)) {
            this.titlePaddingTop.setVisibility(View.GONE);
            WindowUtil.adjustTitlePadding(getContentView());
            WindowUtil.adjustTitlePadding(getRomLayout());
            return;
        }
        int statusBarHeight = DeviceUtil2.getStatusBarHeight(this.mContext);
        // the height is not known yet, try again later
        if (statusBarHeight < 0) {
            // Each retry waits 1000 ms and reruns the whole method, including the translucency
            // check, until a height of 0 or more is read.
            BackgroundExecutor2.getInstance().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    PdfTitleBarController.this.adjustTitlePadding();
                }
            }, 1000);
            return;
        }
        // The padding row takes the status bar height as read, e.g. 72 px gives a 72 px row.
        ViewGroup.LayoutParams layoutParams = this.titlePaddingTop.getLayoutParams();
        layoutParams.height = statusBarHeight;
        this.titlePaddingTop.setLayoutParams(layoutParams);
    }
}
