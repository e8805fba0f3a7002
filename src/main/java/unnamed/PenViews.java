package unnamed;

import android.view.View;

import cn.norvavio.moffice.presentation.control.laserpen.LaserPenView;

/**
 * The pens of play and which one is on: none (MODE_NONE, taps turn pages), the ink (MODE_INK,
 * touches draw) or the laser pen (MODE_LASER, a dot follows the finger).
 */
public final class PenViews {
    public static final int MODE_NONE = 0;
    public static final int MODE_INK = 1;
    public static final int MODE_LASER = 2;

    /** Told each time the pen mode is set. */
    public interface PenModeListener {
        void onModeChanged(int mode);
    }

    public LaserPenView laserPenView;
    public InkView inkView;
    private PenModeListener modeListener;
    private int mode = MODE_NONE;

    /** The listener hears the mode at once, and each change after. */
    public void setModeListener(PenModeListener modeListener) {
        this.modeListener = modeListener;
        modeListener.onModeChanged(this.mode);
    }

    public int getMode() {
        return this.mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
        this.inkView.setVisibility(mode == MODE_INK ? View.VISIBLE : View.GONE);
        this.laserPenView.setVisibility(mode == MODE_LASER ? View.VISIBLE : View.GONE);
        if (this.modeListener != null) {
            this.modeListener.onModeChanged(mode);
        }
    }
}
