/*
 * Represents one slide page with three shape layers: main shapes from the slide, secondary shapes
 * from its header layout and tertiary shapes from that layout's footer. A page is either bound to
 * a snapshot at construction or starts as a placeholder that draws blank until bindSlide supplies
 * data. Before a page is shown, updateSlide rebuilds the layers, parses the timeline and renders
 * start and end bitmaps. TransitionBuilder then assembles the transition actions. Shape change
 * notifications from the snapshot are posted to PageHandler, which finds the shape by id across
 * the three layers and invalidates it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;

import cn.norvavio.show.player.PlayerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public final class SlidePage extends SlideBase {
    /**
     * Holds the bitmaps of the previous page and this page for the transition; it is created on
     * the first updateSlide and dropped by releaseCache.
     */
    private ImagePairRenderer imageRenderer;
    ArrayList<ElementNode> mainShapes;
    ArrayList<ElementNode> secondaryShapes;
    ArrayList<ElementNode> tertiaryShapes;
    /**
     * Chosen by bindPage from the slide, header or footer; currentTransition holds what
     * updateSlide last decided to play.
     */
    private AnimationContext pageTransition = null;
    AnimationGroup mainAnimation = null;
    private AnimationGroup tertiaryAnimation = null;
    private AnimationGroup secondaryAnimation = null;

    private TimelineController timeline;
    private TransitionBuilder transitionHelper;

    private int step;

    PageHandler handler;

    final int pageIndex;

    /**
     * True while no snapshot is bound; the shape getters then return null and the counts return 0.
     */
    private boolean placeholder;

    private AnimationContext currentTransition;

    public SlidePage(int pageIndex, PageSnapshot data, SlideManager parent) {
        super(parent, null);

        this.timeline = new TimelineController(this);
        this.transitionHelper = new TransitionBuilder(this);
        this.step = 0;
        this.handler = new PageHandler(this);
        this.placeholder = false;

        this.pageIndex = pageIndex;
        this.bindPage(data);
    }

    /**
     * The page starts with an empty AnimationContext as its transition and no shapes; bindSlide
     * binds the data later.
     */
    public SlidePage(int pageIndex, SlideManager parent) {
        super(parent, null);

        this.timeline = new TimelineController(this);
        this.transitionHelper = new TransitionBuilder(this);
        this.step = 0;
        this.handler = new PageHandler(this);
        this.placeholder = false;

        this.pageIndex = pageIndex;
        currentTransition = new AnimationContext();
        this.pageTransition = currentTransition;
        this.placeholder = true;
    }

    /**
     * Builds the shape list for one container; when bit 0 of flag is set, placeholder shapes are
     * dropped. Example: SlideManager.flags 1154 has bit 0 clear, so slide placeholders are kept,
     * while header and footer pass 129, whose bit 0 is set, so theirs are dropped.
     */
    private ArrayList<ElementNode> buildShapes(Container container, int flag) {
        int count = container != null ? container.children.size() : 0;
        ArrayList<ElementNode> items = new ArrayList<>();

        for (int i = 0; i < count; i++) {
            NodeAttributes attributes = container.getElement(i);
            boolean eval;
            // Placeholder shapes are left out when the lowest flag bit is set.
            if ((attributes.isPlaceholder() && (flag & 1) != 0)) {
                eval = false;
            } else {
                eval = true;
            }
            if (eval) {
                // Media shapes go through the shared registry. When register refuses the new item,
                // the player already registered under that id is re-initialised for this page and
                // reused, so one player object serves every page that lists it.
                if (attributes.isMedia()) {
                    MediaItem item = new MediaItem(this, attributes);
                    if (((SlideManager) this.container).getAnimationQueue().register(item)) {
                        items.add(item);
                    } else {
                        MediaItem existing = ((SlideManager) this.container).getAnimationQueue().getPlayer(item.getId());
                        existing.init(this, attributes);
                        items.add(existing);
                    }
                } else {

                    ElementNode item = new ElementNode(this, attributes);
                    // Type 0 nodes with at least 20 children get a cache; for example, 25 children
                    // are cached and 19 are not.
                    if (attributes.type() == 0 && attributes.getChildCount() >= 20) {
                        item.enableCache();
                    }
                    items.add(item);
                }
            }
        }

        return items;
    }

    private void parseTimeline() {
        timeline.reset();
        timeline.parse();
    }

    /**
     * Old lists are released only after the new ones are built, because releaseReplaced must see
     * which items, such as reused media players, carry over. Without a header or footer, the
     * matching list keeps its previous contents.
     */
    private void loadShapes() {
        ArrayList<ElementNode> oldMain = mainShapes;
        ArrayList<ElementNode> oldSecondary = secondaryShapes;
        ArrayList<ElementNode> oldTertiary = tertiaryShapes;
        mainShapes = buildShapes(slideData.getContainer(), SlideManager.flags);
        if (slideData.hasHeader()) {
            SlideLayout header = slideData.getHeader();
            if (header != null) {
                secondaryShapes = buildShapes(header.getContainer(), 129);
                if (header.hasFooter()) {
                    Footer footer = header.getFooter();
                    if (footer != null) {
                        tertiaryShapes = buildShapes(footer.getContainer(), 129);
                    }
                }
            }
        }
        releaseReplaced(oldMain);
        releaseReplaced(oldSecondary);
        releaseReplaced(oldTertiary);
    }

    /**
     * Releases each item of an old list that no current list contains; an item kept in any layer
     * survives.
     */
    private void releaseReplaced(ArrayList<ElementNode> old) {
        if (old == null) {
            return;
        }
        for (ElementNode item : old) {
            if (!mainShapes.contains(item)
                    && (secondaryShapes == null || !secondaryShapes.contains(item))
                    && (tertiaryShapes == null || !tertiaryShapes.contains(item))) {
                item.release();
            }
        }
    }

    /**
     * Runs after parseTimeline in both updateSlide and bindSlide; tertiary shapes are prepared
     * before secondary ones.
     */
    private void prepareShapes() {
        for (ElementNode item : mainShapes) {
            item.prepare();
        }
        if (tertiaryShapes != null) {
            for (ElementNode item : tertiaryShapes) {
                item.prepare();
            }
        }
        if (secondaryShapes != null) {
            for (ElementNode item : secondaryShapes) {
                item.prepare();
            }
        }
    }

    /**
     * Collects the animations of the slide, header and footer, picks the page transition,
     * subscribes to shape changes of the snapshot and marks the page as no longer a placeholder.
     */
    private void bindPage(PageSnapshot data) {
        super.init(data, SlideManager.flags);

        this.mainAnimation = data.getAnimation();

        SlideLayout layoutHandout = null;
        Footer layoutReference = null;

        layoutHandout = data.getHeader();
        if (layoutHandout != null) {
            secondaryAnimation = layoutHandout.getAnimation();
            layoutReference = layoutHandout.getFooter();
            if (layoutReference != null) {
                tertiaryAnimation = layoutReference.getAnimation();
            }
        }

        // The slide's own transition is used first; if it is empty the header's is used, and if
        // that is empty too, the footer's. data.getTransition must not return null, since isEmpty
        // is called on it without a check.
        this.pageTransition = data.getTransition();
        if (this.pageTransition.isEmpty() && layoutHandout != null) {
            this.pageTransition = layoutHandout.getTransition();
            if (this.pageTransition.isEmpty() && layoutReference != null) {
                this.pageTransition = layoutReference.getTransition();
            }
        }
        this.currentTransition = pageTransition;
        placeholder = false;

        if (slideData != null) {
            slideData.getEventSource().addListener(new NodeListener() {
                @Override
                public void onBatchBegin() {

                }

                @Override
                public void onShapesChanged(int mask, NodeAttributes... params) {
                    for (NodeAttributes param : params) {
                        int id = param.getId();
                        Message message;
                        // Masks 0, 1 and 2 ask only for a layout refresh, mask 3 also asks for
                        // dirty collection, and other masks are ignored; each changed shape gets
                        // its own message carrying its id.
                        if (mask == 1 || mask == 2 || mask == 0) {
                            message = new Message();
                            message.what = 1008611;
                            message.arg1 = id;
                            handler.sendMessage(message);
                        } else {
                            if (mask == 3) {
                                message = new Message();
                                message.what = 1008612;
                                message.arg1 = id;
                                handler.sendMessage(message);
                            }
                        }
                    }
                }

                @Override
                public void onBatchEnd() {

                }
            });
        }
    }

    @Override
    public AnimatedShape getChild(int index) {
        return getMainShape(index);
    }

    @Override
    public AnimatedShape getItem(int index) {
        return getSecondaryShape(index);
    }

    @Override
    public AnimatedShape getLayer(int index) {
        return getTertiaryShape(index);
    }

    /**
     * The background color is stored in step, which getBackgroundColor returns and release resets
     * to 0.
     */
    @Override
    public void setBackgroundColor(int color) {
        this.step = color;
    }

    /**
     * A placeholder draws a blank page under the matrix, inside save and restore so the canvas
     * state is unchanged afterwards. Otherwise the layers are drawn footer, then header, then
     * main, so main shapes end up on top.
     */
    @Override
    public void draw(Canvas canvas, Matrix matrix) {
        if (placeholder) {
            canvas.save();
            canvas.concat(matrix);

            float w = getWidth();
            float h = getHeight();

            helper.drawBlank(canvas, w, h);
            canvas.restore();
        } else {
            renderer.reset();
            renderer.setCanvas(canvas);
            drawSlideContent(canvas, matrix);
            if (tertiaryShapes != null) {
                drawItems(canvas, matrix, tertiaryShapes);
            }
            if (secondaryShapes != null) {
                drawItems(canvas, matrix, secondaryShapes);
            }

            drawItems(canvas, matrix, mainShapes);
        }
    }

    /**
     * Placeholder pages skip the rebuild but still get bitmaps and a transition. The entry action
     * taken here is appended to the effects after applyTransition has built them.
     */
    @Override
    public void updateSlide(AnimationContext fromTransition, AnimationSource prev, Transformer bitmapBuilder, boolean direction) {
        if (!placeholder) {
            loadShapes();
            parseTimeline();
            prepareShapes();
        }
        Action action = timeline.getEntryAction();
        Bitmap start = bitmapBuilder.renderBitmap(prev, PlayerView.getBitmapConfig());
        Bitmap end = bitmapBuilder.renderBitmap(this, PlayerView.getBitmapConfig());
        if (imageRenderer == null) {
            imageRenderer = new ImagePairRenderer(this, start, end);
        } else {
            imageRenderer.setBitmaps(start, end);
        }

        // A random global transition overrides everything. Otherwise, going backwards (direction
        // true) plays the transition of prev, the page being left, and going forwards plays this
        // page's own. Example: moving back from page 4 to page 3 uses page 4's transition, which
        // TransitionBuilder runs reversed.
        AnimationContext transition = ((SlideManager) container).getRandomGlobalTransition();
        if (transition != null) {
            currentTransition = transition;
        } else {
            if (!placeholder && currentTransition != pageTransition) {
                currentTransition = pageTransition;
            }
            if (direction) {
                transition = prev.getTransition();
            } else {
                transition = currentTransition;
            }
        }

        // If the chosen transition has no visible effect, the caller's fromTransition is used
        // instead and kept as current.
        if (!transition.hasEffect() && fromTransition != null) {
            transition = fromTransition;
            currentTransition = transition;
        }

        // pageTransition is passed separately because TransitionBuilder uses it as the fallback
        // source of a transition sound on forward moves.
        transitionHelper.applyTransition(pageTransition, transition, imageRenderer, direction);
        if (action != null) {
            transitionHelper.effects.add(action);
        }
    }

    /**
     * A placeholder page or an out-of-range index gives null instead of throwing.
     */
    public final ElementNode getMainShape(int index) {
        return !placeholder && index >= 0 && index < mainShapes.size() ? mainShapes.get(index) : null;
    }

    public final ElementNode getSecondaryShape(int index) {
        return !placeholder && index >= 0 && index < secondaryShapes.size() ? secondaryShapes.get(index) : null;
    }

    public final ElementNode getTertiaryShape(int index) {
        return !placeholder && index >= 0 && index < tertiaryShapes.size() ? tertiaryShapes.get(index) : null;
    }

    @Override
    public void drawForeground(Canvas canvas, Matrix matrix) {
        if (imageRenderer != null) {
            imageRenderer.draw(canvas, matrix);
        }
    }

    @Override
    public PageSnapshot getSlideData() {
        return slideData;
    }

    /**
     * Main shape count, or 0 for a placeholder; getMaxCount and getMinCount give the secondary and
     * tertiary counts in the same way.
     */
    @Override
    public int getMode() {
        return placeholder ? 0 : mainShapes.size();
    }

    public SlideManager getSlideManager() {
        return (SlideManager) container;
    }

    /**
     * Forwards to SlideManager.requestRefresh, which notifies every PlaybackListener.
     */
    @Override
    public void onPlayFinished() {
        if (container != null)
            container.requestRefresh();
    }

    @Override
    public int getMaxCount() {
        if (placeholder)
            return 0;
        return secondaryShapes != null ? secondaryShapes.size() : 0;
    }

    @Override
    public int getMinCount() {
        if (placeholder)
            return 0;
        return tertiaryShapes != null ? tertiaryShapes.size() : 0;
    }

    @Override
    public StringTable getStringTable() {
        return slideData.getSlideShow().stringTable;
    }

    @Override
    public AnimationContext getTransition() {
        return this.pageTransition;
    }

    @Override
    public ArrayList<AnimationCallbacks.SizeListener> getAnimations() {
        return this.timeline.getAnimations();
    }

    @Override
    public HashMap<Integer, ActionQueue> getIndexMap() {
        return this.timeline.getIndexMap();
    }

    @Override
    public DelayAction getPresenter() {
        return transitionHelper.effects;
    }

    @Override
    public void releaseCache() {
        if (imageRenderer != null) {
            imageRenderer.release();
            imageRenderer = null;
        }
    }

    @Override
    public boolean hasCache() {
        return imageRenderer != null;
    }

    @Override
    public int getBackgroundColor() {
        return step;
    }

    @Override
    public float getHeight() {
        return this.container.getHeight();
    }

    @Override
    public float getWidth() {
        return this.container.getWidth();
    }

    /**
     * Only a placeholder is filled; bindPage clears placeholder, so a second call on the same page
     * does nothing.
     */
    @Override
    public void bindSlide(PageSnapshot data) {
        if (this.placeholder) {
            PageSnapshot snapshot = data;
            bindPage(snapshot);
            loadShapes();
            parseTimeline();
            prepareShapes();
        }
    }

    @Override
    public boolean isReady() {
        return this.timeline.isReady();
    }

    /**
     * Pending handler messages are removed so PageHandler cannot act on the shape lists after they
     * are cleared. The page ends as a non-placeholder with no shapes.
     */
    @Override
    public void release() {
        if (mainShapes != null) {
            for (int i = 0; i < mainShapes.size(); i++) {
                mainShapes.get(i).release();
            }
            mainShapes = null;
        }
        if (secondaryShapes != null) {
            for (int i = 0; i < secondaryShapes.size(); i++) {
                secondaryShapes.get(i).release();
            }
            secondaryShapes = null;
        }
        if (tertiaryShapes != null) {
            for (int i = 0; i < tertiaryShapes.size(); i++) {
                tertiaryShapes.get(i).release();
            }
            tertiaryShapes = null;
        }
        releaseCache();
        handler.removeCallbacksAndMessages(null);
        pageTransition = null;
        mainAnimation = null;
        tertiaryAnimation = null;
        secondaryAnimation = null;
        currentTransition = null;
        timeline.release();
        transitionHelper.release();
        placeholder = false;
        step = 0;
        super.release();
    }

    /**
     * Keeps the page weakly, so queued change messages do not keep a released page alive.
     */
    static final class PageHandler extends Handler {
        private WeakReference<SlidePage> pageRef;

        public PageHandler(SlidePage page) {
            pageRef = new WeakReference<>(page);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (pageRef != null) {
                SlidePage page = pageRef.get();
                if (page != null) {
                    // Looks up arg1 in the main, then secondary, then tertiary shapes; the first
                    // shape with that id is used.
                    int shapeId = msg.arg1;
                    ElementNode item = null;
                    if (page.mainShapes != null) {
                        int count = page.mainShapes.size();
                        for (int i = 0; i < count; i++) {
                            ElementNode temp = page.mainShapes.get(i);
                            if (temp.getId() == shapeId) {
                                item = temp;
                                break;
                            }
                        }
                    }
                    if (item == null && page.secondaryShapes != null) {
                        int count = page.secondaryShapes.size();
                        for (int i = 0; i < count; i++) {
                            ElementNode temp = page.secondaryShapes.get(i);
                            if (temp.getId() == shapeId) {
                                item = temp;
                                break;
                            }
                        }
                    }

                    if (item == null && page.tertiaryShapes != null) {
                        int count = page.tertiaryShapes.size();
                        for (int i = 0; i < count; i++) {
                            ElementNode temp = page.tertiaryShapes.get(i);
                            if (temp.getId() == shapeId) {
                                item = temp;
                                break;
                            }
                        }
                    }

                    if (item != null) {
                        if (msg.what == 1008611) {
                            item.invalidateLayout();
                        } else if (msg.what == 1008612) {
                            item.invalidateLayout();
                            // For the second message code, the shape's dirty state is collected as
                            // well, and a true result triggers a refresh through onPlayFinished.
                            if (item.collectDirty()) {
                                page.onPlayFinished();
                            }
                        }
                    }
                }
            }
        }
    }
}
