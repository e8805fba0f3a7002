/*
 * Represents one animatable slide shape: it takes its bounds from a layer the host creates, keeps
 * a Transform of translation, rotation, scale and skew around those bounds, and draws through the
 * host, optionally via a cached bitmap. The constructors call updateBounds before building the
 * Transform, so bounds and clipBounds exist before any draw or hit test. Animation writes arrive
 * through setAttribute, setColorAttribute and the transform setters. They land in attributeMap,
 * strokeState, fillStyle and styleFilter, which ensureRenderer hands to the layer. Text ranges
 * live in TextShape children: prepare completes them, draw renders them after the node, and
 * release tears the graph down.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ElementNode implements AnimatedShape, SlideElement {
    // --- Constants ---
    private static ShapeFill BLACK = new ShapeFill(Attrs.rgb(0, 0, 0));
    /**
     * BLACK is the fallback colour for strokes when no solid fill is found. WHITE is used when a
     * fill exists but is not solid, or when a text run has a non-colour fill.
     */
    protected static final ShapeFill WHITE = new ShapeFill(Attrs.rgb(255, 255, 255));

    // --- Inner classes ---
    // Translation, rotation, scale and skew, applied around the centre of the base bounds
    public static final class Transform {
        /**
         * The pivot is always the centre of baseBounds. Rotation and scaling in drawContent turn
         * around it, after translation has been applied.
         */
        float pivotX;
        float pivotY;
        /**
         * Held by reference, not copied. getBounds returns this same object, so callers see later
         * replacements only through getBounds, not through an old reference.
         */
        RectF baseBounds = null;
        /**
         * Axis-aligned hit rectangle built from baseBounds, translation and scale. Rotation and
         * skew never affect it.
         */
        RectF hitBounds = null;
        /**
         * Set by the translation and scale setters and by resetTransform. getHitBox recomputes
         * hitBounds only while this is true.
         */
        boolean hitDirty = true;
        float rotation = 0.0f;
        float scaleX = 1.0f;
        float scaleY = 1.0f;
        float translateX = 0.0f;
        float translateY = 0.0f;
        float skewX = 0.0f;
        float skewY = 0.0f;

        Transform(RectF bounds) {
            this.setBounds(bounds);
        }

        /**
         * Copies the new bounds into the existing hitBounds object instead of allocating, and
         * marks it clean, so until a translate or scale setter runs the hit box equals the base
         * bounds.
         */
        public final void setBounds(RectF bounds) {
            this.baseBounds = bounds;
            if (this.hitBounds == null) {
                this.hitBounds = new RectF(this.baseBounds);
            } else {
                this.hitBounds.set(this.baseBounds.left, this.baseBounds.top,
                        this.baseBounds.right, this.baseBounds.bottom);
            }
            this.hitDirty = false;
            this.pivotX = this.baseBounds.centerX();
            this.pivotY = this.baseBounds.centerY();
        }

        /**
         * Used by invalidateLayout. It moves the base rectangle and pivot but leaves hitBounds and
         * hitDirty untouched, so the hit box keeps the old geometry until the next translate,
         * scale or resetTransform marks it dirty.
         */
        public final void updateBoundsKeepHit(RectF bounds) {
            this.baseBounds = bounds;
            this.pivotX = this.baseBounds.centerX();
            this.pivotY = this.baseBounds.centerY();
        }
    }

    // --- Fields ---

    protected Transform transform = null;

    // Style state
    private boolean cacheEnabled = false;
    /**
     * Lazily created colour overrides. ensureRenderer assigns it to the layer's overlay, and null
     * means no override is active.
     */
    protected FillStyle fillStyle = null;
    /**
     * Handed to the layer as its anchor. presentMask bits record which stroke attributes were set:
     * 1 width, 4 mode, 8 flagA, 16 flagB, 32 label.
     */
    protected StrokeState strokeState = new StrokeState();
    /**
     * Holds alpha and clip. null means fully opaque and unclipped, which is what getAlpha reports
     * as 1.
     */
    private StyleFilter styleFilter = null;
    protected ElementLayer renderer;
    /**
     * Local (pre-matrix) rectangle into which the cached bitmap is drawn, derived from the
     * device-space pixel rectangle.
     */
    private RectF cacheBounds;
    private Bitmap cacheBitmap;
    /**
     * True for attribute types 1 and 5 and for copies. expandBounds only unions text bounds when
     * this is set and source is null.
     */
    private boolean extendedBounds;

    // Hierarchy
    private ElementNode parent = null;
    /**
     * pendingChildren buffers gap-filling shapes during prepare. Adding straight to children while
     * its iterator is open would make the next iterator step throw
     * ConcurrentModificationException.
     */
    private ArrayList<TextShape> children = new ArrayList<TextShape>();
    private ArrayList<TextShape> pendingChildren = null;
    /**
     * Last value stored per attribute id by setAttribute. Key 2 holds a Boolean that overrides
     * visibility in isVisible.
     */
    private HashMap<Integer, Object> attributeMap = new HashMap<Integer, Object>();

    // State flags
    private boolean dirty = true;
    /**
     * Gates whether colour writes switch the fill and stroke overrides on.
     */
    private boolean animatable = true;
    /**
     * Three states: -1 unset, 0 hidden, 1 shown. isVisible treats the unset state as visible.
     */
    private int visibilityOverride = -1;
    /**
     * Only filled on the root of the source chain. getTextLines always reads and writes the root's
     * copy.
     */
    private String[] textLines = null;
    protected ElementNode source = null;
    protected TextLayoutRenderer layoutEngine = null;

    // Core references
    protected AnimationSource host;
    protected RectF bounds;
    protected RectF clipBounds;
    protected NodeAttributes attributes;

    // --- Constructors ---

    public ElementNode(AnimationSource host) {
        // Leaves transform, layoutEngine and renderer null, so init must run before the node is
        // drawn, measured or hit-tested.
        this.host = host;
        this.bounds = null;
        this.clipBounds = null;
        this.attributes = null;
        this.extendedBounds = false;
        this.source = null;
    }

    public ElementNode(AnimationSource host, NodeAttributes attrs) {
        // source is cleared first so that updateBounds inside init reads bounds from this node's
        // own layer.
        this.source = null;
        this.init(host, attrs);
    }

    public ElementNode(ElementNode source) {
        // source is assigned only after updateBounds has run, so bounds come from this node's own
        // layer rather than source.bounds. The Transform is built on the raw bounds without
        // expandBounds, and although extendedBounds is true, expandBounds would skip the text
        // union anyway once source is set.
        this.host = source.host;
        this.attributes = source.attributes;
        this.updateBounds();
        this.transform = new Transform(this.bounds);
        this.layoutEngine = new TextLayoutRenderer(this.host.getSlideData());
        this.extendedBounds = true;
        this.source = source;
    }

    // --- Static helpers ---

    private static PropertyList2 resolveColor(Fill element, PropertyList2 fallback, boolean fallbackToBlack) {
        // A solid fill supplies its properties. Otherwise the result is BLACK when fallbackToBlack
        // is set, WHITE when a non-solid element exists, and null when there is no element. Solid
        // properties replace the given fallback except for fill type 4 with preset texture 14,
        // where the fallback passed in is returned unchanged. For example, a stroke with no style
        // gives a null element with fallbackToBlack true, which yields BLACK.
        PropertyList2 colorProps = null;
        if (element != null && element.isSolid()) {
            colorProps = element.getProperties();
        }
        if (colorProps == null) {
            if (fallbackToBlack) {
                fallback = BLACK.getPropertyList();
            } else if (element != null) {
                fallback = WHITE.getPropertyList();
            } else {
                fallback = null;
            }
        } else if (colorProps.getFillType() != 4 || colorProps.getPresetTexture() != 14) {
            fallback = colorProps;
        }
        return fallback;
    }

    // --- Main draw pipeline ---

    private void drawContent(Canvas canvas, Matrix matrix, boolean layerMode, boolean forceDraw) {
        // forceDraw skips the visibility test. draw uses it for a root node with children, so the
        // base shape is painted even when the node itself is hidden.
        if (forceDraw || this.isVisible()) {
            canvas.save();
            canvas.concat(matrix);
            Transform transform = this.transform;
            // Each canvas call applies to geometry before the previous ones. Because translation
            // comes first, rotation and scaling turn around the pivot as moved by the translation.
            // Skew has no pivot and shears about the local origin.
            if (transform.translateX != 0.0f || transform.translateY != 0.0f) {
                canvas.translate(transform.translateX, transform.translateY);
            }
            if (transform.rotation != 0.0f) {
                canvas.rotate(transform.rotation, transform.pivotX, transform.pivotY);
            }
            if (transform.scaleX != 1.0f || transform.scaleY != 1.0f) {
                canvas.scale(transform.scaleX, transform.scaleY, transform.pivotX, transform.pivotY);
            }
            if (transform.skewX != 0.0f || transform.skewY != 0.0f) {
                canvas.skew(transform.skewX, transform.skewY);
            }
            if (this.styleFilter != null) {
                this.styleFilter.apply(canvas);
            }
            // The cache is rendered with the matrix only. The node's own transform and filter stay
            // on the outer canvas and apply when the bitmap is drawn, so moving or fading an
            // element does not rebuild the bitmap.
            if (this.cacheEnabled) {
                if (this.cacheBitmap == null) {
                    // The base bounds are mapped to device pixels, rounded outward and grown by
                    // one pixel on each side, then mapped back through the inverse matrix. For
                    // example, device (10.2, 5.7, 50.1, 20.0) rounds to (10,5,51,20) and grows to
                    // (9,4,52,21), giving a 43x17 bitmap.
                    RectF cache = new RectF(this.transform.baseBounds);
                    matrix.mapRect(cache);
                    Rect rect = new Rect();
                    cache.roundOut(rect);
                    rect.inset(-1, -1);
                    Matrix inverse = new Matrix();
                    matrix.invert(inverse);
                    cache.set(rect);
                    inverse.mapRect(cache);
                    this.cacheBounds = cache;
                    this.cacheBitmap = BitmapCache.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
                    if (this.cacheBitmap != null) {
                        Canvas cacheCanvas = new Canvas(this.cacheBitmap);
                        cacheCanvas.drawARGB(0, 0, 0, 0);
                        // Shifting by the pixel rectangle's top-left makes device pixel (9,4) in
                        // the example land at bitmap pixel (0,0).
                        cacheCanvas.translate(-rect.left, -rect.top);
                        cacheCanvas.concat(matrix);
                        this.drawSelf(cacheCanvas, layerMode);
                    }
                }

                Paint paint = new Paint();
                // The bitmap is drawn with the filter's alpha, which is how setAttribute(0) and
                // setAlpha(float) fade an element through the cache.
                if (this.styleFilter != null && this.styleFilter.mAlpha != 255) {
                    paint.setAlpha(this.styleFilter.mAlpha);
                }

                // When allocation returned null, an opaque black rectangle fills cacheBounds
                // instead. cacheBitmap stays null, so the next draw tries to allocate again.
                if (this.cacheBitmap == null) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(Color.BLACK);
                    canvas.drawRect(this.cacheBounds, paint);
                } else {
                    canvas.drawBitmap(this.cacheBitmap,
                            new Rect(0, 0, this.cacheBitmap.getWidth(), this.cacheBitmap.getHeight()),
                            this.cacheBounds, paint);
                }
            } else {
                this.drawSelf(canvas, layerMode);
            }

            canvas.restore();
        }

    }

    // --- Color translation ---

    private int translateColorValue(Object value) {
        // Integers are used as they are. A PropertyList2 is measured by the host into 0..1
        // channels that are scaled to 0..255 and rounded, so red 0.5 becomes round(127.5) = 128.
        // The result is always opaque. Strings, floats and any other type throw
        // IllegalArgumentException.
        int color;
        if (value instanceof Integer) {
            color = (Integer) value;
        } else if (value instanceof PropertyList2) {
            PropertyList2 props = (PropertyList2) value;
            Ranges.IntRange ranges = this.host.measure(props);
            color = Color.rgb(Math.round((float) ranges.red * 255.0F),
                    Math.round((float) ranges.green * 255.0F),
                    Math.round((float) ranges.blue * 255.0F));
        } else if (value instanceof String) {
            throw new IllegalArgumentException("_translateAttrColorVal failed:" + (String) value);
        } else if (value instanceof Float) {
            throw new IllegalArgumentException(String.format("_translateAttrColorVal failed:%f", (Float) value));
        } else {
            throw new IllegalArgumentException("_translateAttrColorVal failed:maybe formula");
        }
        return color;
    }

    // --- Child text range selection ---

    private void addRange(int i, int j, int k, int l) {
        // The new shape is kept only if selectText accepts the range. It goes to pendingChildren
        // because prepare is still iterating children.
        TextShape shape = new TextShape(this);
        shape.setVisible(true);
        if (shape.selectText(i, j, k, l)) {
            if (this.pendingChildren == null) {
                this.pendingChildren = new ArrayList<TextShape>();
            }
            this.pendingChildren.add(shape);
        }
    }

    // --- Lazy initializers ---

    private FillStyle ensureFillStyle() {
        // After creation, ensureRenderer runs so the layer's overlay points at the new object
        // instead of the earlier null.
        if (this.fillStyle == null) {
            this.fillStyle = new FillStyle();
            this.ensureRenderer();
        }
        return this.fillStyle;
    }

    /**
     * Marks the node dirty on every call, because each caller goes on to change the filter.
     */
    private StyleFilter ensureStyleFilter() {
        if (this.styleFilter == null) {
            this.styleFilter = new StyleFilter();
        }
        this.dirty = true;
        return this.styleFilter;
    }

    /**
     * The fill is looked up through the shape-properties pool or, failing that, through the host
     * frame named by the resource reference. It counts as a colour source only when found and its
     * type is not 5.
     */
    private boolean hasColorSource() {
        Fill element = null;
        if (this.attributes.hasPropsRef()) {
            element = ElementLookup.elementFrom(ShapePropsPool.resolve(this.attributes.getPropsId()));
        } else if (this.attributes.hasResourceRef()) {
            ResourceRef ref = this.attributes.getResourceRef();
            element = this.host.getFrameAt(ref.getElementId());
        }

        return element != null && element.type() != 5;
    }

    /**
     * Works on a copy so the layer's bounds object is not mutated. An empty text rectangle
     * (0,0,0,0) leaves the copy unchanged, because RectF.union ignores empty rectangles.
     */
    private RectF expandBounds(RectF bounds) {
        RectF expanded = new RectF(bounds);
        if (this.source == null && this.extendedBounds) {
            expanded.union(this.computeTextBounds(0, 0, -1, -1));
        }
        return expanded;
    }

    // --- Public API ---

    public final void setAnimatable(boolean animatable) {
        // Only gates activation of colour overrides. The colour values themselves are still stored
        // when this is false.
        this.animatable = animatable;
    }

    @Override
    public final boolean setAlpha(int alpha) {
        return this.ensureStyleFilter().setAlpha(alpha);
    }

    /**
     * Converts the stored 0..255 alpha to a fraction: 128 gives about 0.502, and no filter means
     * 1.
     */
    public final float getAlpha() {
        return this.styleFilter == null ? 1f : this.styleFilter.mAlpha / 255f;
    }

    public final void setAlpha(float alpha) {
        // An effect's alpha, like setAttribute(0)'s, is drawn through the bitmap cache.
        this.cacheEnabled = true;
        // A fraction of 0.5 becomes round(127.5) = 128, and 1.0 becomes 255.
        this.setAlpha(Math.round(alpha * 255));
    }

    /**
     * Full alpha is restored through setAlpha(255), which creates a StyleFilter if none existed,
     * so afterwards the node always has a filter.
     */
    public final void resetProperties(int flags) {
        this.resetTransform(flags);
        this.setAlpha(255);
    }

    public final RectF getOriginBounds() {
        return this.getBounds();
    }

    public final void setPositionX(float x) {
        this.setTranslateX(x);
    }

    public final void setPositionY(float y) {
        this.setTranslateY(y);
    }

    /**
     * Drops every colour override and stroke setting, not only the named attribute, and recurses
     * into the parent and all children. Transform and alpha are left alone. Only the named entry
     * is removed from attributeMap.
     */
    @Override
    public final void resetAnimation(int attributeId) {
        this.fillStyle = null;
        this.strokeState.reset();
        this.dirty = true;
        if (this.parent != null) {
            this.parent.resetAnimation(attributeId);
        }
        for (int index = 0; index < this.children.size(); index++) {
            this.children.get(index).resetAnimation(attributeId);
        }
        if (this.attributeMap.containsKey(attributeId)) {
            this.attributeMap.remove(attributeId);
        }
    }

    @Override
    public final void resetTransform(int flags) {
        if ((flags & 2) != 0) {
            this.transform.rotation = 0.0f;
        }
        if ((flags & 4) != 0) {
            Transform t = this.transform;
            t.scaleX = 1.0f;
            t.scaleY = 1.0f;
            t.hitDirty = true;
        }
        if ((flags & 1) != 0) {
            Transform t = this.transform;
            t.translateX = 0.0f;
            t.translateY = 0.0f;
            t.hitDirty = true;
        }
        if ((flags & 8) != 0) {
            Transform t = this.transform;
            t.skewY = 0.0f;
            t.skewX = 0.0f;
        }
        this.dirty = true;
    }

    /**
     * With a parent, only the parent's content is painted, in layer mode, and this node's own
     * drawContent never runs. Children draw after canvas.restore, so they do not inherit this
     * node's transform. The layout engine is acquired for the whole child loop and released
     * afterwards, so every child draw must happen between ensureLayout and releaseLayout.
     */
    public final void draw(Canvas canvas, Matrix matrix) {
        if (this.children.isEmpty()) {
            if (this.parent != null) {
                this.parent.drawContent(canvas, matrix, true, false);
            } else {
                this.drawContent(canvas, matrix, false, false);
            }
        } else {
            if (this.parent != null) {
                this.parent.drawContent(canvas, matrix, true, false);
            } else {
                this.drawContent(canvas, matrix, true, true);
            }
            this.layoutEngine.ensureLayout(this.attributes);
            for (int index = 0; index < this.children.size(); index++) {
                TextShape child = this.children.get(index);
                if (child.isVisible()) {
                    child.draw(canvas, matrix);
                }
            }
            this.layoutEngine.releaseLayout(this.attributes);
        }
    }

    @Override
    public final void setClipPath(Path clipPath, boolean fill) {
        this.ensureStyleFilter().setClipPath(clipPath, fill);
    }

    protected final void init(AnimationSource host, NodeAttributes attrs) {
        // The order matters. layoutEngine must exist before expandBounds, because
        // computeTextBounds uses it, and updateBounds must set bounds and clipBounds before either
        // is read.
        boolean extended = false;
        if (attrs != null) {
            int type = attrs.type();
            extended = type == 1 || type == 5;
        } else {
            extended = false;
        }

        this.extendedBounds = extended;
        this.host = host;
        this.attributes = attrs;
        this.layoutEngine = new TextLayoutRenderer(host.getSlideData());
        this.updateBounds();
        RectF expanded = this.expandBounds(this.bounds);
        this.transform = new Transform(expanded);
    }

    public final void setParent(ElementNode parent) {
        this.parent = parent;
    }

    public final void addChild(TextShape child) {
        this.children.add(child);
    }

    /**
     * Id 3 is the colour of the first text character, 26 the shape fill, 38 the line fill, and 111
     * always black. Any other id throws.
     */
    public final PropertyList2 getColorAttribute(int attrName) {
        PropertyList2 result = null;
        switch (attrName) {
            case 3:
                result = this.defaultColor();
                break;
            case 26: {
                Fill element;
                // Only the resource-reference path seeds a fallback (ref.fillValue). resolveColor
                // returns it only when a solid fill has type 4 with texture 14, since a missing or
                // non-solid fill replaces it with null or WHITE.
                if (this.attributes.hasPropsRef()) {
                    element = ElementLookup.elementFrom(ShapePropsPool.resolve(this.attributes.getPropsId()));
                } else if (this.attributes.hasResourceRef()) {
                    ResourceRef ref = this.attributes.getResourceRef();
                    element = this.host.getFrameAt(ref.getElementId());
                    result = ref.fillValue.getPropertyList();
                } else {
                    element = null;
                }
                result = resolveColor(element, result, false);
                break;
            }
            case 38: {
                LineStyle style;
                // The style is taken from the pool by props id. If it is missing or has no fill,
                // the host's frame info for the style id replaces it, and ref.strokeValue becomes
                // the fallback.
                if (this.attributes.hasStyleRef()) {
                    style = ElementLookup.styleFrom(ShapePropsPool.resolve(this.attributes.getPropsId()));
                } else {
                    style = null;
                }

                PropertyList2 fallback = null;
                if ((style == null || !style.hasFill()) && this.attributes.hasResourceRef()) {
                    ResourceRef ref = this.attributes.getResourceRef();
                    style = this.host.getFrameInfoAt(ref.getStyleId());
                    fallback = ref.strokeValue.getPropertyList();
                }

                Fill element;
                if (style != null) {
                    element = style.getFill();
                } else {
                    element = null;
                }

                result = resolveColor(element, fallback, true);
                break;
            }
            case 111:
                result = BLACK.getPropertyList();
                break;
            default:
                throw new IllegalArgumentException("TODO: more color attribute to animate");
        }

        return result;
    }

    // Union of the character rectangles of the given text range, offset by the clip bounds
    protected final RectF computeTextBounds(
            int fromLine, int fromChar, int toLine, int toChar) {
        // Character rectangles are relative to the clip origin, so each is shifted by
        // clipBounds.left and top before being unioned. With clip (100,50) and rects (0,0,10,20)
        // and (10,0,30,20), the result is (100,50,130,70). A null or empty list leaves (0,0,0,0).
        RectF result = new RectF(0.0F, 0.0F, 0.0F, 0.0F);
        List<RectF> rects = this.layoutEngine.getCharacterRects(this.attributes, this.clipBounds, fromLine, fromChar, toLine, toChar, (byte) 2);
        if (rects != null && !rects.isEmpty()) {
            RectF first = rects.get(0);
            result.set(first.left + this.clipBounds.left, first.top + this.clipBounds.top, first.right + this.clipBounds.left, first.bottom + this.clipBounds.top);

            for (int index = 1; index < rects.size(); ++index) {
                RectF rect = rects.get(index);
                float left = rect.left + this.clipBounds.left;
                float top = rect.top + this.clipBounds.top;
                float right = rect.right + this.clipBounds.left;
                float bottom = rect.bottom + this.clipBounds.top;
                if (result.left > left) {
                    result.left = left;
                }

                if (result.top > top) {
                    result.top = top;
                }

                if (result.right < right) {
                    result.right = right;
                }

                if (result.bottom < bottom) {
                    result.bottom = bottom;
                }
            }
        }

        return result;
    }

    @Override
    public final NodeAttributes getAttributes() {
        return this.attributes;
    }

    /**
     * Returns the Transform's base rectangle, which may include the text union from expandBounds,
     * not the raw bounds field.
     */
    @Override
    public final RectF getBounds() {
        return this.transform.baseBounds;
    }

    /**
     * The layer is created once. Every call rebinds overlay and anchor to the current fillStyle
     * and strokeState, so a fillStyle replaced or nulled elsewhere reaches the layer the next time
     * drawSelf or updateBounds runs. The result may be null if the host creates no layer.
     */
    protected final ElementLayer ensureRenderer() {
        if (this.renderer == null) {
            this.renderer = this.host.createLayer(this.attributes);
        }

        if (this.renderer != null) {
            this.renderer.overlay = this.fillStyle;
            if (this.fillStyle != null) {
                ViewNode2 shape = this.renderer.getShapeProps();
                if (shape != null) {
                    this.fillStyle.shape = shape;
                }
            }

            this.renderer.anchor = this.strokeState;
        }

        return this.renderer;
    }

    public final void enableCache() {
        this.cacheEnabled = true;
    }

    /**
     * Removes alpha and clip together, so getAlpha then reports 1.
     */
    @Override
    public final void resetStyleFilter() {
        this.styleFilter = null;
        this.dirty = true;
    }

    @Override
    public void onClick() {
    }

    /**
     * Non-short-circuit |= makes every cache in the parent, children and self be consumed, even
     * after one has reported a release. The result is true if any of them did.
     */
    public final boolean collectDirty() {
        boolean released = false;
        if (this.parent != null) {
            released = this.parent.consumeCache() | false;
        }

        for (int index = 0; index < this.children.size(); ++index) {
            released |= this.children.get(index).consumeCache();
        }

        released |= this.consumeCache();
        return released;
    }

    /**
     * Clearing the reference makes the next cached draw rebuild the bitmap, which is how colour
     * changes become visible when caching is on.
     */
    protected final boolean consumeCache() {
        boolean released = BitmapCache.consume(this.cacheBitmap);
        this.cacheBitmap = null;
        return released;
    }

    /**
     * With children, the test passes if any child is visible and the point is inside this node's
     * hit box, whatever this node's own visibility. Without children, the node must be visible
     * itself. Because the hit box ignores rotation and skew, a rotated shape is tested against its
     * unrotated rectangle.
     */
    @Override
    public final boolean containsPoint(float x, float y) {
        boolean result = false;
        if (!this.children.isEmpty()) {
            boolean anyVisible = false;

            for (int index = 0; index < this.children.size(); ++index) {
                if (this.children.get(index).isVisible()) {
                    anyVisible = true;
                    break;
                }
            }

            if (anyVisible) {
                result |= this.getHitBox().contains(x, y);
            }
        } else {
            result |= this.isVisible() && this.getHitBox().contains(x, y);
        }

        return result;
    }

    public final boolean isExtendedBounds() {
        return this.extendedBounds;
    }

    /**
     * clipBounds is the shape's layout rectangle for the bounds' size, moved to the bounds'
     * origin. Bounds (100,50,300,150) with layout (10,5,190,95) give a clip of (110,55,290,145). A
     * null layout makes the clip equal the bounds. ensureRenderer must return a layer here, since
     * its result is dereferenced.
     */
    protected final void updateBounds() {
        if (this.source == null) {
            this.bounds = this.ensureRenderer().getBoundsRectF();
        } else {
            this.bounds = this.source.bounds;
            if (this.bounds == null) {
                this.bounds = this.ensureRenderer().getBoundsRectF();
            } else {
                this.ensureRenderer();
            }
        }

        FloatRect layoutBounds = this.ensureRenderer().getShape().layoutSize(this.bounds.width(), this.bounds.height());
        if (layoutBounds == null) {
            this.clipBounds = new RectF(this.bounds.left, this.bounds.top, this.bounds.right, this.bounds.bottom);
        } else {
            this.clipBounds = new RectF(layoutBounds.left, layoutBounds.top, layoutBounds.right, layoutBounds.bottom);
            this.clipBounds.offset(this.bounds.left, this.bounds.top);
        }
    }

    /**
     * Does nothing before a layer exists. Otherwise it flags the layer's bounds, recomputes bounds
     * and the expansion, moves the transform while keeping the hit box, and cascades to the
     * children and the parent. The cached textLines are left as they are.
     */
    public void invalidateLayout() {
        if (this.renderer != null) {
            this.renderer.boundsDirty = true;
            this.updateBounds();
            RectF expanded = this.expandBounds(this.bounds);
            this.transform.updateBoundsKeepHit(expanded);
            for (int index = 0; index < this.children.size(); ++index) {
                this.children.get(index).invalidateLayout();
            }

            if (this.parent != null) {
                this.parent.invalidateLayout();
            }
        }

    }

    // Text lines are cached on the root of the source chain
    public final String[] getTextLines() {
        // An empty result is stored as null, so an element without text queries the layout engine
        // again on every call.
        ElementNode root;
        for (root = this; root.source != null; root = root.source) {
        }

        if (root.textLines == null) {
            root.textLines = root.layoutEngine.getTextCells(root.clipBounds, root.attributes);
            if (root.textLines == null || root.textLines.length <= 0) {
                root.textLines = null;
            }
        }

        return root.textLines;
    }

    public final boolean hasVisibilityOverride() {
        return this.visibilityOverride != -1;
    }

    protected PropertyList2 defaultColor() {
        return this.computeColor(0, 0);
    }

    @Override
    public final boolean isLayoutFlagA() {
        return this.attributes.isFlagA();
    }

    @Override
    public final boolean isLayoutFlagB() {
        return this.attributes.isFlagB();
    }

    @Override
    public final RectF getHitBox() {
        // The centre is shifted by translation and the size is scaled about that centre. Base
        // (0,0,100,50) with translate (10,0) and scale (2,1) gives centre (60,25) and width 200,
        // hence (-40,0,160,50). A negative scale makes left exceed right, and RectF.contains then
        // rejects every point.
        Transform t = this.transform;
        if (t.hitDirty) {
            float centerX = t.baseBounds.centerX() + t.translateX;
            float centerY = t.baseBounds.centerY() + t.translateY;
            float width = t.baseBounds.width() * t.scaleX;
            float height = t.baseBounds.height() * t.scaleY;
            t.hitBounds.left = centerX - width / 2.0F;
            t.hitBounds.right = width + t.hitBounds.left;
            t.hitBounds.top = centerY - height / 2.0F;
            t.hitBounds.bottom = t.hitBounds.top + height;
            t.hitDirty = false;
        }

        return t.hitBounds;
    }

    @Override
    public final float getRotation() {
        return this.transform.rotation;
    }

    @Override
    public final float getScaleX() {
        return this.transform.scaleX;
    }

    @Override
    public final float getScaleY() {
        return this.transform.scaleY;
    }

    /**
     * Draws nothing when the host created no layer. Calling ensureRenderer here syncs overlay and
     * anchor before every draw.
     */
    protected void drawSelf(Canvas canvas, boolean layerMode) {
        ElementLayer layer = this.ensureRenderer();
        if (layer != null) {
            this.host.drawOverlay(canvas, layer, layerMode);
        }

    }

    @Override
    public int getId() {
        return this.attributes.getId();
    }

    public final void hide() {
        this.setVisible(false);
    }

    /**
     * The hit box is not marked dirty, since rotation does not change it.
     */
    @Override
    public final void setRotation(float rotation) {
        this.transform.rotation = rotation;
        this.dirty = true;
    }

    @Override
    public final void setTranslateX(float translateX) {
        Transform t = this.transform;
        t.translateX = translateX;
        t.hitDirty = true;
        this.dirty = true;
    }

    @Override
    public final void setTranslateY(float translateY) {
        Transform t = this.transform;
        t.translateY = translateY;
        t.hitDirty = true;
        this.dirty = true;
    }

    @Override
    public final void setSkewX(float skewX) {
        this.transform.skewX = skewX;
        this.dirty = true;
    }

    @Override
    public final void setSkewY(float skewY) {
        this.transform.skewY = skewY;
        this.dirty = true;
    }

    @Override
    public final boolean setColorAttribute(int attrName, int color) {
        switch (attrName) {
            case 3:
                this.strokeState.setColor(color);
                break;
            case 26:
                this.ensureFillStyle().setFillColor(color);
                if (this.animatable && this.hasColorSource()) {
                    this.ensureFillStyle().fillActive = true;
                }
                break;
            case 38:
                this.ensureFillStyle().setStrokeColor(color);
                if (this.animatable) {
                    LineStyle style = null;
                    if (this.attributes.hasStyleRef()) {
                        style = ElementLookup.styleFrom(ShapePropsPool.resolve(this.attributes.getPropsId()));
                    }

                    if ((style == null || !style.hasFill()) && this.attributes.hasResourceRef()) {
                        ResourceRef ref = this.attributes.getResourceRef();
                        style = this.host.getFrameInfoAt(ref.getStyleId());
                    }

                    Fill element = null;
                    if (style != null) {
                        element = style.getFill();
                    }

                    if (element != null && element.type() != 5) {
                        this.ensureFillStyle().strokeActive = true;
                    }
                }
                break;
            case 111:
                if (this.animatable) {
                    this.ensureFillStyle().animatingAll = true;
                    this.ensureFillStyle().setFillColor(color);
                    this.ensureFillStyle().setStrokeColor(color);
                    this.ensureFillStyle().fillActive = true;
                    this.ensureFillStyle().strokeActive = true;
                }
                this.strokeState.setColor(color);
                break;
            default:
                throw new IllegalArgumentException(String.format("TODO: more animate color attribute(attrName=%d)", attrName));
        }

        if (this.cacheEnabled) {
            this.consumeCache();
        }
        return true;
    }

    /**
     * A stored attribute 2 must be a Boolean. Any other type throws ClassCastException, and a null
     * value fails on unboxing.
     */
    public boolean isVisible() {
        boolean visible;
        if (this.attributeMap.containsKey(2)) {
            visible = (Boolean) this.attributeMap.get(2);
        } else {
            visible = this.visibilityOverride != 0;
        }

        return visible;
    }

    protected final PropertyList2 computeColor(int line, int column) {
        // Falls back to WHITE when there is no run at that position or the run's fill is not a
        // plain colour fill.
        TextRun run = this.layoutEngine.getCharacterBounds(this.clipBounds, this.attributes, line, column);
        return run == null ? WHITE.getPropertyList()
                : run.fill != null && run.fill.type != FillInfo.FillType.COLORFILL ? WHITE.getPropertyList()
                        : new ShapeFill(Attrs.fromColor(run.color)).getPropertyList();
    }

    // Fills the gaps between the selected text ranges with additional children
    public final void prepare() {
        // Children are sorted by start line only. The sort is stable, so children on the same line
        // keep their insertion order. The cursor (line, charIndex) marks the first position not
        // yet covered, and each gap before a child becomes a new range. getTextLines must return
        // lines whenever children exist, since lines is indexed without a check.
        if (!this.children.isEmpty()) {
            Collections.sort(this.children, new Comparator() {
                @Override
                public final int compare(Object first, Object second) {
                    TextShape firstShape = (TextShape) first;
                    TextShape secondShape = (TextShape) second;
                    return firstShape.getStartLine() - secondShape.getStartLine();
                }
            });
            String[] lines = this.getTextLines();
            Iterator<TextShape> iterator = this.children.iterator();
            TextShape shape = null;
            int charIndex = 0;
            int line = 0;

            while (iterator.hasNext()) {
                shape = iterator.next();
                if (shape.startLine > line || (shape.startLine == line && shape.startChar > charIndex)) {
                    int endLine;
                    int endChar;
                    // A child starting at column 0 ends the gap at the end of the previous line,
                    // given as column -1. Otherwise the gap ends at the child's start column.
                    if (shape.startChar == 0) {
                        endLine = shape.startLine - 1;
                        endChar = -1;
                    } else {
                        endLine = shape.startLine;
                        endChar = shape.startChar;
                    }

                    this.addRange(line, charIndex, endLine, endChar);
                }

                // If the child's end index lies inside its end line, the cursor stays on that
                // line. A negative or past-the-end index moves it to the start of the next line.
                charIndex = shape.endCharIndex;
                if (charIndex >= 0 && charIndex < lines[shape.endLine].length()) {
                    line = shape.endLine;
                } else {
                    line = shape.endLine + 1;
                    charIndex = 0;
                }
            }

            if (shape != null) {
                if (shape.endLine < lines.length - 1) {
                    this.addRange(line, charIndex, lines.length - 1, -1);
                } else if (charIndex != 0) {
                    this.addRange(line, charIndex, line, -1);
                }
            }

            if (this.pendingChildren != null) {
                this.children.addAll(this.pendingChildren);
                this.pendingChildren = null;
            }
        }

    }

    /**
     * Releases recursively into the parent and children, then drops references. Afterwards
     * transform, layoutEngine and host are null, so the node cannot be drawn, measured or
     * hit-tested again.
     */
    public void release() {
        this.consumeCache();
        if (this.parent != null) {
            this.parent.release();
            this.parent = null;
        }

        for (int index = 0; index < this.children.size(); ++index) {
            this.children.get(index).release();
        }

        this.children.clear();
        this.source = null;
        this.host = null;
        this.attributes = null;
        this.bounds = null;
        this.clipBounds = null;
        this.transform = null;
        this.layoutEngine = null;
        this.fillStyle = null;
        this.textLines = null;
        this.renderer = null;
        this.attributeMap.clear();
    }

    @Override
    public final void removeAttribute(int attrName) {
        if (this.attributeMap.containsKey(attrName)) {
            this.attributeMap.remove(attrName);
            this.dirty = true;
            switch (attrName) {
                case 0:
                    this.setAlpha(255);
                    break;
                case 3:
                    this.strokeState.reset();
                    break;
                case 4:
                    this.strokeState.width = 0.0F;
                    this.strokeState.presentMask &= -2;
                    break;
                case 5:
                    this.strokeState.flagA = false;
                    this.strokeState.presentMask &= -9;
                    break;
                case 6:
                    this.strokeState.flagB = false;
                    this.strokeState.presentMask &= -17;
                    break;
                case 7:
                    this.strokeState.label = "";
                    this.strokeState.presentMask &= -33;
                    break;
                case 11:
                    this.strokeState.mode = 0;
                    this.strokeState.presentMask &= -5;
                    break;
                case 26:
                case 38:
                    this.fillStyle = null;
                    break;
                default:
                    break;
            }
        }

        if (this.parent != null) {
            this.parent.removeAttribute(attrName);
        }

        for (int index = 0; index < this.children.size(); ++index) {
            this.children.get(index).removeAttribute(attrName);
        }

    }

    @Override
    public final void setScaleX(float scaleX) {
        Transform t = this.transform;
        t.scaleX = scaleX;
        t.hitDirty = true;
        this.dirty = true;
    }

    @Override
    public final void setScaleY(float scaleY) {
        Transform t = this.transform;
        t.scaleY = scaleY;
        t.hitDirty = true;
        this.dirty = true;
    }

    public final void setVisible(boolean visible) {
        // Overrides the unset state for good. Only attribute 2 in attributeMap still takes
        // precedence over it in isVisible.
        this.visibilityOverride = visible ? 1 : 0;
    }

    public final void show() {
        this.setVisible(true);
    }

    @Override
    public final boolean setAttribute(int attrName, Object value) {
        Object previous = this.attributeMap.put(attrName, value);
        boolean changed;
        if (previous != null && previous.equals(value)) {
            changed = false;
        } else {
            changed = true;
        }

        this.dirty |= changed;
        switch (attrName) {
            case 0:
                int alpha = Math.round(((Float) value).floatValue() * 255.0F);
                if (!this.cacheEnabled) {
                    this.cacheEnabled = true;
                }

                this.setAlpha(alpha);
                this.dirty |= true;
                break;
            case 3:
                this.strokeState.setColor(this.translateColorValue(value));
                this.dirty |= true;
                break;
            case 4:
                this.strokeState.width = (Float) value;
                this.strokeState.presentMask |= 1;
                this.dirty |= true;
                break;
            case 5:
                this.strokeState.flagA = (Boolean) value;
                this.strokeState.presentMask |= 8;
                this.dirty |= true;
                break;
            case 6:
                this.strokeState.flagB = (Boolean) value;
                this.strokeState.presentMask |= 16;
                this.dirty |= true;
                break;
            case 7:
                this.strokeState.label = (String) value;
                this.strokeState.presentMask |= 32;
                this.dirty |= true;
                break;
            case 11:
                StrokeState state = this.strokeState;
                if ((Boolean) value) {
                    state.setMode((byte) 1);
                } else {
                    state.setMode((byte) 0);
                }

                this.dirty |= true;
                break;
            case 24:
                this.ensureFillStyle().fillActive = (Boolean) value;
                break;
            case 26:
                this.ensureFillStyle().setFillColor(this.translateColorValue(value));
                if (this.animatable && this.hasColorSource()) {
                    this.ensureFillStyle().fillActive = true;
                }

                this.dirty |= true;
                break;
            case 37:
                this.ensureFillStyle().strokeActive = (Boolean) value;
                break;
            default:
                ;
        }

        return changed;
    }
}
