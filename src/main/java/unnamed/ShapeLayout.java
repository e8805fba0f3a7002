package unnamed;

/**
 * Keeps the engine and the last generated paths for one owner element. The paths are regenerated
 * only when the size or the owner's register values change.
 */
public final class ShapeLayout implements Cloneable
{
    /**
     * The owner element to whom this layout is applied.
     */
    public Element owner = null;

    /**
     * The engine that does geometry modification.
     */
    public ShapeElement engine = null;

    /**
     * The latest paths generated for representing the owner's shape.
     */
    public PathData[] paths = null;

    /**
     * The latest render width applied to the engine.
     */
    float mWidth = -1.0f;

    /**
     * The latest render height applied to the engine.
     */
    float mHeight = -1.0f;

    /**
     * The transformed bounds set after {@link #transformBounds} method is
     * called. It holds the latest bounding rectangle of this layout taking in
     * the rotation into account.
     */
    public FloatRect transformedBounds = null;

    /**
     * Set when {@link #paths} have been regenerated; cleared by
     * {@link #transformBounds}.
     */
    public boolean dirty = false;

    /**
     * Constructs a new instance of {@link ShapeLayout} with the specified
     * {@link #owner}.
     * 
     * @param owner the owner element to whom this layout is applied.
     */
    public ShapeLayout(Element owner)
    {
        this.owner = owner;
    }

    private void addJoinPoints(FloatRect result,
                               float x0,
                               float y0,
                               float x1,
                               float y1,
                               ArrowHead shader,
                               float width)
    {
        // Angles are in degrees. (x1, y1) is the open end and (x0, y0) the point the path reaches
        // it from. Two points are added at distance c back from the end, turned by +a and -a from
        // the path direction, so the shader's extent at that end enters the bounds.
        double angle = Math.atan2(y1 - y0, x1 - x0) / Math.PI * 180.0f;
        double a = Math.atan2(shader.getWidthAt(width) / 2,
                              shader.getHeightAt(width)) / Math.PI * 180.0f;
        double c = Math.pow(Math.pow(shader.getWidthAt(width) / 2, 2)
                            + Math.pow(shader.getHeightAt(width), 2),
                            0.5);

        double ap0 = angle + a;

        expandBounds(result,
                     x1 - (float) (Math.cos(ap0 * Math.PI / 180) * c),
                     y1 - (float) (Math.sin(ap0 * Math.PI / 180) * c));

        double ap1 = angle - a;

        expandBounds(result,
                     x1 - (float) (Math.cos(ap1 * Math.PI / 180) * c),
                     y1 - (float) (Math.sin(ap1 * Math.PI / 180) * c));
    }

    /**
     * Drops points that are sequently duplicated ones.
     * 
     * @param paths the {@link PathData}s to examine.
     */
    private void dropDuplicatePoints(PathData[] paths)
    {
        // Removes line and arc segments whose end matches the current point within samePoint's
        // tolerance. The current point follows each segment's end: values[0..1] for types 0 and 1,
        // values[2..3] for type 3, and values[4..5] for type 4.
        if (paths != null)
        {
            for (PathData p : paths)
            {
                int sc = p.segments.size();
                float lx = 0f;
                float ly = 0f;
                for (int i = 0; i < sc; ++i)
                {
                    PathSegment2 seg = p.getSegment(i);
                    switch (seg.segmentType)
                    {
                        case 0:
                        {
                            lx = seg.points[0];
                            ly = seg.points[1];
                        }
                        break;
                        case 1:
                        {
                            if (samePoint(lx, ly, seg.points[0], seg.points[1]))
                            {
                                p.removeSegment(i);
                                --sc;
                                --i;
                            }
                            lx = seg.points[0];
                            ly = seg.points[1];
                        }
                        break;
                        case 2:
                        {
                            FloatPoint ep = null;
                            // A 4-value arc starts at the current point, while a 6-value arc gives
                            // its start in values[0..1].
                            if (seg.points.length == 4)
                            {
                                ep = computeArcEnd(lx,
                                                   ly,
                                                   seg.points[0],
                                                   seg.points[1],
                                                   seg.points[2],
                                                   seg.points[3]);
                            }
                            else
                            {
                                lx = seg.points[0];
                                ly = seg.points[1];
                                ep = computeArcEnd(lx,
                                                   ly,
                                                   seg.points[2],
                                                   seg.points[3],
                                                   seg.points[4],
                                                   seg.points[5]);
                            }

                            if (samePoint(lx, ly, ep.x, ep.y))
                            {
                                p.removeSegment(i);
                                --sc;
                                --i;
                            }

                            lx = ep.x;
                            ly = ep.y;
                        }
                        break;
                        case 3:
                        {
                            lx = seg.points[2];
                            ly = seg.points[3];
                        }
                        break;
                        case 4:
                        {
                            lx = seg.points[4];
                            ly = seg.points[5];
                        }
                        break;
                        default:
                        {
                            break;
                        }
                    }
                }
            }
        }
    }

    private static FloatRect expandBounds(FloatRect bounds, float x, float y)
    {
        // Only ever grows the rectangle. While left <= right, a point can lie past only one side
        // per axis, so the else branches are enough.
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

        return bounds;
    }

    private static FloatPoint computeArcEnd(float x,
                                            float y,
                                            float rx,
                                            float ry,
                                            float start,
                                            float extend)
    {
        // Angles are in degrees. The center is found by stepping back from (x, y) along the start
        // angle, and the end is taken at start + extend. For (10, 0), radii 10, start 0 and extend
        // 90, the center is (0, 0) and the end (0, 10).
        float end = start + extend;

        float centerX = x - (float) Math.cos(start * Math.PI / 180) * rx;
        float centerY = y - (float) Math.sin(start * Math.PI / 180) * ry;

        float fx = centerX + (float) Math.cos(end * Math.PI / 180) * rx;
        float fy = centerY + (float) Math.sin(end * Math.PI / 180) * ry;

        return new FloatPoint(fx, fy);
    }

    /**
     * Indicates whether two points refer to the same location.
     * 
     * @param x0 the x coordinate in the first point.
     * @param y0 the y coordinate in the first point.
     * @param x1 the x coordinate in the second point.
     * @param y1 the y coordinate in the second point.
     * @return <code>true</code> if the two points refer to the same location;
     *         <code>false</code> otherwise.
     */
    public static boolean samePoint(float x0, float y0, float x1, float y1)
    {
        // The tolerance applies to each axis separately, not to the distance between the points.
        if (Math.abs(x0 - x1) < 0.0001f && Math.abs(y0 - y1) < 0.0001f)
        {
            return true;
        }
        return false;
    }

    /**
     * Checks whether the specified {@code element} is handled without its own
     * path data.
     * <p>
     * For type <code>100</code> this is the case when
     * {@link unnamed.Element#getGlyphData()} or its codes are missing; any
     * other type between <code>1</code> and <code>263</code> always qualifies.
     * 
     * @param element the element being checked.
     * @return <code>true</code> if the {@code element} qualifies;
     *         <code>false</code> if otherwise.
     */
    public static boolean hasNoPath(Element element)
    {
        boolean hasNoPath = false;

        // Types outside 1 to 263 give false. So does type 100 whose codes are non-null, even when
        // the array is empty.
        int type = element.getType();
        if (type == 100)
        {
            if (element.getProgram() == null || element.getProgram().getCodes() == null)
            {
                hasNoPath = true;
            }
        }
        else if ((type > 0) && (type < 264))
        {
            hasNoPath = true;
        }

        return hasNoPath;
    }

    /**
     * Gets the {@link VariableShapeEngine} type engine used for this layout.
     * 
     * @return the {@link VariableShapeEngine} type engine used for this layout;
     *         <code>null</code> if {@link #engine} is null or {@link #engine}
     *         type isn't {@link VariableShapeEngine}.
     */
    public final VariableShapeEngine getVariableEngine()
    {
        return (engine instanceof VariableShapeEngine ? ((VariableShapeEngine) engine) : null);
    }

    // COPYABLE

    @Override
    public final Object clone() throws CloneNotSupportedException
    {
        // Array clone is shallow. The clone gets its own paths array but shares the PathData objects,
        // engine, owner and transformedBounds with this layout.
        ShapeLayout nsl = (ShapeLayout) super.clone();
        nsl.paths = (paths != null ? paths.clone() : null);
        return nsl;
    }

    /**
     * Lays out the paths for the size of the specified {@code frame} and
     * rotates their bounds using the owner's transform rotation and pivot.
     * 
     * @param frame the {@link FloatRect} to transform.
     * @return the new {@link #transformedBounds}; the supplied {@code frame}
     *         if laying out the paths failed.
     */
    public final FloatRect transformBounds(FloatRect frame)
    {
        // Cleared first, so a failed layout leaves it null while the frame is returned.
        transformedBounds = null;
        FloatRect bounds;
        try
        {
            layoutPaths(frame.width(), frame.height());
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return frame;
        }

        if (paths != null)
        {
            // get absolute stroke bounds
            bounds = outlineStroke(frame);
            // outlineStroke measures from the origin, and this offset moves the result to the
            // frame's position.
            bounds.offset(frame.left, frame.top);
        }
        else
        {
            bounds = frame;
        }

        // apply rotation
        float rotation = 0.0f;

        if (owner.getTransform() != null)
        {
            rotation = owner.getTransform().getRotation();
        }

        // Rotation is 0 when the owner has no transform.
        transformedBounds = GeometryUtils.mirrorAndRotate(bounds,
                                                       frame.centerX(),
                                                       frame.centerY(),
                                                       owner.isFlippedHorizontal(),
                                                       owner.isFlippedVertical(),
                                                       rotation);

        // The bounds now match the current paths.
        dirty = false;

        // History is recorded only for visible owners.
        if (owner.hasExtra())
        {
            owner.getExtra().getView().update(transformedBounds);
        }

        return transformedBounds;
    }

    /**
     * Applies control point moves on this layout's shape and gets the bounds of
     * the transformed shape.
     * 
     * @param width the new width applied on the shape.
     * @param height the new height applied on the shape.
     * @return the engine's bounds if {@link #hasNoPath(Element)} holds and no
     *         exception occurred; otherwise <code>null</code> if the owner
     *         {@link unnamed.Element#hasExtra()}, else a rectangle of the
     *         given size.
     */
    public final FloatRect getBounds(float width, float height)
    {
        if (hasNoPath(owner))
        {
            try
            {
                applyControlValues(width, height);
                return engine.getBounds();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
        return (owner.hasExtra() ? null :
                new FloatRect(0f, 0f, width, height));
    }

    /**
     * Computes the bounds of {@link #paths} within a rectangle of the size of
     * the specified {@code bounds}, widened by the start and end shaders of
     * the owner's line style at the open ends of the paths.
     * 
     * @param bounds the {@link FloatRect} whose size is used.
     * @return the bounds of {@link #paths}, with its origin at zero.
     * @see #layoutPaths(float, float)
     */
    public FloatRect outlineStroke(FloatRect bounds)
    {
        // Starts from the full frame size and only grows, so the result always covers at least 0,
        // 0 to width, height.
        FloatRect nBounds = new FloatRect(0f, 0f, bounds.width(), bounds.height());

        FloatPoint lp = new FloatPoint();

        LineStyle style = owner.getLineStyle();

        // Without a line style the width is 0 and no end shaders are applied.
        float ls = style == null ? 0f : style.getWidth();
        ArrowHead ss = style == null ? null : style.getPrimaryShape();
        ArrowHead es = style == null ? null : style.getSecondaryShape();

        // Requires paths to be non-null, which is the only case in which transformBounds calls
        // this.
        for (int i = 0; i < paths.length; ++i)
        {
            PathData p = paths[i];
            if (p != null)
            {
                // End shaders apply only to open paths.
                boolean hasClose = ShapeGeometry.hasClosePath(p);

                int startIdx = -1;
                if (!hasClose && ss != null)
                {
                    // look up start index
                    int sc = p.segments.size();
                    // The first segment that draws, skipping types 0 and 5, takes the start
                    // shader. endIdx below is the last such segment.
                    for (int n = 0; n < sc; ++n)
                    {
                        PathSegment2 seg = p.getSegment(n);
                        if (seg.segmentType != 0 && seg.segmentType != 5)
                        {
                            startIdx = n;
                            break;
                        }
                    }
                }

                int endIdx = -1;
                if (!hasClose && es != null)
                {
                    int sc = p.segments.size() - 1;
                    for (int n = sc; n >= 0; --n)
                    {
                        PathSegment2 seg = p.getSegment(n);
                        if (seg.segmentType != 0 && seg.segmentType != 5)
                        {
                            endIdx = n;
                            break;
                        }
                    }
                }

                {
                    for (int n = 0; n < p.segments.size(); ++n)
                    {
                        PathSegment2 segment = p.getSegment(n);
                        float[] data = segment.points;
                        if (data == null)
                        {
                            continue;
                        }

                        // When a path has a single drawing segment, it is both the start and the
                        // end.
                        boolean ssp = (n == startIdx);
                        boolean esp = (n == endIdx);

                        switch (segment.segmentType)
                        {
                            case 0:
                            {
                                lp.x = data[0];
                                lp.y = data[1];
                                expandBounds(nBounds, data[0], data[1]);
                            }
                            break;
                            case 1:
                            {
                                expandBounds(nBounds, data[0], data[1]);

                                if (ssp)
                                {
                                    // The tip is the previous point, approached from this
                                    // segment's end.
                                    addJoinPoints(nBounds,
                                                  data[0],
                                                  data[1],
                                                  lp.x,
                                                  lp.y,
                                                  ss,
                                                  ls);
                                }
                                if (esp)
                                {
                                    addJoinPoints(nBounds,
                                                  lp.x,
                                                  lp.y,
                                                  data[0],
                                                  data[1],
                                                  es,
                                                  ls);
                                }
                                lp.x = data[0];
                                lp.y = data[1];
                            }
                            break;
                            case 2:
                            {
                                float x = lp.x;
                                float y = lp.y;
                                float rx = 0f;
                                float ry = 0f;
                                float start = 0f;
                                float end = 0f;

                                if (data.length == 4)
                                {
                                    // implicit start point(same with previous
                                    // point specified as (x, y))
                                    rx = data[0];
                                    ry = data[1];
                                    start = data[2];
                                    end = start + data[3];
                                }
                                else
                                {
                                    // data[0] and data[1] give the start point
                                    x = data[0];
                                    y = data[1];
                                    rx = data[2];
                                    ry = data[3];
                                    start = data[4];
                                    end = start + data[5];
                                }

                                // Same center and end computation as computeArcEnd.
                                float centerX = x - (float) Math.cos(start * Math.PI / 180) * rx;
                                float centerY = y - (float) Math.sin(start * Math.PI / 180) * ry;

                                float fx = centerX + (float) Math.cos(end * Math.PI / 180) * rx;
                                float fy = centerY + (float) Math.sin(end * Math.PI / 180) * ry;

                                // approximate bounds
                                expandBounds(nBounds, x, y);
                                // Only the start and end are added, so any bulge between them is
                                // not measured. Arcs never get shader points.
                                expandBounds(nBounds, fx, fy);

                                lp.x = fx;
                                lp.y = fy;
                            }
                            break;
                            case 3:
                            {
                                ShapeGeometry.addQuadraticTo(nBounds,
                                                             lp.x,
                                                             lp.y,
                                                             data[0],
                                                             data[1],
                                                             data[2],
                                                             data[3]);

                                if (ssp)
                                {
                                    // At a quadratic's start the tip is the previous point,
                                    // approached from the control point. At its end the tip is the
                                    // end point, again approached from the control point.
                                    addJoinPoints(nBounds,
                                                  data[0],
                                                  data[1],
                                                  lp.x,
                                                  lp.y,
                                                  ss,
                                                  ls);
                                }
                                if (esp)
                                {
                                    addJoinPoints(nBounds,
                                                  data[0],
                                                  data[1],
                                                  data[2],
                                                  data[3],
                                                  es,
                                                  ls);
                                }

                                lp.x = data[2];
                                lp.y = data[3];
                            }
                            break;
                            case 4:
                            {
                                ShapeGeometry.addCubicTo(nBounds,
                                                         lp.x,
                                                         lp.y,
                                                         data[0],
                                                         data[1],
                                                         data[2],
                                                         data[3],
                                                         data[4],
                                                         data[5]);

                                if (ssp)
                                {
                                    // Cubic ends use the nearer control point: the first for the
                                    // start and the second for the end.
                                    addJoinPoints(nBounds,
                                                  data[0],
                                                  data[1],
                                                  lp.x,
                                                  lp.y,
                                                  ss,
                                                  ls);
                                }
                                if (esp)
                                {
                                    addJoinPoints(nBounds,
                                                  data[2],
                                                  data[3],
                                                  data[4],
                                                  data[5],
                                                  es,
                                                  ls);
                                }

                                lp.x = data[4];
                                lp.y = data[5];
                            }
                            break;
                            default:
                            {
                                break;
                            }
                        }
                    }
                }
            }
        }

        return nBounds;
    }

    /**
     * Lays out the {@link unnamed.Element#getGlyphData() outline data} of the
     * associated {@link #owner} with the specified size and gets the layout
     * result.
     * 
     * @param width the new width to apply to the instance.
     * @param height the new height to apply to the instance.
     * @return the current {@link #paths}; they are left unchanged if the
     *         {@link #owner} has no glyph data or generating them failed.
     */
    public final PathData[] layoutPaths(float width, float height)
    {
        // Types handled without path data go through the register-driven engine instead.
        if (hasNoPath(owner))
        {
            applyControlValues(width, height);
        }
        else
        {
            // The engine is built once from the owner's glyph data. While it exists, this method
            // does not read the glyph data again.
            if (engine == null)
            {
                GlyphData glyphData = owner.getProgram();
                if (glyphData == null)
                {
                    // if no glyph data, just return previous
                    return paths;
                }
                else
                {
                    engine = new GlyphOutline(glyphData, owner.getType());
                }
            }

            // Exact comparison, unlike the 0.001 tolerance in applyControlValues. The size is
            // stored before generating, so a failed generation keeps the old paths and is not
            // retried until the size changes.
            if (mWidth != width || mHeight != height)
            {
                dirty = true;
                mWidth = width;
                mHeight = height;

                engine.setSize(width, height);
                try
                {
                    paths = engine.createPaths();
                    dropDuplicatePoints(paths);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }

        return paths;
    }

    /**
     * Passes the modified register values of the {@link #owner}'s glyph state
     * to the {@link #engine} and regenerates {@link #paths} when the engine is
     * new, values were passed or the size changed.
     *
     * @param width the new width applied on the shape.
     * @param height the new height applied on the shape.
     */
    public void applyControlValues(float width, float height)
    {
        boolean needRender = false;

        // A new engine needs every register pushed and a first render.
        if (engine == null)
        {
            engine = new VariableShapeEngine(owner.getType());
            needRender = true;
        }

        GlyphData glyphData = owner.getProgram();

        if (glyphData != null)
        {
            ProgramState state = glyphData.getState();
            if (state != null)
            {
                if (needRender || state.isModified())
                {
                    // The modified flag is consumed here, so each change reaches the engine once.
                    state.setModified(false);
                    // Only registers below the type's parameter count are passed. Unset registers
                    // are skipped and keep whatever value the engine already holds.
                    int cc = ShapeTypes.adjustCount(owner.getType());
                    for (int i = 0; i < cc; ++i)
                    {
                        if (state.hasValue(i))
                        {
                            engine.setVariable(i, state.getValue(i));
                        }
                    }
                    needRender = true;
                }
            }
        }

        // A change under 0.001 on both axes does not regenerate. As in layoutPaths, the size is
        // stored before generating, so a failure is not retried at the same size.
        if (needRender || Math.abs(mWidth - width) > 0.001 || Math.abs(mHeight - height) > 0.001)
        {
            dirty = true;
            mWidth = width;
            mHeight = height;

            engine.setSize(width, height);
            try
            {
                paths = engine.createPaths();
                dropDuplicatePoints(paths);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}
