package unnamed;

import android.graphics.RectF;

import java.util.ArrayList;

/**
 * An animation of one property of a slide element: it runs over its share [from, to] of its
 * action's progress, through keyframes (each a position from 0 to 1 with a value or a formula),
 * held (mode 0) or in a straight line (mode 1).
 */
public abstract class AnimatorBase extends Animator2 {
    protected final int property;
    protected final RectF bounds;
    private final float from;
    private final float to;
    public final ArrayList<Keyframe> keyframes = new ArrayList<>();
    protected int mode;
    protected final ViewState viewState = new ViewState();
    /** The id of the slide element it animates, by which the playing slide attaches it. */
    public int targetId;
    /** Long.MAX_VALUE keeps the animator in force after its action ends. */
    protected long endTime;
    private float currentTime;

    public static final class Keyframe {
        public final float position;
        public final Object value;
        public final ValueHolder holder;

        public Keyframe(float position, Object value, ValueHolder holder) {
            this.position = position;
            this.value = value;
            this.holder = holder;
        }
    }

    /** The slide's size and the element's place on it, which the formulas read. */
    public static final class ViewState {
        public float baseWidth = 1;
        public float baseHeight = 1;
        public float translateX;
        public float translateY;
        public float scaleXValue;
        public float scaleYValue;
        public float originCenterX;
        public float originCenterY;
        public float originWidth;
        public float originHeight;

        public final void setSize(float baseWidth, float baseHeight) {
            this.baseWidth = baseWidth;
            this.baseHeight = baseHeight;
        }
    }

    protected AnimatorBase(int property, RectF bounds, float from, float to) {
        this.property = property;
        this.bounds = bounds;
        this.from = from;
        this.to = to;
    }

    public abstract AnimatorBase attachTarget(SlideElement target);

    /** The slide is shown at another size. */
    public abstract void onSceneResize(float baseWidth, float baseHeight);

    /** Applies the animation at this time of its own run, 0 to 1; true when the element changed. */
    protected abstract boolean applyProgress(float currentTime);

    /** Starts from a formula of the property's current value; false when it can't. */
    public boolean bindFrom(String id) {
        return false;
    }

    /** Runs between two formulas; false when it can't. */
    public boolean bindRange(String from, String to) {
        return false;
    }

    /** Only the element's place, size and opacity take formulas. */
    protected final boolean canBind() {
        return property == 1 || (property >= 106 && property <= 112);
    }

    /** The formula of this text, or null when it isn't one. */
    protected final ValueHolder findHolder(String id) {
        if (id == null || id.isEmpty()) {
            return null;
        }
        ValueHolder holder = new ValueHolder(id);
        holder.bindTo(viewState);
        return Float.isNaN(holder.evaluate(Float.NaN)) ? null : holder;
    }

    protected static float readFloat(ValueHolder holder, float fallback) {
        return holder == null ? fallback : holder.evaluate(fallback);
    }

    /** Applies the current time again, as after a change of the slide's size. */
    protected final void refresh() {
        applyProgress(currentTime);
    }

    /** The run has reached its end. */
    public void onFinish() {
    }

    @Override
    public void init() {
        super.init();
        currentTime = 0;
    }

    @Override
    protected final boolean step(float progress) {
        if (progress < from) {
            return false;
        }
        currentTime = to > from ? Math.min(1, (progress - from) / (to - from)) : 1;
        boolean changed = applyProgress(currentTime);
        if (currentTime >= 1) {
            onFinish();
        }
        return changed;
    }
}
