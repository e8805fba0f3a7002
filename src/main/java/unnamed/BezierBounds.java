/*
 * Grows an existing FloatRect so it covers sampled points of a quadratic or cubic Bézier curve.
 * Both curve methods walk along the curve and pass each point to expandBounds, which only ever
 * widens the rect. The rect must already hold valid bounds before the call.
 */
package unnamed;

public final class BezierBounds {
    /**
     * 计算 二次贝塞尔曲线 的包围盒
     */
    public static final void quadBounds(FloatRect bounds,
                                        final float ax, final float ay,
                                        final float bx, final float by,
                                        final float cx, final float cy)
    {
        // With u = a - 2b + c and d = b - a, the point at t is a + 2t·d + t²·u; at t = 0.5 this
        // gives 0.25a + 0.5b + 0.25c.
        float ux = ax - 2*bx + cx;
        float uy = ay - 2*by + cy;

        float dx = bx - ax;
        float dy = by - ay;

        float t, t2;
        int i;

        // Nine samples at t = 0.1 to 0.9; t is summed in float, so later values drift slightly
        // from exact tenths.
        for (t = 0.0f, i = 1; i < 10; i++)
        {
            t += 0.1f;
            t2 = t * t;
            expandBounds(bounds, t2 * ux + 2 * t * dx + ax, t2 * uy + 2 * t * dy + ay);
        }

        // The end point is added exactly rather than sampled.
        expandBounds(bounds, cx, cy);
    }

    /**
     * 计算 三次贝塞尔曲线 的包围盒
     */
    public static final void cubicBounds(FloatRect bounds,
                                         float ax, float ay,
                                         final float bx, final float by,
                                         final float cx, final float cy,
                                         final float dx, final float dy)
    {
        float ux = ax - 2*bx + cx;
        float uy = ay - 2*by + cy;

        float vx = 3*(bx - cx) - ax + dx;
        float vy = 3*(by - cy) - ay + dy;

        float hx = vx * (6.0f/1331);
        float hy = vy * (6.0f/1331);

        float sx = (bx - ax) * (36.0f/132) + ux * (6.0f/242) + vx * (1.0f/1331);
        float sy = (by - ay) * (36.0f/132) + uy * (6.0f/242) + vy * (1.0f/1331);

        float tx = ux * (12.0f/242) + (vx *(6.0f/1331));
        float ty = uy * (12.0f/242) + (vy *(6.0f/1331));

        int i;

        // Forward differencing: each pass moves the point by s, advances s by t and t by the
        // constant h, so the curve is walked with additions only; ax and ay become the running
        // point.
        for(i = 10; i > 0; i --)
        {
            ax += sx;
            ay += sy;
            sx += tx;
            sy += ty;
            tx += hx;
            ty += hy;

            expandBounds(bounds, ax, ay);
        }

        expandBounds(bounds, dx, dy);
    }

    public static final void expandBounds(FloatRect bounds, float x, float y)
    {
        // The else-if assumes left ≤ right and top ≤ bottom, so a point moves at most one edge per
        // axis.
        if (x < bounds.left)
        {
            bounds.left = x;
        }
        else if (x > bounds.right)
        {
            bounds.right = x;
        }

        if (y < bounds.top)
        {
            bounds.top = y;
        }
        else if (y > bounds.bottom)
        {
            bounds.bottom = y;
        }
    }

}
