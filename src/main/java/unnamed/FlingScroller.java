package unnamed;

import android.content.Context;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

/**
 * 编辑器滚动
 *
 */
public final class FlingScroller {

    private int finalX;
    private int finalY;

    private boolean finished = true;

    private float distanceX;
    private float distanceY;

    private int minX;
    private int maxX;

    private int minY;
    private int maxY;

    private float velocityX;
    private float velocityY;

    /**
     * viscousFluid stretches input by 8. Below 1 it follows x - (1 - e^-x); above, it eases from
     * 1/e toward 1.
     */
    private static float viscousScale = 8f;
    private static float viscousNormalize = 1f;

    /**
     * Create a Scroller with the specified interpolator. If the interpolator is
     * null, the default (viscous) interpolator will be used.
     */
    public FlingScroller(Context context, Interpolator interpolator) {
        mInterpolator = interpolator;
    }

    /**
     * Create a Scroller with the default interpolator.
     */
    public FlingScroller(Context context) {
        this(context, null);
    }

    private static float viscousFluid(float x) {
        x *= viscousScale;
        if (x < 1.0f) {
            x -= (1.0f - (float) Math.exp(-x));
        } else {
            float start = 0.36787945f;  // 1/e == exp(-1)
            x = 1.0f - (float) Math.exp(1.0f - x);
            x = start + x * (1.0f - start);
        }
        x *= viscousNormalize;
        return x;
    }

    static {
        // Normalize so that viscousFluid(1.0f) == 1.0f
        viscousNormalize = 1.0f;
        viscousNormalize = 1.0f / viscousFluid(1.0f);
    }

    private Interpolator mInterpolator;

    /**
     * Stops the animation and moves to the final position.
     */
    public final void abortAnimation() {
        currX = finalX;
        currY = finalY;
        velocityX = 0.0f;
        velocityY = 0.0f;
        finished = true;
    }

    /**
     * Returns whether the scroller has finished scrolling.
     *
     * @return True if the scroller has finished scrolling, false otherwise.
     */
    public final boolean isFinished() {
        return finished;
    }

    /**
     * Force the finished field to a particular value.
     *
     * @param finished The new finished value.
     */
    public final void forceFinished(boolean finished) {
        this.finished = finished;
    }

    private int currX;

    /**
     * Returns the current X offset in the scroll.
     *
     * @return The new X offset as an absolute distance from the origin.
     */
    public final int getCurrX() {
        return currX;
    }

    private int currY;

    /**
     * Returns the current Y offset in the scroll.
     *
     * @return The new Y offset as an absolute distance from the origin.
     */
    public final int getCurrY() {
        return currY;
    }

    private long startTime;

    /**
     * Call this when you want to know the new location. Returns false if the
     * scroll had already finished.
     */
    public final boolean computeScrollOffset() {
        if (finished) {
            return false;
        }

        int timePassed = (int) (AnimationUtils.currentAnimationTimeMillis() - startTime);

        if (timePassed < duration) {
            final float aTime = timePassed * durationReciprocal;

            // With zero velocity the motion follows the interpolator over the duration. Otherwise
            // it moves linearly at velocity per second.
            if (velocityX == 0 && velocityY == 0) {
                float sc;
                if (mInterpolator == null) {
                    sc = viscousFluid(aTime);
                } else {
                    sc = mInterpolator.getInterpolation(aTime);
                }
                currX = startX + Math.round(sc * distanceX);
                currY = startY + Math.round(sc * distanceY);
            } else {
                final float sec = timePassed / 1000.0f;
                final float dx = sec * velocityX;
                final float dy = sec * velocityY;
                currX = startX + Math.round(dx);
                currY = startY + Math.round(dy);
            }

            // Clamped between start and final. A fling whose velocity overshoots stops at the
            // final point and finishes early; velocity against the distance sign stays at 0 until
            // the duration ends.
            currX = Math.min(currX, maxX);
            currX = Math.max(currX, minX);

            currY = Math.min(currY, maxY);
            currY = Math.max(currY, minY);

            if (currX == finalX && currY == finalY) {
                finished = true;
            }

        } else {
            currX = finalX;
            currY = finalY;
            finished = true;
        }
        // True also on the call that finishes, so the caller still reads the final position.
        return true;
    }

    /**
     * 开始指定的Fling过程
     */
    public final void startFling(final int startX, final int startY, final int distanceX,
                                 final int distanceY, final int velocityX, final int velocityY, final int duration) {
        finished = false;

        this.duration = duration;
        startTime = AnimationUtils.currentAnimationTimeMillis();
        // Motion is tracked from 0 to distance, so getCurrX and getCurrY return the offset
        // travelled. A duration of 0 or less ends on the first computeScrollOffset.
        this.startX = 0;
        this.startY = 0;

        finalX = 0 + distanceX;
        finalY = 0 + distanceY;

        this.distanceX = distanceX;
        this.distanceY = distanceY;

        minX = Math.min(this.startX, finalX);
        maxX = Math.max(this.startX, finalX);

        minY = Math.min(this.startY, finalY);
        maxY = Math.max(this.startY, finalY);

        this.velocityX = velocityX;
        this.velocityY = velocityY;

        durationReciprocal = 1.0f / duration;
    }

    private int startX;
    private int startY;
    private int duration;
    private float durationReciprocal;

}
