/*
 * Keeps per-thread pools of reusable graphics objects keyed by runtime class. Callers take objects
 * through the typed obtain methods, which pop a pooled instance or build a new one, and hand them
 * back with recycle. Because each thread gets its own GraphicsPool, the plain HashMap and Stacks
 * are only touched by their owning thread, and an object recycled on one thread goes into that
 * thread's pool.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * 图像整体的对象池，维护各个对象池，提供对象获取功能
 *
 */
public final class GraphicsPool {
    /**
     * Cap per class; recycle rejects objects once a stack holds this many.
     */
    private static int maxPoolSize = 16;

    private static ThreadLocal<GraphicsPool> instance = new ThreadLocal<>();
    public static GraphicsPool getInstance() {
        GraphicsPool graphicsPool = instance.get();
        if (graphicsPool == null) {
            graphicsPool = new GraphicsPool();
            instance.set(graphicsPool);
        }
        return graphicsPool;
    }

    private Map<Class, Stack> pools = new HashMap<>();

    /**
     * 需要特定对象池参与的调这个函数
     */
    private <T> T obtain(Class<T> clazz) {

        // An empty or absent stack falls through to creating a new instance.
        Stack<T> stack = pools.get(clazz);
        T t = null;
        if (stack != null && stack.size() > 0) {
            t = stack.pop();
        }
        if (t == null) {
            t = createInstance(clazz);
        }
        return t;
    }


    private static <T> T createInstance(Class<T> clazz) {
        T instance;
        try {
            // Requires an accessible no-argument constructor; failures are rethrown unchecked.
            instance = clazz.newInstance();
        } catch (IllegalAccessException e) {
            throw new RuntimeException("IllegalAccessException", e);
        } catch (InstantiationException e) {

            throw new RuntimeException("InstantiationException", e);
        }
        return instance;
    }


    public final <T> boolean recycle(T graphics) {
        if (graphics != null) {
            // Pools are keyed by the exact runtime class, so a subclass is pooled apart from its
            // parent and won't be returned by the typed obtain methods.
            Class<?> clazz = graphics.getClass();
            Stack stack = pools.get(clazz);

            if (stack == null) {
                stack = new Stack();
                pools.put(clazz, stack);
            }
            if (stack.size() < maxPoolSize) {
                stack.push(graphics);
                return true;
            }
        }
        // False for null or when the pool is full; the object is then left for the garbage
        // collector.
        return false;
    }

    public final RectF obtainRectF(float left, float top, float right, float bottom) {
        RectF rectF = obtain(RectF.class);
        // Pooled objects keep old values, so every obtain method resets or sets state before
        // returning.
        rectF.set(left, top, right, bottom);
        return rectF;
    }

    public final PointF obtainZeroPointF() {
        PointF pointF = obtain(PointF.class);
        pointF.set(0, 0);
        return pointF;
    }
    public final PointF obtainPointF(float x, float y) {
        PointF pointF = obtain(PointF.class);
        pointF.set(x, y);
        return pointF;
    }

    public final RectF obtainZeroRectF() {
        RectF rectF = obtain(RectF.class);
        rectF.set(0,0,0,0);
        return rectF;
    }

    public final Matrix getMatrix() {
        Matrix matrix = obtain(Matrix.class);
        matrix.reset();
        return matrix;
    }

    public final Path getPath() {
        Path path = obtain(Path.class);
        path.reset();
        return path;
    }

    public final Rect getRect() {
        Rect rect = obtain(Rect.class);
        rect.set(0, 0, 0, 0);
        return rect;
    }
}
