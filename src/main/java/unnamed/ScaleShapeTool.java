package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Scales the active shape by a handle drag, flips it when the rect is dragged past its anchored
 * side, and makes the other selected shapes follow.
 */
public final class ScaleShapeTool extends ShapeTool
{
   /**
    * Whether the aspect ratio was snapped during the last scale step.
    */
   public boolean   aspectSnapped = false;

   /**
    * Set from the first shape's rotation lock when a scale begins.
    */
   boolean          isGroupFlip   = false;

   /**
    * The state of the active shape before the scale occurs.
    */
   Snapshot         primaryState;
   /**
    * Whether the scale has been performed.
    */
   boolean          scaled        = false;
   /**
    * The states of the selected shapes before the scale occurs, by shape id.
    */
   Map<Integer, Snapshot> states        = new HashMap<Integer, Snapshot>();

   // Recording state of the undo manager when the scale began.
   boolean          undoFlag;

   // Whether edge drags start from the shape's current bounds.
   boolean          useShapeBounds;

   /**
    * 
    * @param mgr
    */
   public ScaleShapeTool(SelectionManager mgr)
   {
      super(mgr);
   }

   /**
    * Method to anchor the center on a rect given a width and height and
    * rotation angle and rect. This is necessary to position the scaling anchor
    * properly when the object has been rotated.
    * 
    * @param rect
    * @param width
    * @param height
    * @param degrees
    * @param hitPos
    * @return An offset.
    */
   private static FloatPoint cornerOffset(FloatRect rect, float width, float height, float degrees,
         HitArea hitPos)
   {
      // The anchored corner is the one opposite the handle. Left, Top and LeftTop keep
      // right-bottom. Right, Bottom and RightBottom keep left-top. RightTop keeps left-bottom and
      // LeftBottom keeps right-top. Any other hit position leaves the corner at the origin and
      // both center offsets at zero.
      double angleRad = degrees * Math.PI / 180f;
      FloatPoint centerPoint = new FloatPoint(rect.centerX(), rect.centerY());
      FloatPoint cornerPoint = new FloatPoint();
      // Half the diagonal of the new size: width 6 and height 8 give rectR 5.
      float rectR = (float) Math.sqrt(height * height + width * width);
      rectR /= 2;

      // The angle of the diagonal, about 53.13 degrees for 6 by 8. The signs of width and height
      // choose which side of it the center lies on.
      double angleC2TopLeftRad = Math.atan(Math.abs(height / width));

      float centerXOffset = 0f;
      float centerYOffset = 0f;

      if ((hitPos == HitArea.Left) || (hitPos == HitArea.Top) || (hitPos == HitArea.LeftTop))
      {
         cornerPoint.x = rect.right;
         cornerPoint.y = rect.bottom;
         if (width < 0f && height < 0f)
         {
            double x0Rad = Math.PI + angleC2TopLeftRad + angleRad;
            centerXOffset = (float) (rectR * Math.cos(x0Rad));
            centerYOffset = (float) (Math.sin(Math.PI + angleC2TopLeftRad + angleRad) * rectR);
         }
         else if (width < 0f && height > 0f)
         {
            double x0Rad = Math.PI - angleC2TopLeftRad + angleRad;
            centerXOffset = (float) (rectR * Math.cos(x0Rad));
            centerYOffset = (float) (Math.sin(Math.PI - angleC2TopLeftRad + angleRad) * rectR);
         }
         else if (width > 0f && height < 0f)
         {
            centerXOffset = (float) (rectR * Math.cos(angleRad - angleC2TopLeftRad));
            centerYOffset = (float) (Math.sin(angleRad - angleC2TopLeftRad) * rectR);
         }
         else
         {
            centerXOffset = (float) (rectR * Math.cos(angleC2TopLeftRad + angleRad));
            centerYOffset = (float) (Math.sin(angleC2TopLeftRad + angleRad) * rectR);
         }
      }
      else if ((hitPos == HitArea.Right) || (hitPos == HitArea.Bottom)
            || (hitPos == HitArea.RightBottom))
      {
         cornerPoint.x = rect.left;
         cornerPoint.y = rect.top;
         if (width < 0f && height < 0f)
         {
            centerXOffset = (float) (rectR * Math.cos(angleC2TopLeftRad + angleRad));
            centerYOffset = (float) (Math.sin(angleC2TopLeftRad + angleRad) * rectR);
         }
         else if (width < 0f && height > 0f)
         {
            centerXOffset = (float) (rectR * Math.cos(angleRad - angleC2TopLeftRad));
            centerYOffset = (float) (Math.sin(angleRad - angleC2TopLeftRad) * rectR);
         }
         else if (width > 0f && height < 0f)
         {
            centerXOffset = (float) (rectR * Math.cos(Math.PI - angleC2TopLeftRad + angleRad));
            centerYOffset = (float) (Math.sin(Math.PI - angleC2TopLeftRad + angleRad) * rectR);
         }
         else
         {
            centerXOffset = (float) (rectR * Math.cos(Math.PI + angleC2TopLeftRad + angleRad));
            centerYOffset = (float) (Math.sin(Math.PI + angleC2TopLeftRad + angleRad) * rectR);
         }
      }
      else if (hitPos == HitArea.RightTop)
      {
         cornerPoint.x = rect.left;
         cornerPoint.y = rect.bottom;
         if (width < 0f && height < 0f)
         {
            centerXOffset = (float) (rectR * Math.cos(angleRad - angleC2TopLeftRad));
            centerYOffset = (float) (Math.sin(angleRad - angleC2TopLeftRad) * rectR);
         }
         else if (width < 0f && height > 0f)
         {
            centerXOffset = (float) (rectR * Math.cos(angleRad + angleC2TopLeftRad));
            centerYOffset = (float) (Math.sin(angleRad + angleC2TopLeftRad) * rectR);
         }
         else if (width > 0f && height < 0f)
         {
            double x0Rad = Math.PI + angleC2TopLeftRad + angleRad;
            centerXOffset = (float) (rectR * Math.cos(x0Rad));
            centerYOffset = (float) (Math.sin(Math.PI + angleC2TopLeftRad + angleRad) * rectR);
         }
         else
         {
            double x0Rad = Math.PI - angleC2TopLeftRad + angleRad;
            centerXOffset = (float) (rectR * Math.cos(x0Rad));
            centerYOffset = (float) (Math.sin(Math.PI - angleC2TopLeftRad + angleRad) * rectR);
         }
      }
      else if (hitPos == HitArea.LeftBottom)
      {
         cornerPoint.x = rect.right;
         cornerPoint.y = rect.top;
         if (width < 0f && height < 0f)
         {
            centerXOffset = (float) (rectR * Math.cos(Math.PI - angleC2TopLeftRad + angleRad));
            centerYOffset = (float) (Math.sin(Math.PI - angleC2TopLeftRad + angleRad) * rectR);
         }
         else if (width < 0f && height > 0f)
         {
            centerXOffset = (float) (rectR * Math.cos(Math.PI + angleRad + angleC2TopLeftRad));
            centerYOffset = (float) (Math.sin(Math.PI + angleRad + angleC2TopLeftRad) * rectR);
         }
         else if (width > 0f && height < 0f)
         {
            centerXOffset = (float) (rectR * Math.cos(angleC2TopLeftRad + angleRad));
            centerYOffset = (float) (Math.sin(angleRad + angleC2TopLeftRad) * rectR);
         }
         else
         {
            centerXOffset = (float) (rectR * Math.cos(angleRad - angleC2TopLeftRad));
            centerYOffset = (float) (Math.sin(angleRad - angleC2TopLeftRad) * rectR);
         }
      }
      // The corner is rotated with the shape so the offset holds for rotated shapes. The result is
      // that corner minus the center offset of the new size.
      cornerPoint = GeometryUtils.rotatePointAround(cornerPoint, centerPoint, degrees);

      FloatPoint shapeOffset = new FloatPoint();
      shapeOffset.x = cornerPoint.x - centerXOffset;
      shapeOffset.y = cornerPoint.y - centerYOffset;
      return shapeOffset;
   }

   /**
    * Swaps two opposite sides of the rect and toggles the flip state of the
    * active shape unless undoing.
    * 
    * @param rect
    * @param horizontal
    * @param undo
    */
   private void flipSides(FloatRect rect, boolean horizontal, boolean undo)
   {
      Element selectedElement = selectionManager.activeShape.shape.getElement();
      FlipState flipState = selectedElement.getFlipState();

      float value;
      if (horizontal)
      {
         value = rect.left;
         rect.left = rect.right;
         rect.right = value;

         // With undo the flag has already been toggled, so only the sides are swapped.
         if (!undo)
         {
            flipState.setFlipH(!flipState.isFlipH());
         }
      }
      else
      {
         // Swap top and bottom.
         value = rect.top;
         rect.top = rect.bottom;
         rect.bottom = value;
         if (!undo)
         {
            flipState.setFlipV(!flipState.isFlipV());
         }
      }
   }

   /**
    * 
    * @param flipState
    * @param pivot
    * @param select
    * @param hitPos
    */
   private static void mirrorHorizontal(FlipState flipState, FloatRect pivot, boolean select,
         HitArea hitPos)
   {
      flipState.setFlipH(select);
      if (HandleUtils.isLeftSide(hitPos))
      {
         // Moves the rect to the far side of the dragged edge. A left handle on 10..30 gives
         // -10..10, and a right handle gives 30..50.
         float width = pivot.width();
         pivot.right = pivot.left;
         pivot.left = pivot.right - width;
      }
      else if (HandleUtils.isRightSide(hitPos))
      {
         float width = pivot.width();
         pivot.left = pivot.right;
         pivot.right = pivot.left + width;
      }
   }

   /**
    * Returns the rotation negated when exactly one of the flip flags is set.
    */
   private static float signedFlip(float rotation, boolean flipH, boolean flipV)
   {
      // With both flags set, or neither, the sign is kept.
      return flipH && !flipV || !flipH && flipV ? -rotation : rotation;
   }

   /**
    * 
    * @param flipState
    * @param pivot
    * @param select
    * @param hitPos
    */
   private static void mirrorVertical(FlipState flipState, FloatRect pivot, boolean select,
         HitArea hitPos)
   {
      flipState.setFlipV(select);
      if (HandleUtils.isTopSide(hitPos))
      {
         // A top handle on 10..30 gives -10..10.
         float height = pivot.height();
         pivot.bottom = pivot.top;
         pivot.top = pivot.bottom - height;
      }
      else if (HandleUtils.isBottomSide(hitPos))
      {
         float height = pivot.height();
         pivot.top = pivot.bottom;
         pivot.bottom = pivot.top + height;
      }
   }

   /**
    * This checks for and adjusts for case where the bottom is higher than top,
    * etc..
    * 
    * @param pivot
    * @param undo
    * @return true if the rect was inverted
    */
   private boolean flipInverted(FloatRect pivot, boolean undo)
   {
      boolean inverted = false;

      // Both axes can invert in one step. Without undo the flip flags are toggled and the handle
      // is mirrored so later steps drag the matching handle. With undo only the sides are swapped.
      if (pivot.left > pivot.right)
      {
         inverted = true;
         flipSides(pivot, true, undo);

         if (!undo)
         {
            mirrorHandle(true);
         }
      }

      if (pivot.top > pivot.bottom)
      {
         inverted = true;
         flipSides(pivot, false, undo);

         if (!undo)
         {
            mirrorHandle(false);
         }
      }

      return inverted;
   }

   /**
    * Compare the states of the selected shapes and add respective undo commands.
    */
   private void commitScaleChanges()
   {
      DocumentState2 undoMgr = selectionManager.getUndoManager();
      int scnt = selectionManager.selectedShapes.size();
      for (int i = 0; i < scnt; i++)
      {
         ShapeItem sh = selectionManager.getShape(i);
         Element shape = sh.shape.getElement();
         int id = shape.getId();
         Snapshot state = states.get(id);
         // Shapes with no snapshot from beginScale get no commands.
         if (state != null)
         {
            ShapeProperties props = shape.getProperties();
            FloatRect bounds = new FloatRect(props.getBounds());
            FloatRect origBounds = state.bounds;

            // update undo on bounds
            if (!bounds.equals(origBounds))
            {
               undoMgr.add(new ShapeChangeCommand(shape, 23, origBounds, bounds));
            }

            // capture any changes to the 'wrap' state
            TextInfo textInfo = (TextInfo) shape.getTextInfo();
            boolean wrapFlag = textInfo.isTextWrap();
            if (wrapFlag != state.textWrap)
            {
               undoMgr.add(new TextChangeCommand(shape, 632, state.textWrap, wrapFlag));
            }

            boolean autoFit = textInfo.isTextAutoFit();
            if (autoFit != state.textAutoFit)
            {
               undoMgr.add(new TextChangeCommand(shape, 633, state.textAutoFit, autoFit));
            }

            // capture any changes to the flip state
            boolean flip = shape.isFlipH();
            if (flip != state.flipH)
            {
               undoMgr.add(new ShapeFlagCommand(shape, 8, state.flipH, flip));
            }

            flip = shape.isFlipV();
            if (flip != state.flipV)
            {
               undoMgr.add(new ShapeFlagCommand(shape, 9, state.flipV, flip));
            }

            // if there's any transformed rotation, then preserve it for undo
            float rot = props.getRotation();
            // Only whole degrees are compared, so 30.2 against 30.9 adds no command.
            if ((int) rot != (int) state.rotation)
            {
               undoMgr.add(new ShapeChangeCommand(shape, 24, state.rotation, rot));
            }
         }
      }
   }

   /**
    * Scales all selected shapes. The active shape is the primary shape while
    * each other selected shape is scaled and mirrored to follow it.
    */
   private void propagateScale()
   {
      // A single selected shape has nothing to follow it.
      int scnt = selectionManager.selectedShapes.size();
      if (scnt > 1)
      {
         // Primary chosen shape that is active
         Element chosenShape = selectionManager.activeShape.shape.getElement();
         ShapeProperties chosenProps = chosenShape.getProperties();
         FloatRect pbound = chosenProps.getBounds();
         boolean cfh = chosenShape.isFlipH();
         boolean cfv = chosenShape.isFlipV();

         // find rotation key for ends
         float crot = signedFlip(primaryState.rotation, primaryState.flipH, primaryState.flipV);
         int prKey0 = quadrantOf(crot);

         // The primary's snapshot sizes are at least 0.1 from beginScale, so these divisions never
         // divide by zero.
         float sxf = pbound.width() / primaryState.bounds.width();
         float syf = pbound.height() / primaryState.bounds.height();

         for (int i = 0; i < scnt; i++)
         {
            ShapeItem sh = selectionManager.getShape(i);
            Element e = sh.shape.getElement();
            // The active shape was scaled in onScaleDrag and is skipped here.
            if (e != null && e.getId() != chosenShape.getId())
            {
               Snapshot state = states.get(e.getId());
               if (state != null)
               {
                  ShapeProperties props = e.getProperties();
                  FloatRect bounds = props.getBounds();
                  FloatRect abnd = new FloatRect(bounds);

                  FlipState flipState = e.getFlipState();
                  boolean reflectedObject = isFlipped(flipState);
                  boolean h = flipState.isFlipH();
                  boolean v = flipState.isFlipV();

                  // find rotation key for ends
                  crot = signedFlip(state.rotation, state.flipH, state.flipV);
                  int prKey1 = quadrantOf(crot);

                  // A difference of 1 or 3 means the two shapes are a quarter turn apart. A
                  // difference of 2 means a half turn, and the axes stay as they are.
                  int hhash = Math.abs(prKey0 - prKey1);
                  // A local copy, so remapping leaves the shared hit position as the primary's
                  // handle.
                  HitArea hitPos = selectionManager.hitPosition;

                  if (prKey0 != prKey1)
                  {
                     // kh numbers the handles clockwise from the left top
                     // corner. The handles need to be shifted by two for each
                     // quadrant difference.
                     int kh;
                     switch (hitPos)
                     {
                        default:
                        case None:
                           kh = 0;
                           break;
                        case LeftTop:
                           kh = 1;
                           break;
                        case Top:
                           kh = 2;
                           break;
                        case RightTop:
                           kh = 3;
                           break;
                        case Right:
                           kh = 4;
                           break;
                        case RightBottom:
                           kh = 5;
                           break;
                        case Bottom:
                           kh = 6;
                           break;
                        case LeftBottom:
                           kh = 7;
                           break;
                        case Left:
                           kh = 8;
                           break;
                     }

                     // shift by twice requested quad units
                     kh += (prKey0 - prKey1) * 2;

                     // wrap around 8
                     if (kh > 8)
                        kh -= 8;
                     else if (kh <= 0)
                        kh += 8;

                     // remap to compute pos for handle with sync rot
                     switch (kh)
                     {
                        default:
                           hitPos = HitArea.None;
                           break;
                        case 1:
                           hitPos = HitArea.LeftTop;
                           break;
                        case 2:
                           hitPos = HitArea.Top;
                           break;
                        case 3:
                           hitPos = HitArea.RightTop;
                           break;
                        case 4:
                           hitPos = HitArea.Right;
                           break;
                        case 5:
                           hitPos = HitArea.RightBottom;
                           break;
                        case 6:
                           hitPos = HitArea.Bottom;
                           break;
                        case 7:
                           hitPos = HitArea.LeftBottom;
                           break;
                        case 8:
                           hitPos = HitArea.Left;
                           break;
                     }
                  }

                  /* Mirror as necessary */
                  // shapes a quarter turn apart swap the horizontal and
                  // vertical axes.
                  boolean adj = hhash == 1 || hhash == 3;
                  if (adj)
                  {
                     // Mirrors when exactly one of the primary shape and this shape has changed
                     // its flip since the scale began, which brings this shape back in step. For a
                     // quarter turn the primary's horizontal flip drives this shape's vertical
                     // flip.
                     if ((cfh != primaryState.flipH) && (v == state.flipV)
                           || (cfh == primaryState.flipH) && (v != state.flipV))
                     {
                        mirrorVertical(flipState, bounds, !v, hitPos);
                     }

                     if ((cfv != primaryState.flipV) && (h == state.flipH)
                           || (cfv == primaryState.flipV) && (h != state.flipH))
                     {
                        mirrorHorizontal(flipState, bounds, !h, hitPos);
                     }
                  }
                  else
                  {
                     if ((cfh != primaryState.flipH) && (h == state.flipH)
                           || (cfh == primaryState.flipH) && (h != state.flipH))
                     {
                        mirrorHorizontal(flipState, bounds, !h, hitPos);
                     }

                     if ((cfv != primaryState.flipV) && (v == state.flipV)
                           || (cfv == primaryState.flipV) && (v != state.flipV))
                     {
                        mirrorVertical(flipState, bounds, !v, hitPos);
                     }
                  }

                  // scale the shape bounds in local space
                  float w1 = adj ? state.bounds.width() * syf : state.bounds.width() * sxf;
                  float h1 = adj ? state.bounds.height() * sxf : state.bounds.height() * syf;

                  // handle scaling for each shape, modulate by quadrant
                  FloatRect rr = scaleRect(bounds, new FloatPoint(w1 / bounds.width(), h1
                        / bounds.height()));

                  // abnd is the copy taken before mirroring, and the offset uses the shape's
                  // rotation from the snapshot.
                  FloatPoint centerPt = cornerOffset(abnd, rr.width(), rr.height(), state.rotation,
                        hitPos);
                  rr.offset(centerPt.x, centerPt.y);

                  boolean flip = isFlipped(flipState);

                  // the flip state changed, so negate the rotation
                  if ((reflectedObject && !flip) || (flip && !reflectedObject))
                  {
                     props.setRotation(-props.getRotation());
                  }

                  SelectionManager.updateWrap(e, false);
               }
            }
         }
      }
   }

   /**
    * Calculate the scale factors used for scaling the shapes.
    * 
    * @param w0
    *           the initial width
    * @param h0
    *           the initial height
    * @param w1
    *           the next width
    * @param h1
    *           the next height
    * @param flag
    *           whether the aspect ratio is always kept for corner handles
    * @return the x and y scaling factors
    */
   private FloatPoint computeScaleFactors(float w0, float h0, float w1, float h1, boolean flag)
   {
      // Group flips use the raw factors and never report a snap. With flag true and no group flip,
      // aspectSnapped keeps its earlier value.
      if (!flag || isGroupFlip)
      {
         aspectSnapped = false;
      }

      // Compute the scale factors.
      float sxfactor = w0 == 0f ? 1f : w1 / w0;
      float syfactor = h0 == 0f ? 1f : h1 / h0;

      if (!isGroupFlip)
      {
         if (HandleUtils.isCorner(selectionManager.hitPosition))
         {
            // Preserve aspect ratio
            float arf = Math.abs(sxfactor / syfactor);

            // Embedded objects and calls with flag always keep the aspect ratio. aspectSnapped is
            // set only when flag is false.
            if (selectionManager.activeShape.isEmbeddedObject() || flag)
            {
               if (arf > 1)
               {
                  syfactor = sxfactor * syfactor / Math.abs(syfactor);
                  if (!flag)
                  {
                     aspectSnapped = true;
                  }
               }
               else
               {
                  sxfactor = syfactor * sxfactor / Math.abs(sxfactor);
                  if (!flag)
                  {
                     aspectSnapped = true;
                  }
               }
            }
            else
            {
               boolean committed = false;

               // snap to the original aspect when the ratio is near 1
               if (arf > 1)
               {
                  if (arf < 1.2)
                  {
                     syfactor = sxfactor * syfactor / Math.abs(syfactor);
                     committed = true;
                  }
               }
               else if (arf > 0.8)
               {
                  sxfactor = syfactor * sxfactor / Math.abs(sxfactor);
                  committed = true;
               }

               if (!flag && committed)
               {
                  aspectSnapped = true;
               }
            }
         }
         else if (HandleUtils.isVerticalEdge(selectionManager.hitPosition))
         {
            syfactor = 1f;
         }
         else
         {
            sxfactor = 1f;
         }
      }

      return new FloatPoint(sxfactor, syfactor);
   }

   /**
    * Returns the quadrant (1 to 4) of a rotation angle; 1 covers the angles
    * around 0 degrees, 2 around 90, 3 around 180 and 4 around 270.
    * 
    * @param rot
    *           rotation
    * @return the quadrant
    */
   private static int quadrantOf(float rot)
   {
      // Negative angles are brought into range first: -100 becomes 260, quadrant 4. Boundaries
      // fall on the lower quadrant, so 45 is 1, 135 is 2 and 315 is 4, while 316 and 360 are 1.
      while (rot < 0f)
         rot += 360f;
      float r = rot % 360f;

      if (r > 45 && r <= 135)
      {
         return 2;
      }
      else if (r > 135 && r <= 225)
      {
         return 3;
      }
      else if (r > 225 && r <= 315)
      {
         return 4;
      }
      return 1;
   }

   /**
    * Mirrors the current hit position horizontally or vertically.
    */
   private void mirrorHandle(boolean horizontal)
   {
      HitArea pos = selectionManager.hitPosition;
      if (horizontal)
      {
         // Corners and the edges across the axis swap. Handles along the axis and None stay.
         switch (pos)
         {
         case LeftTop:
            pos = HitArea.RightTop;
            break;
         case LeftBottom:
            pos = HitArea.RightBottom;
            break;
         case RightTop:
            pos = HitArea.LeftTop;
            break;
         case RightBottom:
            pos = HitArea.LeftBottom;
            break;
         case Left:
            pos = HitArea.Right;
            break;
         case Right:
            pos = HitArea.Left;
            break;
         default:
            break; // matching top, bottom, and center
         }
      }
      else
      {
         // vertical mapping
         switch (pos)
         {
         case LeftTop:
            pos = HitArea.LeftBottom;
            break;
         case LeftBottom:
            pos = HitArea.LeftTop;
            break;
         case RightTop:
            pos = HitArea.RightBottom;
            break;
         case RightBottom:
            pos = HitArea.RightTop;
            break;
         case Top:
            pos = HitArea.Bottom;
            break;
         case Bottom:
            pos = HitArea.Top;
            break;
         default:
            break; // matching left, right, and center
         }
      }
      selectionManager.hitPosition = pos;
   }

   /**
    * Called on each increment of movement while a scale handle is dragged.
    * 
    * @param x
    *           the movement's x coordinate.
    * @param y
    *           the movement's y coordinate.
    * @return true if successful
    */
   public final boolean onScaleDrag(float x, float y)
   {
      boolean okay = false;
      if (selectionManager.activeShape == null
            || selectionManager.editMode != EditType.type_scaleing)
         return okay;

      String logSt = "scale: " + x + ", " + y;
      PerfLogger.mark();

      // Drag did not move far enough, so we do nothing.
      if (Math.abs(selectionManager.dragOrigin.x - x) < 1
            && Math.abs(selectionManager.dragOrigin.y - y) < 1)
      {
         return true;
      }

      EditLock lock = selectionManager.getLayoutView().acquireLock();
      try
      {
         Element selectedShape = selectionManager.activeShape.shape.getElement();

         ShapeProperties props = selectedShape.getProperties();
         float rotation = props.getRotation();

         FloatRect pivot;
         FloatPoint dragOrig;

         /*
          * Edge drags of shapes using their own bounds start from the current
          * bounds; otherwise the bounds stored with the drag anchor are used.
          */
         if (!HandleUtils.isCorner(selectionManager.hitPosition) && useShapeBounds)
         {
            pivot = new FloatRect(props.getBounds());
            dragOrig = new FloatPoint(x - selectionManager.dragOrigin.x, y
                  - selectionManager.dragOrigin.y);
         }
         else
         {
            pivot = new FloatRect(initialBounds);
            dragOrig = new FloatPoint(x - dragAnchor.x, y - dragAnchor.y);
         }

         FlipState flipState = selectedShape.getFlipState();
         boolean flip = isFlipped(flipState);

         FloatPoint delta = rotateDelta(dragOrig, rotationAngle, selectionManager.hitPosition);

         // Update local coordinates
         applyShapeDelta(delta, props);

         float w = pivot.width() + delta.x;
         float h = pivot.height() + delta.y;

         // Text frame shapes are held at a size of at least 1 and so cannot invert. Other shapes
         // only have an exact 0 replaced, so a width of 50 dragged by -70 gives -20 and the shape
         // flips.
         if (!useShapeBounds)
         {
            // Local width or height cannot be smaller than 1.
            if (w < 1f)
            {
               w = 1f;
            }
            if (h < 1f)
            {
               h = 1f;
            }
         }
         else
         {
            if (w == 0f)
               w = 0.1f;
            if (h == 0f)
               h = 0.1f;
         }

         // anchor keeps the unscaled rect for the offset and for the aspect retry below.
         FloatRect anchor = new FloatRect(pivot);

         // Compute the scale factors.
         FloatPoint scales = computeScaleFactors(pivot.width(), pivot.height(), w, h, false);

         // handle scaling
         FloatRect bnd = scaleRect(pivot, scales);

         // Make relative to the initial transformed shape rect.
         FloatPoint offset = cornerOffset(anchor, bnd.width(), bnd.height(), rotationAngle,
               selectionManager.hitPosition);
         bnd.offset(offset.x, offset.y);

         // Saved before flipInverted, which can mirror selectionManager.hitPosition.
         HitArea prHitPos = selectionManager.hitPosition;
         boolean updatefh = flipInverted(bnd, false);

         if (updatefh)
         {
            // If we are in corner handle mode.
            if (HandleUtils.isCorner(selectionManager.hitPosition))
            {
               if (HandleUtils.isCorner(selectionManager.hitPosition))
               {
                  FloatRect pbound = new FloatRect(anchor);
                  boolean gs = isGroupFlip;

                  // Compute the scale factors keeping the aspect ratio
                  scales = computeScaleFactors(anchor.width(), anchor.height(), w, h, true);

                  FloatRect cbnd = scaleRect(anchor, scales);
                  FloatPoint poff = cornerOffset(pbound, cbnd.width(), cbnd.height(), rotationAngle,
                        prHitPos);
                  cbnd.offset(poff.x, poff.y);

                  updatefh = flipInverted(cbnd, true);
                  if (updatefh)
                  {
                     // Group flips restart the drag from the pointer.
                     if (gs)
                     {
                        dragAnchor.x = x;
                        dragAnchor.y = y;
                     }
                     else
                     {
                        /*
                         * Move the drag anchor to the handle of the flipped
                         * rect: find the opposite corner of the stored bounds,
                         * shrink the diagonal to the new size and rotate the
                         * point around that corner.
                         */
                        FloatRect bounds = initialBounds;
                        HitArea curHitPos = selectionManager.hitPosition;
                        FloatPoint dPt = dragAnchor;
                        int rot = (int) rotationAngle;

                        // Moves the drag anchor onto the handle of the flipped rect. rcr0Lo is the
                        // full diagonal of initialBounds and r2c its angle, so a 30 by 40 rect
                        // gives rcr0Lo 50 and r2c about 0.927 radians. The rotation is cut to
                        // whole degrees, so 30.7 is used as 30.
                        FloatPoint p0 = new FloatPoint();
                        float r2c = (float) Math.atan(bounds.height() / bounds.width());
                        double radRot = rot * Math.PI / 180.0;
                        float rcr0Lo = (float) Math.sqrt(bounds.width() * bounds.width()
                              + bounds.height() * bounds.height());
                        double rrot = 0.0;

                        if (prHitPos == HitArea.LeftTop)
                        {
                           rrot = Math.PI + r2c + radRot;
                        }
                        else if (prHitPos == HitArea.RightBottom)
                        {
                           rrot = r2c + radRot;
                        }
                        else if (prHitPos == HitArea.RightTop)
                        {
                           rrot = radRot - r2c;
                        }
                        else if (prHitPos == HitArea.LeftBottom)
                        {
                           rrot = Math.PI - r2c + radRot;
                        }

                        // retrieve the opposite corner point
                        float rx = (float) (rcr0Lo * Math.cos(rrot));
                        float rry = (float) (Math.sin(rrot) * rcr0Lo);

                        p0.x = dPt.x - rx;
                        p0.y = dPt.y - rry;

                        // diagonal of the new rect
                        float crLo = (float) Math.sqrt(cbnd.width() * cbnd.width() + cbnd.height()
                              * cbnd.height());

                        // The fraction of the old diagonal to walk back from the anchor so the
                        // point sits one new diagonal away from p0. With an old diagonal of 50 and
                        // a new one of 20, mdCosRang is 0.6 and the point ends 20 units from p0.
                        float mdCosRang = (rcr0Lo - crLo) / rcr0Lo;

                        float xx = dPt.x - rx * mdCosRang;
                        float yy = dPt.y - rry * mdCosRang;

                        // angle to rotate by, from the handle before and
                        // after mirroring
                        float rotWimp = 0;

                        if ((prHitPos == HitArea.LeftTop && curHitPos == HitArea.RightTop)
                              || (prHitPos == HitArea.RightBottom && curHitPos == HitArea.LeftBottom))
                        {
                           rotWimp = (float) (Math.PI - 2.0f * r2c);
                        }

                        else if ((prHitPos == HitArea.LeftTop && curHitPos == HitArea.RightBottom)
                              || (prHitPos == HitArea.RightBottom && curHitPos == HitArea.LeftTop)
                              || (prHitPos == HitArea.RightTop && curHitPos == HitArea.LeftBottom)
                              || (prHitPos == HitArea.LeftBottom && curHitPos == HitArea.RightTop))
                        {
                           rotWimp = (float) Math.PI;
                        }

                        else if ((prHitPos == HitArea.LeftTop && curHitPos == HitArea.LeftBottom)
                              || (prHitPos == HitArea.RightBottom && curHitPos == HitArea.RightTop))
                        {
                           rotWimp = 0 - r2c - r2c;
                        }

                        else if ((prHitPos == HitArea.RightTop && curHitPos == HitArea.RightBottom)
                              || (prHitPos == HitArea.LeftBottom && curHitPos == HitArea.LeftTop))
                        {
                           rotWimp = (r2c + r2c);
                        }

                        else if ((prHitPos == HitArea.RightTop && curHitPos == HitArea.LeftTop)
                              || (prHitPos == HitArea.LeftBottom && curHitPos == HitArea.RightBottom))
                        {
                           rotWimp = -(float) (Math.PI - 2.0f * r2c);
                        }

                        // rotWimp is in radians and is converted to degrees here, the unit
                        // cornerOffset also passes to rotatePointAround.
                        FloatPoint p2 = GeometryUtils.rotatePointAround(new FloatPoint(xx, yy), p0,
                              (float) (rotWimp * 180.0 / Math.PI));

                        dragAnchor = p2;
                     }

                     // A new rect, so the next drag step measures from the flipped rect while the
                     // primary snapshot keeps its bounds.
                     initialBounds = new FloatRect(cbnd);
                  }
               }
            }

            // the flip state changed, so negate the rotation
            boolean nowFlip = isFlipped(flipState);
            if ((flip && !nowFlip) || (nowFlip && !flip))
            {
               props.setRotation(-rotation);
            }
         }

         // Shapes with a pinned origin keep left and top at 0 and take only the new size.
         boolean pinned = selectedShape.isOriginAtZero();
         FloatRect newBnd = props.getBounds();
         newBnd.left = pinned ? 0f : bnd.left;
         newBnd.top = pinned ? 0f : bnd.top;
         newBnd.right = newBnd.left + bnd.width();
         newBnd.bottom = newBnd.top + bnd.height();

         // turn off the text wrap while scaling
         TextInfo textInfo = (TextInfo) selectedShape.getTextInfo();
         if (textInfo != null && textInfo.hasText() && textInfo.isTextWrap())
         {
            textInfo.setTextWrap(false);
         }
         SelectionManager.updateWrap(selectedShape, false);

         // Runs after the primary's bounds and flips are set, since the other shapes follow them.
         propagateScale();

         // finally set the base drag point for moves and changes to the object
         selectionManager.dragOrigin.x = x;
         selectionManager.dragOrigin.y = y;

         scaled = true;
         okay = true;
      }
      finally
      {
         lock.unlock();
      }

      return okay;
   }

   /**
    * Occurs on a mouse up when a shape is active. Otherwise it is ignored. This
    * will complete the interaction event operation.
    * 
    * @param x
    *           the movement's x coordinate.
    * @param y
    *           the movement's y coordinate.
    * @return true if successful
    */
   public final boolean onScaleEnd(float x, float y)
   {
      boolean didAction = true;
      if (selectionManager.activeShape == null
            || selectionManager.editMode != EditType.type_scaleing)
      {
         didAction = false;
      }
      else
      {
         String logSt = "endScale: " + x + ", " + y;
         PerfLogger.mark();

         // Cleared first so later drag events for this gesture are ignored.
         selectionManager.editMode = EditType.type_none;
         selectionManager.hitPosition = HitArea.None;

         EditLock lock = selectionManager.getLayoutView().acquireLock();
         try
         {
            int ccnt = selectionManager.selectedShapes.size();
            for (int i = 0; i < ccnt; i++)
            {
               ShapeItem sh = selectionManager.getShape(i);
               Element e = sh.shape.getElement();
               if (e != null)
               {
                  // Wrap was switched off during the drag and is recomputed for every selected
                  // shape here.
                  SelectionManager.updateWrap(e, true);
               }
            }
         }
         finally
         {
            lock.unlock();
         }

         // Without a scale step the edit is cancelled and recording goes back to its state from
         // beginScale.
         if (scaled)
         {
            // uses the stored states
            commitScaleChanges();

            selectionManager.commitUndo("scale shape", false);
         }
         else
         {
            selectionManager.cancel(false);
            selectionManager.getUndoManager().endRecording(undoFlag, false);
         }

         selectionManager.activeShape = null;
      }

      return didAction;
   }

   /**
    * Occurs on a mouse down when a shape and handler has been found under a
    * starting point of (x, y). This will start the interaction event.
    * 
    * @param firstShape
    *           the first shape.
    * @param pHitPos
    *           the first shape's primary hit position.
    * 
    * @param x
    *           the movement's x coordinate.
    * @param y
    *           the movement's y coordinate.
    * @return true if successful
    */
   public final boolean beginScale(ShapeItem firstShape, HitArea pHitPos, float x, float y)
   {
      boolean didAction = false;
      if (firstShape != null && selectionManager.editMode == EditType.type_none
            && pHitPos != HitArea.None)
      {
         String logSt = "beginScale: " + x + ", " + y + " hitpos: " + pHitPos;
         PerfLogger.mark();

         // Begin scale editing
         selectionManager.editMode = EditType.type_scaleing;
         selectionManager.activeShape = firstShape;
         selectionManager.dragOrigin.x = x;
         selectionManager.dragOrigin.y = y;
         dragAnchor = new FloatPoint(x, y);
         selectionManager.hitPosition = pHitPos;
         scaled = false;
         // Starts true and is recomputed on every drag step.
         aspectSnapped = true;

         // Text frame shapes measure edge drags from the start bounds and are held at a size of at
         // least 1.
         useShapeBounds = !firstShape.hasTextFrame();

         // remember the undostate
         undoFlag = selectionManager.getUndoManager().isRecording();

         // Locked rotation marks a group flip, which skips aspect handling and restarts the anchor
         // on a flip.
         isGroupFlip = RotationUtil.isLocked(firstShape.shape.getLockState());

         resetDragState();

         selectionManager.setRecording(false);

         EditLock lock = selectionManager.getLayoutView().acquireLock();
         try
         {
            int scnt = selectionManager.selectedShapes.size();

            // Drops snapshots of an earlier scale so commitScaleChanges only sees this one.
            states.clear();

            for (int i = 0; i < scnt; i++)
            {
               Snapshot state = new Snapshot();

               ShapeItem sh = selectionManager.getShape(i);
               Element e = sh.shape.getElement();
               int id = e.getId();
               states.put(id, state);

               ShapeProperties props = e.getProperties();
               state.bounds = props.getBounds();

               // give zero-width or zero-height shapes a minimal size so they
               // can be stretched
               FloatRect abnd = state.bounds;
               if (abnd.width() == 0.0f)
               {
                  abnd.right = abnd.left + 0.1f;
               }
               if (abnd.height() == 0.0f)
               {
                  abnd.bottom = abnd.top + 0.1f;
               }

               /*
                * apply the scales to the bounds and reset them to 1.
                */
               float sx = props.getScaleX();
               if (sx != 1.0f)
               {
                  abnd.right = abnd.left + abnd.width() * sx;
                  props.setScaleX(1.0f);
               }
               float sy = props.getScaleY();
               if (sy != 1.0f)
               {
                  abnd.bottom = abnd.top + abnd.height() * sy;
                  props.setScaleY(1.0f);
               }

               // make a copy of the bounds
               props.setBounds(new FloatRect(state.bounds));

               // capture the current 'wrap' state
               TextInfo textInfo = (TextInfo) e.getTextInfo();
               state.textWrap = textInfo.isTextWrap();
               state.textAutoFit = textInfo.isTextAutoFit();
               state.flipH = e.isFlipH();
               state.flipV = e.isFlipV();
               state.rotation = props.getRotation();

               if (e.getId() == firstShape.shape.getId())
               {
                  // The same rect as the snapshot. onScaleDrag copies it before changing it and
                  // later replaces initialBounds with a new rect.
                  initialBounds = state.bounds;
                  primaryState = state;
               }

               // Autofit on and wrap off while dragging. The snapshot keeps the old values so
               // commitScaleChanges can record them.
               textInfo.setTextAutoFit(true);
               textInfo.setTextWrap(false);
            } // for
            // Only the first shape is updated here, and propagateScale updates the others on each
            // drag step.
            SelectionManager.updateWrap(firstShape.shape.getElement(), false);
         }
         finally
         {
            lock.unlock();
         }

         didAction = true;
      }
      return didAction;
   }

   /**
    * State of a shape before the scale.
    */
   final class Snapshot
   {
      float     rotation;
      boolean   flipH;
      boolean   flipV;
      boolean   textAutoFit;
      boolean   textWrap;
      FloatRect bounds;

      private Snapshot()
      {
      }
   }
}
