/*
 * Maps alignment codes across sides and modes, measures the offset between two layout boxes, and
 * moves or clamps item rectangles. adjustAlignment and mirrorAlignment turn codes 6 and 7 into 4
 * or 5 depending on whether the side number is even. resolveAlign turns 4 and 5 into 1 or 3, and
 * applyOffsetAdjust uses that result to choose a vertical shift of plus or minus 22.
 * packOffsetDelta stores two floats in one long, and the unpack methods read them back. Temporary
 * rects come from FloatRect.obtain and are handed back with recycle. Every method is static and no
 * state is kept.
 */
package unnamed;

/**
 * Stateless helpers for alignment modes of {@link PropertyAccessor} and rectangle
 * offsets of {@link LayoutItem} geometry.
 */
public final class AlignUtils {
    public static boolean isTypeThree(int type) {
        return 3 == type;
    }

    public static boolean isTypeThreeOrTwo(int type) {
        return 3 == type || 2 == type;
    }

    /**
     * An even side counts as left. Type 6 gives 4 on an even side and 5 on an odd one, and type 7
     * gives the reverse. Any other type is returned unchanged, so type 7 on side 3 gives 4.
     */
    public static int adjustAlignment(AnchorProperties accessor, int side) {
        int align = accessor.getAlignType();
        boolean isLeft = side % 2 == 0;
        if (6 == align) {
            return isLeft ? 4 : 5;
        } else if (7 == align) {
            return isLeft ? 5 : 4;
        } else {
            return align;
        }
    }

    /**
     * On even sides 4 becomes 1 and 5 becomes 3; on odd sides the mapping is swapped. Mode 2 then
     * forces any nonzero result to 1, so mode 2, align 5, side 0 gives 3 and then 1. An align of 0
     * stays 0.
     */
    static int resolveAlign(int mode, int alignType, int side) {
        int align = alignType;
        if (side % 2 == 0) {
            if (4 == align) {
                align = 1;
            } else if (5 == align) {
                align = 3;
            }
        } else if (4 == align) {
            align = 3;
        } else if (5 == align) {
            align = 1;
        }

        if (2 == mode && align != 0) {
            align = 1;
        }

        return align;
    }

   
    /**
     * A type-0 box yields an empty rect. Any other box is filled from fillBox and moved by its
     * left and top margins.
     */
    private static void measureWithMargins(LayoutBox box, FloatRect out) {
        if (box.getType() == 0) {
            out.setEmpty();
        } else {
            box.fillBox(out);
            out.offset(box.getMarginLeft(), box.getMarginTop());
        }
    }

    // Packs the x and y distance between both boxes into one long (x in the high 32 bits).
    public static long packOffsetDelta(LayoutBox source, LayoutBox reference) {
        long result = 0L;
        // When both arguments are the same box the result stays 0L, which unpacks to two 0.0
        // floats.
        if (source != reference && reference != source) {
            // One pooled rect serves both measurements, so each corner is copied into locals
            // before the second call overwrites it.
            FloatRect sourceRect = FloatRect.obtain();
            measureWithMargins(source, sourceRect);
            float sourceLeft = sourceRect.left;
            float sourceTop = sourceRect.top;
            measureWithMargins(reference, sourceRect);
            float referenceLeft = sourceRect.left;
            float referenceTop = sourceRect.top;
            float dx = sourceLeft - referenceLeft;
            float dy = sourceTop - referenceTop;
            // The masks keep the sign extension of the low int from spilling into the high 32 bits
            // that hold dx.
            result = 0L | (Float.floatToRawIntBits(dx) & 0xffffffffL) << 32
                    | Float.floatToRawIntBits(dy) & 0xffffffffL;
            sourceRect.recycle();
        }

        return result;
    }

   
   

    /**
     * Returns false when there is no element or when both offsets are zero; the offsets only gate
     * the check, and their values are never compared. Past that, an element of kind 202 is enough,
     * and any other kind needs a nonzero offset in the item's alignment properties.
     */
    public static boolean hasOffsetCustom(LayoutItem item, int offsetX, int offsetY) {
        boolean result = false;
        VectorElement element = item.getElement();
        if (element != null && (offsetX != 0 || offsetY != 0)) {
            if (202 == element.getKind()) {
                result = true;
            } else {
                AnchorProperties accessor = item.getAlignment();
                float dx = accessor.getOffsetX();
                float dy = accessor.getOffsetY();
                if (0.0F != dx || 0.0F != dy) {
                    result = true;
                }
            }
        }

        return result;
    }

    /**
     * A null item gives false; only states 7 and 8 give true.
     */
    public static boolean isHiddenState(LayoutItem item) {
        boolean result = false;
        if (item != null) {
            int state = item.getState();
            if (7 == state || 8 == state) {
                result = true;
            }
        }

        return result;
    }

   

   
    public static boolean isAlignThree(AnchorProperties accessor) {
        return isTypeThree(accessor.getAlignType());
    }

    /**
     * This reads the align mode, while isAlignThree reads the align type.
     */
    public static boolean isAlignThreeOrTwo(AnchorProperties accessor) {
        return isTypeThreeOrTwo(accessor.getAlignMode());
    }

   
    /**
     * True only for kind codes 0, 1, 2, 4 and 5. A null accessor gives false.
     */
    public static boolean isBoundedMode(AnchorProperties accessor) {
        boolean result = false;
        if (accessor != null) {
            switch (accessor.getKindCode()) {
                case 0:
                case 1:
                case 2:
                case 4:
                case 5:
                    result = true;
            }
        }

        return result;
    }

   
    /**
     * parent and container are read only when side is neither 2 nor 3 and flip is false, because
     * the checks short-circuit in this order.
     */
    public static boolean canSkipLayout(int side, boolean flip, LayoutBox parent, LayoutBox container) {
        return !isTypeThreeOrTwo(side) && !flip && parent.getType() == 0 && !LayoutUtils.isRotated(container);
    }

   public static void setPosition(float x, float y, LayoutItem item) {
      // Move the item so that its position starts at (x, y).
      FloatRect prevBox = FloatRect.obtain();
      item.fillPosition(prevBox);

      // The delta from the current top-left corner is applied through offset, so the item keeps
      // its size.
      float dx = x - prevBox.left;
      float dy = y - prevBox.top;

      item.offset(dx, dy);
      prevBox.recycle();

   }

    private static void shiftVertical(FloatRect rect, float delta) {
        float top = rect.getTop();
        float bottom = rect.getBottom();
        rect.setTop(top + delta);
        rect.setBottom(bottom + delta);
    }

    private static void shiftHorizontal(FloatRect rect, float delta) {
        float left = rect.getLeft();
        float right = rect.getRight();
        rect.setLeft(left + delta);
        rect.setRight(right + delta);
    }

    /**
     * The item moves only in mode 1, with a parent of type 0 or 7 and a sub alignment of 4 or 5.
     * Sub 4 on side 0 resolves to 1 and shifts y by +22; on side 1 it resolves to 3 and shifts by
     * -22. Mode 1 means the mode-2 override in resolveAlign never applies here.
     */
    public static void applyOffsetAdjust(LayoutItem item, int side, LayoutBox parent) {
      AnchorProperties accessor = item.getAlignment();
      int parentType = parent.getType();
      int mode = accessor.getAlignMode();
      float shift = 0.0F;
      if (1 == mode && (parentType == 0 || 7 == parentType)) {
         int alignSub = accessor.getAlignSub();
         if (4 == alignSub || 5 == alignSub) {
            int resolvedAlign = resolveAlign(mode, alignSub, side);
            if (1 == resolvedAlign) {
               shift= 22.0F;
            } else if (3 == resolvedAlign) {
               shift= -22.0F;
            } else {
               shift= 0.0F;
            }
         } else {
            shift= 0.0F;
         }
      } else {
         shift= 0.0F;
      }

      if(0.0F != shift) {
         item.offset(0.0F, shift);
       }
    }

   
   /**
    * Moves item back inside reference on each enabled axis, ignoring overshoots of 0.05 or less,
    * and returns true if anything moved. The far edge is checked first. Item 0..120 against
    * reference 0..100 first shifts to -20..100, then back to 0..120, so an oversized item ends
    * flush with the near edge.
    */
   public static boolean clampRect(FloatRect item, FloatRect reference, boolean horizontal, boolean vertical) {
      boolean moved = false;
      if (horizontal) {
         float front = item.getRight() - reference.getRight();
         if (front > 0.05F) {
            shiftHorizontal(item, -front);
            moved = true;
         }

         float back = reference.getLeft() - item.getLeft();
         if (back > 0.05F) {
            shiftHorizontal(item, back);
            moved = true;
         }
      }

      if (vertical) {
         float front = item.getBottom() - reference.getBottom();
         if (front > 0.05F) {
            shiftVertical(item, -front);
            moved = true;
         }

         float back = reference.getTop() - item.getTop();
         if (back > 0.05F) {
            shiftVertical(item, back);
            moved = true;
         }
      }

      return moved;
   }

    /**
     * Unlike adjustAlignment, this reads the align mode and maps both 6 and 7 to 4 on even sides
     * and to 5 on odd ones.
     */
    public static int mirrorAlignment(AnchorProperties accessor, int side) {
        int align = accessor.getAlignMode();

        boolean isLeft = side % 2 == 0;

        if (6 == align || 7 == align) {
            align = isLeft ? 4 : 5;
        }

        return align;
    }
    /**
     * Reads the dx half that packOffsetDelta writes into the high 32 bits.
     */
    public static float unpackHighFloat(long packed) {
    return Float.intBitsToFloat((int) (packed >> 32));
}
/**
 * The int cast keeps only the low 32 bits, which hold dy.
 */
public static float unpackLowFloat(long packed) {
    return Float.intBitsToFloat((int) packed);
}



}
