/*
 * Draws the shown slide of a deck on a light grey ground, inside a white page that keeps the
 * slide's shape. The page is as large as the view allows and is centred. The slide is drawn by
 * slideShow.drawSlide with a plain page drawer, in coordinates that start at the page's top-left
 * corner. A sideways swipe longer than an eighth of the width calls SlidePageController.turn. A
 * leftward swipe turns forward and a rightward one turns back. getSlideListener hands out a
 * SlideRedrawListener made with this view.
 */
package cn.norvavio.moffice.presentation.control.show.shell.slide.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import unnamed.Drawer;
import unnamed.ElementRenderer2;
import unnamed.SlidePageController;
import unnamed.SlideRedrawListener;
import unnamed.SlideShow;
import unnamed.SlideShowListener;

/**
 * The shown slide of a deck, drawn by the page drawer (ElementRenderer2) in the largest box of the
 * slide's shape; a sideways swipe turns to the next or previous slide.
 */
public class SlidePageView extends View {
    private final SlideShow slideShow;
    private final SlidePageController pageController;
    private final Drawer pageDrawer = ElementRenderer2.createPlain();
    private final Paint paint = new Paint();
    private SparseArray<Bitmap> slideImages;
    private float downX;
    private final SlideShowListener slideListener = new SlideRedrawListener(this);

    public SlidePageView(Context context, SlideShow slideShow) {
        super(context);
        this.slideShow = slideShow;
        this.pageController = new SlidePageController(slideShow);
    }

    public SlidePageController getPageController() {
        return this.pageController;
    }

    public void setSlideImages(SparseArray<Bitmap> slideImages) {
        this.slideImages = slideImages;
    }

    public SlideShowListener getSlideListener() {
        return this.slideListener;
    }

    /** The box that the slide is drawn in: the slide's shape, as large as the view lets it. */
    public RectF getPageBounds() {
        // For example, a view of 1080x1920 and a slide of 960x540 give scale = min(1.125, 3.556) =
        // 1.125. The page is then 1080x607.5, at left 0 and top (1920 - 607.5) / 2 = 656.25.
        float scale = Math.min(getWidth() / (float) this.slideShow.getSlideWidth(),
                getHeight() / (float) this.slideShow.getSlideHeight());
        float width = this.slideShow.getSlideWidth() * scale;
        float height = this.slideShow.getSlideHeight() * scale;
        float left = (getWidth() - width) / 2;
        float top = (getHeight() - height) / 2;
        return new RectF(left, top, left + width, top + height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.LTGRAY);
        int index = this.slideShow.getController().getCurrentIndex();
        // Shows only the grey ground when the index is past the last slide (as in a deck with no
        // slides) or the view has no width yet.
        if (index >= this.slideShow.getSlideCount() || getWidth() == 0) {
            return;
        }
        RectF page = getPageBounds();
        this.paint.setColor(Color.WHITE);
        canvas.drawRect(page, this.paint);
        // Saving and restoring the canvas keeps the translate from affecting later drawing.
        canvas.save();
        canvas.translate(page.left, page.top);
        this.slideShow.drawSlide(canvas, this.pageDrawer, index, page.width(), page.height());
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.downX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - this.downX;
            // With a width of 1080 the finger must move more than 135 px. A negative dx (finger
            // moved left) turns by +1.
            if (Math.abs(dx) > getWidth() / 8f) {
                this.pageController.turn(dx < 0 ? 1 : -1);
            }
        }
        // Returning true for ACTION_DOWN is what lets the view receive the rest of the gesture,
        // including the ACTION_UP that turns the slide.
        return true;
    }
}
