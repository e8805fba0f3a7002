/*
 * Keeps a free list of reusable ItemRenderer wrappers, linked through nextInPool and guarded by a
 * single lock. obtain pops the head or builds a new instance. recycle pushes an instance back
 * unless eight are already pooled. clearPool empties the list. Between obtain and recycle,
 * drawShape and drawNode run the wrapped ItemRenderer.
 */
package unnamed;

public final class RenderContextPool {
    private ItemRenderer renderer = new ItemRenderer();
    private static final String TAG = null;
    private RenderContextPool nextInPool;
    private static final Object poolLock = new Object();
    private static RenderContextPool pool;
    private static int poolSize = 0;
    private static int maxPoolSize = 8;
    private static int reserved = 0;

    private RenderContextPool() {}

    /**
     * Never returns null; an empty pool yields a fresh instance.
     */
    public static RenderContextPool obtain() {
        synchronized(poolLock) {
            RenderContextPool context;
            if(pool != null) {
                context = pool;
                pool = context.nextInPool;
                context.nextInPool = null;
                --poolSize;
                return context;
            } else {
                context = new RenderContextPool();
                return context;
            }
        }
    }

    /**
     * Unlinks every pooled entry and counts poolSize down to match, so later obtain calls build
     * new instances.
     */
    public static void clearPool() {
        synchronized(poolLock) {
            while(pool != null) {
                RenderContextPool target = pool;
                pool = target.nextInPool;
                target.nextInPool = null;
                --poolSize;
            }

            reserved = 0;
        }
    }

    /**
     * Begins the renderer in shape mode on the bounds and wraps it in a ViewCallback. For a
     * non-null element whose hasVisibleContent is false, the hierarchy is drawn first. With native
     * layers that is all that happens; otherwise drawing continues with a built request. If
     * dispatchRequest returns false, drawFallback draws the element instead.
     */
    public final void drawShape(RenderContext context, Element element, FloatRect bounds, float padding, float zoom) {
        if(this.renderer != null) {
            ItemRenderer renderer = this.renderer;
            renderer.begin(context, null, bounds, ItemRenderer.RenderMode.shape);
            ViewCallback renderLayer = new ViewCallback(renderer, renderer.config);
            if(element != null && !renderer.hasVisibleContent(element)) {
                if(renderer.config.drawState.nativeLayers) {
                    renderer.drawHierarchy(element, bounds, renderLayer, true);
                    return;
                }
                renderer.drawHierarchy(element, null, renderLayer, false);
            }
            RenderState request = renderer.buildRequest(element, renderLayer, bounds);
            if(!renderer.dispatchRequest(null, request)) {
                renderer.drawFallback(element, request);
            }

        }
    }

    /**
     * Uses the shape render mode.
     */
    public final void drawNode(RenderContext context, LayerRef node, FloatRect bounds, float dpScale) {
        this.drawNode(context, node, bounds, ItemRenderer.RenderMode.shape, dpScale);
    }

    public final void drawNode(RenderContext context, LayerRef node, FloatRect bounds, ItemRenderer.RenderMode renderMode, float dpScale) {
        if(this.renderer != null) {
            this.renderer.render(context, node, bounds, renderMode, dpScale);
        }
    }

    /**
     * Once eight entries are pooled, further instances are dropped. The instance must not be used
     * after this call, since obtain may hand it to another caller.
     */
    public final void recycle() {
        synchronized(poolLock) {
            if(poolSize < maxPoolSize) {
                nextInPool = pool;
                pool = RenderContextPool.this;
                ++poolSize;
            }

        }
    }
}
