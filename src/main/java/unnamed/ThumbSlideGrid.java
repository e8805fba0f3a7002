/*
 * Lays out and draws slide thumbnails for a ThumbSlideView, and keeps the view's current slide and
 * its thumbnail listeners in step. A ThumbSelector tracks the visible index range, position and
 * gap that drawContent walks. Each visible item gets its slide, an overlay when it is the active
 * index, and a border drawn by ThumbBorderRenderer. Layout resets the selector, then reapplies the
 * current slide and either a paged or a flow arrangement, while scroll and item updates push the
 * current index to the view's listener set. lastSelectedIndex remembers the slide last applied
 * from scrolling and is cleared by reset, release and destroy.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.presentation.control.show.shell.slide.view.ThumbSlideView;

public final class ThumbSlideGrid extends ThumbSlideBase {

    private ThumbBorderRenderer borderRenderer;

    /**
     * -1 means no slide recorded, so the next scroll callback always applies the current slide.
     */
    private int lastSelectedIndex = -1;

    public ThumbSlideGrid(ThumbSlideView view) {
        super(view);

        thumbSelector = new ThumbSelector(this);

        // render border
        borderRenderer = new ThumbBorderRenderer();
        // Border strokes are scaled by the display density.
        borderRenderer.setScale(DeviceUtil2.getDensity(view.getContext()));

        // default config
        touchEnabled = true;
        longPressEnabled = true;

        thumbSelector.attach(this);

        // The four margins come from dimension resources, truncated from float pixel values to
        // int.
        Resources res = view.getResources();
        setMarginLeft((int) res.getDimension(R.dimen.ppt_thumbnail_margin_left));
        setMarginTop((int) res.getDimension(R.dimen.ppt_thumbnail_margin_top));
        setMarginRight((int) res.getDimension(R.dimen.ppt_thumbnail_margin_right));
        setMarginBottom((int) res.getDimension(R.dimen.ppt_thumbnail_margin_bottom));
    }

    @Override
    public final void onItemTouched(float touchX, float touchY, final SlideThumbItem item) {
        super.onItemTouched(touchX, touchY, item);
        // Only an item that is already active and whose index equals the slide count is marked
        // active again after the base class handles the touch.
        if (item.isActive()) {
            if (item.getIndex() == thumbView.getSlideShow().getSlideCount()) {
                item.markActive();
            }
        }
    }

    /**
     * 更新选中项显示
     */
    @Override
    public final void updateItems() {
        int index = thumbView.getCurrentSlide();
        if (thumbSelector.isVertical()) {

        }
        final ThumbListenerSet ls = thumbView.getListenerSet();
        // With no listeners the index is not synced and the loop runs zero times; with listeners,
        // syncCurrent runs once before any onItemsUpdated call, and each listener receives the
        // set's owner.
        final int count = ls.listeners.size();
        if (count != 0) {
            ls.syncCurrent(index, this);
        }
        for (int i = 0; i < count; i++) {
            ls.listeners.get(i).onItemsUpdated(ls.owner);
        }
    }

    @Override public final int getEventFlags() {
        return 131073;
    }

    @Override public final void releaseItems() {
        // Cleared first so that a later scroll reapplies the current slide even when the index has
        // not changed.
        lastSelectedIndex = -1;

        int index = thumbView.getCurrentSlide();
        final ThumbListenerSet ls = thumbView.getListenerSet();
        final int count = ls.listeners.size();
        if (count != 0) {
            ls.syncCurrent(index, this);
        }
        for (int i = 0; i < count; i++) {
            ls.listeners.get(i).onItemsReleased(ls.owner);
        }
    }

    @Override protected final void bindCallbacks() {
        setReadyListener(new ReadyNotifier.Listener() {
            @Override
            public final void onReady() {
                // On ready, the slides are refreshed before the change sink is told about the
                // selector's last visible index.
                refreshSlides();
                final SlideShow ss = thumbView.getSlideShow();
                ss.getChangeSink().notifyChanged(thumbSelector.lastIndex);
            }
        });
    }

    @Override public final void updateLayout() {
        super.updateLayout();

        // Goes through the clamped override below before the paged or flow arrangement is applied.
        setCurrentSlide(thumbView.getCurrentSlide());

        if (isPagedMode()) {
            applyPagedLayout();
        } else {
            applyFlowLayout();
        }
    }

    @Override public final void invalidateView() {
        thumbView.postInvalidate();
    }

    @Override public final void destroy() {
        borderRenderer = null;

        super.destroy();

        lastSelectedIndex = -1;
    }

    @Override public final void reset() {
        lastSelectedIndex = -1;
    }

    @Override protected final void drawContent(Canvas canvas) {
        // A firstIndex of -1 means there is no visible range, and nothing is drawn.
        if (thumbSelector.firstIndex != -1) {
            canvas.save();
            canvas.translate(thumbSelector.getX() + thumbSelector.offsetX,
                    thumbSelector.getY() + thumbSelector.offsetY);

            // Each loop step moves the canvas by one slide size plus the selector gap, along x
            // when isVertical() is true and along y otherwise; the step also happens for the
            // skipped focus slot, so later positions stay in place.
            int dx = 0, dy = 0;
            if (thumbSelector.isVertical()) {
                dx = getSlideWidth() + thumbSelector.gap;
            } else {
                dy = getSlideHeight() + thumbSelector.gap;
            }

            final ThumbShowState tss = thumbView.getShowState();
            for (int i = thumbSelector.firstIndex; i <= thumbSelector.lastIndex; i++) {
                // the item at focusIndex is skipped
                if(i != tss.focusIndex) {
                    int actualIndex = i;
                    // map the drawn position to the slide index around the focused and excluded slots
                    if (tss.isSlideMode()) {
                        // In slide mode, positions after the focus slot shift down by one and
                        // indexes at or past excludedIndex then shift up by one; e.g. with
                        // focusIndex 2 and excludedIndex 4, positions 0, 1, 3, 4, 5 draw slides 0,
                        // 1, 2, 3, 5, so slide 4 is left out.
                        actualIndex = i > tss.focusIndex ? i - 1 : i;
                        actualIndex = actualIndex >= tss.excludedIndex
                                ? actualIndex + 1 : actualIndex;
                    }

                    drawSlide(canvas, actualIndex);

                    // The overlay fills the selector's full item size at the current origin, on
                    // top of the slide just drawn.
                    if (tss.activeIndex == actualIndex) {
                        mPaint.reset();
                        mPaint.setStyle(Paint.Style.FILL);
                        mPaint.setColor(0x22000000);
                        canvas.drawRect(0, 0, thumbSelector.getItemWidth(),
                                thumbSelector.getItemHeight(), mPaint);
                    }

                    final SlideShow ss = thumbView.getSlideShow();
                    // Slides the show state reports as hidden get a plain border that is neither
                    // active nor highlighted; all others get a numbered border.
                    if (tss.isSlideHidden(actualIndex)) {
                        borderRenderer.setActive(false);
                        borderRenderer.setHighlighted(false);
                        borderRenderer.drawBorder(canvas, getSlideWidth(), getSlideHeight());
                    } else {
                        // The active border marks the view's current slide only outside slide
                        // mode.
                        final boolean realActive = !tss.isSlideMode() &&
                                thumbView.getCurrentSlide() == actualIndex;

                        borderRenderer.setActive(realActive);
                        borderRenderer.setHighlighted(ShareState.isShareEnabled()
                                && ss.getSlideAt(actualIndex).isHidden());
                        // The number shown is the slide show's offset plus the slide index, e.g.
                        // an offset of 1 and index 0 show 1.
                        borderRenderer.drawNumberedBorder(canvas, ss.getSlideOffset() + actualIndex,
                                getSlideWidth(), getSlideHeight());
                    }
                }

                canvas.translate(dx, dy);
            }
            // restore() undoes the first translation and every per-item step, leaving the canvas
            // as the caller passed it.
            canvas.restore();
        }
    }

    @Override
    public final void onScrollStateChanged(int state) {
        // Any other state value is ignored.
        if (state == 1) {
            int index = thumbView.getCurrentSlide();
            // 处理当前选中项的变化
            if (index != lastSelectedIndex) {
                lastSelectedIndex = index;
                setCurrentSlide(index);
            }

            // The redraw and the scroll dispatch run even when the index is unchanged.
            thumbView.postInvalidate();
            final ThumbListenerSet ls = thumbView.getListenerSet();
            ls.dispatchScroll(index, this);
        }
    }

    /**
     * Indexes above the slide count are capped at the count itself, e.g. 7 with 5 slides becomes
     * 5; lower values pass through unchanged.
     */
    @Override
    public final void setCurrentSlide(int currentSlide) {
        super.setCurrentSlide(currentSlide > thumbView.getSlideShow().getSlideCount() ?
                thumbView.getSlideShow().getSlideCount() : currentSlide);
    }

    @Override public final int layoutContent(int offsetX, int offsetY, int layoutWidth, int layoutHeight) {
        // The selector is reset before the base layout recomputes the content.
        thumbSelector.reset();
        int result = super.layoutContent(offsetX, offsetY, layoutWidth, layoutHeight);
        int scrollX = getOffsetX();
        int scrollY = getOffsetY();
        // A nonzero offset left after layout is passed to scrollBy with 0 as the third argument;
        // when both offsets are zero, no scroll call is made.
        if (scrollX != 0 || scrollY != 0) {
            scrollBy(scrollX, scrollY, 0);
        }
        return result;
    }
}
