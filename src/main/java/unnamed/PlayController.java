package unnamed;

/**
 * Ends the PDF reader's play: the reader goes back to the mode that play was started from.
 */
public final class PlayController {
    private static final PlayController INSTANCE = new PlayController();

    public static PlayController getInstance() {
        return INSTANCE;
    }

    public void exitPlay() {
        if (PdfModeManager.getInstance().isPlayMode()) {
            PdfModeManager.getInstance().switchMode(PdfController.getInstance().getPlayInfo().returnMode);
        }
    }
}
