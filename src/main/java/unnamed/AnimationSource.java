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

    /** The slide's data: its shapes, size, layout and transition. */
    PageSnapshot getSlideData();

    /** Builds an element's drawing layer against this slide's context. */
    ElementLayer createLayer(NodeAttributes attributes);

    /** Draws an element's layer in the overlay mode (2). */
    void drawOverlay(Canvas canvas, ElementLayer layer);

    /** Draws an element's layer, focused (mode 1) or not (mode 0). */
    void drawOverlay(Canvas canvas, ElementLayer layer, boolean focused);

    /** The theme's fill and line styles that a shape's style reference names by index. */
    Fill getFrameAt(int index);

    LineStyle getFrameInfoAt(int index);

    /** A colour's red, green and blue parts (0 to 1) after its modifiers. */
    Ranges.IntRange measure(PropertyList2 color);

    /** The show's table of media paths. */
    StringTable getStringTable();

    /** A media element of the slide played to its end. */
    void onPlayFinished();

    AnimationContext getTransition();

    void releaseCache();

    int getBackgroundColor();

    boolean isReady();

    /** Gives a slide made before its data was read that data. */
    void bindSlide(PageSnapshot slideData);
}
