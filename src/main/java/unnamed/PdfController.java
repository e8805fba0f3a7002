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

    /** Plays by hand (1), by itself (2) or not (0), and tells the play mode listeners. */
    public void setPlayMode(int playMode) {
        this.playState.playMode = playMode;
        for (PlayModeListener listener : new ArrayList<>(this.playModeListeners)) {
            listener.onPlayModeChanged(playMode);
        }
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

    /**
     * Hides the title bar and the bottom toolbar (full screen: the page is immersive) or shows
     * them; the third flag, true in every caller, is not read.
     */
    public void updateBars(boolean fullScreen, boolean animated, boolean unused) {
        PanelDispatcher dispatcher = PanelRegistry.getInstance().getDispatcher();
        if (fullScreen) {
            dispatcher.dismissPanel(PanelIds.TITLEBAR, animated);
            dispatcher.dismissPanel(PanelIds.BOTTOM_TOOLBAR, animated);
        } else {
            dispatcher.showPanel(PanelIds.TITLEBAR);
            dispatcher.showPanel(PanelIds.BOTTOM_TOOLBAR);
        }
        if (fullScreen != this.immersive) {
            this.immersive = fullScreen;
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
