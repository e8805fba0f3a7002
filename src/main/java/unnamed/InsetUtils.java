/*
 * Grows, measures, scales and rewrites the margin and padding insets that a LayoutItem keeps
 * around its rectangle, and applies margins to shape groups with the writing mode taken into
 * account. Insets are stored as distances per side: applyInsetsTo widens a rect by them, and
 * fillInsets derives them back from an outer rect. shrinkToFit combines these steps with even
 * scaling so that an item fits target extents. rotateInsets moves inset values between sides for
 * writing modes 1 and 3, and applyMargins uses it to carry limits worked out in one orientation
 * into box sides. Temporary rects come from FloatRect.obtain and are recycled.
 */
package unnamed;

/**
 * Helpers for insets, spans and margins of layout items and shapes.
 */
public final class InsetUtils {
   /**
    * Grows input outward by each amount into out: left and top are subtracted, right and bottom
    * are added. Input 10,10,50,50 with every amount 2 gives 8,8,52,52, and negative amounts shrink
    * the rect.
    */
   static void insetRect(float left, float top, float right, float bottom, FloatRect input, FloatRect out) {
    out.set(
        input.getLeft() - left,
        input.getTop() - top,
        input.getRight() + right,
        input.getBottom() + bottom
    );
}



    /**
     * Only items whose parent box has type 0 are touched. The main span is the larger of the
     * margin-box and padding-box widths; if it exceeds targetMainExtent, the item is scaled evenly
     * by target/span. Cross fitting runs only when cross is set. With a target of 10, a span of 14
     * is scaled by 10/14. A span of 20 is over the 1.5-times limit of 15, so it is cut instead:
     * the item is marked resized and each box over the limit is set to the target height.
     */
    public static void shrinkToFit(float targetMainExtent, float targetCrossExtent, LayoutItem item, boolean cross) {
      if (item.getParentBox().getType() == 0) {
         float mainSpan = 0.0F;
         float crossSpan = 0.0F;
         FloatRect marginInsets = item.getMarginInsets();
         FloatRect paddingInsets = item.getPaddingInsets();
         float marginMain = getHorizontalSpan(item, marginInsets);
         float paddingMain = getHorizontalSpan(item, paddingInsets);
         mainSpan = Math.max(marginMain, paddingMain);
         if (mainSpan > targetMainExtent) {
            float factor = targetMainExtent / mainSpan;
            scaleBy(item, factor, true);
         }

         // The cross spans are measured after the main-axis scaling, so they already include its
         // effect.
         float marginCross = getVerticalSpan(item, marginInsets);
         float paddingCross = getVerticalSpan(item, paddingInsets);
         crossSpan = Math.max(marginCross, paddingCross);
         if (cross && crossSpan > targetCrossExtent) {
            float maxCross = 1.50f * targetCrossExtent;
            if (crossSpan > maxCross) {
               item.markResized(true);
               FloatRect cutRect = FloatRect.obtain();
               // The margin and padding boxes are checked separately, so only a box over the limit
               // has its insets rewritten. cutRect is rebuilt from the item, set to the target
               // height, and turned back into inset distances by fillInsets.
               if (getVerticalSpan(item, marginInsets) > maxCross) {
                  applyInsetsTo(item, marginInsets, cutRect);
                  cutRect.setHeight(targetCrossExtent);
                  fillInsets(item, cutRect, marginInsets);
               }

               if (getVerticalSpan(item, paddingInsets) > maxCross) {
                  applyInsetsTo(item, paddingInsets, cutRect);
                  cutRect.setHeight(targetCrossExtent);
                  fillInsets(item, cutRect, paddingInsets);
               }

               cutRect.recycle();
            } else {
               float factor = targetCrossExtent / crossSpan;
               scaleBy(item, factor, true);
            }
         }
      }
   }
    /**
     * Null insets copy rect unchanged. output may be the same object as rect, because insetRect
     * reads every input edge before it writes.
     */
    public static void applyInsetsTo(FloatRect rect, FloatRect insets, FloatRect output) {
    if (insets == null) {
        output.setRect(rect);
    } else {
        insetRect(
            insets.left,
            insets.top,
            insets.right,
            insets.bottom,
            rect,
            output
        );
    }
}

/**
 * The width plus the left and right insets; null insets count as zero.
 */
public static float getHorizontalSpan(FloatRect rect, FloatRect insets) {
    float width = rect.width();
    if (insets != null) {
        width += insets.left + insets.right;
    }
    return width;
}

/**
 * The vertical counterpart, adding the top and bottom insets.
 */
public static float getVerticalSpan(FloatRect rect, FloatRect insets) {
    float height = rect.height();
    if (insets != null) {
        height += insets.top + insets.bottom;
    }
    return height;
}


   /**
    * Multiplies width, height, both inset sets and zoom by the same ratio, so the item keeps its
    * proportions.
    */
   private static void scaleBy(LayoutItem item, float ratio, boolean proportional) {
    float newWidth = item.width() * ratio;
    item.setWidth(newWidth);

    float newHeight = item.height() * ratio;
    item.setHeight(newHeight);

    FloatRect insets = item.getMarginInsets();
    scaleInsets(insets, ratio);
    insets = item.getPaddingInsets();
    scaleInsets(insets, ratio);

    float newZoom = item.getZoom() * ratio;
    item.setZoom(newZoom);
}
/**
 * Stores, as margin insets, the distances from the item's edges out to rect.
 */
public static void updateStartInsets(LayoutItem item, FloatRect rect) {
    FloatRect startInsets = item.getMarginInsets();
    fillInsets(item, rect, startInsets);
}

/**
 * Each inset is the distance by which rect reaches past the item on that side. rect 0,0,100,100
 * around an item at 10,10,90,90 gives insets of 10 on every side. This is the inverse of insetRect
 * with the item as input.
 */
private static void fillInsets(LayoutItem item, FloatRect rect, FloatRect insets) {
    float left = item.getLeft();
    float top = item.getTop();
    float right = item.getRight();
    float bottom = item.getBottom();

    float rectLeft = rect.getLeft();
    float rectTop = rect.getTop();
    float rectRight = rect.getRight();
    float rectBottom = rect.getBottom();

    insets.left = left - rectLeft;
    insets.top = top - rectTop;
    insets.right = rectRight - right;
    insets.bottom = rectBottom - bottom;
}

/**
 * Does nothing unless params.enabled is set. Starts from the negated box margins and raises them
 * to at least the params minimums and the limits derived from the extras. It then expands the box
 * in place by the rotated result and widens its main axis to hold the base margins. Finally it
 * stores base plus deltas as the new margins.
 */
public static void applyMargins(ShapeGroup box, MarginParams params) {
    if (params.enabled) {
        int writingMode = box.getWritingMode();

        // Resolve base margins for current writing mode
        FloatRect base = FloatRect.obtain();
        base.left = LayoutUtils.getMarginLeftFor(box, writingMode);
        base.right = LayoutUtils.getMarginRightFor(box, writingMode);
        base.top = LayoutUtils.getMarginTopFor(box, writingMode);
        base.bottom = LayoutUtils.getMarginBottomFor(box, writingMode);

        // Snapshot geometry
        FloatRect geom = FloatRect.obtain();
        geom.setRect(box);

        // Negative insets derived from the box margins
        FloatRect negInsets = FloatRect.obtain();
        negInsets.left = -box.getMarginLeft();
        negInsets.right = -box.getMarginRight();
        negInsets.top = -box.getMarginTop();
        negInsets.bottom = -box.getMarginBottom();

        // Clamp by minLeft/minRight from params
        negInsets.left = Math.max(negInsets.left, params.minLeft);
        negInsets.right = Math.max(negInsets.right, params.minRight);

        float positionOffsetLeft = params.extraLeft;
        float boxMarginLeft = box.getMarginLeft();
        float totalLeft = positionOffsetLeft + boxMarginLeft;

        float positionOffsetRight = params.extraRight;
        float boxMarginRight = box.getMarginRight();
        float totalRight = positionOffsetRight + boxMarginRight;

        boolean isRotated = LayoutUtils.isNonZero(writingMode);
        float extent = isRotated
                ? LayoutUtils.getCrossExtent(box, writingMode)
                : LayoutUtils.getMainExtent(box, writingMode);

        // The left floor allows expansion up to extraLeft plus the left margin. The right floor
        // also subtracts the extent: extraRight 3, margin 5 and extent 100 give -92, which is
        // looser than -5 unless the extent is small.
        float minLeftLimit = 0.0f - totalLeft;
        float minRightLimit = totalRight - extent;

        negInsets.left = Math.max(negInsets.left, minLeftLimit);
        negInsets.right = Math.max(negInsets.right, minRightLimit);

        // Expand the box by the rotated negative insets
        rotateInsets(negInsets, writingMode);
        // box is both source and output, so it grows in place.
        applyInsetsTo(box, negInsets, box);

        // Ensure the box still holds the base margins along its main axis
        if (isRotated) {
            float sumVertical = base.top + base.bottom;
            float heightValue = box.height();
            if (heightValue < sumVertical) {
                box.setHeight(sumVertical);
            }
        } else {
            float sumHorizontal = base.left + base.right;
            float widthValue = box.width();
            if (widthValue < sumHorizontal) {
                box.setWidth(sumHorizontal);
            }
        }

        // Combine base margins with negative deltas
        base.left += negInsets.left;
        base.right += negInsets.right;
        base.top += negInsets.top;
        base.bottom += negInsets.bottom;

        rotateInsets(base, writingMode);

        // setMargin is called in top, left, bottom, right order, unlike the left, top, right,
        // bottom order of FloatRect.
        box.setMargin(base.top, base.left, base.bottom, base.right);

        geom.recycle();
        base.recycle();
        negInsets.recycle();
    }
}

/**
 * Mode 1 moves each value one side on in left, top, right, bottom order, so the old left lands on
 * top and the old bottom on left. Mode 3 is the inverse, so applying 1 and then 3 restores the
 * original. Mode 0 and any other mode leave the insets unchanged.
 */
public static void rotateInsets(FloatRect insets, int mode) {
    if (mode != 0) {
        float originalLeft = insets.left;
        float originalTop = insets.top;
        float originalRight = insets.right;
        float originalBottom = insets.bottom;

        switch (mode) {
            case 1:
                insets.left = originalBottom;
                insets.top = originalLeft;
                insets.right = originalTop;
                insets.bottom = originalRight;
                break;
            case 3:
                insets.left = originalTop;
                insets.top = originalRight;
                insets.right = originalBottom;
                insets.bottom = originalLeft;
                break;
            default:
                break;
        }
    }
}
/**
 * Both sizes are read before either setter runs, so the second setter does not see the first one's
 * result.
 */
public static void swapDimensions(FloatRect rect) {
    float width = rect.width();
    float height = rect.height();

    // Swap width and height
    rect.setWidth(height);
    rect.setHeight(width);
}

private static void scaleInsets(FloatRect value, float factor) {
    float left = value.left;
    left *= factor;

    float top = value.top;
    top *= factor;

    float right = value.right;
    right *= factor;

    float bottom = value.bottom;
    bottom *= factor;

    // Update scaled values back into the FloatRect instance
    value.left = left;
    value.top = top;
    value.right = right;
    value.bottom = bottom;
}

   /**
    * Overwrites the item's margin insets with the accessor's four inset values.
    */
   public static void setInsetsFromParams(LayoutItem item, AnchorProperties accessor) {
    // Retrieve the margin insets of the item
    FloatRect hostInsets = item.getMarginInsets();

    // Get individual inset values from the accessor
    float insetLeft = accessor.getInsetLeft();
    float insetTop = accessor.getInsetTop();
    float insetRight = accessor.getInsetRight();
    float insetBottom = accessor.getInsetBottom();

    // Apply values into the hostInsets instance
    hostInsets.set(insetLeft, insetTop, insetRight, insetBottom);
    }

    /**
     * The padding counterpart of updateStartInsets.
     */
    public static void updateEndInsets(LayoutItem item, FloatRect rect) {
        // Select the padding insets of this layout item
        FloatRect endInsets = item.getPaddingInsets();

        // Fill the insets with edge distances computed from the rect
        fillInsets(item, rect, endInsets);
    }
}
