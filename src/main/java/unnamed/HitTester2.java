/*
 * Turns a tap point, or a layer that has already been located, into a hit index and a document
 * coordinate. hitTestPoint clamps y to the layout and asks the HitFinder for a raw hit. It then
 * resolves that hit's line through an ItemCursor, finds the shape and the nearest index in the
 * line, and lets computeOffset produce the point it writes into the HitResult2. hitTestIndex skips
 * the search and measures the layer and cursor already stored in the result, as hitTestNode leaves
 * them. The HitOptions and FloatPoint fields are overwritten by every call, and each path either
 * recycles the cursor it obtained or hands it to result.lock, which HitResult2.unlock recycles.
 */
package unnamed;

/**
 * 点击命中测试:根据点击位置找到对应的行、图形和位置,并计算命中点的坐标.
 *
 */
public final class HitTester2 implements HitTestable {

    // 命中查找的选项
    private HitOptions hitState = HitOptions.obtain();

    // 结果返回的坐标点
    private FloatPoint point = new FloatPoint();

    // 命中测试所在的布局
    private Document2 layout = null;

    // 提供寻找命中点的实现类
    private HitFinder hitFinder = null;

    /**
     * The document supplies line cursors and vertical bounds; the finder performs the raw point
     * lookups.
     */
    public HitTester2(Document2 doc, HitFinder finder) {
        layout = doc;
        hitFinder = finder;
    }

    private static float getTopWithMargin(Line targetLine) {
        // Gives the line's upper edge below its margin. The isFirstHit pass uses it as the new y,
        // so the second lookup probes the line at that edge rather than at the tapped y.
        return targetLine.getTop() + targetLine.getMarginTop();
    }

    // 寻找行中对应位置的图形
    private static ShapeHost findShapeInLine(final Line hitLine, final int hitMethod,
                                      final int cp) {
        // Integer.MIN_VALUE marks "no index" in this class, so a negative cp returns null like a
        // missing line, and the caller falls back to searching by box.
        if (hitLine == null || cp < 0) {
            return null;
        }
        // The hit method is first mapped to a story through the line's story map; the shape is
        // then looked up within that story.
        final int story = hitLine.getShapeGroup().getStoryMap().resolve(hitMethod);
        return ShapeLocator.findShape(hitLine, story, cp);
    }

    private ItemCursor resolveFrame(final HitResult hitResult,
                                           final float docHitY) {
        // Without a line in the raw hit, the line is found by y alone; a null cursor from either
        // branch makes hitTestPoint report no hit.
        final Line hitLine = hitResult.line;
        if (hitLine == null) {
            // 查找包含该y坐标的行
            return LayoutHitUtil.findFrameAt(layout, docHitY);
        }

        ItemCursor cursor = layout.cursor();
        // The cursor is returned only if it lands exactly on the hit line; on a mismatch it is
        // recycled here and null is returned.
        if (cursor.moveTo(hitLine) == hitLine) {
            return cursor;
        }

        cursor.recycle();
        return null;
    }

    /**
     * Only x and y alignments 0, 1 and 3 produce a point; any other value returns false
     * with dest at (0,0). The result is the offset inside the hit box plus the line's left or top
     * and the margin of its first shape. Example: inner x 12, margin 4 and line left 100 give x
     * 116.
     */
    @SuppressWarnings("PointlessArithmeticExpression")
    private boolean computeOffset(Line targetLine,
                                         LayoutBox hitByLine,
                                         ShapeHost box,
                                         int boxIndex, boolean beforeBox,
                                         int xAlign, int yAlign,
                                         FloatPoint dest) {
        dest.x = 0.0f;
        dest.y = 0.0f;

        // 是否支持水平方向对齐方式
        boolean supportsAlignX = (0 == xAlign)
                || (1 == xAlign)
                || (3 == xAlign);
        if (!supportsAlignX) {
            return false;
        }
        // 是否支持垂直方向对齐方式
        boolean supportsAlignY = (0 == yAlign)
                || (1 == yAlign)
                || (3 == yAlign);
        if (!supportsAlignY) {
            return false;
        }
        // Rotation matters only when x or y alignment is 3; with alignments 0 or 1 a rotated box
        // is measured like any other.
        if (LayoutUtils.isRotated(hitByLine) && isSnapMode(xAlign, yAlign)) {
            return false; // 旋转跳过
        }

        // 计算被命中对象内部的x偏移
        switch (xAlign) {
            case 0: {
                dest.x = CaretOffsetHelper.getLeftOffset(0, hitByLine, targetLine);
                break;
            }
            case 1: {
                dest.x = CaretOffsetHelper.getLeftOffset(1, hitByLine, targetLine);
                break;
            }
            case 3: {
                // Alignment 3 takes x from the shape's own offset at the mapped shape index, then
                // adds the owner box's left offset within the line. For example, a shape offset of
                // 30 and a box offset of 12 give 42.
                LayoutBox boxLine = box.getOwnerBox();
                ShapeGroup2 group = boxLine.getShapeGroup();

                // cp转换为图形索引
                int shapeIndex = group.getCpMapper().toIndex(boxIndex);

                final PoolRect lease = PoolRect.obtain();
                lease.setEmpty();
                LayoutUtils.getBoxOffset(boxLine, targetLine, lease);
                dest.x = ShapeLocator
                        .getOffsetX(box, group, shapeIndex, targetLine.innerLine()) + lease.left;
                // The pooled rect is returned only after its left edge has been read.
                lease.recycle();
                break;
            }
            default:
                return false;
        }

        // 计算被命中对象内部的Y偏移
        switch (yAlign) {
            case 0: {
                float yOffset = CaretOffsetHelper.getTopOffset(0, hitByLine, targetLine);
                // For alignment 0, when canSkipLayout holds, the inner line's top padding is added
                // to the caret top.
                if (AlignUtils.canSkipLayout(0, beforeBox, hitByLine, targetLine)) {
                    Line cursor = hitByLine.innerLine();
                    cursor.getFirstShapeIndex();
                    yOffset += CaretMetrics.getTopPadding(cursor);
                }
                dest.y = yOffset;
                break;
            }
            case 1: {
                dest.y = CaretOffsetHelper.getTopOffset(1, hitByLine, targetLine);
                break;
            }
            case 3: {
                // Alignment 3 reads the shape's top from the line directly instead of measuring
                // the caret.
                dest.y = LayoutUtils.getShapeTop(targetLine, box);
                break;
            }
            default:
                return false;
        }

        // Both margins come from the line's first shape, not from the shape that was hit.
        final int firstShapeIndex = targetLine.getFirstShapeIndex();

        // 计算命中对象偏移x
        dest.x += LayoutUtils.getMarginLeftFor(targetLine, firstShapeIndex)
                + targetLine.getLeft();

        // 计算命中对象偏移y
        float offsetY = dest.y;
        // The final y is margin top plus line top plus the inner offset. For example, margin 2,
        // top 300 and offset 8 give 310.
        dest.y = LayoutUtils.getMarginTopFor(targetLine, firstShapeIndex)
                + targetLine.getTop() + offsetY;
        return true;
    }

    private static boolean matchesHit(HitResult hit, int hitMethod) {
        // A raw hit counts only when it exists, has cp 0 or more, and belongs to the requested
        // story. For example, cp 5 in story 2 with hitMethod 1 fails, so the caller falls back to
        // the line at y.
        return hit != null && hit.cp >= 0 && hit.story == hitMethod;
    }

    private static boolean isSnapMode(int xAlign, int yAlign) {
        // Alignment 3 on either axis, or y alignment 2, is treated as snap placement.
        return 3 == xAlign
                || 3 == yAlign
                || 2 == yAlign;
    }

    /**
     * 测试指定点在Doc中的命中情况
     */
    @Override
    public final boolean hitTestPoint(final float physicX, float physicY,
                                      final int xAlign,
                                      final int yAlign,
                                      final int hitMethod,
                                      final int recommendCp,
                                      boolean virtualHit, boolean isFirstHit,
                                      HitResult2 result, HitPosition frameHitPoint) {
        // 限制点击的y坐标值在布局范围内
        physicY = Math.min(Math.max(physicY, layout.getTop()), layout.getBottom());

        // 初始化命中时的标志
        HitOptions hitState = this.hitState;
        // Every option is reset on each call because the HitOptions object is shared between
        // calls; the secondary story is searched only for hit method 2.
        hitState.searchText = true;
        hitState.secondaryStory = (2 == hitMethod);
        hitState.searchShapes = true;
        hitState.level = 0;
        hitState.hitMethod = hitMethod;
        hitState.includeTables = false;
        hitState.includeNotes = false;
        hitState.includeComments = false;
        hitState.strict = false;
        hitState.filter = null;

        // 传入坐标和状态找到与点击最匹配的命中结果
        HitResult hitResult = hitFinder.find(physicX, physicY, hitState);
        // With isFirstHit and a matching first hit, y moves to the top of that hit's line and the
        // finder runs again. If that line can't be resolved, the call ends with false.
        if (isFirstHit) {
            // 以命中行的顶部再进行一次点击测试
            if (matchesHit(hitResult, hitMethod)) {
                final ItemCursor cursor = resolveFrame(hitResult,
                        physicY);
                if (cursor == null) {
                    return false;
                }
                physicY = getTopWithMargin(cursor.currentLine());
                cursor.recycle();
                hitResult = hitFinder.find(physicX, physicY, hitState);
            }
        }
        ItemCursor positionCursor = null;
        Line hitLine;
        ShapeHost hitAt = null;
        // Integer.MIN_VALUE stays in place until some index is found.
        int layoutRelativeCp = Integer.MIN_VALUE;
        if (matchesHit(hitResult, hitMethod)) {
            // 1. 命中结果有效,那么定位到命中的数据项
            positionCursor = resolveFrame(hitResult, physicY);
            if (positionCursor == null) {
                return false;
            }
            final int cpWithinLine = hitResult.cp;
            hitLine = positionCursor.currentLine();
            hitAt = findShapeInLine(hitLine, hitMethod, cpWithinLine);
            if (hitAt != null) {
                // The raw cp is snapped to the closest index the shape actually holds.
                layoutRelativeCp = LayoutHitUtil.findClosestIndex(hitLine, hitAt,
                        Integer.MIN_VALUE,
                        cpWithinLine);
            }
        } else {
            // 2. 命中结果无效,定位到该y坐标所在的行
            positionCursor = LayoutHitUtil.findFrameAt(
                    layout, physicY);
            if (positionCursor == null) {
                return false;
            }
            // Without a usable raw hit, there is no shape yet, so the index is searched through
            // boxes below.
            hitLine = positionCursor.currentLine();

            if (isFirstHit) {
                getTopWithMargin(hitLine);
            }
        }

        LayoutBox hitBox;
        // 没有命中位置时,从所在的框向上逐级查找
        if (layoutRelativeCp < 0) {
            // Hit method 2 uses the primary frame if it contains recommendCp, otherwise the
            // secondary frame if that one does. If neither does, the box is null and the climb is
            // skipped.
            if (2 == hitMethod) {
                SubFrame frame = hitLine.primaryFrame;
                final SubFrame secondary = hitLine.secondaryFrame;
                if (frame == null || !frame.containsIndex(recommendCp)) {
                    if (secondary == null || !secondary.containsIndex(recommendCp)) {
                        frame = null;
                    } else {
                        frame = secondary;
                    }
                }
                hitBox = frame;
            } else {
                // Other methods start from the hit shape's owner box, or from the whole line when
                // no shape was found.
                hitBox = hitAt != null ? hitAt.getOwnerBox() : hitLine;
            }
            if (hitBox != null) {
                // 最后的备选结果
                int lastResult = Integer.MIN_VALUE;
                // The raw cp is still used as the target for nearness even though its story did
                // not match.
                if (hitResult != null && hitResult.cp >= 0) {
                    lastResult = hitResult.cp;
                }
                // Each step asks the box for its nearest index and otherwise moves to its parent.
                // The climb stops at the first index of 0 or more, or at a box of type 7 or 0. For
                // example, a child giving MIN_VALUE and a parent giving 12 end with 12.
                while (true) {
                    // 向上爬,一直到命中
                    layoutRelativeCp = LayoutHitUtil.findNearestIndex(
                            hitLine, hitBox, Integer.MIN_VALUE,
                            lastResult);
                    if (layoutRelativeCp >= 0) {
                        break;
                    }
                    final int type = hitBox.getType();
                    if ((7 == type) || 0 == type) {
                        break;
                    }
                    hitBox = hitBox.getParent();
                }
            }
            // 按新找到的位置重新定位图形
            hitAt = null;
        }

        if (layoutRelativeCp < 0) {
            // 本次点击拿不到结果,返回

            if (positionCursor != null) {
                positionCursor.recycle();
            }
            return false;
        }

        // hitAt is null here when no shape was found earlier, or because the climb cleared it. The
        // shape is then looked up again from the final index.
        if (hitAt == null) {
            // 从当前行中定位到当前的Shape信息
            hitAt = findShapeInLine(hitLine, hitMethod,
                    layoutRelativeCp);
            if (hitAt == null) {
                // 未找到对应的图形

                if (positionCursor != null) {
                    positionCursor.recycle();
                }
                return false;
            }
        }
        // 执行真实的偏移坐标计算
        final FloatPoint userPoint = this.point;
        hitLine.getShapeGroup().getStoryMap()
                .resolve(hitMethod);
        // The offset is measured against the focus box resolved from the shape's owner, with
        // beforeBox false.
        final LayoutBox focusElement = BoxResolver.resolveFocus(hitAt.getOwnerBox());
        final boolean valid = computeOffset(hitLine, focusElement, hitAt, layoutRelativeCp,
                false, xAlign, yAlign, userPoint);
        // hitIndex and the point are written only on success; on failure the result keeps its
        // earlier values, and frameHitPoint is left unchanged.
        if (valid) {
            // 1. 记录命中处的数据
            result.hitIndex = layoutRelativeCp;
            result.setPoint(userPoint.x, userPoint.y);
            // 2. frame镜像
            if (frameHitPoint != null) {
                hitLine.mirrorTo(frameHitPoint);
            }
        }
        if (positionCursor != null) {
            positionCursor.recycle();
        }
        return valid;
    }

    @Override
    public final boolean hitTestIndex(int xAlign, int yAlign, HitResult2 result) {
        // result.target must already be set, for example by hitTestNode. Without a cursor in
        // result.lock the line is null and the call returns false.
        final LayerRef hitRes = result.target;
        final ItemCursor cursor = result.lock;
        final Line line = cursor == null ? null : cursor.currentLine();

        final LayoutBox box = hitRes.getContainer();
        final ShapeGroup2 group = box.getShapeGroup();
        // 图层索引转换为cp位置
        final int shapeIndex = group.getCpMapper().mapOffset(hitRes.getIndex());
        ShapeHost shapeAt;
        // With both alignments at 1 the snap test is false, so only inline layers look up a shape.
        // A missing inline shape fails the call, and other layers are measured with a null shape.
        if (!isSnapMode(1, 1)
                && !hitRes.isInline()) {
            shapeAt = null;
        } else {
            shapeAt = ShapeLocator.findShapeAt(line,
                    group, shapeIndex);

            if (shapeAt == null) {
                return false;
            }
        }

        if (line == null) {
            return false;
        }

        final FloatPoint point = this.point;
        final int layoutKind = hitRes.getLayoutKind();

        // beforeBox is true only for layout kinds 7 and 8, and both axes use alignment 1.
        final boolean computeResult = computeOffset(line, box, shapeAt,
                shapeIndex, 7 == layoutKind
                        || 8 == layoutKind, 1, 1,
                point);

        if (computeResult) {
            result.setPoint(point.x, point.y);
        }
        return computeResult;
    }

    @Override
    public final boolean hitTestNode(final Element node, final float topMargin,
                                     final HitResult2 result) {
        // The line at the given y is tried first. On a match, result.lock takes ownership of the
        // cursor instead of it being recycled.
        final ItemCursor cursor = LayoutHitUtil.findFrameAt(layout,
                topMargin);
        final LayerRef elemRef = cursor != null ? LayoutHitUtil.findNodeAt(
                cursor.currentLine(), node) : null;
        if (elemRef != null) {
            result.target = elemRef;
            result.lock = cursor;
            return true;
        }

        if (cursor != null) {
            cursor.recycle();
        }

        // 在所有行中查找node对应的图层,找不到则返回false
        final ItemCursor iterator = layout.cursor();
        // The fallback scans lines from the start and keeps the first line holding the element. If
        // none does, the cursor is recycled and the result is left untouched.
        while (true) {
            final Line line = iterator
                    .nextLine();
            if (line != null) {
                final LayerRef match = LayoutHitUtil
                        .findNodeAt(line, node);
                if (match == null) {
                    continue;
                }
                result.target = match;
                result.lock = iterator;
                return true;
            }
            iterator.recycle();
            return false;
        }
    }
}
