package cn.norvavio.moffice.presentation.control.show.shell.slide.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import unnamed.SlideShow;
import unnamed.SlideRedrawListener;
import unnamed.SlideShowListener;
import unnamed.ThumbListenerSet;
import unnamed.ThumbShowState;
import unnamed.ThumbSlideGrid;

/**
 * The strip of slide thumbnails: it hands layout, drawing and taps to its ThumbSlideGrid; a tap
 * on a thumbnail tells the listeners which slide it is, a drag scrolls the strip.
 */
public class ThumbSlideView extends View {
    /** Told of a tap on a thumbnail, with the slide's index and the box it is drawn in. */
    public interface ItemClickListener {
        void onItemClick(int slideIndex, Rect thumbRect);

        /** The current slide of the strip changed. */
        default void onItemsUpdated(ThumbSlideView view) {
        }

        /** The strip let its items go. */
        default void onItemsReleased(ThumbSlideView view) {
        }
    }

    private final ThumbListenerSet listenerSet = new ThumbListenerSet(this);
    private final ThumbSlideGrid grid;
    private SlideShow slideShow;
    private ThumbShowState showState = new ThumbShowState(null);
    private float downX;
    private float lastX;
    private boolean dragging;
    // How the window sets the strip up. The strip scrolls sideways only, and in play it neither
    // moves slides by drag or long press nor offers a new slide.
    private boolean horzScrollWhenVertical;
    private boolean fixedScrollOrientation;
    private boolean dragEnabled = true;
    private boolean longPressEnabled = true;
    private boolean newSlideBtnVisible = true;
    private final Paint divPaint = new Paint();
    private SparseArray<Bitmap> slideImages;

    public ThumbSlideView(Context context) {
        this(context, null);
    }

    public ThumbSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.grid = new ThumbSlideGrid(this);
    }

    public void setHorzScrollWhenVertical(boolean horzScrollWhenVertical) {
        this.horzScrollWhenVertical = horzScrollWhenVertical;
    }

    public void setFixedScrollOrientation(boolean fixedScrollOrientation) {
        this.fixedScrollOrientation = fixedScrollOrientation;
    }

    /** The line drawn along the strip's top edge, between it and the slide. */
    public void setDivLine(int width, int color) {
        this.divPaint.setStrokeWidth(width);
        this.divPaint.setColor(color);
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    public void setLongPressEnabled(boolean longPressEnabled) {
        this.longPressEnabled = longPressEnabled;
    }

    public void setNewSlideBtnVisible(boolean newSlideBtnVisible) {
        this.newSlideBtnVisible = newSlideBtnVisible;
    }

    public void setSlideImages(SparseArray<Bitmap> slideImages) {
        this.slideImages = slideImages;
    }

    /** Redraws the strip when the deck is read or one of its slides changes. */
    public SlideShowListener getSlideListener() {
        return new SlideRedrawListener(this);
    }

    public ThumbListenerSet getListenerSet() {
        return this.listenerSet;
    }

    public void setDocument(SlideShow slideShow) {
        this.slideShow = slideShow;
        this.showState = new ThumbShowState(slideShow);
        this.grid.onDocumentReady();
    }

    public SlideShow getSlideShow() {
        return this.slideShow;
    }

    public ThumbShowState getShowState() {
        return this.showState;
    }

    public int getCurrentSlide() {
        return this.grid.getCurrentSlide();
    }

    public void setActiveItem(int slideIndex) {
        this.grid.setCurrentSlide(slideIndex);
        this.grid.updateItems();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (this.slideShow != null) {
            this.grid.updateLayout();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.slideShow != null) {
            this.grid.draw(canvas);
        }
        if (this.divPaint.getStrokeWidth() > 0) {
            canvas.drawLine(0, 0, getWidth(), 0, this.divPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.slideShow == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.downX = event.getX();
                this.lastX = this.downX;
                this.dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - this.downX) > 10) {
                    this.dragging = true;
                }
                if (this.dragging) {
                    this.grid.dragBy((int) (this.lastX - event.getX()));
                    this.lastX = event.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (this.dragging) {
                    this.grid.onScrollStateChanged(1);
                } else {
                    this.grid.onTap(event.getX(), event.getY());
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.grid.releaseItems();
    }
}
