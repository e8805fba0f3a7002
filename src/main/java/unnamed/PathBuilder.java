/*
 * Turns the integer command rows of a shape element into an array of PathData, one per row, each
 * filled with PathSegment2 moves, lines, cubic curves, closes and arcs. buildPaths walks each row
 * and resolves every operand through the element's resolveValue with the caller's variable map and
 * adjustments. It keeps one current point that curve and arc opcodes start from. That point is not
 * reset between rows, so a row begins where the previous row left off. Two private helpers pick
 * the start angle and sweep of the quarter arcs that opcodes 6 and 7 draw.
 */
package unnamed;

import java.util.Map;

/**
 * This class provides a function for converting a composite shape element, which contains path commands, to a sequence of
 * PathSegments.
 *
 */
public final class PathBuilder
{
   /**
    * This method converts a composite shape to the sequence of PathData objects each of which represent a particular sub-shape of the
    * complex composite shape
    *
    * @param element
    *           a composite shape element
    * @param map
    *           the map of symbolic variables
    * @param adjustments
    *           adjustment values of symbolic variables
    * @return the sequence of PathData objects
    */
   public static PathData[] buildPaths(ShapeElement element, Map<Integer, Float> map, int[] adjustments)
   {
      // Each row of commands becomes one PathData. Slot 0 selects the fill mode, slot 1 the stroke,
      // and opcodes with their operands start at slot 2. A null command table yields null, not an
      // empty array.
      int[][] commands = element.getCommands();
      if (commands == null)
      {
         return null;
      }

      // The current point, shared by all rows. Moves, lines, cubic curves and quarter arcs update
      // it, and opcode 3 updates it when it emits at least one curve. Close and opcodes 8 to 11
      // leave it where it was.
      float x1 = 0f;
      float y1 = 0f;
      // Only element type 106 keeps its bounds rectangle. Opcode 3 then divides its radii by the
      // width and height before working out the ellipse angles.
      FloatRect size = null;

      if (element.getType() == 106)
      {
         size = element.getBounds();
      }

      PathData[] paths = new PathData[commands.length];

      for (int k = 0, kCount = paths.length; k < kCount; k++)
      {
         int[] command = commands[k];
         PathData path = new PathData();

         // Fill codes 6, 7, 8, 9 and 11 map to modes 0, 1, 2, 3 and 5. Code 10 and any other code
         // keep the mode PathData starts with.
         if (command[0] != 10)
         {
            if (command[0] == 6)
            {
               path.shapeType = 0;
            }
            else if (command[0] == 7)
            {
               path.shapeType = 1;
            }
            else if (command[0] == 8)
            {
               path.shapeType = 2;
            }
            else if (command[0] == 9)
            {
               path.shapeType = 3;
            }
            else if (command[0] == 11)
            {
               path.shapeType = 5;
            }
         }

         // Any stroke code except 12 turns usesEffects on. Code 12 leaves the field as PathData's
         // constructor set it.
         if (command[1] != 12)
         {
            path.usesEffects = true;
         }

         // Operands follow their opcode in the same row. Each case reads them as command[1 +
         // commandIt++], so commandIt ends on the last operand and the loop's increment steps to
         // the next opcode.
         for (int commandIt = 2, commandCount = command.length; commandIt < commandCount; commandIt++)
         {
            int next = command[commandIt];
            // -2 ends the row early, and any slots after it are ignored.
            if (next == -2)
            {
               break;
            }
            switch (next)
            {

               case -1:
                  //nop
                  break;
               case 2:
                  // Close reads no operands and does not move the current point.
                  path.addSegment(PathSegment2.close());
                  break;
               case 0:
                  // Example: with opcode 0 at index 2 of a four-slot row, 2 + 2 >= 4, so the
                  // second operand at index 4 is missing. The whole conversion then returns null,
                  // dropping rows already built.
                  if (2 + commandIt >= commandCount)
                  {
                     return null;
                  }

                  // Move and line each read one pair, and that pair becomes the current point.
                  x1 = element.resolveValue(command[1 + commandIt++], map, adjustments);
                  y1 = element.resolveValue(command[1 + commandIt++], map, adjustments);

                  path.addSegment(PathSegment2.moveTo(x1, y1));
                  break;
               case 1:
                  if (2 + commandIt >= commandCount)
                  {
                     return null;
                  }

                  x1 = element.resolveValue(command[1 + commandIt++], map, adjustments);
                  y1 = element.resolveValue(command[1 + commandIt++], map, adjustments);

                  path.addSegment(PathSegment2.lineTo(x1, y1));
                  break;
               case 3:
               {
                  // The operands are the two radii, then the start angle and the sweep. The angles
                  // are divided by 60000 to get degrees, so 5400000 becomes 90.
                  final float rx = element.resolveValue(command[1 + commandIt++], map, adjustments);
                  final float ry = element.resolveValue(command[1 + commandIt++], map, adjustments);
                  float startValue = element.resolveValue(command[1 + commandIt++], map, adjustments) / 60000.f;
                  float sweepValue = element.resolveValue(command[1 + commandIt++], map, adjustments) / 60000.f;

                  // The angles are mirrored: start 90 becomes 270, start 0 stays 0, and a positive
                  // sweep turns negative. Example: start 0 and sweep 90 give startDegrees 0 and
                  // endDegrees -90.
                  float startDegrees = (360 - startValue) % 360;
                  float sweepDegrees = -sweepValue;
                  float endDegrees = startDegrees + sweepDegrees;

                  double startAngle = startDegrees * Math.PI / 180.0;
                  double endAngle = endDegrees * Math.PI / 180.0;

                  float a;
                  float b;

                  if (size != null)
                  {
                     a = rx / size.width();
                     b = ry / size.height();
                  }
                  else
                  {
                     a = rx;
                     b = ry;
                  }

                  // angles on the ellipse that correspond to the start and end angles
                  double startArc = Math.atan2(a * Math.sin(startAngle), b * Math.cos(startAngle));
                  double endArc = Math.atan2(a * Math.sin(endAngle), b * Math.cos(endAngle));

                  // atan2 returns values between minus pi and pi, so a degree value above 180 or
                  // below -180 is shifted by a full turn to stay with the requested angle.
                  if (startDegrees > 180f)
                  {
                     startArc += Math.PI * 2;
                  }
                  else if (startDegrees < -180f)
                  {
                     startArc -= Math.PI * 2;
                  }

                  // With a zero vertical radius both atan2 results would collapse to plus or minus
                  // a quarter turn. The raw start angle is therefore kept here, and the end is set
                  // back to endAngle below.
                  if (0f != ry)
                  {
                     startAngle = startArc;
                  }

                  if (endDegrees > 180f)
                  {
                     endArc += Math.PI * 2;
                  }
                  else if (endDegrees < -180f)
                  {
                     endArc -= Math.PI * 2;
                  }

                  if (0f == ry)
                  {
                     endArc = endAngle;
                  }

                  double arcSize = endArc - startAngle; // rel sizes

                  // A span over a full turn is clamped to one positive full turn. The next two
                  // checks then give it the sign of the sweep. Example: 0.5 radians with a
                  // negative sweep becomes 0.5 minus 2 pi.
                  if (Math.abs(arcSize) > Math.PI * 2)
                  {
                     arcSize = Math.PI * 2;
                  }

                  if (sweepDegrees < 0 && arcSize > 0)
                  {
                     arcSize -= Math.PI * 2;
                  }

                  if (sweepDegrees > 0 && arcSize < 0)
                  {
                     arcSize += Math.PI * 2;
                  }

                  FloatPoint p = null;
                  // One cubic piece is drawn per started quarter turn: a span of pi gives 2
                  // pieces, and a span of 1.7 pi gives 4.
                  int quadrantCount = (int) Math.ceil(Math.abs(arcSize) * 2 / Math.PI);

                  if (quadrantCount > 0)
                  {
                     // The pieces share the span equally. The angles are negated to match the
                     // mirrored degrees above.
                     double incr = -arcSize / quadrantCount;
                     double angle = -startAngle;
                     // The ellipse centre is placed so that the current point lies on it at the
                     // start angle, so the arc begins exactly at the current point. Example:
                     // current point (100, 50), rx 20 and start angle 0 give stx 80.
                     double stx = x1 - Math.cos(angle) * rx;
                     double sty = y1 - Math.sin(angle) * ry;

                     // each piece of at most a quarter turn is approximated by a cubic curve
                     for (int j = 0; j < quadrantCount; j++)
                     {

                        angle += incr;

                        // The cosine and sine of the half angle, and alpha and beta derived from
                        // them, place the end point and both control points around the piece's
                        // middle angle.
                        double cosx = Math.cos(incr / 2.0);
                        double sinx = Math.sin(incr / 2.0);

                        double alpha = ((1 - cosx) * 4) / 3.0;
                        double beta = sinx - alpha * cosx / sinx;

                        double middle = angle - incr / 2.0;
                        double uy0 = Math.sin(middle);
                        double ux0 = Math.cos(middle);

                        float x2 = (float) (rx * (cosx * ux0 - sinx * uy0) + stx);
                        float y2 = (float) ((sinx * ux0 + cosx * uy0) * ry + sty);

                        final float cx1 = (float) (rx * ((cosx + alpha) * ux0 + beta * uy0) + stx);
                        final float cy1 = (float) (ry * ((cosx + alpha) * uy0 - beta * ux0) + sty);
                        final float cx2 = (float) (rx * ((cosx + alpha) * ux0 - beta * uy0) + stx);
                        final float cy2 = (float) (((cosx + alpha) * uy0 + beta * ux0) * ry + sty);

                        path.addSegment(PathSegment2.curveTo(cx1, cy1, cx2, cy2, x2, y2));

                        // Only the last piece's end point is kept, and it becomes the new current
                        // point. With zero pieces p stays null and the current point does not
                        // move.
                        p = j == quadrantCount - 1 ? new FloatPoint(x2, y2) : p;
                     }

                  }

                  if (null != p)
                  {
                     x1 = p.x;
                     y1 = p.y;
                  }

                  break;
               }
               case 4:
               {
                  float cx = element.resolveValue(command[1 + commandIt++], map, adjustments);
                  float cy = element.resolveValue(command[1 + commandIt++], map, adjustments);
                  float ex = element.resolveValue(command[1 + commandIt++], map, adjustments);
                  float ey = element.resolveValue(command[1 + commandIt++], map, adjustments);

                  // control points of the cubic curve derived from the current point, the given point and the end point
                  float x3 = 0.29629624f * x1 + 0.03703704f * ex - (0.4444444f * x1 + 0.44444442f * cx + 0.11111112f * ex);
                  float x4 = 0.03703703f * x1 + 0.29629633f * ex - (cx * 0.44444442f + 0.1111111f * x1 + 0.44444448f * ex);
                  float y3 = 0.29629624f * y1 + 0.03703704f * ey - (0.4444444f * y1 + 0.44444442f * cy + 0.11111112f * ey);
                  float y4 = 0.03703703f * y1 + 0.29629633f * ey - (cy * 0.44444442f + 0.1111111f * y1 + 0.44444448f * ey);

                  path.addSegment(PathSegment2.curveTo((0.22222224f * x4 - 0.44444448f * x3) / 0.14814813f,
                        (0.22222224f * y4 - 0.44444448f * y3) / 0.14814813f,
                        (x4 * 0.4444444f - x3 * 0.2222222f) / -0.14814813f,
                        (y4 * 0.4444444f - y3 * 0.2222222f) / -0.14814813f, ex, ey));

                  // The end point becomes the current point. The given middle point shapes only
                  // this segment.
                  x1 = ex;
                  y1 = ey;

                  break;
               }
               case 5:
               {
                  float cx1 = element.resolveValue(command[1 + commandIt++], map, adjustments);
                  float cy1 = element.resolveValue(command[1 + commandIt++], map, adjustments);
                  float cx2 = element.resolveValue(command[1 + commandIt++], map, adjustments);
                  float cy2 = element.resolveValue(command[1 + commandIt++], map, adjustments);
                  // The last pair is the end point and becomes the current point for the next
                  // opcode.
                  x1 = element.resolveValue(command[1 + commandIt++], map, adjustments);
                  y1 = element.resolveValue(command[1 + commandIt++], map, adjustments);

                  path.addSegment(PathSegment2.curveTo(cx1, cy1, cx2, cy2, x1, y1));
                  break;
               }
               case 6:

                  // Opcode 6 draws a chain of quarter arcs, each from the previous point to the
                  // next pair, for as long as the following opcode is also 6.
                  float fromX = x1;
                  float fromY = y1;

                  // the first point decides the turning direction of all following arcs
                  x1 = element.resolveValue(command[1 + commandIt], map, adjustments);
                  y1 = element.resolveValue(command[2 + commandIt], map, adjustments);

                  boolean clockwise = false;

                  // The arc is clockwise when both coordinates grow or both shrink. Example: from
                  // (0, 0) to (10, 10) is clockwise, and arcClockwise then gives arcTo(10, 10,
                  // 270, 90).
                  if (fromX > x1 && fromY > y1)
                  {
                     clockwise = true;
                  }
                  if (fromX < x1 && fromY < y1)
                  {
                     clockwise = true;
                  }

                  // The first pass rereads the pair that chose the direction, this time advancing
                  // commandIt past it. Every later arc in the chain keeps that first direction.
                  do
                  {

                     x1 = element.resolveValue(command[1 + commandIt++], map, adjustments);
                     y1 = element.resolveValue(command[1 + commandIt++], map, adjustments);

                     if (clockwise)
                     {
                        PathSegment2 segment = arcClockwise(fromX, fromY, x1, y1);
                        // When the x coordinates match, the segment is null and is skipped, but
                        // the point still becomes the next arc's start.
                        if (segment != null)
                        {
                           path.addSegment(segment);
                        }
                     }
                     else
                     {
                        PathSegment2 segment = arcCounterClockwise(fromX, fromY, x1, y1);

                        if (segment != null)
                        {
                           path.addSegment(segment);
                        }
                     }

                     fromX = x1;
                     fromY = y1;

                     // move on to the next opcode
                     commandIt++;
                  }
                  while (commandIt < commandCount && command[commandIt] == 6);

                  // The loop stopped on a slot that is not 6, or at the row's end. Stepping back
                  // one lets the outer loop's increment land on that slot instead of skipping it.
                  commandIt--;
                  break;
               case 7:

                  float fromX2 = x1;
                  float fromY2 = y1;

                  // the first point decides the turning direction of all following arcs
                  x1 = element.resolveValue(command[1 + commandIt], map, adjustments);
                  y1 = element.resolveValue(command[2 + commandIt], map, adjustments);

                  clockwise = false;

                  // Opcode 7 uses the opposite rule: clockwise when x and y move in opposite
                  // directions. Example: from (0, 10) to (10, 0) is clockwise, giving arcTo(10,
                  // 10, 180, 90).
                  if (fromX2 > x1 && fromY2 < y1)
                  {
                     clockwise = true;
                  }
                  if (fromX2 < x1 && fromY2 > y1)
                  {
                     clockwise = true;
                  }

                  do
                  {

                     x1 = element.resolveValue(command[1 + commandIt++], map, adjustments);
                     y1 = element.resolveValue(command[1 + commandIt++], map, adjustments);

                     if (clockwise)
                     {
                        PathSegment2 segment = arcClockwise(fromX2, fromY2, x1, y1);
                        if (segment != null)
                        {
                           path.addSegment(segment);
                        }
                     }
                     else
                     {
                        PathSegment2 segment = arcCounterClockwise(fromX2, fromY2, x1, y1);
                        if (segment != null)
                        {
                           path.addSegment(segment);
                        }
                     }

                     fromX2 = x1;
                     fromY2 = y1;

                     // move on to the next opcode
                     commandIt++;
                  }
                  while (commandIt < commandCount && command[commandIt] == 7);

                  commandIt--;
                  break;



               case 8:
               case 9:
               case 10:
               case 11:
                  // Opcodes 8 to 11 take eight operands: two corners of the ellipse's bounding
                  // box, then the start point and the end point. The start point also begins the
                  // segment.
                  float[] arr = new float[8];

                  for (int i = 0; i < arr.length; i++)
                  {
                     arr[i] = element.resolveValue(command[1 + commandIt++], map, adjustments);
                  }

                  float xstart = arr[4];
                  float ystart = arr[5];
                  float xend = arr[6];
                  float yend = arr[7];
                  // Example: the box (0, 0) to (20, 10) gives centre (10, 5) and radii 10 and 5.
                  float xcenter = (arr[0] + arr[2]) / 2.f;
                  float ycenter = (arr[1] + arr[3]) / 2.f;
                  float xsize = Math.abs(arr[0] - arr[2]) / 2.0f;
                  float ysize = Math.abs(arr[1] - arr[3]) / 2.0f;
                  boolean clockwiseArc = next == 10 || next == 11;

                  //now we need to calculate angles
                  float startAngle = (float) (180.0f * Math.atan2((ystart - ycenter) / ysize, (xstart - xcenter) / xsize) / Math.PI);
                  // Dividing by the radii measures the angles as if the ellipse were a circle.
                  // With the box above, start (20, 5) gives 0 degrees and end (10, 10) gives 90.
                  float arcSize = (float) (180.0f * Math.atan2((yend - ycenter) / ysize, (xend - xcenter) / xsize) / Math.PI -
                        startAngle);

                  // The raw difference is first folded into -180 to 180. Opcodes 10 and 11 then
                  // force it positive and opcodes 8 and 9 negative. The 90 degree example stays 90
                  // for opcode 10 and becomes -270 for opcode 8.
                  if (Math.abs(arcSize) > 180)
                  {
                     if (arcSize < 0)
                        arcSize += 360;
                     else
                        arcSize -= 360;
                  }
                  if (clockwiseArc)
                  {
                     if (arcSize < 0)
                     {
                        arcSize = 360.0f + arcSize;
                     }
                  }
                  else
                  {
                     if (arcSize > 0)
                     {
                        arcSize = arcSize - 360.0f;
                     }
                  }

                  // the arc starts with a move when the path is empty or its last segment has type 5, otherwise with a line
                  if (path.segments.size() == 0 || path.segments.get(path.segments.size() - 1).segmentType == 5)
                  {
                     path.addSegment(PathSegment2.moveTo(xstart, ystart));
                  }
                  else
                  {
                     path.addSegment(PathSegment2.lineTo(xstart, ystart));
                  }

                  // Unlike opcode 3, this arc is passed in degrees as a start angle and a signed
                  // sweep, with the box's half sizes as radii.
                  path.addSegment(PathSegment2.arcTo(xsize, ysize, startAngle, arcSize));

                  break;
               default:
                  // unrecognized opcodes leave the position unchanged
                  break;
            }
         }

         paths[k] = path;
      }
      return paths;
   }

   /**************************************************************************/

   /**
    * This method returns a path segment that represents a clockwise quarter arc between two points.
    *
    * @param x
    *           starting x coordinate
    * @param y
    *           starting y coordinate
    * @param x2
    *            ending x coordinate
    * @param y2
    *            ending y coordinate
    * @return ths arc path segment, or null when both x coordinates are equal
    */
   private static PathSegment2 arcClockwise(float x, float y, float x2, float y2)
   {
      // The radii are the horizontal and vertical distances. The start angle follows from the
      // direction of movement, and the sweep is always 90. Example: from (10, 0) to (0, 5) gives
      // arcTo(10, 5, 0, 90).
      float dx = Math.abs(x - x2);
      float dy = Math.abs(y - y2);
      PathSegment2 segment = null;

      // Equal y coordinates fall into the else branches, so only equal x coordinates give null.
      if (x < x2)
      {
         if (y < y2)
         {
            segment = PathSegment2.arcTo(dx, dy, 270, 90);
         }
         else
         {
            segment = PathSegment2.arcTo(dx, dy, 180, 90);
         }
      }
      else if (x > x2)
      {
         if (y < y2)
         {
            segment = PathSegment2.arcTo(dx, dy, 0, 90);
         }
         else
         {
            segment = PathSegment2.arcTo(dx, dy, 90, 90);
         }
      }

      return segment;
   }

   /**
    * This method returns a path segment that represents a counter-clockwise quarter arc between two points.
    *
    * @param x
    *           starting x coordinate
    * @param y
    *           starting y coordinate
    * @param x2
    *            ending x coordinate
    * @param y2
    *            ending y coordinate
    * @return ths arc path segment, or null when both x coordinates are equal
    */
   private static PathSegment2 arcCounterClockwise(float x, float y, float x2, float y2)
   {
      // This works like arcClockwise, but with other start angles and a sweep of -90. Example:
      // from (0, 0) to (4, 2) gives arcTo(4, 2, 180, -90).
      float dx = Math.abs(x - x2);
      float dy = Math.abs(y - y2);
      PathSegment2 segment = null;

      if (x < x2)
      {
         if (y < y2)
         {
            segment = PathSegment2.arcTo(dx, dy, 180, -90);
         }
         else
         {
            segment = PathSegment2.arcTo(dx, dy, 90, -90);
         }
      }
      else if (x > x2)
      {
         if (y < y2)
         {
            segment = PathSegment2.arcTo(dx, dy, 270, -90);
         }
         else
         {
            segment = PathSegment2.arcTo(dx, dy, 0, -90);
         }
      }

      return segment;
   }
}
