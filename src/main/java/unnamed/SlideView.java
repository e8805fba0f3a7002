/*
 * Shows one presentation slide. It draws either a type 1 background or the slide content plus
 * element nodes gathered from the layout footer, the layout header and the slide itself.
 * updateSlide rebuilds that node list, renders the previous slide and this slide to bitmaps, keeps
 * both in a cached pair and hands both transitions to the transition builder. drawForeground then
 * paints the cached pair, and release frees the nodes, the cache and the builder before the base
 * release.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;

import cn.norvavio.show.player.PlayerView;

import java.util.ArrayList;

public final class SlideView extends SlideBase {
    private ImagePairRenderer slideCache;

    private AnimationContext transition;
    private TransitionBuilder transitionBuilder = new TransitionBuilder(this);

    private int backgroundColor = Color.BLACK;
    private ArrayList<ElementNode> items = new ArrayList<ElementNode>();

    public SlideView(PageSnapshot slide, BackgroundSource background, PresentationSlides container) {
        super(container, background);
        // Uses flags 1154 for the renderer, the same value used later when collecting this slide's
        // own elements.
        super.init(slide, 1154);
        transition = slide.getTransition();
    }

    private void collectItems(ArrayList<ElementNode> list, Container container, int flags) {
        // A null container yields no nodes.
        int size = container != null ? container.children.size() : 0;
        for (int i = 0; i < size; i++) {
            NodeAttributes attributes = container.getElement(i);

            // With flag bit 1 set, placeholder elements are skipped
            boolean compatible = !(attributes.isPlaceholder() && (flags & 1) != 0);

            if (compatible) {
                list.add(new ElementNode(this, attributes));
            }
        }
    }

    @Override
    public final void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    @Override
    public final void draw(Canvas canvas, Matrix matrix) {
        // A background of type 1 fills the whole canvas in place of the slide content and the
        // nodes.
        if (background != null
                && background.getType() == 1) {
            canvas.save();
            background.draw(canvas, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()));
            canvas.restore();
        } else {
            renderer.reset();
            // Points the renderer at this canvas before the content draw, which paints through the
            // renderer.
            renderer.swapCanvas(canvas);
            drawSlideContent(canvas, matrix);
            drawItems(canvas, matrix, items);
        }
    }

    @Override
    public final void drawOverlay(Canvas canvas, ElementLayer frame, boolean focused) {
        super.drawOverlay(canvas, frame, focused);
    }

    @Override
    public final void updateSlide(AnimationContext transition, AnimationSource fromSlide, Transformer renderer, boolean first) {
        Footer footer = null;
        SlideLayout header = slideData.hasHeader() ?
                (slideData.getHeader()) : null;
        if (header != null
                && header.hasFooter()) {
            footer = header.getFooter();
        }

        // Old nodes are released before new ones are collected, so repeated updates do not keep
        // stale nodes.
        for (int i = 0; i < items.size(); i++) {
            items.get(i).release();
        }
        items.clear();
        // 129 has bit 1 set, so placeholders in the footer and header layouts are skipped. 1154
        // has that bit clear, so the slide's own placeholders are kept. Collection runs footer,
        // then header, then slide, which is also the draw order.
        int inheritedFlags = 129;
        if (footer != null) {
            Container container = footer.getContainer();
            collectItems(items, container, inheritedFlags);
        }
        if (header != null) {
            Container container = header.getContainer();
            collectItems(items, container, inheritedFlags);
        }

        int slideFlags = 1154;
        collectItems(items, slideData.getContainer(), slideFlags);


        // Both bitmaps come from the given transformer: one of the previous slide, and one of this
        // slide after its nodes were rebuilt.
        Bitmap fromBitmap = renderer.renderBitmap(fromSlide, PlayerView.getBitmapConfig());
        Bitmap nextBitmap = renderer.renderBitmap(this, PlayerView.getBitmapConfig());
        // The cached pair is created once and afterwards only receives new bitmaps.
        if (slideCache == null) {
            slideCache = new ImagePairRenderer(this, fromBitmap, nextBitmap);
        } else {
            slideCache.setBitmaps(fromBitmap, nextBitmap);
        }
        // The caller's transition and this slide's own transition both go to the transition builder, which
        // drives the cached pair.
        transitionBuilder.applyTransition(transition, this.transition, slideCache, first);
    }

    @Override
    public final void drawForeground(Canvas canvas, Matrix matrix) {
        if (slideCache != null) {
            slideCache.draw(canvas,matrix);
        }
    }

    @Override
    public final PageSnapshot getSlideData() {
        return slideData;
    }

    @Override
    public final AnimationContext getTransition() {
        return transition;
    }

    @Override
    public final DelayAction getPresenter() {
        return transitionBuilder.effects;
    }

    @Override
    public final void releaseCache() {
        if (slideCache != null) {
            slideCache.release();
            slideCache = null;
        }
    }

    @Override
    public final boolean hasCache() {
        return slideCache != null;
    }

    @Override
    public final int getBackgroundColor() {
        return backgroundColor;
    }

    @Override
    public final float getHeight() {
        // Sizes come from the container, so they are the presentation's pixel sizes.
        return container.getHeight();
    }

    @Override
    public final float getWidth() {
        return container.getWidth();
    }

    @Override
    public final void release() {
        // Releases each node before clearing the list, then drops the cache and the transition
        // builder.
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).release();
            }
            items.clear();
        }
        releaseCache();
        transitionBuilder.release();
        super.release();
    }
}
