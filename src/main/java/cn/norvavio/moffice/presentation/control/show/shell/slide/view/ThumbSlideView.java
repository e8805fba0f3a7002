package cn.norvavio.moffice.presentation.control.show.shell.slide.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.SlideShow;
import unnamed.ThumbListenerSet;

/**
 * The strip of slide thumbnails: one numbered 4:3 box per slide of its document, side by side as
 * high as the view, the active slide framed; a tap on a box tells the listeners which slide it is.
 */
public class ThumbSlideView extends View {
    /** Told of a tap on a thumbnail, with the slide's index and the box it is drawn in. */
    public interface ItemClickListener {
        void onItemClick(int slideIndex, Rect thumbRect);
    }

    private final ThumbListenerSet listenerSet = new ThumbListenerSet();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect itemRect = new Rect();
    private SlideShow slideShow;
    private int activeItem;

    public ThumbSlideView(Context context) {
        super(context);
    }

    public ThumbSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThumbListenerSet getListenerSet() {
        return this.listenerSet;
    }

    public void setDocument(SlideShow slideShow) {
        this.slideShow = slideShow;
        invalidate();
    }

    public SlideShow getSlideShow() {
        return this.slideShow;
    }

    public int getCurrentSlide() {
        return this.activeItem;
    }

    public void setActiveItem(int slideIndex) {
        this.activeItem = slideIndex;
        invalidate();
    }

    private int getSlideCount() {
        return this.slideShow == null ? 0 : this.slideShow.getSlideCount();
    }

    /** Puts the box of the slide at index into rect: 4:3 boxes with a gap of a tenth of the height. */
    private void getItemRect(int index, Rect rect) {
        int gap = Math.max(1, getHeight() / 10);
        int height = getHeight() - 2 * gap;
        int width = height * 4 / 3;
        int left = gap + index * (width + gap);
        rect.set(left, gap, left + width, gap + height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getSlideCount();
        this.paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < count; i++) {
            getItemRect(i, this.itemRect);
            this.paint.setStyle(Paint.Style.FILL);
            this.paint.setColor(Color.WHITE);
            canvas.drawRect(this.itemRect, this.paint);
            this.paint.setStyle(Paint.Style.STROKE);
            this.paint.setStrokeWidth(i == this.activeItem ? 4 : 1);
            this.paint.setColor(i == this.activeItem ? Color.rgb(0xE0, 0x60, 0x10) : Color.GRAY);
            canvas.drawRect(this.itemRect, this.paint);
            this.paint.setStyle(Paint.Style.FILL);
            this.paint.setColor(Color.DKGRAY);
            this.paint.setTextSize(this.itemRect.height() / 4f);
            canvas.drawText(String.valueOf(i + 1), this.itemRect.centerX(), this.itemRect.centerY(), this.paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        int count = getSlideCount();
        for (int i = 0; i < count; i++) {
            getItemRect(i, this.itemRect);
            if (this.itemRect.contains((int) event.getX(), (int) event.getY())) {
                Rect thumbRect = new Rect(this.itemRect);
                // A copy, so that a listener that removes itself does not skip the next one.
                for (ItemClickListener listener : new java.util.ArrayList<ItemClickListener>(this.listenerSet.listeners)) {
                    listener.onItemClick(i, thumbRect);
                }
                return true;
            }
        }
        return true;
    }
}
