/*
 * Paints a tree of shape nodes onto a render context. draw() first paints the root node's own fill
 * and line as shape kind 1 inside the stored bounds, then hands the tree to drawChildren. For each
 * child, drawChildren copies the shape extension's transform into rotation, flip flags, pixel
 * bounds and a clip. It then builds the clip geometry either from a connector description with
 * adjust values or from a custom path turned into PathSpec commands plus an int coordinate array.
 * Next it lays the node out at its pixel size and draws each returned path with the converted fill
 * and line, flipped and rotated about the shape's centre. Last it lays out and draws any text
 * body, and every level sits inside a save/restore pair translated by this drawer's bounds origin.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public final class ShapeDrawer2 {
    /**
     * draw() does nothing unless all five references are non-null. bounds supplies both the root's
     * layout size and the translation applied at every group level.
     */
    private ViewNode2 rootNode = null;
    private RenderContext2 renderContext = null;
    private BoundsRect bounds = null;
    private ThemeContext theme = null;
    private DocumentOptions options;

    /**
     * Stores the references without checks; null values are accepted here and make draw() a no-op.
     */
    public ShapeDrawer2(ViewNode2 rootNode, RenderContext2 renderContext, DocumentOptions options, ThemeContext theme, BoundsRect bounds) {
        this.rootNode = rootNode;
        this.renderContext = renderContext;
        this.options = options;
        this.bounds = bounds;
        this.theme = theme;
    }

    /**
     * Left and top are the converted offset; right and bottom add the separately converted width
     * and height to them. For example, if the offset x converts to 10 and the width to 50, right
     * is 60. A null transform gives null, which callers treat as "no bounds".
     */
    private static BoundsRect toBounds(ShapeTransform transform) {
        if (transform == null) {
            return null;
        }
        DisplayUtils instance = DisplayUtils.getInstance();
        float pxX = instance.toPxX(transform.offset.getX());
        float pxY = instance.toPxY(transform.offset.getY());
        return new BoundsRect(pxX, pxY, instance.toPxX(transform.extent.width) + pxX, instance.toPxY(transform.extent.height) + pxY);
    }

    /**
     * Visits children in index order and recurses into group children after their own shape and
     * text, so a group's shape is painted beneath its children's. The save here pairs with the
     * restore at the end of the method.
     */
    private void drawChildren(GroupNode2 group) {
        RenderCanvas renderCanvas = renderContext.getRenderer();
        renderCanvas.save();
        renderCanvas.translate(this.bounds.left, this.bounds.top);
        int childCount = group.getChildCount();
        for (int i = 0; i < childCount; i++) {
            ViewNode2 child = group.getChild(i);
            // attribute 951 holds the shape data
            ShapeExtension shape = (ShapeExtension) child.getAttributeValue(951);
            // A child without a shape extension skips all shape drawing but still gets text
            // handling and recursion below.
            if (shape != null) {
                BoundsRect childBounds = boundsOf(child);
                if (childBounds != null) {
                    // Set to true only after a connector description has been processed, which
                    // makes the custom-path branch below skip this child.
                    boolean handled = false;
                    ShapeTransform transform = shape.transform;
                    if (transform != null) {
                        Rotatable rotatable = child.getRotatable();
                        if (rotatable == null) {
                            rotatable = new RotatableNode();
                        }
                        // Rotation is truncated to whole degrees by the int cast, so 45.7 becomes
                        // 45; a missing rotation gives 0.
                        rotatable.setRotation(transform.rotation != null ? (int) transform.rotation.degrees() : 0);
                        child.setRotatable(rotatable);
                        BoolProps flags = child.getFlags();
                        if (flags == null) {
                            flags = new BoolProps();
                        }
                        // flipH goes to flag V and flipV to flag W; both are read back later
                        // through isFlagV and isFlagW to mirror the canvas.
                        flags.setFlagV(transform.flipH);
                        flags.setFlagW(transform.flipV);
                        Point2 offset = transform.offset;
                        Extent extent = transform.extent;
                        DisplayUtils instance = DisplayUtils.getInstance();
                        // Unlike toBounds, this converts the summed offset plus extent in one
                        // call. The rect is stored under attribute 742 for the aspect-ratio and
                        // handle math below.
                        BoundsRect pixelBounds = new BoundsRect(instance.toPxX(offset.getX()), instance.toPxY(offset.getY()), instance.toPxX(offset.getX() + extent.width), instance.toPxY(offset.getY() + extent.height));
                        // attribute 742 holds the shape bounds in pixels
                        child.setAttribute(742, pixelBounds);
                        // A newly created BoolProps only reaches the node through this call, which
                        // is what makes the flag writes above take effect.
                        child.setFlags(flags);
                        ShapeNode2 clip = child.getClip();
                        if (clip == null) {
                            clip = new ShapeNode2();
                        }
                        // The clip rect is the unconverted extent anchored at 0,0.
                        clip.setShapeRect(new BoundsRect(0.0f, 0.0f, extent.width, extent.height));
                        child.setClip(clip);
                    }
                    if (shape != null) {
                        ConnectorInfo connector = shape.connector;
                        if (connector != null) {
                            ShapeNode2 clip = child.getClip();
                            if (clip == null) {
                                clip = new ShapeNode2();
                            }
                            int shapeKind = connector.kind;
                            String shapeName = ShapeTypes.nameOf(shapeKind);
                            // True only for a non-null name that contains "Connector" and does not
                            // start with "flowChart"; for example, "flowChartConnector" gives
                            // false.
                            boolean isConnector = shapeName != null && shapeName.contains("Connector") && !shapeName.startsWith("flowChart");
                            child.setLabel(shapeName);
                            child.setDisplayFlags(shapeKind);
                            // For kind 0 the clip is attached at once; other kinds attach it
                            // below, either when adjust values exist or when the clip is not
                            // empty.
                            if (shapeKind == 0) {
                                child.setClip(clip);
                            }
                            List<AdjustValue> adjusts = connector.adjusts;
                            // With no adjust values, a fresh AdjustSet is consulted. If it reports
                            // adjusted, it is converted using the width-to-height ratio of the 742
                            // bounds, so a 200 by 100 rect passes 2.0.
                            if (adjusts == null || adjusts.size() <= 0) {
                                AdjustSet adjustSet = new AdjustSet();
                                if (adjustSet.isAdjusted()) {
                                    BoundsRect shapeBounds = (BoundsRect) child.getAttributeValue(742);
                                    clip.setAdjust(AdjustConverter.convertAdjVML2GSpace(adjustSet, shapeKind, shapeBounds.width() / shapeBounds.height()));
                                }
                                if (!clip.isEmpty()) {
                                    child.setClip(clip);
                                }
                            } else {
                                // When adjust values are present, they fill the clip's numeric
                                // cache and the clip is attached without further checks.
                                ValueCacheBuilder.fillNumericCache(clip, adjusts);
                                child.setClip(clip);
                            }
                            // This relies on flags having been attached to the node in the
                            // transform step above.
                            child.getFlags().setFlagX(isConnector);
                            if (shapeKind == 0) {
                                // For kind 0 the label picks the handle layout: "corner" runs the
                                // else branch and "halfFrame" runs the inner branch. Any other
                                // label leaves the handles untouched.
                                if (child.getDisplayFlags() != 0 || !"corner".equals(child.getLabel())) {
                                    if (child.getDisplayFlags() == 0 && "halfFrame".equals(child.getLabel())) {
                                        BoundsRect shapeBounds = (BoundsRect) child.getAttributeValue(742);
                                        // Skipped when the bounds are missing or their right or
                                        // bottom edge is zero, before the ratio arithmetic below
                                        // divides by height and width.
                                        if (!(shapeBounds == null || shapeBounds.right == 0.0f || shapeBounds.bottom == 0.0f)) {
                                            float width = shapeBounds.right - shapeBounds.left;
                                            float height = shapeBounds.bottom - shapeBounds.top;
                                            // This is the clip's own array, written in place, so
                                            // it must hold at least 12 entries for index 11.
                                            int[] handleValues = child.getClip().getHandleIndices();
                                            handleValues[2] = (int) width;
                                            handleValues[11] = (int) height;
                                            // The int cast binds before the division. For a 300 by
                                            // 150 rect, inset is 150 / 3 = 50, handle 4 is -2 * 50
                                            // + 300 = 200, and handle 9 is (300 - 50) * 0.5 = 125.
                                            int inset = (int) (width < height ? width : height) / 3;
                                            handleValues[8] = inset;
                                            handleValues[7] = inset;
                                            handleValues[6] = inset;
                                            handleValues[5] = inset;
                                            handleValues[4] = (int) (-width / height * inset + width);
                                            handleValues[9] = (int) ((width - inset) * (height / width));
                                            child.getClip().setShapeRect(new BoundsRect(0.0f, 0.0f, width, height));
                                        }
                                    }
                                } else {
                                    BoundsRect shapeBounds = (BoundsRect) child.getAttributeValue(742);
                                    if (!(shapeBounds == null || shapeBounds.right == 0.0f || shapeBounds.bottom == 0.0f)) {
                                        float width = shapeBounds.right - shapeBounds.left;
                                        float height = shapeBounds.bottom - shapeBounds.top;
                                        int[] handleValues = child.getClip().getHandleIndices();
                                        handleValues[6] = (int) width;
                                        handleValues[8] = (int) width;
                                        handleValues[9] = (int) height;
                                        handleValues[11] = (int) height;
                                        // For a 300 by 150 rect, handles 6 and 8 are 300, handles
                                        // 9 and 11 are 150, inset is 75, handles 2 and 4 are 75,
                                        // and handles 5 and 7 are 150 - 75 = 75.
                                        int inset = (int) (width < height ? width : height) / 2;
                                        handleValues[4] = inset;
                                        handleValues[2] = inset;
                                        handleValues[5] = handleValues[9] - inset;
                                        handleValues[7] = handleValues[5];
                                        child.getClip().setShapeRect(new BoundsRect(0.0f, 0.0f, width, height));
                                    }
                                }
                            }
                            handled = true;
                        }
                    }
                    if (!handled && shape != null) {
                        PathInfo path = shape.path;
                        // Runs only when no connector was handled and the path has at least one
                        // segment.
                        if (!(path == null || path.segments.size() == 0)) {
                            ShapeNode2 clip = child.getClip();
                            if (clip == null) {
                                clip = new ShapeNode2();
                            }
                            ValueCacheBuilder.fillNumericCache(clip, path.values);
                            int size = path.segments.size();
                            PathSegment firstSegment = null;
                            // An existing view box is reused; its right and bottom are replaced
                            // only by nonzero values from the first segment.
                            FloatRect viewBox = clip.getViewBox();
                            if (viewBox == null) {
                                viewBox = new BoundsRect();
                            }
                            // Because the check above guarantees a non-empty list, firstSegment is
                            // set here; later elements of path.segments are not read.
                            if (size - 1 >= 0) {
                                firstSegment = path.segments.get(0);
                            }
                            if (!(firstSegment.getRight() == 0)) {
                                viewBox.right = firstSegment.getRight();
                            }
                            if (!(firstSegment.getBottom() == 0)) {
                                viewBox.bottom = firstSegment.getBottom();
                            }
                            clip.setShapeRect(viewBox);
                            ArrayList specs = new ArrayList();
                            ArrayList coords = new ArrayList();
                            // pointIndex counts the ints written to coords so far, and each
                            // PathSpec.start records where its own coordinates begin. For example,
                            // move, line, close gives starts 0, 2 and 4, and the end spec also
                            // starts at 4.
                            short pointIndex = 0;
                            int segmentCount = firstSegment.getSegmentCount();
                            for (int segmentIndex = 0; segmentIndex < segmentCount; segmentIndex++) {
                                PathSegment.Segment segment = firstSegment.getSegment(segmentIndex);
                                // A segment kind with no case here adds neither a spec nor any
                                // coordinates; the close case adds a spec but no coordinates.
                                switch (segment.kind()) {
                                    case 1:
                                        PathSpec cubicSpec = new PathSpec();
                                        cubicSpec.command = 163;
                                        cubicSpec.start = pointIndex;
                                        specs.add(cubicSpec);
                                        // Writes four ints, each truncated toward zero by the int
                                        // cast: coordB's value twice, then coordC's and coordD's.
                                        PathSegment.CubicSegment cubic = (PathSegment.CubicSegment) segment;
                                        PathCoord coordC = cubic.coordC;
                                        PathCoord coordD = cubic.coordD;
                                        PathCoord coordB = cubic.coordB;
                                        PathCoord coordBAgain = cubic.coordB;
                                        coords.add(Integer.valueOf((int) coordB.value));
                                        coords.add(Integer.valueOf((int) coordBAgain.value));
                                        coords.add(Integer.valueOf((int) coordC.value));
                                        coords.add(Integer.valueOf((int) coordD.value));
                                        pointIndex = (short) (pointIndex + 4);
                                        break;
                                    case 2:
                                        PathSpec multiSpec = new PathSpec();
                                        multiSpec.command = 32;
                                        multiSpec.start = pointIndex;
                                        specs.add(multiSpec);
                                        // Reads exactly the first three points, so the list needs
                                        // at least three entries; any further points are not
                                        // written.
                                        List<PathSegment.PathPoint> points = ((PathSegment.MultiCubicSegment) segment).points;
                                        PathSegment.PathPoint firstPoint = points.get(0);
                                        PathSegment.PathPoint secondPoint = points.get(1);
                                        PathSegment.PathPoint thirdPoint = points.get(2);
                                        coords.add(Integer.valueOf((int) firstPoint.x.value));
                                        coords.add(Integer.valueOf((int) firstPoint.y.value));
                                        coords.add(Integer.valueOf((int) secondPoint.x.value));
                                        coords.add(Integer.valueOf((int) secondPoint.y.value));
                                        coords.add(Integer.valueOf((int) thirdPoint.x.value));
                                        coords.add(Integer.valueOf((int) thirdPoint.y.value));
                                        pointIndex = (short) (pointIndex + 6);
                                        break;
                                    case 3:
                                        PathSpec lineSpec = new PathSpec();
                                        lineSpec.command = 0;
                                        lineSpec.start = pointIndex;
                                        specs.add(lineSpec);
                                        PathSegment.PathPoint linePoint = ((PathSegment.LineToSegment) segment).point;
                                        coords.add(Integer.valueOf((int) linePoint.x.value));
                                        coords.add(Integer.valueOf((int) linePoint.y.value));
                                        pointIndex = (short) (pointIndex + 2);
                                        break;
                                    case 4:
                                        PathSpec moveSpec = new PathSpec();
                                        moveSpec.command = 64;
                                        moveSpec.start = pointIndex;
                                        specs.add(moveSpec);
                                        PathSegment.PathPoint movePoint = ((PathSegment.MoveToSegment) segment).point;
                                        coords.add(Integer.valueOf((int) movePoint.x.value));
                                        coords.add(Integer.valueOf((int) movePoint.y.value));
                                        pointIndex = (short) (pointIndex + 2);
                                        break;
                                    case 6:
                                        PathSpec closeSpec = new PathSpec();
                                        closeSpec.command = 96;
                                        closeSpec.start = pointIndex;
                                        specs.add(closeSpec);
                                        break;
                                }
                            }
                            // The terminating spec starts at the final pointIndex, which equals
                            // the total number of coordinates written.
                            PathSpec endSpec = new PathSpec();
                            endSpec.command = 128;
                            endSpec.start = pointIndex;
                            specs.add(endSpec);
                            // The boxed list is copied into an int array because setHandleIndices
                            // takes int[]. This replaces the array that the connector branch
                            // writes handle values into.
                            int coordCount = coords.size();
                            int[] coordArray = new int[coordCount];
                            for (int coordIndex = 0; coordIndex < coordCount; coordIndex++) {
                                coordArray[coordIndex] = ((Integer) coords.get(coordIndex)).intValue();
                            }
                            clip.setHandleIndices(coordArray);
                            clip.setPaths((PathSpec[]) specs.toArray(new PathSpec[specs.size()]));
                            clip.setScaleMode(8);
                            child.setClip(clip);
                        }
                    }
                    // Fill and line are converted for every child that has bounds, whether it took
                    // the connector branch, the path branch or neither.
                    ShapeElement2 fill = FillConverter.convertFill(shape.fill, options, child, theme);
                    LineFormat line = ShapeConverter.convertShape(shape.line, options, child, theme);
                    // Laid out at the pixel size of childBounds; a null or empty result draws
                    // nothing for this child.
                    PathData[] pathData = child.layoutAt(childBounds.width(), childBounds.height());
                    if (pathData != null && pathData.length != 0) {
                        RenderCanvas canvas = renderContext.getRenderer();
                        canvas.save();
                        float rotation = child.getRotation();
                        boolean boldFlag = child.isBoldFlag();
                        // Each flip negates the rotation and mirrors about the shape's centre, so
                        // a 30 degree rotation with one flip becomes -30, while both flips restore
                        // 30.
                        if (child.isFlagV()) {
                            rotation = -rotation;
                            canvas.scale(-1.0f, 1.0f, childBounds.centerX(), childBounds.centerY());
                        }
                        if (child.isFlagW()) {
                            rotation = -rotation;
                            canvas.scale(1.0f, -1.0f, childBounds.centerX(), childBounds.centerY());
                        }
                        if (rotation != 0.0f) {
                            canvas.rotate(rotation, childBounds.centerX(), childBounds.centerY());
                        }
                        // The translate comes last, so paths in the node's local coordinates land
                        // at childBounds' top-left after the centred flips and rotation.
                        canvas.translate(childBounds.left, childBounds.top);
                        canvas.setEffects(line);
                        canvas.setStyle(fill);
                        // The first flag is the child's own bold flag here, whereas draw() passes
                        // true for the root.
                        canvas.setFlags(boldFlag, true, false);
                        for (int pathIndex = 0; pathIndex < pathData.length; pathIndex++) {
                            canvas.drawPath(pathData[pathIndex], rotation);
                        }
                        // Pairs with the save above so that the flips, rotation and translate stay
                        // confined to this child.
                        canvas.restore();
                    }
                }
            }
            // attribute 952 holds the text body, 953 its own transform
            DocumentSection textBody = (DocumentSection) child.getAttributeValue(952);
            if (textBody != null) {
                // The text body's own transform (attribute 953) gives the text rect when present;
                // otherwise the shape's bounds are used, and with neither the text is skipped.
                BoundsRect textBounds = toBounds((ShapeTransform) child.getAttributeValue(953));
                if (textBounds == null) {
                    textBounds = boundsOf(child);
                }
                if (textBounds != null) {
                    ParagraphList paragraphs = ParagraphBuilder.buildParagraphs(textBody, child, options, theme);
                    if (paragraphs.hasContent()) {
                        new TextHelper();
                        RectF rectF = new RectF(textBounds.left, textBounds.top, textBounds.right, textBounds.bottom);
                        DefaultLineRectProvider textLayout = new DefaultLineRectProvider();
                        // Lays out the paragraphs within the width and height of the text rect.
                        textLayout.layout(paragraphs, rectF.width(), rectF.height(), false);
                        // Text rotation is the node's rotation plus the text transform's rotation
                        // in degrees, so 30 plus 15 gives 45.
                        float textRotation = child.getRotation();
                        ShapeTransform textTransform = (ShapeTransform) child.getAttributeValue(953);
                        if (textTransform != null) {
                            RotationValue rotationValue = textTransform.rotation;
                            textRotation += (float) (rotationValue != null ? rotationValue.degrees() : 0.0d);
                        }
                        Canvas textCanvas = renderContext.getCanvas();
                        // The save happens only when rotating; the restore below tests the same
                        // condition, which keeps the pairs balanced.
                        if (textRotation != 0.0f) {
                            textCanvas.save();
                            textCanvas.rotate(textRotation, rectF.centerX(), rectF.centerY());
                        }
                        // The first draw call is given the whole rect in place; the second runs
                        // after translating to the rect's top-left, so it draws in local
                        // coordinates.
                        textLayout.draw(textCanvas, -1, -1, false, rectF);
                        textCanvas.save();
                        textCanvas.translate(rectF.left, rectF.top);
                        textLayout.draw(textCanvas);
                        textCanvas.restore();
                        if (textRotation != 0.0f) {
                            textCanvas.restore();
                        }
                    }
                }
            }
            // The nested call translates by this drawer's bounds origin again, on top of the
            // current level's translation.
            if (child instanceof GroupNode2) {
                drawChildren((GroupNode2) child);
            }
        }
        renderCanvas.restore();
    }

    /**
     * Returns the pixel bounds of the node's shape transform, or null when the node has no shape
     * extension or that extension has no transform.
     */
    private BoundsRect boundsOf(ViewNode2 node) {
        ShapeExtension shape = (ShapeExtension) node.getAttributeValue(951);
        if (shape == null) {
            return null;
        }
        return toBounds(shape.transform);
    }

    /**
     * The root's own shape is painted only when at least one of fill and line converts to
     * non-null. The children are drawn either way, and the cast requires rootNode to be a
     * GroupNode2.
     */
    public final void draw() {
        if (!(rootNode == null || renderContext == null || options == null || bounds == null || theme == null)) {
            ShapeExtension shape = (ShapeExtension) rootNode.getAttributeValue(951);
            if (shape != null) {
                ShapeElement2 fill = FillConverter.convertFill(shape.fill, options, rootNode, theme);
                LineFormat line = ShapeConverter.convertShape(shape.line, options, rootNode, theme);
                if (!(fill == null && line == null)) {
                    // The root is always laid out as shape kind 1, whatever connector or path its
                    // extension carries.
                    String shapeName = ShapeTypes.nameOf(1);
                    rootNode.setLabel(shapeName);
                    rootNode.setDisplayFlags(1);
                    ShapeNode2 clip = rootNode.getClip();
                    if (clip == null) {
                        clip = new ShapeNode2();
                    }
                    rootNode.setClip(clip);
                    // The root is laid out at the full size of this drawer's bounds and translated
                    // to their origin below.
                    PathData[] pathData = rootNode.layoutAt(this.bounds.width(), this.bounds.height());
                    if (pathData != null && pathData.length != 0) {
                        RenderCanvas canvas = renderContext.getRenderer();
                        canvas.save();
                        canvas.translate(this.bounds.left, this.bounds.top);
                        canvas.setEffects(line);
                        canvas.setStyle(fill);
                        canvas.setFlags(true, true, false);
                        for (int i = 0; i < pathData.length; i++) {
                            canvas.drawPath(pathData[i], 0.0f);
                        }
                        canvas.restore();
                    }
                }
            }
            drawChildren((GroupNode2) rootNode);
        }
    }
}
