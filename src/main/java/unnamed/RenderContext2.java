/*
 * Carries the mutable state used while drawing shapes: target canvas and renderer, clip rectangle,
 * accumulated rotation, render mode, style holder, current node, and a stack of TransformState
 * entries. Renderers push one TransformState per applied transform and pop it on restore, and
 * reset recycles whatever entries remain. TransformState objects come from a small shared pool
 * guarded by a lock, so they are reused rather than reallocated for every shape.
 */
package unnamed;

import android.graphics.Canvas;

import java.util.ArrayList;

/**
 * copy() is shallow. The copy shares the clip FloatRect, canvas and state stack, so clip offsets and
 * pushes made through either show in both.
 */
public class RenderContext2 implements Cloneable {
    /**
     * 保存渲染状态变换，裁剪，翻转
     */
    public final static class TransformState {
        public float rotation = 0.f;
        public float scaleX = 1.f;
        public float scaleY = 1.f;
        public float offsetX = 0.f;
        public float offsetY = 0.f;
        public boolean flipH = false;
        public boolean flipV = false;

        /**
         * Head of a singly linked free list chained through nextInPool. poolSize counts its
         * entries and caps the list at 16.
         */
        private static TransformState pool = null;
        private static Object poolLock = new Object();
        private static int poolSize = 0;
        private TransformState nextInPool;
        /**
         * Stops the same instance from being pooled twice, which would link it to itself and make
         * the list loop.
         */
        private boolean inPool;

        private TransformState() {

        }

        /**
         * Get an instance from pool, if there is no instance, then just create new
         */
        public static TransformState obtain() {
            // Pops the list head under the lock. When the pool is empty, a fresh instance is made
            // outside the lock. Either way the result holds default values, because recycle clears
            // an instance before pooling it.
            synchronized (poolLock) {
                if (pool != null) {
                    TransformState rs = pool;
                    pool = rs.nextInPool;
                    rs.nextInPool = null;
                    rs.inPool = false;
                    poolSize--;
                    return rs;
                }
            }
            return new TransformState();
        }

        /**
         * Recycle TransformState object 回收渲染状态
         * 回收容量16,超过直接丢弃
         */
        public final void recycle() {
            synchronized (poolLock) {
                if (inPool) return;
                // When the pool already holds 16 entries, the instance is neither reset nor
                // linked, and inPool stays false.
                if (poolSize < 16) {
                    this.rotation = 0.f;
                    this.scaleX = 1.f;
                    this.scaleY = 1.f;
                    this.offsetX = 0.f;
                    this.offsetY = 0.f;
                    this.flipH = false;
                    this.flipV = false;

                    nextInPool = pool;
                    pool = this;
                    poolSize++;
                    inPool = true;
                }
            }
        }
    }

    public final static class StateStack {
        public ArrayList<TransformState> items = new ArrayList<TransformState>();
    }

    private int renderMode = 0;//渲染模式
    FloatRect clipRect = null;
    Canvas canvas = null;
    RenderCanvas renderer = null;
    Resources2 paint = null;
    boolean clipping = false;
    public boolean hidden = false;
    boolean flipped = false;

    /**
     * Each new context starts with its own ShapeTextHolder, while copies share the same holder
     * object.
     */
    public StyleHolder2 styleHolder = new ShapeTextHolder();
    ShapeRenderer6 currentRenderer = null;

    float rotation = 0.f;
    ShapeNode currentNode = null;

    boolean dirty = false;

    /**
     * A stack which saved the state of the RenderContext
     */
    StateStack stateStack = new StateStack();

    public final FloatRect getClipRect() {
        return clipRect;
    }

    public final void setClip(FloatRect r) {
        this.clipRect = r;
    }

    /**
     * Recycles every entry still on the stack and then empties it. Because copies share the stack,
     * it is emptied for them too. Only renderMode is reset among the other fields.
     */
    public final void reset() {
        renderMode = 0;
        // Reset the state of the RenderContext
        StateStack recycler = getRecycler();
        int count = recycler.items.size();
        for (int i = 0; i < count; ++i) {
            TransformState rs = recycler.items.get(i);
            rs.recycle();
        }
        recycler.items.clear();
    }

    /**
     * Throws NullPointerException when no current node is set.
     */
    public final FloatRect getCurrentBounds() {
        return currentNode.getBounds();
    }

    /**
     * Keeps canvas in step with the renderer's canvas. The cast requires the renderer to hand back
     * an Android Canvas.
     */
    public final void setRenderer(RenderCanvas renderer) {
        this.renderer = renderer;
        this.canvas = (Canvas) renderer.getCanvas();
    }

    public final RenderCanvas getRenderer() {
        return renderer;
    }

    /**
     * Adds to the accumulated rotation, so 30 then 15 gives 45; setRotation replaces the value
     * instead.
     */
    public final void rotate(float rotation) {
        this.rotation += rotation;
    }

    public final void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public final Resources2 getPaintState() {
        return paint;
    }

    public final boolean isHidden() {
        return hidden;
    }

    public final boolean isFlipped() {
        return flipped;
    }

    public final float getRotation() {
        return rotation;
    }

    public final StyleHolder2 getStyleHolder() {
        return styleHolder;
    }

    public final boolean isClipping() {
        return clipping;
    }

    public final DrawNode getCurrentShape() {
        ShapeNode node = this.currentNode;
        return node == null ? null : node.getShape();
    }

    public final Canvas getCanvas() {
        return canvas;
    }

    public final void setCanvas(Canvas c) {
        this.canvas = c;
    }

    public final void setCurrentNode(ShapeNode st) {
        this.currentNode = st;
    }

    public final ShapeNode getCurrentNode() {
        return currentNode;
    }

    /**
     * Use a int numeric identifier for render modes.
     */
    public final void setRenderMode(int mode) {
        this.renderMode = mode;
    }

    public final int getRenderMode() {
        return renderMode;
    }

    public final StateStack getRecycler() {
        return stateStack;
    }

    /**
     * super.clone copies every field by value. Primitives such as rotation and renderMode become
     * independent per copy, while the clip, canvas, renderer, style holder, current node and stack
     * stay shared.
     */
    public final RenderContext2 copy() {
        RenderContext2 re = null;
        try {
            re = (RenderContext2) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return re;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }
}
