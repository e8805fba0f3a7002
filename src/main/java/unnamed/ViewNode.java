package unnamed;

import android.graphics.RectF;

/** The place, size and opacity of a slide element that an animation moves, from where it stands. */
public interface ViewNode {
    float getAlpha();

    void setAlpha(float alpha);

    /** Puts back the animated properties named by the flags. */
    void resetProperties(int flags);

    /** Where the element stands now, in slide pixels. */
    RectF getBounds();

    /** Where the element stands on the slide before any animation. */
    RectF getOriginBounds();

    void setTranslateX(float translateX);

    void setTranslateY(float translateY);

    void setScaleX(float scaleX);

    void setScaleY(float scaleY);

    void setPositionX(float x);

    void setPositionY(float y);
}
