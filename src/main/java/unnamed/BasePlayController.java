/*
 * Runs a full-screen slideshow session. startPlay puts the draw area into play mode, builds the
 * media, toolbar, screen, note, ink, pen, thumbnail and share sub-controllers, and registers
 * event, playback and touch listeners. exitPlay saves the slide to resume from, restores the
 * window, resets the sub-controllers and calls onDestroy, which unregisters everything and nulls
 * the references. Between those calls, PlayerView callbacks (onDown, onTap, onFling,
 * onPlayerEvent, onSlideChanged) and key and back handling decide whether input toggles full
 * screen, closes a popup, turns the page or ends the show. Full-screen state lives in
 * screenController.fullScreen, and subclasses react through onScreenModeChanged and onPlayStarted.
 * Touch, key and navigation methods dereference drawArea and screenController, so they rely on
 * startPlay having run and onDestroy not yet having run.
 */
package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.RectF;
import android.media.AudioManager;
import android.os.Build;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.define.VersionManager;
import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.baseframe.AutoDestroyActivity;
import cn.norvavio.moffice.presentation.control.drawarea.DrawAreaViewPlayBase;
import cn.norvavio.moffice.presentation.control.laserpen.LaserPenView;
import cn.norvavio.show.player.PlayerView;

/**
 * Abstract base for slideshow play controllers.
 */
public abstract class BasePlayController extends PlayerView.Callback
    implements View.OnKeyListener, AutoDestroyActivity.OnDestroyListener, PlaybackRegistry.PlaybackListener, PlayHost {

    /**
     * startPlay casts this to Presentation to read presenter info, so it must be one whenever a
     * play starts.
     */
    protected Activity mActivity;
    protected SlideShow slideDocument;
    protected PresentationContext playerHost;
    /**
     * Taken from playerHost in startPlay if still null, and set to null by onDestroy.
     */
    public DrawAreaViewPlayBase drawArea;
    protected NoteController noteController;
    protected MediaController mediaController;
    protected ToolbarController toolbarController;
    private ThumbnailController thumbnailController;
    protected InkController inkController;
    protected ScreenController screenController;
    private TouchOverlay touchOverlay;
    protected ShareButtonController shareButtonController;

    /**
     * Sub-components destroyed along with this controller. They are keyed 0, 1, 2… in registration
     * order (see registerComponent), and onDestroy replaces the array with null.
     */
    protected SparseArray<AutoDestroyActivity.OnDestroyListener> children = new SparseArray<AutoDestroyActivity.OnDestroyListener>();
    /**
     * Run after onDestroy in two of exitPlay's three exit branches.
     */
    private Runnable exitCallback;

    /**
     * Slide index the play began from. exitPlay saves it instead of the current page when leaving
     * mid-animation, then sets it to -1.
     */
    private int startPageIndex;
    private boolean volumeTipPending;
    /**
     * Set by every touch callback and cleared by player event 8, so event 11 can tell whether a
     * touch came in between.
     */
    private boolean touchHandled;
    /**
     * Set by onDown when the touched shape has an action and is visible and unlocked; the next
     * onTap then only clears it and returns.
     */
    private boolean suppressTap = false;

    /**
     * True from startPlay until exitPlay; while false, onBackPressed consumes back without acting.
     */
    protected boolean playing = false;
    /**
     * Kept up to date by the pen-mode listener in startPlay (true for every mode but 1). It
     * switches onTap between region navigation and handleBack.
     */
    protected boolean penModeActive = false;
    /**
     * Reused rectangle for the middle of the surface, recomputed on each pen-mode tap.
     */
    protected RectF centerArea = new RectF();

    /**
     * These three listeners are registered in startPlay and unregistered, then nulled, in
     * onDestroy.
     */
    private EventCenter.EventListener activityResumeListener = new EventCenter.EventListener() {
        @Override
        public final void onEvent(Object[] args) {
            drawArea.playerView.onActivityResume();
        }
    };
    private EventCenter.EventListener orientationListener = new EventCenter.EventListener() {
        @Override
        public final void onEvent(Object[] args) {
            drawArea.playerView.onOrientationFlipped();
        }
    };
    private EventCenter.EventListener enterFullScreenListener = new EventCenter.EventListener() {
        @Override
        public final void onEvent(Object[] args) {
            // The check runs on the UI thread 200 ms later. By then onDestroy may have nulled
            // screenController, hence the null test before entering full screen.
            UiHandler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    if (screenController != null && !isFullScreen()) {
                        requestFullScreen();
                    }
                }
            }, 200);
        }
    };

    /**
     * Only stores references; drawArea and every sub-controller come from startPlay.
     */
    public BasePlayController(Activity activity, PresentationContext playerHost, SlideShow slideDocument) {
        this.mActivity = activity;
        this.playerHost = playerHost;
        this.slideDocument = slideDocument;
    }

    /**
     * The key is the current size, so the first component gets 0 and the next 1. valueAt in
     * onDestroy therefore visits them in registration order.
     */
    private void registerComponent(AutoDestroyActivity.OnDestroyListener component) {
        this.children.append(this.children.size(), component);
    }

    private void advancePage() {
        // When nextReachedEnd reports that no page follows the current one, the last-page hint
        // shows instead.
        if (this.drawArea.playerView.nextReachedEnd()) {
            showLastPageHint();
        }
    }

    public final void setExitCallback(Runnable exitCallback) {
        this.exitCallback = exitCallback;
    }

    @Override
    public final boolean onTap(boolean singleTap, MotionEvent event) {
        // Every path returns true except the non-pen path, which returns whatever handleBack
        // gives.
        boolean handled = true;
        touchHandled = true;

        // Swallows exactly one tap after onDown flagged an actionable shape, so that tap neither
        // turns pages nor toggles full screen.
        if (suppressTap) {
            suppressTap = false;
            return handled;
        }
        // A locked screen consumes the tap without acting.
        if (screenController.isInteractionLocked()) {
            return handled;
        }

        // In pen mode, a single tap with no popup ends the show. Otherwise the tap position picks
        // the action.
        if (penModeActive) {
            boolean hasPopup = screenController.isInteractionLocked();
            if (!hasPopup) {
                if (PopupManager.getInstance().isShowing()) {
                    PopupManager.getInstance().close();
                } else if (singleTap) {
                    exitPlay();
                    return handled;
                }

                // Example: on a 1000×500 surface, centerArea spans 250,100 to 750,400. A tap at
                // (500,250) toggles full screen, (100,250) is in the left half and goes back, and
                // (500,50) is outside the center with x at the midpoint, so it goes forward. Page
                // moves happen only when already full screen; otherwise the tap just enters it.
                PlayerView surfaceView = this.drawArea.playerView;
                int surfaceWidth = surfaceView.getWidth();
                int surfaceHeight = surfaceView.getHeight();
                this.centerArea.set(
                    surfaceWidth * 0.25f,
                    surfaceHeight * 0.2f,
                    surfaceWidth * 0.75f,
                    surfaceHeight * 0.8f
                );

                if (this.centerArea.contains(event.getX(), event.getY())) {
                    toggleFullScreen();
                } else if (event.getX() < surfaceWidth * 0.5f) {
                    if (!isFullScreen()) {
                        enterFullScreen(null);
                    } else {
                        playPre();
                    }
                } else if (event.getX() >= surfaceWidth * 0.5f) {
                    if (!isFullScreen()) {
                        enterFullScreen(null);
                    } else {
                        playNext();
                    }
                }
            }
        } else {
            // Outside pen mode, the tap goes to handleBack, which closes a popup, exits on a
            // single tap, or toggles full screen.
            handled = handleBack(singleTap);
        }
        return handled;
    }

    @Override
    public final boolean onFling(boolean canScroll, boolean singleTap, MotionEvent first, MotionEvent second) {
        // Marking the touch keeps a later player event 11 from also entering full screen.
        touchHandled = true;
        if (screenController.isInteractionLocked()) {
            return true;
        }
        return handleFling(first, second);
    }

    @Override
    public final boolean onDown(PlayerView.HitInfo motionInfo) {
        touchHandled = true;
        suppressTap = drawArea.playerView.hasAction(motionInfo.shape)
            && !motionInfo.shape.isHidden() && !motionInfo.shape.isLocked();

        // Once full screen (or while locked), the touch goes to the onPlayerTouch hook. Otherwise
        // the down only enters full screen and is consumed.
        if (screenController.isInteractionLocked() || isFullScreen()) {
            return onPlayerTouch(motionInfo);
        }
        enterFullScreen(null);
        return true;
    }

    // === Playback event handler ===

    @Override
    public final void onMediaStart(Gate gate) {
        // Shown at most once per play session. startPlay sets the flag, and the first gate with
        // sound or exitPlay clears it. The toast appears only when the music stream's volume
        // is 0.
        if (volumeTipPending && gate != null && gate.hasSound()) {
            AudioManager audioManager = (AudioManager) this.drawArea.getContext().getSystemService("audio");
            if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
                ToastUtil.show(this.drawArea.getContext(), R.string.ppt_volume_is_too_low_tip, Toast.LENGTH_SHORT);
            }
            volumeTipPending = false;
        }
    }

    // === Touch handling ===

    public boolean onPlayerTouch(PlayerView.HitInfo motionInfo) {
        // Hook for subclasses; the base returns false, so onDown reports the touch as unhandled.
        return false;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        boolean handled = true;
        // Only the menu key's down event toggles full screen, and not during an animation. Its up
        // event and every other key return false, leaving default handling in place.
        if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!isAnimating()) {
                if (isFullScreen()) {
                    exitFullScreen();
                } else {
                    enterFullScreen(null);
                }
            }
        } else {
            handled = false;
        }
        return handled;
    }

    // === Lifecycle ===

    @Override
    public final void destroy() {
        // Delegates to onDestroy, which releases all sub-components and references.
        onDestroy();
    }

    public final boolean isFullScreen() {
        // Reads screenController, so this is valid only between startPlay and onDestroy.
        return this.screenController.fullScreen;
    }

    @Override
    public boolean onBackPressed() {
        // Back is consumed in stages: nothing happens while not playing or locked, then a showing
        // popup is dismissed, then the bars hide by entering full screen, and only a press in full
        // screen ends the show. Returns false only when the player view is missing or not visible.
        if (!playing) {
            return true;
        }
        if (screenController.isInteractionLocked()) {
            return true;
        }
        if (PopupManager.getInstance().isShowing()) {
            PopupManager.getInstance().dismiss();
            return true;
        }
        if (!isFullScreen()) {
            enterFullScreen(null);
            return true;
        }
        if (this.drawArea.playerView != null && playing && this.drawArea.playerView.getVisibility() == View.VISIBLE) {
            // When launched only for playing, the activity is told before exitPlay tears this
            // controller down.
            if (ShareConfig.isLaunchedForPlay) {
                ((Presentation) this.mActivity).onPlayBackPressed();
            }
            exitPlay();
            return true;
        }
        return false;
    }

    public boolean handleBack(boolean singleTap) {
        // While locked, nothing happens, yet the event is still reported as handled.
        if (!screenController.isInteractionLocked()) {
            if (PopupManager.getInstance().isShowing()) {
                PopupManager.getInstance().close();
            } else if (singleTap) {
                exitPlay();
            } else if (isFullScreen()) {
                exitFullScreen();
            } else {
                enterFullScreen(null);
            }
        }
        return true;
    }

    protected boolean handleFling(MotionEvent e1, MotionEvent e2) {
        // A left-to-right fling during an animation first calls DrawAreaViewPlayBase.onPlay, then
        // still reaches the page logic below.
        if (isAnimating() && e1.getX() < e2.getX()) {
            DrawAreaViewPlayBase.onPlay();
        }
        if (!isFullScreen()) {
            enterFullScreen(null);
        }
        PopupManager.getInstance().dismiss();

        // In either thumbnail mode, flings only enter full screen and close popups; pages do not
        // turn.
        if (PlayConstants.thumbnailMode || PlayConstants.thumbnailModeAlt) {
            return true;
        }
        // A finger moving right to left (start x above end x, e.g. 800 to 200) goes forward. The
        // opposite direction goes back, or shows the first-page hint on slide 0.
        if (e1.getX() > e2.getX()) {
            advancePage();
        } else if (this.drawArea.playerView.getCurrentPage() > 0) {
            this.drawArea.playerView.playPrevious(null);
        } else {
            showFirstPageHint();
        }
        return true;
    }

    protected void showFirstPageHint() {
        showMessage(R.string.phone_scroll_to_first_page);
    }

    protected void showLastPageHint() {
        showMessage(R.string.phone_scroll_to_last_page);
    }

    @Override
    public void exitPlay() {
        // Play and the pending volume tip end first, before any teardown.
        this.playing = false;
        this.volumeTipPending = false;

        if (this.drawArea != null) {
            this.drawArea.exitPlayMode();
        }

        // Save page position
        int savePageIndex;
        // Mid-animation, the slide where this play started is saved instead of the current page,
        // and startPageIndex then goes back to -1.
        if (isAnimating()) {
            savePageIndex = this.startPageIndex;
        } else {
            savePageIndex = this.drawArea.playerView.getCurrentPage();
        }
        this.slideDocument.getPlayState().setLastPlayedSlide(savePageIndex);
        this.startPageIndex = -1;

        // Restore window
        this.mActivity.getWindow().setBackgroundDrawableResource(R.color.ppt_slide_bg_color);
        // Orientation is restored except in share mode. Immersive mode is left only outside
        // multi-window, the same condition under which startPlay entered it.
        if (!ShareState.isShareMode(ShareState.getShareMode())) {
            OrientationUtil.restoreOrientation(this.mActivity);
        }
        if (!DeviceUtil2.isInMultiWindowMode(this.mActivity)) {
            DeviceUtil2.exitImmersive(this.mActivity);
        }

        // Reset sub-controllers
        for (int i = 0; i < this.mediaController.handlers.size(); i++) {
            this.mediaController.handlers.valueAt(i).onExitPlay();
        }
        this.mediaController.hideAll();
        this.mediaController.player.stop();
        this.mediaController.player.reset();
        this.toolbarController.reset();
        this.toolbarController.toolbarRoot.setVisibility(View.GONE);
        // The overlay is unregistered before release, so TouchManager no longer dispatches to it.
        TouchManager.getInstance().unregister(this.touchOverlay);
        this.touchOverlay.release();

        // Dismiss popups
        PopupManager.getInstance().dismiss();

        // Exit play
        boolean shouldDestroy = (ShareConfig.isPlayOnlyMode && !ShareState.isSharePlayViewer())
            || ShareState.isSharePlayMode();

        // Every branch calls onDestroy. The exit callback runs in the play-only/share-play branch
        // and in the default branch. The middle branch is taken when not launched for play, not in
        // Play or TvMeeting launch mode, and with a non-zero share mode; it hands the share mode
        // to playerHost.restoreMode instead.
        if (shouldDestroy) {
            onDestroy();
            if (this.exitCallback != null) {
                this.exitCallback.run();
            }
        } else if (!ShareConfig.isLaunchedForPlay && ShareConfig.launchMode != ShareConfig.LaunchMode.Play
                && ShareConfig.launchMode != ShareConfig.LaunchMode.TvMeeting
                && ShareState.getShareMode() != 0) {
            // restoreMode must run before onDestroy nulls playerHost.
            this.playerHost.restoreMode(ShareState.getShareMode());
            onDestroy();
        } else {
            onDestroy();
            if (this.exitCallback != null) {
                this.exitCallback.run();
            }
        }
    }

    @Override
    public void onExitRequested(boolean isTextual) {
        // Any exit request ends the show, textual or not.
        exitPlay();
    }

    @Override
    public void onPlayStateChanged(boolean isSlideshowIntent) {
        // No-op
    }

    public final boolean isAnimating() {
        return this.drawArea.playerView.isAnimating();
    }

    @Override
    public final int getCurPageIndex() {
        return this.drawArea.playerView.getCurrentPage();
    }

    @Override
    public final int getTotalPageCount() {
        return this.slideDocument.getSlideCount();
    }

    @Override
    public final void jumpTo(int pageIndex) {
        // Indexes outside 0..count-1 are ignored: with 10 slides, jumpTo(10) and jumpTo(-1) do
        // nothing.
        if (pageIndex >= 0 && pageIndex < this.slideDocument.getSlideCount()) {
            this.drawArea.playerView.gotoPage(pageIndex, null);
        }
    }

    @Override
    public final void zoomIn(float scale) {
        // The step is added to the current scale, not multiplied. Scale 1.0 with step 0.25 becomes
        // 1.25, and zoomOut with the same step returns it to 1.0.
        this.drawArea.playerView.setScale(this.drawArea.playerView.getScale() + scale);
    }

    @Override
    public final void zoomOut(float scale) {
        this.drawArea.playerView.setScale(this.drawArea.playerView.getScale() - scale);
    }

    @Override
    public final void moveBy(int direction, float distance) {
        float x = this.drawArea.playerView.getOffset().x;
        float y = this.drawArea.playerView.getOffset().y;
        // Directions 0 to 3 move up, down, left and right; any other value leaves the offset
        // unchanged. Example: offset (10, 20), direction 2, distance 5 gives (5, 20).
        switch (direction) {
            case 0: // Move up
                this.drawArea.playerView.setOffset(x, y - distance);
                break;
            case 1: // Move down
                this.drawArea.playerView.setOffset(x, y + distance);
                break;
            case 2: // Move left
                this.drawArea.playerView.setOffset(x - distance, y);
                break;
            case 3: // Move right
                this.drawArea.playerView.setOffset(x + distance, y);
                break;
        }
    }

    @Override
    public final void centerDisplay() {
        this.drawArea.playerView.setOffset(0.0f, 0.0f);
    }

    public final void requestFullScreen() {
        enterFullScreen(null);
    }

    public final void enterFullScreen(Runnable runnable) {
        // Popups are dismissed even when already full screen, in which case the runnable runs at
        // once.
        PopupManager.getInstance().dismiss();
        if (isFullScreen()) {
            if (runnable != null) {
                runnable.run();
            }
        } else {
            ScreenController screenController = this.screenController;
            // With the toolbar disabled or interaction locked, the bars stay and fullScreen stays
            // false, yet onScreenModeChanged still fires. The runnable is passed only to a bar's
            // hide call, so it does not run when no bar hides, which includes share play mode.
            if (!VersionManager.isToolbarDisabled() && !screenController.isInteractionLocked()) {
                screenController.titleBar.hide(null);
                if (!ShareState.isSharePlayMode()) {
                    ToolbarController toolbarController = screenController.toolbarController;
                    // useAltToolbar hides the bottom bar at once and animates the side bar, which
                    // receives the runnable.
                    if (PlayConstants.useAltToolbar) {
                        toolbarController.bottomBar.hideNow();
                        toolbarController.sideBar.hide(runnable);
                    } else {
                        toolbarController.bottomBar.hide(runnable);
                    }
                }
                screenController.fullScreen = true;
            }
            onScreenModeChanged();
        }
    }

    @Override
    public void playPre() {
        if (!isFullScreen()) {
            enterFullScreen(null);
        }
        // The order matches handleFling: full screen first, onPlay if animating, popups closed,
        // then the previous page or the first-page hint on slide 0.
        if (this.drawArea.playerView.isAnimating()) {
            DrawAreaViewPlayBase.onPlay();
        }
        PopupManager.getInstance().dismiss();

        if (this.drawArea.playerView.getCurrentPage() > 0) {
            this.drawArea.playerView.playPrevious(null);
        } else {
            showFirstPageHint();
        }
    }

    @Override
    public void playNext() {
        if (!isFullScreen()) {
            enterFullScreen(null);
        }
        // Unlike playPre, there is no animation or popup handling here; advancePage alone chooses
        // between the next slide and the last-page hint.
        advancePage();
    }

    public void toggleFullScreen() {
        if (isFullScreen()) {
            exitFullScreen();
        } else {
            enterFullScreen(null);
        }
    }

    @Override
    public final void showUnsupportedAudioHint() {
        showMessage(R.string.ppt_audio_unsupport_format_audio);
    }

    @Override
    public final void onPlayerEvent(int percent) {
        // Codes 8 and 11 are the only ones acted on, and every code reaches onPageChanged. Code 8
        // clears touchHandled. Code 11, with no touch callback since, closes a showing popup or,
        // when neither full screen nor locked, enters full screen.
        if (percent == 8) {
            touchHandled = false;
        } else if (percent == 11 && !touchHandled) {
            if (PopupManager.getInstance().isShowing()) {
                PopupManager.getInstance().dismiss();
            } else {
                boolean inFullScreen = isFullScreen();
                boolean hasScreenPopup = screenController.isInteractionLocked();
                if (!inFullScreen && !hasScreenPopup) {
                    enterFullScreen(null);
                }
            }
        }
        onPageChanged(percent);
    }

    // === Concrete utility implementations ===

    public void resetFullScreenView() {
        // Unlike enterFullScreen, this hides the title bar at once and marks full screen without
        // checking the toolbar setting or the interaction lock.
        ScreenController screenController = this.screenController;
        screenController.titleBar.hideNow();
        screenController.toolbarController.reset();
        screenController.fullScreen = true;
        onScreenModeChanged();
    }

    public final void showMessage(int messageResId) {
        this.drawArea.showHint(messageResId);
    }

    // === Cleanup ===

    @Override
    public void onDestroy() {
        // Undoes startPlay's registrations: the three event listeners, PlayStatus, the draw area's
        // key handler and the PlaybackRegistry listener. It also releases the player view.
        EventCenter.getInstance().unregister(EventCenter.EventType.Enter_play_scend_fullscreen_dialog, this.enterFullScreenListener);
        EventCenter.getInstance().unregister(EventCenter.EventType.OnActivityResume, this.activityResumeListener);
        EventCenter.getInstance().unregister(EventCenter.EventType.OnOrientationChanged180, this.orientationListener);

        PlayStatus.getInstance().setController(null);
        this.drawArea.playerView.release();
        this.drawArea.setKeyEventHandler(null);

        PlaybackRegistry.getInstance().removeListener(this);

        // Children are destroyed in registration order and the array is dropped. From here on,
        // drawArea, screenController and children are null, so no method that uses them may run
        // afterwards.
        for (int i = 0; i < this.children.size(); i++) {
            AutoDestroyActivity.OnDestroyListener component = this.children.valueAt(i);
            component.onDestroy();
        }
        this.children.clear();
        this.children = null;

        this.slideDocument = null;
        this.drawArea = null;
        this.screenController = null;
        this.touchOverlay = null;
        this.playerHost = null;
        this.mActivity = null;
        this.activityResumeListener = null;
        this.enterFullScreenListener = null;
        this.orientationListener = null;
        this.toolbarController = null;
        this.mediaController = null;
        this.noteController = null;
        this.thumbnailController = null;
    }

    // === Show lifecycle ===

    @Override
    public void startPlay(int startIndex) {
        // Orientation locks now. Immersive mode follows after a delay (600 ms on one device model,
        // 300 ms otherwise) and is skipped if mActivity has been cleared or the window is in
        // multi-window mode.
        OrientationUtil.lockOrientation(this.mActivity);

        final String deviceModel = Build.MODEL;
        UiHandler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                if (mActivity != null && !DeviceUtil2.isInMultiWindowMode(mActivity)) {
                    DeviceUtil2.enterImmersive(mActivity);
                }
            }
        }, "P89mini(E2W6)".equals(deviceModel) ? 600 : 300);

        // A drawArea kept from an earlier setup is reused; otherwise it comes from playerHost.
        if (this.drawArea == null) {
            this.drawArea = this.playerHost.getPlayDrawArea();
        }
        // Per-session state: the volume tip is armed, the saved play state is reset, and
        // shownSlide becomes -1 so the first onSlideChanged reports isFirstTime.
        this.volumeTipPending = true;
        this.playing = true;
        this.slideDocument.getPlayState().reset();
        this.startPageIndex = startIndex;
        this.shownSlide = -1;

        // Key events from the draw area and playback events reach this controller until onDestroy
        // removes both.
        this.drawArea.setKeyEventHandler(this);
        PlaybackRegistry.getInstance().addListener(this);

        this.drawArea.enterPlayMode();
        this.drawArea.playerView.setDocument(this.slideDocument);
        this.drawArea.playerView.setCallback(this);
        this.drawArea.playerView.setEditMode(false);
        this.drawArea.playerView.setDrawVideoIcon(true);

        EventCenter.getInstance().register(EventCenter.EventType.Enter_play_scend_fullscreen_dialog, this.enterFullScreenListener);
        EventCenter.getInstance().register(EventCenter.EventType.OnActivityResume, this.activityResumeListener);
        EventCenter.getInstance().register(EventCenter.EventType.OnOrientationChanged180, this.orientationListener);

        // Focus is requested only when no view in the player view's hierarchy already holds it.
        if (this.drawArea.playerView.findFocus() == null) {
            this.drawArea.playerView.requestFocus();
        }
        this.mActivity.getWindow().setBackgroundDrawableResource(R.drawable.color_back_background);

        // PageButtons and ShareButtonController read drawArea in their constructors, so drawArea
        // must be set above.
        PageButtons pageButtons = new PageButtons(this);
        PenViews penViews = new PenViews();
        View drawAreaView = this.drawArea;
        PlayerView surfaceView = this.drawArea.playerView;
        LayerManager layerManager = this.drawArea.playerView.getLayerManager();

        // Init pens
        penViews.laserPenView = (LaserPenView) drawAreaView.findViewById(R.id.ppt_play_laser_view);
        layerManager.addDrawLayer(penViews.laserPenView);
        penViews.inkView = (InkView) drawAreaView.findViewById(R.id.ppt_play_ink_view);
        penViews.inkView.attach(surfaceView, layerManager);
        this.inkController = new InkController(pageButtons, this.drawArea.inkBar, penViews);

        // penModeActive follows the pen view's mode: every mode but 1 enables region navigation in
        // onTap.
        penViews.setModeListener(new PenViews.PenModeListener() {
            @Override
            public final void onModeChanged(int mode) {
                penModeActive = mode != 1;
            }
        });

        // Setup controllers
        PenController penController = new PenController(this, pageButtons, this.drawArea.noteView.getNoteHeight(), penViews);
        this.mediaController = new MediaController(this.drawArea.mediaBar, this.drawArea.mediaPanel);
        this.toolbarController = new ToolbarController(this.drawArea.thumbSlideView, this.drawArea.toolbarRoot);
        // screenController must exist before the touch overlay, whose callback reads isFullScreen
        // through it.
        this.screenController = new ScreenController(this.mActivity, this.mediaController, this.toolbarController);

        // Touch overlay
        this.touchOverlay = new TouchOverlay(
            this.mActivity.findViewById(android.R.id.content),
            new TouchOverlay.Callback() {
                @Override
                public final boolean isFullScreen() {
                    return BasePlayController.this.isFullScreen();
                }
            }
        );

        this.noteController = new NoteController(this, this.drawArea.noteView, this.drawArea.noteContainer);

        // Handler registration
        this.mediaController.register(PlayConstants.ID_INK_MODE, inkController);
        this.mediaController.register(PlayConstants.ID_PEN_MODE, penController);
        this.mediaController.register(PlayConstants.ID_NOTE_MODE, noteController);
        // The share-click entry ends the show, first telling the activity when it was launched
        // only for playing.
        this.mediaController.register(PlayConstants.ID_SHARE_CLICK, new ToolbarClickListener() {
            @Override
            public final void onClick(View view) {
                if (ShareConfig.isLaunchedForPlay) {
                    ((Presentation) mActivity).onPlayClosed();
                }
                exitPlay();
            }
        });

        this.thumbnailController = new ThumbnailController(
            this,
            this.drawArea.thumbSlideView,
            this.slideDocument,
            ((Presentation) this.mActivity).getPresenterInfo()
        );
        ThumbnailController thumbnailController = this.thumbnailController;
        // Configured once per controller: scrolling stays horizontal with a fixed orientation, a
        // divider in the thumb divide-line color is set, drag, long press and the new-slide button
        // are off, and the click listener that jumps to a slide is added.
        if (!thumbnailController.isInit) {
            thumbnailController.isInit = true;
            thumbnailController.thumbnailView.setHorzScrollWhenVertical(true);
            thumbnailController.thumbnailView.setFixedScrollOrientation(true);
            thumbnailController.thumbnailView.setDivLine(1,
                thumbnailController.thumbnailView.getContext().getResources().getColor(R.color.ppt_thumb_divideline));
            thumbnailController.thumbnailView.setDragEnabled(false);
            thumbnailController.thumbnailView.setLongPressEnabled(false);
            thumbnailController.thumbnailView.setSlideImages(thumbnailController.presenterInfo.slideImages);
            thumbnailController.thumbnailView.setDocument(thumbnailController.slideData);
            thumbnailController.thumbnailView.setNewSlideBtnVisible(false);
            thumbnailController.thumbnailView.getListenerSet().add(thumbnailController.thumbClickListener);
        }

        this.shareButtonController = new ShareButtonController(this);

        // Register AutoDestroyActivity components
        registerComponent(this.screenController);
        // This registration order is the order onDestroy destroys them in. The progress bar is
        // reachable only through this list.
        registerComponent(this.thumbnailController);
        registerComponent(pageButtons);
        registerComponent(this.mediaController);
        registerComponent(this.toolbarController);
        registerComponent(this.touchOverlay);
        registerComponent(new PlayProgressBar(this.slideDocument, this.mActivity, this.drawArea.playerView));
        registerComponent(this.shareButtonController);

        // Notify subclass hook
        onPlayStarted();

        // Notify page load
        onSlideChanged(this.startPageIndex);
        // onSlideChanged runs for the start page first, so notes and thumbnails match before
        // OnEnterAnyPlayMode is dispatched.
        EventCenter.getInstance().dispatch(EventCenter.EventType.OnEnterAnyPlayMode);

        // PlayStatus and TouchManager get this controller and overlay last, once everything they
        // can call into exists.
        PlayStatus.getInstance().setController(this);
        TouchManager.getInstance().register(this.touchOverlay);

        PlayRecorder.record(slideDocument.getTypeInfo(), slideDocument.getSizeInfo());

        // The click-to-turn tip shows only when pen mode is already active at start and the stored
        // flag is still true (its default). The flag is then written false with commit, so the tip
        // does not show again.
        if (this.penModeActive) {
            SharedPreferences prefs = this.mActivity.getSharedPreferences(
                "tipsForPartitionRange", PlaySettings.getMode()
            );
            if (prefs.getBoolean("tipsForPartitionRange", true)) {
                ToastUtil.show(this.mActivity,
                    R.string.ppt_turn_the_page_by_click, Toast.LENGTH_LONG);
                SharedPreferences.Editor editor = this.mActivity.getSharedPreferences(
                    "tipsForPartitionRange", PlaySettings.getMode()
                ).edit();
                editor.putBoolean("tipsForPartitionRange", false);
                editor.commit();
            }
        }
    }

    // === Abstract hooks ===

    public abstract void onScreenModeChanged();

    public void exitFullScreen() {
        // The thumbnail highlight is synced to the current page before the bars reappear.
        this.thumbnailController.setActiveSlide(getCurPageIndex());
        ScreenController screenController = this.screenController;
        // The same guard as enterFullScreen: with the toolbar disabled or locked, the bars stay
        // hidden and fullScreen keeps its value, but onScreenModeChanged still fires.
        if (!VersionManager.isToolbarDisabled() && !screenController.isInteractionLocked()) {
            screenController.titleBar.show(null);
            if (!ShareState.isSharePlayMode()) {
                screenController.toolbarController.bottomBar.show(null);
            }
            screenController.fullScreen = false;
        }
        onScreenModeChanged();
    }

    public void onShareClick() {
        // Override to implement share
    }

    public abstract void onPlayStarted();

    public void onPageChanged(int percent) {
        // Override as needed
    }

    /** A slide shows by this device's move: the first of a play, or a later one. */
    protected void onSlideShown(int startSlideIndex, int currentSlideNo, boolean isFirstTime) {
    }

    /** The slide that shows; -1 before the first of a play. */
    private int shownSlide;

    @Override
    public final void onSlideChanged(int pageIndex) {
        // The slide that shows drawn again (as a start may draw it more than once) is no move, and
        // moves that another device of a share play told are not told on.
        if (pageIndex != this.shownSlide && !this.drawArea.playerView.isRemoteMove()) {
            onSlideShown(this.startPageIndex, pageIndex, this.shownSlide < 0);
        }
        this.shownSlide = pageIndex;
        // The note lookup and end-of-show logging happen only for indexes below the slide count.
        if (pageIndex < this.slideDocument.getSlideCount()) {
            NoteController noteController = this.noteController;
            String noteText = this.slideDocument.getSlideAt(pageIndex).getNoteText();
            // A slide with empty note text shows the note controller's placeholder, and the flag
            // tells the note view which of the two it received.
            boolean isEmpty = noteText.equals("");
            String shownText = isEmpty ? noteController.emptyNoteText : noteText;
            noteController.noteView.setNoteContent(shownText, isEmpty);
            // Thumbnails follow every slide change only in thumbnail modes; otherwise
            // exitFullScreen syncs them.
            if (PlayConstants.thumbnailMode || PlayConstants.thumbnailModeAlt) {
                this.thumbnailController.setActiveSlide(pageIndex);
            }
            // Reaching the last slide (index count-1, e.g. 9 of 10) logs an end event, under a
            // separate share-play name when hosting or in share play.
            if (pageIndex == this.slideDocument.getSlideCount() - 1) {
                if (ShareState.isSharePlayHost() || ShareState.isSharePlayMode()) {
                    OfficeApp.getInstance().getTracker().trackEvent(this.mActivity, "ppt_filecontent_end_shareplay");
                    EventLogger.count("ppt_filecontent_end_shareplay");
                } else {
                    EventLogger.track("ppt_filecontent_end");
                    EventLogger.count("ppt_filecontent_end");
                }
            }
        }
    }

}
