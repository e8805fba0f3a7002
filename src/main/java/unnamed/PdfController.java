package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The shared state of the PDF reader window: how many documents are open (the file tabs' count),
 * the play state and the mode that play returns to, the laser pen, whether the bars are hidden
 * (immersive), and the callbacks and observers that the bars hang on it.
 */
public final class PdfController {
    static PdfController sInstance = new PdfController();
    private final PlayState playState = new PlayState();
    private final PlayInfo playInfo = new PlayInfo();
    private final List<Runnable> observers = new ArrayList<>();
    private final List<PlayModeListener> playModeListeners = new ArrayList<>();
    private Runnable documentCountCallback;
    private Runnable immersiveCallback;
    private int documentCount;
    private boolean immersive;
    private boolean laserPenOn;

    /** Where play goes back to when it ends: the mode it was started from, page view at first. */
    public static final class PlayInfo {
        public int returnMode = 1;
    }

    public static PdfController getInstance() {
        return sInstance;
    }

    public PlayState getPlayState() {
        return this.playState;
    }

    public PlayInfo getPlayInfo() {
        return this.playInfo;
    }

    public void addPlayModeListener(PlayModeListener listener) {
        this.playModeListeners.add(listener);
    }

    public void addObserver(Runnable observer) {
        if (!this.observers.contains(observer)) {
            this.observers.add(observer);
        }
    }

    public void removeObserver(Runnable observer) {
        this.observers.remove(observer);
    }

    /** Tells the observers that the document changed (it was loaded again). */
    public void notifyObservers() {
        for (Runnable observer : new ArrayList<>(this.observers)) {
            observer.run();
        }
    }

    public int getDocumentCount() {
        return this.documentCount;
    }

    public void setLabelCount(int count) {
        this.documentCount = count;
        if (this.documentCountCallback != null) {
            this.documentCountCallback.run();
        }
    }

    public void setDocumentCountCallback(Runnable callback) {
        this.documentCountCallback = callback;
    }

    public void setImmersiveCallback(Runnable callback) {
        this.immersiveCallback = callback;
    }

    public boolean isImmersive() {
        return this.immersive;
    }

    /** Shows or hides the title bar and the bottom toolbar; with both hidden the page is immersive. */
    public void updateBars(boolean titleBar, boolean bottomBar, boolean animated) {
        PanelDispatcher dispatcher = PanelRegistry.getInstance().getDispatcher();
        if (titleBar) {
            dispatcher.showPanel(PanelIds.TITLEBAR);
        } else {
            dispatcher.dismissPanel(PanelIds.TITLEBAR, animated);
        }
        if (bottomBar) {
            dispatcher.showPanel(PanelIds.BOTTOM_TOOLBAR);
        } else {
            dispatcher.dismissPanel(PanelIds.BOTTOM_TOOLBAR, animated);
        }
        boolean hidden = !titleBar && !bottomBar;
        if (hidden != this.immersive) {
            this.immersive = hidden;
            if (this.immersiveCallback != null) {
                this.immersiveCallback.run();
            }
        }
    }

    public boolean isLaserPenOn() {
        return this.laserPenOn;
    }

    public void setLaserPenOn(boolean on) {
        this.laserPenOn = on;
    }
}
