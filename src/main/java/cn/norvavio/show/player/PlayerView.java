package cn.norvavio.show.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import unnamed.ActionQueue;
import unnamed.Drawer;
import unnamed.ElementRenderer2;
import unnamed.FrameTicker;
import unnamed.Gate;
import unnamed.LayerManager;
import unnamed.SceneScheduler;
import unnamed.SlideManager;
import unnamed.SlideShow;

/**
 * The slide show player: it shows one slide of the show at a time, fitted 4:3 in the middle of
 * the view, under the player's zoom and pan; it steps through the slides, and tells its callback
 * of taps, swipes, page changes and the start and end of each touch. Draw layers (the laser pen)
 * lie over the slide, and the playback listeners (the ink) hear of page changes and the end of play.
 */
public class PlayerView extends ScaleView implements SceneScheduler.SceneListener {
    /** Told at the start of each touch on the slide. */
    public static final int EVENT_TOUCH_START = 8;
    /** Told at the end of each touch on the slide. */
    public static final int EVENT_TOUCH_END = 11;

    /** A shape of a slide that a touch may land on. */
    public interface Shape {
        boolean isHidden();

        boolean isLocked();

        /** A click on it does something (a hyperlink or a click action). */
        boolean hasAction();
    }

    /** Where a touch landed: the point on the slide and the shape there, if any. */
    public static final class HitInfo {
        public final float x;
        public final float y;
        public final Shape shape;

        public HitInfo(float x, float y, Shape shape) {
            this.x = x;
            this.y = y;
            this.shape = shape;
        }
    }

    /** The play that this player shows, as the player talks to it. */
    public abstract static class Callback {
        /** A tap; singleTap is a tap of two fingers at once, which ends the play. */
        public abstract boolean onTap(boolean singleTap, MotionEvent event);

        public abstract boolean onFling(boolean canScroll, boolean singleTap, MotionEvent first, MotionEvent second);

        /** A touch went down on a shape of the slide. */
        public abstract boolean onDown(HitInfo hit);

        /** EVENT_TOUCH_START or EVENT_TOUCH_END. */
        public abstract void onPlayerEvent(int event);

        public abstract void onSlideChanged(int pageIndex);

        public abstract void showUnsupportedAudioHint();

        public abstract void onExitRequested(boolean isTextual);

        public abstract void onPlayStateChanged(boolean playing);

        // The window's side of the play.
        public abstract void startPlay(int startIndex);

        public abstract void exitPlay();

        public abstract boolean onBackPressed();

        public abstract void destroy();

        public abstract void playPre();

        public abstract void playNext();

        public abstract int getCurPageIndex();

        public abstract int getTotalPageCount();

        public abstract void zoomIn(float scale);

        public abstract void zoomOut(float scale);

        /** 0 up, 1 down, 2 left, 3 right. */
        public abstract void moveBy(int direction, float distance);

        public abstract void centerDisplay();
    }

    private final LayerManager layerManager = new LayerManager();
    private final Drawer pageDrawer = ElementRenderer2.createPlain();
    /** Plays the show's pages (SlideManager): each enters with its transition and runs its steps on the ticker. */
    private final SceneScheduler scheduler = new SceneScheduler(new FrameTicker());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF pageRect = new RectF();
    private final Matrix layerMatrix = new Matrix();
    private SlideShow document;
    private Callback callback;
    private int currentPage;
    private boolean editMode = true;
    private boolean drawVideoIcon;
    private boolean animating;
    private boolean localMode = true;
    private boolean swiped;
    private float downX;
    private float downY;
    private float secondX;
    private float secondY;
    private MotionEvent upEvent;

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public static Bitmap.Config getBitmapConfig() {
        return Bitmap.Config.ARGB_8888;
    }

    public final LayerManager getLayerManager() {
        return this.layerManager;
    }

    public final void setDocument(SlideShow document) {
        this.document = document;
        this.currentPage = 0;
        this.scheduler.reset();
        if (document != null) {
            SlideManager slides = new SlideManager(document);
            // A slide's media players and slide updates change what is drawn: the player redraws.
            slides.addListener(new SlideManager.PlaybackListener() {
                public void onItemRemoved(Gate player) {
                    invalidate();
                }

                public void onItemChanged(Gate player, boolean visible) {
                    invalidate();
                }

                public void onRefreshRequested() {
                    invalidate();
                }

                public void update(int index) {
                    invalidate();
                }
            });
            this.scheduler.attach(this, slides);
            if (getWidth() > 0) {
                showSlide(0, true);
            }
        }
        invalidate();
    }

    public final void setCallback(Callback callback) {
        this.callback = callback;
    }

    public final void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public final void setDrawVideoIcon(boolean drawVideoIcon) {
        this.drawVideoIcon = drawVideoIcon;
    }

    /** Played here (true) or driven by another device of a share play (false). */
    public final void setLocalMode(boolean localMode) {
        this.localMode = localMode;
    }

    public final void setRemoteMode(boolean remoteMode) {
        this.localMode = !remoteMode;
    }

    public final int getCurrentPage() {
        return this.currentPage;
    }

    public final int getCurrentIndex() {
        return this.currentPage;
    }

    /** A slide's steps run one after another; the player has no step running between touches. */
    public final boolean isAnimating() {
        return this.animating;
    }

    public final boolean isPaused() {
        return false;
    }

    public final boolean hasAction(Shape shape) {
        return shape != null && shape.hasAction();
    }

    /** Shows the slide at pageIndex, then runs onShown. */
    public final void gotoPage(int pageIndex, Runnable onShown) {
        if (this.document == null || pageIndex < 0 || pageIndex >= this.document.getSlideCount()) {
            return;
        }
        this.animating = true;
        boolean forward = pageIndex >= this.currentPage;
        this.currentPage = pageIndex;
        resetTransform();
        showSlide(pageIndex, forward);
        for (int i = 0; i < this.layerManager.playbackListeners.size(); i++) {
            this.layerManager.playbackListeners.get(i).onPlayStep(pageIndex);
        }
        this.animating = false;
        invalidate();
        if (this.callback != null) {
            this.callback.onSlideChanged(pageIndex);
        }
        if (onShown != null) {
            onShown.run();
        }
    }

    /** From another device of a share play: the same move, told as remote. */
    public final void gotoPage(int pageIndex, Runnable onShown, boolean remote) {
        this.remoteMove = remote;
        try {
            gotoPage(pageIndex, onShown);
        } finally {
            this.remoteMove = false;
        }
    }

    /** The slide shown now came by another device's move (share play), not by this one's. */
    public final boolean isRemoteMove() {
        return this.remoteMove;
    }

    private boolean remoteMove;

    /**
     * Runs the slide's next click step, else steps on to the next slide; true when there is none,
     * so the show stays on its last.
     */
    public final boolean nextReachedEnd() {
        ActionQueue steps = this.scheduler.controller.frameMap == null ? null : this.scheduler.controller.frameMap.get(-1);
        if (this.scheduler.isPlaying() && steps != null && steps.hasNext()) {
            this.scheduler.advanceStep();
            return false;
        }
        if (this.document == null || this.currentPage + 1 >= this.document.getSlideCount()) {
            return true;
        }
        gotoPage(this.currentPage + 1, null);
        return false;
    }

    public final void playPrevious(Runnable onShown) {
        gotoPage(this.currentPage - 1, onShown);
    }

    public final void gotoNext(Runnable onShown, boolean remote) {
        gotoPage(this.currentPage + 1, onShown, remote);
    }

    public final void gotoPrevious(Runnable onShown, boolean remote) {
        gotoPage(this.currentPage - 1, onShown, remote);
    }

    public final void gotoEnd(boolean remote) {
        if (this.document != null) {
            gotoPage(this.document.getSlideCount() - 1, null, remote);
        }
    }

    public final void nextStep(boolean remote) {
        gotoNext(null, remote);
    }

    public final void onActivityResume() {
        invalidate();
    }

    public final void onOrientationFlipped() {
        resetTransform();
        invalidate();
    }

    /** Play ends: the layers let their ink go, and the player drops its show. */
    public final void release() {
        this.layerManager.exitPlay();
        this.scheduler.reset();
        this.callback = null;
        this.document = null;
        clear();
        invalidate();
    }

    /** The slide's box: the largest box of the slides' shape (4:3 without a show) that fits the view, in its middle. */
    @Override
    final RectF getContentBounds() {
        float width = getWidth();
        float height = getHeight();
        float ratioX = this.document == null ? 4 : this.document.getSlideWidth();
        float ratioY = this.document == null ? 3 : this.document.getSlideHeight();
        if (width * ratioY > height * ratioX) {
            width = height * ratioX / ratioY;
        } else {
            height = width * ratioY / ratioX;
        }
        float left = (getWidth() - width) / 2;
        float top = (getHeight() - height) / 2;
        this.pageRect.set(left, top, left + width, top + height);
        return this.pageRect;
    }

    @Override
    final void drawBackground(Canvas canvas) {
        canvas.drawColor(Color.BLACK);
    }

    /** The slide: its page drawn by the page drawer over white. */
    @Override
    final void drawContent(Canvas canvas) {
        if (this.document == null) {
            return;
        }
        RectF page = getContentBounds();
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(Color.WHITE);
        canvas.drawRect(page, this.paint);
        if (this.scheduler.controller.source != null) {
            this.scheduler.drawScene(canvas, null, false);
            return;
        }
        canvas.save();
        canvas.translate(page.left, page.top);
        this.document.drawSlide(canvas, this.pageDrawer, this.currentPage, page.width(), page.height());
        canvas.restore();
    }

    @Override
    final void drawForeground(Canvas canvas) {
        this.layerMatrix.reset();
        this.layerManager.draw(canvas, this.layerMatrix);
    }

    @Override
    final boolean canInteract() {
        return !this.editMode;
    }

    @Override
    final void onPointerEvent(int action, MotionEvent... events) {
        if (this.callback == null || events.length == 0) {
            return;
        }
        MotionEvent event = events[0];
        if (action == MotionEvent.ACTION_DOWN) {
            this.swiped = false;
            this.downX = event.getX();
            this.downY = event.getY();
            this.callback.onPlayerEvent(EVENT_TOUCH_START);
            float[] onSlide = mapPointToContent(event.getX(), event.getY());
            // The slides hold no shapes that a touch could land on, so a down finds none.
            HitInfo hit = new HitInfo(onSlide[0], onSlide[1], null);
            if (hit.shape != null) {
                this.callback.onDown(hit);
            }
        } else if (action == MotionEvent.ACTION_POINTER_DOWN && event.getPointerCount() == 2) {
            this.secondX = event.getX(1);
            this.secondY = event.getY(1);
        } else if (action == MotionEvent.ACTION_POINTER_UP && event.getPointerCount() == 2
                && event.getEventTime() - event.getDownTime() < 300) {
            this.swiped = true;
            // A tap of two fingers that stayed where they went down; a quick pinch is no tap.
            if (Math.hypot(event.getX(0) - this.downX, event.getY(0) - this.downY) < 20
                    && Math.hypot(event.getX(1) - this.secondX, event.getY(1) - this.secondY) < 20) {
                this.callback.onTap(true, event);
            }
        } else if (action == MotionEvent.ACTION_UP) {
            if (this.upEvent != null) {
                this.upEvent.recycle();
            }
            this.upEvent = MotionEvent.obtain(event);
        }
    }

    @Override
    final void onSwipe(MotionEvent down, MotionEvent up) {
        this.swiped = true;
        if (this.callback != null) {
            this.callback.onFling(getScale() > 1.0f, false, down, up);
        }
    }

    @Override
    final void onTouchDown() {
    }

    /** A touch that neither moved nor swiped is a tap; either way the touch ends here. */
    @Override
    final void onTouchUp() {
        MotionEvent up = this.upEvent;
        if (this.callback != null && up != null && !this.swiped
                && Math.hypot(up.getX() - this.downX, up.getY() - this.downY) < 20) {
            this.callback.onTap(false, up);
        }
        if (this.callback != null) {
            this.callback.onPlayerEvent(EVENT_TOUCH_END);
        }
    }

    @Override
    final void onGestureEnd(MotionEvent event) {
        if (this.callback != null) {
            this.callback.onPlayerEvent(EVENT_TOUCH_END);
        }
    }

    /** The scheduler shows the page with its transition; play starts at the first page shown. */
    private void showSlide(int pageIndex, boolean forward) {
        if (this.scheduler.sceneList == null) {
            return;
        }
        if (!this.scheduler.isPlaying()) {
            this.scheduler.mState = 2;
            this.scheduler.relayout();
            this.scheduler.startTicker();
        }
        this.scheduler.currentIndex = pageIndex;
        this.scheduler.showScene(null, forward);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (this.scheduler.isPlaying()) {
            this.scheduler.relayout();
            // The transition's pictures were made at the old size: the slide shows itself instead.
            if (this.scheduler.controller.source != null) {
                this.scheduler.controller.source.releaseCache();
            }
        } else if (this.document != null) {
            showSlide(this.currentPage, true);
        }
    }

    @Override
    public final void onRender() {
        invalidate();
    }

    @Override
    public final void onFinished() {
    }

    @Override
    public final void onPageReached(int pageIndex) {
    }

    @Override
    public final void onPositionChanged(int previous, int now, boolean isJump) {
    }

    @Override
    public final void onIndexChanged(int currentIndex, boolean isOverflow, boolean isJump) {
    }

    @Override
    public final void onSceneReady() {
    }
}
