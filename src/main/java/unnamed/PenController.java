package unnamed;

import android.view.View;

/**
 * The laser pen button of play: it turns the laser pen on, with the page buttons (touches now
 * point), and off again.
 */
public final class PenController implements ToolbarClickListener {
    private final PageButtons pageButtons;
    private final PenViews penViews;

    /** noteHeight: the height of the notes panel, which the pen does not cover. */
    public PenController(PlayHost host, PageButtons pageButtons, int noteHeight, PenViews penViews) {
        this.pageButtons = pageButtons;
        this.penViews = penViews;
    }

    @Override
    public void onClick(View view) {
        setLaserOn(this.penViews.getMode() != PenViews.MODE_LASER);
    }

    private void setLaserOn(boolean on) {
        this.penViews.setMode(on ? PenViews.MODE_LASER : PenViews.MODE_NONE);
        this.pageButtons.setButtonsVisible(on);
    }

    @Override
    public void onExitPlay() {
        if (this.penViews.getMode() == PenViews.MODE_LASER) {
            setLaserOn(false);
        }
    }
}
