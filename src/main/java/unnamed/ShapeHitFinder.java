/*
 * Runs two lookups over the layout. hitShape tests a point against a host's layers and builds a
 * HitResult placed at a cp. getGlyphBounds finds the line holding a document offset and returns
 * the bounds of its matching floating layer or of the line's floating box. tempRect is reused by
 * every hitShape call.
 */
package unnamed;

/**
 * 在文档中查找点击命中的浮动图层,以及查找图层的范围
 * 
 */
public final class ShapeHitFinder {

    Document2 layout = null;
    FloatRect tempRect = new FloatRect();

    public ShapeHitFinder(Document2 layout) {
        this.layout = layout;
    }

    /**
     * 查找某个点是否在某个浮动图层范围内
     */
    public final HitResult hitShape(float docX, float docY, LayerHost layer) {
        HitResult result = null;

        // 切换到浮动图层坐标系的相对位置
        docX -= layer.getMarginLeft();
        // Layer bounds are relative to the host's margins. For example, x 150 with a left margin
        // of 50 is tested as 100.
        docY -= layer.getMarginTop();

        final PendingSet.RecycleIterator<LayerRef> items = layer
                .layers().iterator();
        // The first layer whose bounds contain the point wins; the iterator is recycled before the
        // result is built.
        while (!items.atEnd()) {
            final LayerRef item = items.next();
            item.getBounds(tempRect);
            if (!tempRect.contains(docX, docY)) {
                continue;
            }
            items.recycle();
            result = new HitResult();
            result.kind = ElementType.SHAPE;
            result.layerIndex = item.getIndex();
            final LayerOwner brother = item.getOwner();
            ShapeGroup2 shapeGroup = null;
            if (brother != null) {

                // Owners of type 11 give their group through their picture's shape group, and
                // other owners through their parent box. If neither yields a group, the main group
                // is used.
                if (brother.getType() == 11) {
                    final ShapeGroup rootShape = ((PictureItem)brother).shapeGroup;
                    if (rootShape != null) {
                        shapeGroup = rootShape.getLayout();
                    }
                } else {
                    final LayoutBox geo = brother.getParentBox();
                    if (geo != null) {
                        shapeGroup = geo.getLayout();
                    }
                }
            }

            if (null == shapeGroup) {
                // 默认使用主文档
                shapeGroup = layout.state
                        .getMainGroup();
            }

            // Anchored layers are placed at their anchor's cp, and others at the cp mapped from
            // their own layer index.
            if (item.hasAnchor()) {
                // 使用锚点位置
                final int cp = shapeGroup.getCpMapper().mapOffset(item.anchorIndex);
                result.setLocation(shapeGroup.getType(), cp);
            } else {
                // 使用图层索引对应的位置
                result.setLocation(shapeGroup.getType(),
                        shapeGroup.getCpMapper().mapOffset(result.layerIndex));
            }

            // A negative cp turns the hit into null; the loop is not resumed, so later layers are
            // not tried.
            if (result.cp < 0) {
                result = null;
            } else {
                result.layer = item;
            }
            return result;
        }
        items.recycle();
        return result;
    }

    /**
     * 找到包含指定位置的行,返回其中对应图层的范围,没有对应图层时返回该行浮动框的范围
     */
    public final FloatRect getGlyphBounds(
            final ShapeGroup2 layoutSource, final int docOffset) {
        FloatRect rc = null;
        final ItemCursor items = layout.cursor();
        try {
            while (true) {
                final Line line = items.nextLine();
                if (line == null) {
                    break;
                }
                // 找到包含该位置的行
                if (!line.containsPosition(layoutSource, docOffset)) {
                    continue;
                }

                final LayoutBox text = line.floatingBox;
                if ((text) == null) {
                    break;
                }

                final int layerIndex = layoutSource.getCpMapper().toIndex(docOffset);
                final PendingSet.RecycleIterator<LayerRef> it = text.layers()
                        .iterator();
                LayerRef lr = null;
                boolean isContain = false;
                while (true) {
                    if (it.atEnd()) {
                        break;
                    }

                    lr = it.next();
                    // The offset is converted to a layer index, and only a floating layer with
                    // that index matches.
                    if (lr.isFloating() && lr.getIndex() == layerIndex) {
                        isContain = true;
                        break;
                    }
                }
                if (isContain) {

                    FloatRect poolRect = new FloatRect();
                    lr.getBounds(poolRect);
                    // Layer bounds are moved by the box's left and top. For example, bounds (10,
                    // 20, 30, 40) in a box at (100, 50) become (110, 70, 130, 90).
                    poolRect.offset(text.getLeft(),
                            text.getTop());
                    rc = new FloatRect(poolRect);
                } else {
                    rc = new FloatRect(text.getLeft(), text.getTop(),
                            (text).getRight(), (text).getBottom());
                }
                break;
            }
        } finally {
            // The cursor is recycled on every exit, including an exception thrown from a line or
            // layer call.
            items.recycle();
        }
        return rc;
    }

}
