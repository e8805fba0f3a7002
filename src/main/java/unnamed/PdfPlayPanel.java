package unnamed;

import android.app.Activity;

import cn.norvavio.moffice.R;

/**
 * The PDF reader's play, shown by the bottom toolbar's play button: it puts the reader into play
 * mode from the mode it is in, plays the pages by hand, and shows the play title bar. Leaving play
 * mode ends it, with the laser pen over the page.
 */
public final class PdfPlayPanel extends PdfPanel {
    public PdfPlayPanel(Activity activity) {
        super(activity);
        PdfModeManager.getInstance().addListener(new ModeSwitchListener() {
            @Override
            public void onModeSwitched(int fromMode, int toMode) {
                if (fromMode == 4) {
                    PanelDispatcher panels = PanelRegistry.getInstance().getDispatcher();
                    panels.dismissPanel(PanelIds.PLAY, false);
                    panels.dismissPanel(PanelIds.LASER_PEN, false);
                    PdfController.getInstance().setPlayMode(0);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_play_panel;
    }

    @Override
    protected void initViews() {
    }

    @Override
    public int getPosition() {
        return 16;
    }

    @Override
    public int getPanelId() {
        return PanelIds.PLAY;
    }

    @Override
    public void onShow() {
        PdfController.getInstance().getPlayInfo().returnMode = PdfModeManager.getInstance().mode;
        PdfModeManager.getInstance().switchMode(4);
        PdfController.getInstance().setPlayMode(1);
        PanelRegistry.getInstance().getDispatcher().showPanel(PanelIds.PLAY_TITLEBAR);
    }
}
