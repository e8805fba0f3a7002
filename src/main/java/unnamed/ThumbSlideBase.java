package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import cn.norvavio.moffice.presentation.control.show.shell.slide.view.ThumbSlideView;

/**
 * The engine of a thumbnail strip that its view hands drawing, layout, scrolling and touches to:
 * items of the view's height less the margins, side by side with the left margin as gap, scrolled
 * along x; a touched item becomes the current slide and the view's listeners hear of it.
 */
public abstract class ThumbSlideBase {
    protected final ThumbSlideView thumbView;
    protected ThumbSelector thumbSelector;
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Drawer pageDrawer = ElementRenderer2.createPlain();
    protected boolean touchEnabled;
    protected boolean longPressEnabled;
    private int marginLeft;
    private int marginTop;
    private int marginRight;
    private int marginBottom;
    private int currentSlide;
    private int scrollX;
    private ReadyNotifier.Listener readyListener;

    protected ThumbSlideBase(ThumbSlideView view) {
        this.thumbView = view;
        bindCallbacks();
    }

    protected abstract void bindCallbacks();

    protected abstract void drawContent(Canvas canvas);

    public abstract void updateItems();

    public abstract void releaseItems();

    public abstract int getEventFlags();

    public abstract void onScrollStateChanged(int state);

    public abstract void invalidateView();

    public abstract void reset();

    public final void setMarginLeft(int margin) {
        this.marginLeft = margin;
    }

    public final void setMarginTop(int margin) {
        this.marginTop = margin;
    }

    public final void setMarginRight(int margin) {
        this.marginRight = margin;
    }

    public final void setMarginBottom(int margin) {
        this.marginBottom = margin;
    }

    public final void setReadyListener(ReadyNotifier.Listener listener) {
        this.readyListener = listener;
    }

    /** The view's document is set: what was selected is forgotten and the listener lays the strip out again. */
    public final void onDocumentReady() {
        reset();
        if (this.readyListener != null) {
            this.readyListener.onReady();
        }
    }

    public final void refreshSlides() {
        updateLayout();
        invalidateView();
    }

    public final int getCurrentSlide() {
        return this.currentSlide;
    }

    public void setCurrentSlide(int currentSlide) {
        this.currentSlide = currentSlide;
    }

    private int getSlideCount() {
        SlideShow slideShow = this.thumbView.getSlideShow();
        return slideShow == null ? 0 : slideShow.getSlideCount();
    }

    public void updateLayout() {
        layoutContent(0, 0, this.thumbView.getWidth(), this.thumbView.getHeight());
    }

    /** Lays the items out in the given area; returns the length of the whole strip. */
    public int layoutContent(int offsetX, int offsetY, int layoutWidth, int layoutHeight) {
        int count = getSlideCount();
        this.thumbSelector.layout(offsetX + this.marginLeft, offsetY + this.marginTop,
                layoutHeight - this.marginTop - this.marginBottom, this.marginLeft, count, layoutWidth);
        return this.marginLeft + count * (getSlideWidth() + this.marginLeft) + this.marginRight;
    }

    public final int getOffsetX() {
        return this.scrollX;
    }

    public final int getOffsetY() {
        return 0;
    }

    /** Moves the drawn items by (dx, dy); the duration is for an animated move, here immediate. */
    public final void scrollBy(int dx, int dy, int duration) {
        this.thumbSelector.offsetX -= dx;
        this.thumbSelector.offsetY -= dy;
        this.thumbSelector.updateRange(getSlideCount(), this.thumbView.getWidth());
    }

    /** A drag by dx pixels, kept within the strip. */
    public final void dragBy(int dx) {
        int max = Math.max(0, layoutLength() - this.thumbView.getWidth());
        int target = Math.max(0, Math.min(max, this.scrollX + dx));
        scrollBy(target - this.scrollX, 0, 0);
        this.scrollX = target;
        invalidateView();
    }

    private int layoutLength() {
        return this.marginLeft + getSlideCount() * (getSlideWidth() + this.marginLeft) + this.marginRight;
    }

    public boolean isPagedMode() {
        return false;
    }

    /** Scrolls a whole page of items so that the current slide is in sight. */
    public final void applyPagedLayout() {
        int step = getSlideWidth() + this.marginLeft;
        int perPage = step <= 0 ? 1 : Math.max(1, this.thumbView.getWidth() / step);
        dragBy((this.currentSlide / perPage) * perPage * step - this.scrollX);
    }

    /** Scrolls the least that brings the current slide into sight. */
    public final void applyFlowLayout() {
        int step = getSlideWidth() + this.marginLeft;
        int left = this.marginLeft + this.currentSlide * step;
        if (left - this.marginLeft < this.scrollX) {
            dragBy(left - this.marginLeft - this.scrollX);
        } else if (left + getSlideWidth() + this.marginRight > this.scrollX + this.thumbView.getWidth()) {
            dragBy(left + getSlideWidth() + this.marginRight - this.thumbView.getWidth() - this.scrollX);
        }
    }

    public final int getSlideWidth() {
        return this.thumbSelector.getItemWidth();
    }

    public final int getSlideHeight() {
        return this.thumbSelector.getItemHeight();
    }

    /** Draws the slide's page at the origin, scaled to the item, through the page drawer. */
    public final void drawSlide(Canvas canvas, int index) {
        this.mPaint.reset();
        this.mPaint.setStyle(Paint.Style.FILL);
        this.mPaint.setColor(Color.WHITE);
        canvas.drawRect(0, 0, getSlideWidth(), getSlideHeight(), this.mPaint);
        SlideShow slideShow = this.thumbView.getSlideShow();
        if (slideShow == null || index < 0 || index >= slideShow.getSlideCount()) {
            return;
        }
        canvas.save();
        canvas.clipRect(0, 0, getSlideWidth(), getSlideHeight());
        slideShow.drawSlide(canvas, this.pageDrawer, index, getSlideWidth(), getSlideHeight());
        canvas.restore();
    }

    public final void draw(Canvas canvas) {
        drawContent(canvas);
    }

    /** A tap at (x, y): the item there, if any, is touched. */
    public final void onTap(float x, float y) {
        if (!this.touchEnabled) {
            return;
        }
        int index = this.thumbSelector.indexAt(x, y, getSlideCount());
        if (index >= 0) {
            onItemTouched(x, y, new SlideThumbItem(index, false));
        }
    }

    /** A touched slide becomes the current one and the view's listeners hear of it. */
    public void onItemTouched(float touchX, float touchY, SlideThumbItem item) {
        int index = item.getIndex();
        if (index < 0 || index >= getSlideCount()) {
            return;
        }
        item.markActive();
        setCurrentSlide(index);
        updateItems();
        int left = (this.thumbSelector.offsetX + this.marginLeft + index * (getSlideWidth() + this.marginLeft));
        Rect thumbRect = new Rect(left, this.thumbSelector.getY(), left + getSlideWidth(),
                this.thumbSelector.getY() + getSlideHeight());
        ThumbListenerSet listeners = this.thumbView.getListenerSet();
        // A copy, so that a listener that removes itself does not skip the next one.
        for (ThumbSlideView.ItemClickListener listener : new java.util.ArrayList<ThumbSlideView.ItemClickListener>(listeners.listeners)) {
            listener.onItemClick(index, thumbRect);
        }
        invalidateView();
    }

    public void destroy() {
        releaseItems();
        this.thumbSelector.reset();
        this.readyListener = null;
    }
}
