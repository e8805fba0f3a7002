package unnamed;

import android.graphics.Path;
import android.graphics.RectF;

/**
 * A shape of a playing slide as its animations change it: its attributes and colours by id, its
 * place (translation, rotation, scale and skew about its centre), its opacity and clip.
 */
public interface AnimatedShape extends AnimationTarget, AttributeStore {
    NodeAttributes getAttributes();

    RectF getBounds();

    /** The bounds as moved and scaled now, where a tap hits. */
    RectF getHitBox();

    boolean isLayoutFlagA();

    boolean isLayoutFlagB();

    boolean setAlpha(int alpha);

    void setClipPath(Path clipPath, boolean fill);

    void resetStyleFilter();

    boolean setColorAttribute(int attrName, int color);

    void resetAnimation(int attributeId);

    /** Puts back the moves named by the flags: 1 translation, 2 rotation, 4 scale, 8 skew. */
    void resetTransform(int flags);

    float getRotation();

    float getScaleX();

    float getScaleY();

    void setRotation(float rotation);

    void setTranslateX(float translateX);

    void setTranslateY(float translateY);

    void setScaleX(float scaleX);

    void setScaleY(float scaleY);

    void setSkewX(float skewX);

    void setSkewY(float skewY);
}
