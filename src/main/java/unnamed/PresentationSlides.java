/*
 * Supplies the slides of a slide show as views. Each createSlide call builds a new SlideView with
 * a background from the builder and with this object's background color. Width and height are
 * converted to pixels once, in the constructor, and served to every view. Nothing is preloaded,
 * and the lifecycle hooks do nothing.
 */
package unnamed;

import android.graphics.Color;

public final class PresentationSlides implements SceneList {
    private int backgroundColor = Color.BLACK;
    private SlideShow presentation;
    private SlideBuilder rendererFactory;
    private float height;
    private float width;

    public PresentationSlides(SlideShow presentation, SlideBuilder rendererFactory) {
        this.presentation = presentation;
        this.rendererFactory = rendererFactory;
        this.width = DisplayUtils.getInstance().toPixels(this.presentation.getSlideWidth());
        this.height = DisplayUtils.getInstance().toPixels(this.presentation.getSlideHeight());
    }

    @Override
    public final AnimationSource createSlide(int index) {
        // Rejects any index outside 0 to count-1 and names both values in the exception message.
        if (index < 0 || index >= this.presentation.getSlideCount()) {
            throw new IllegalArgumentException(String.format("index:%d, count:%d", new Object[]{Integer.valueOf(index), Integer.valueOf(this.presentation.getSlideCount())}));
        }
        PageSnapshot slide = this.presentation.getSlide(index);
        // Passes itself as the container, so the view's width and height come from this object's
        // pixel sizes.
        AnimationSource slideView = new SlideView(slide, this.rendererFactory.createBackground(slide), this);
        slideView.setBackgroundColor(backgroundColor);
        return slideView;
    }

    @Override
    public final boolean isPreloaded(int index) {
        // Always returns false, so callers build each slide through createSlide.
        return false;
    }

    @Override
    public final void setSlide(int index,AnimationSource slideView) {

    }

    @Override
    public final void onStart() {

    }

    @Override
    public final void onStop() {

    }

    @Override
    public final void onRecycle() {

    }

    @Override
    public final int getCount() {
        return this.presentation.getSlideCount();
    }

    @Override
    public final float getHeight() {
        return this.height;
    }

    @Override
    public final float getWidth() {
        return this.width;
    }

}
