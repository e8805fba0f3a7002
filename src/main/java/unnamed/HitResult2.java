package unnamed;

/**
 * 一次点击测试的结果,记录命中的图层、所在行的游标、命中位置以及命中点的坐标
 *
 */
public final class HitResult2 {
    // 点击命中的图层.
    public LayerRef target = null;

    // 命中的位置
    public int hitIndex = Integer.MIN_VALUE;
    // 命中图层所在行的游标
    public ItemCursor lock = null;

    // 命中点的坐标值
    public FloatPoint point = new FloatPoint();

    // 最终命中结果是否有效
    public boolean isValid(final HitPosition frameHitPoint) {
        return frameHitPoint != null && target != null;
    }

    // 将命中的图层应用到position上
    public final boolean applyHit(final HitPosition position) {
        // target stays null until a hit test stores a layer, and then there is nothing to apply.
        if (!isValid(position)) {
            return false;
        }
        // 将命中结果应用到Position上
        target.applyTo(position);
        return true;
    }

    // 设置点击结果的坐标值
    final void setPoint(float x, float y) {
        point.set(x, y);
    }

    /**
     * Recycles the held cursor and restores every field to its initial value, so the object can be
     * reused. A hitIndex of Integer.MIN_VALUE again means no position.
     */
    public final void unlock() {
        if (lock != null) {
            // ITEM锁回收下
            lock.recycle();
        }

        // 初始化其余值
        target = null;
        lock = null;
        hitIndex = Integer.MIN_VALUE;
        point.set(0,0);
    }


    /** Puts the bounds of the layer that was hit into rect; a miss leaves rect as it is. */
    public final void fillBounds(PoolRect rect) {
        if (target != null) {
            target.getBounds(rect);
        }
    }
}
