package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A slide as the player shows it: it draws itself, prepares its transition from the slide before,
 * and holds its animation steps (queues by element id, -1 for the slide's own steps) and its
 * elements in three layers (main on top, then header, then footer).
 */
public interface AnimationSource {
    void draw(Canvas canvas, Matrix matrix);

    /** Draws the cached transition pictures; only while hasCache. */
    void drawForeground(Canvas canvas, Matrix matrix);

    boolean hasCache();

    void updateSlide(AnimationContext transition, AnimationSource fromSlide, Transformer renderer, boolean first);

    void release();

    void setBackgroundColor(int color);

    DelayAction getPresenter();

    ArrayList<AnimationCallbacks.SizeListener> getAnimations();

    HashMap<Integer, ActionQueue> getIndexMap();

    int getMode();

    AnimationTarget getChild(int index);

    int getMaxCount();

    AnimationTarget getItem(int index);

    int getMinCount();

    AnimationTarget getLayer(int index);
}
