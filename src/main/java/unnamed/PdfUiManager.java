package unnamed;

import android.widget.FrameLayout;

/**
 * The UI of the PDF reader window of this process: its panels over the page view. Opening a
 * window starts its UI afresh: panels, mode, shared state and play settings.
 */
public final class PdfUiManager {
    private static PdfUiManager sInstance;

    public static PdfUiManager getInstance() {
        return sInstance;
    }

    public static void open(FrameLayout frame, PdfViewer viewer) {
        PanelRegistry.sInstance = new PanelRegistry(new PanelDispatcher(frame, viewer));
        PdfModeManager.sInstance = new PdfModeManager();
        PdfController.sInstance = new PdfController();
        PlaySettings.sInstance = new PlaySettings();
        sInstance = new PdfUiManager();
    }

    public PanelDispatcher getPanelManager() {
        return PanelRegistry.getInstance().getDispatcher();
    }
}
