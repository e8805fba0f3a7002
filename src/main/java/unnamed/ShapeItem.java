/*
 * Wraps one selected element, with a cached linked element and an optional base rectangle, and
 * answers the questions that editing tools ask before acting on it. isEmbeddedObject looks at the
 * field covering the shape's position in its text story. canAdjustShape and canEditWrap combine
 * lock, type, embedding and rotation checks. getLinkedShape follows the anchor after a field shape
 * to find a related element and caches it.
 */
package unnamed;

// Used to store data about a single shape
public final class ShapeItem {

    public Element shape = null;
    Element linkedShape = null;
    /**
     * When set, canAdjustShape sizes from this rectangle instead of the current bounds.
     */
    public FloatRect baseRect = null;

    public ShapeItem(Element shape) {
        this.shape = shape;
    }

    /**
     * True for any flagged element unless its field is an embed whose text is longer than 16
     * characters and does not contain one of three class names. A name found at index 0 does not
     * count, because the test is > 0.
     */
    public final boolean isEmbeddedObject() {
        if (!shape.isEmbeddedFlag()) {
            return false;
        }

        StoryHolder sh = shape.getContainer();
        // The holder's story must be a TextStory, or the cast throws ClassCastException.
        TextStory story = (TextStory )sh.story;
        FieldTable fields = story.getFieldTable();
        if(fields == null)
        {
            return true;
        }
        int cp = ShapeIndexer.indexOf(story, shape);
        FieldTable.Entry field = fields.findEntry(cp);
        if (field == null ||
                field.fieldInfo.fieldType != FieldType.FieldEmbed.getValue()) {
            return true;
        }
        long range = field.getRange();
        // The range packs the start in the high 32 bits and the limit in the low 32; (10L << 32) |
        // 48 reads 38 characters from 10.
        int cpStart = (int)(range >>> 32);
        int cpLim = (int)range;
        if (cpLim - cpStart <= 16) {
            return true;
        }
        char []chars = new char[cpLim - cpStart];
        story.getChars(cpStart, cpLim, chars, 0);
        String cls = new String(chars);
        return cls.indexOf("Paint.Picture") > 0 ||
                cls.indexOf("Word.Document") > 0 ||
                cls.indexOf("Excel.Chart") > 0;
    }

    /**
     * Only a found element is cached; a null result is looked up again on the next call.
     */
    public final Element getLinkedShape() {
        if (linkedShape == null) {
            Element shape = this.shape;
            ShapeGroup2 group = shape.getContainer().getGroup();
            int cp = ShapeIndexer.indexOf(group, shape);
            FieldTable.Entry field = group.getFieldTable().findEntry(cp);
            if (ShapeRangeUtil.isFieldShape(field)) {
                AnchorTable anchors = group.getAnchorTable();
                // The anchor is read at the position just after the field shape.
                AnchorTable.AnchorEntry anchor = anchors.getEntry(cp + 1);
                if (anchor != null) {
                    linkedShape = group.getContainer().findElement(
                            anchor.getElementId());
                }
            }
        }
        return linkedShape;
    }

    public final int getShapeType()
    {
        ShapeTypeInfo typeInfo = shape.getTypeInfo();
        return typeInfo.getShapeType();
    }

    public final boolean hasTextFrame()
    {
        return shape.getTextFrame() != null;
    }

    public final boolean canAdjustShape() {

        if (shape.isLocked() || shape.isInGroup() ||
                shape.isPlaceholder()) {
            return false;
        }
        int shapeType = shape.getElementType();
        if (shapeType == 201 ||
                shapeType == 204 ||
                RotationUtil.isRotatedType(shapeType)) {
            return false;
        }
        if (shape.isGroupShape()) {
            return false;
        }
        if (isEmbeddedObject() || RotationUtil.isRotationRestricted(shape)) {
            return false;
        }
        float cx;
        float cy;
        // The check sizes from baseRect when one is set, and from the current bounds otherwise.
        if (baseRect == null) {
            FloatRect rcBounds = shape.getProperties().getBounds();
            cx = rcBounds.width();
            cy = rcBounds.height();
        } else {
            cx = baseRect.width();
            cy = baseRect.height();
        }
        return shape.computeResizeTarget(cx, cy) != null;
    }

    public final boolean canEditWrap() {
        // Shapes with a text box are rejected before the remaining checks run.
        if (shape.getTextBox() != null) {
            return false;
        }
        return !hasTextFrame() && !ShapeUtil.isLockedForWrap(shape) &&
                !isEmbeddedObject() && !RotationUtil.isRotationRestricted(shape);
    }


}
