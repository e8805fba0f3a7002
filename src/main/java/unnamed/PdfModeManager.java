package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The PDF reader's mode: 1 page view, 2 reflow (mobile view), 4 play; 0 before the first. A
 * switch tells the listeners before it and after it the mode left and the mode entered.
 */
public final class PdfModeManager {
    static PdfModeManager sInstance = new PdfModeManager();
    public int mode;
    public int lastMode;
    private final List<ModeChangeListener> changeListeners = new ArrayList<>();
    private final List<ModeSwitchListener> switchListeners = new ArrayList<>();

    public static PdfModeManager getInstance() {
        return sInstance;
    }

    public void addListener(ModeChangeListener listener) {
        this.changeListeners.add(listener);
    }

    public void addListener(ModeSwitchListener listener) {
        this.switchListeners.add(listener);
    }

    public void removeListener(ModeChangeListener listener) {
        this.changeListeners.remove(listener);
    }

    public boolean isPageMode() {
        return this.mode == 1;
    }

    public boolean isPlayMode() {
        return this.mode == 4;
    }

    /** Switching to the mode already on does nothing. */
    public void switchMode(int toMode) {
        if (toMode != this.mode) {
            forceMode(toMode);
        }
    }

    /** Goes through the switch even to the mode already on. */
    public void forceMode(int toMode) {
        int fromMode = this.mode;
        for (ModeChangeListener listener : new ArrayList<>(this.changeListeners)) {
            listener.beforeModeChange(fromMode, toMode);
        }
        this.lastMode = fromMode;
        this.mode = toMode;
        for (ModeChangeListener listener : new ArrayList<>(this.changeListeners)) {
            listener.afterModeChange(fromMode, toMode);
        }
        for (ModeSwitchListener listener : new ArrayList<>(this.switchListeners)) {
            listener.onModeSwitched(fromMode, toMode);
        }
    }
}
