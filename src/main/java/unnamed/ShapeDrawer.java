/*
 * Draws a shape node by turning its path segments into fill and stroke operations on a DrawCanvas.
 * `drawChildren` asks the element for segments sized to the node and stores them in `segments`. If
 * the shape is decorated and has a visible fill or line, a Decorator builds tiles according to the
 * render mode: mode 0 tiles go through `drawSegmentPaths` (fill, stroke, dashes, arrows and image
 * fill), and modes 1 and 2 go through `drawSegments`, which only strokes. Otherwise the segments
 * go straight to `drawSegmentPaths`. A PathWriter serializes each segment into a text buffer, and
 * `appendOp` adds a fill ("f") or stroke ("S") operator, draws it and takes the operator off
 * again, so one buffer can feed several operations.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import cn.norvavio.core.runtime.Platform;

/**
 * Renders a shape node by filling and stroking its path segments.
 */
public final class ShapeDrawer extends NodeRenderer {

  /**
   * Path segments of current shape.
   */
  Path2[] segments = null;

  /**
   * Loads a picture resource as a bitmap no larger than 600 pixels per side.
   * @param element a vector shape element
   * @param offset resource index of picture
   * @return picture bitmap, or null
   */
  private static Bitmap loadPicture(Element element, int offset) {
    Document document = element.getDocument();
    ResourceTable table = document.getResourceTable();
    // The resource index is turned into a picture id before the image manager loads it; a missing
    // image gives null.
    String uniqueId = table.lookup(offset, ResourceType.PICTURE);

    PictureImage image = Platform.getImageManager().loadImage(uniqueId);
    if (image != null) {
      int maxSize = 600;
      int maxWidth = image.getWidth();
      int maxHeight = image.getHeight();
      int targetWidth = maxWidth;
      int targetHeight = maxHeight;

      // Both sides shrink together by 1.5 until neither exceeds 600, so the aspect ratio is kept
      // apart from truncation. For example, 2000x1000 becomes 1333x666, then 888x444, then
      // 592x296. An image already within 600 skips the loop and is scaled to its own size.
      while ((targetWidth > maxSize) || (targetHeight > maxSize)) {
        targetWidth = (int)(((float)targetWidth) / 1.5f);
        targetHeight = (int)(((float)targetHeight) / 1.5f);
      }

      DecodedImage scaled = Platform.getImageManager().createScaledImage(image,
          targetWidth, targetHeight, false, true);
      // The decoded image is cast to BitmapImage and its bitmap is returned; a failed scale gives
      // null.
      return scaled != null ?
          ((BitmapImage)scaled).mBitmap : null;
    }

    return null;
  }

  /**
   * Draws the strokes of the segments into the current layer.
   * @param canvasHolder the parent canvas
   * @param element the rendering shape
   * @param bounds the shape's local bounds
   * @param segments path segments to draw
   */
  private void drawSegments(
      CanvasHolder2 canvasHolder,
      Element element,
      FloatRect bounds,
      Path2[] segments) {

    if (segments != null) {
      // The save and restore bracket the translation, so it does not leak into later drawing on
      // the holder's canvas.
      canvasHolder.save();

      // The segment coordinates are drawn with the origin moved to the centre of the bounds, as
      // `drawChildren` also does for mode 0 tiles.
      float cx = bounds.centerX();
      float cy = bounds.centerY();
      canvasHolder.translate(cx, cy);

      int nLen = segments.length;
      DrawCanvas canvas = canvasHolder.getDrawCanvas();

      PathWriter writer = new PathWriter();
      LineStyle defaultStroke = element.getLineStyle();

      for (int nIdx = 0; nIdx < nLen; ++nIdx) {
        Path2 segment = segments[nIdx];
        // Only strokes are drawn here; the fills of these segments are ignored.
        if (segment.stroked == false) {
          continue;
        }

        LineStyle stroke = segment.stroke;
        // A segment without its own stroke uses the element's line style, and it is skipped if
        // there is neither.
        if (stroke == null) {
          stroke = defaultStroke;
          if (stroke == null) {
            continue;
          }
        }

        if (stroke.isVisible() == false) {
          continue;
        }

        writer.writePath(segment);
        writer.writeStyle(stroke);
        drawStroke(canvas, writer.getBuffer(), stroke);
      }

      canvasHolder.restore();
    }
  }

  /**
   * Draws path segments into the client canvas.
   *
   * @param canvas the canvas to draw into
   * @param element the rendering shape
   * @param bounds the shape's local bounds
   * @param segments path segments to draw
   */
  private void drawSegmentPaths(DrawCanvas canvas,
      Element element, FloatRect bounds, Path2[] segments) {

    PathWriter writer = new PathWriter();
    LineStyle defaultStroke = element.getLineStyle();
    FillPaint defaultFill = element.getFillPaint();
    ImageFill imageFill = element.getFill();

    int nLen = segments.length;
    int dashMode = element.getDashMode();

    for (int nIdx = 0; nIdx < nLen; ++nIdx) {
      Path2 segment = segments[nIdx];

      // The stroke counts only if the segment is marked stroked and the resolved style (its own,
      // or the element's) is non-null and visible.
      LineStyle stroke = null;
      boolean stroked = segment.stroked;
      if (stroked) {
        stroke = segment.stroke;
        if (stroke == null) {
          stroke = defaultStroke;
        }
        stroked = stroke != null && (stroke.isVisible());
      }

      FillPaint fill = null;
      // The fill is resolved the same way: the segment's fill first, then the element's fill
      // paint, and it must be visible.
      boolean filled = segment.isFilled();
      if (filled) {
        fill = segment.fill;
        if (fill == null) {
          fill = defaultFill;
        }
        filled = fill != null && fill.isVisible();
      }

      // The element's image fill keeps a segment in play even when the segment has neither a
      // stroke nor a fill.
      if (stroked == false
          && filled == false
          && imageFill == null) {
        continue;
      }

      Paint dashEffect = null;
      writer.writePath(segment);

      if (stroked) {
        writer.writeStyle(stroke);
        // Dash modes 20 and 32 draw the stroke with a dash pattern.
        if (dashMode == 20
            || dashMode == 32) {
          // The dash array comes from the stroke's pattern and is scaled by the line width. The
          // resulting path effect travels to `beginPath` on a separate Paint; a null array leaves
          // the stroke solid.
          float dashArray[] =
              StrokeUtil.buildDashArray(stroke.getDashArray(), stroke);
          if (dashArray != null) {
            StrokeUtil.scaleDashes(dashArray, stroke.getWidth());
            dashEffect = new Paint();
            dashEffect.setPathEffect(
                new DashPatternEffect(dashArray, 1.0f));
          }
        }
      }

      // All operations for this segment (fill, stroke and image fill) append to and draw from this
      // one buffer.
      StringBuffer buffer = writer.beginPath(dashEffect);

      // fill and stroke
      if (stroked || filled) {

        if (stroked && filled) {
          int fillType = fill.getType();
          // The single-pass shortcut needs a solid fill, and the alpha from `alphaIndex` must be
          // below 1. `drawFill` applies its brightness shift whenever that alpha is above 0.
          if (fillType == 0 && AlphaUtil.toAlpha(segment.alphaIndex) < 1.f) {
            // A solid fill of the stroke's color is drawn in one pass.
            int strokeColor =
                ColorUtil.applyAlpha(stroke.getColor(),
                    1.f - stroke.getTransparency());
            int fillColor =
                ColorUtil.applyAlpha(fill.getColor(),
                    1.f - fill.getTransparency());

            // The shortcut applies only when both colours still match after their transparencies
            // are applied; otherwise it falls through to a separate fill and stroke.
            if (strokeColor == fillColor) {
              float lineWidth = stroke.getWidth();
              buffer.append(
                  PathStyleUtil.toOperator(
                      Paint.Style.FILL_AND_STROKE, Path.FillType.WINDING));
              Paint fillAndStroke = new Paint();
              fillAndStroke.setStyle(Paint.Style.FILL_AND_STROKE);
              fillAndStroke.setStrokeWidth(lineWidth);
              fillAndStroke.setColor(strokeColor);
              canvas.drawPath(buffer.toString(), fillAndStroke);

              if (stroked) {
                drawDecorations(canvas, writer);
              }
              // This skips the separate fill, the stroke and also the element's image fill for
              // this segment.
              continue;
            }
          }
        }

        // The fill is drawn before the stroke, so the stroke sits on top of it.
        if (filled) {
          drawFill(canvas, element, buffer, fill, bounds,
              segment.alphaIndex);
        }

        // stroke
        if (stroked) {
          drawStroke(canvas, buffer, stroke);
          drawDecorations(canvas, writer);
        }
      }

      // The image fill is drawn last for every segment that reaches here, over that segment's fill
      // and stroke.
      if (imageFill != null) {
        drawFill(canvas, element, buffer, imageFill, bounds,
            segment.alphaIndex);
      }
    }
  }

  /**
   * Fills a path with appropriate fill definition.
   *
   * @param  canvas an output canvas
   * @param  element a vector shape element
   * @param  buffer where to append fill op.
   * @param  fill descriptor for fill operation
   * @param  bounds perimeter of shape being filled
   * @param  alphaIndex index that shifts the brightness of a solid fill
   */
  private void drawFill(DrawCanvas canvas, Element element, StringBuffer buffer,
      FillPaint fill, FloatRect bounds, int alphaIndex) {
    if (fill != null) {
      int fillType = fill.getType();

      // Type 0 is a solid colour, 4 and 7 are gradients, 1 and 2 are bitmaps and 3 is an image.
      // Any other type draws nothing.
      switch (fillType) {
      case 0:
        Paint bkgPaint = new Paint();
        bkgPaint.setStyle(Paint.Style.FILL);

        int fillColor = ColorUtil.applyAlpha(fill.getColor(),
            1.f - fill.getTransparency());
        // The alpha from `alphaIndex` moves every colour channel by the same amount. For example,
        // 75 gives (75-50)*2*255/100 = 127.5, so +127; 25 gives -127; and 50 gives 0. Each channel
        // is clamped to 0..255 and the alpha byte is kept. An alpha of 0 or below leaves the
        // colour unchanged.
        float a = AlphaUtil.toAlpha(alphaIndex);
        if (a > 0) {
          // Lighten or darken each channel around the midpoint of 50.
          int gap = (int)((a - 50.f) * 2 * 0xff * 1e-2f);
          int alpha = fillColor & 0xff000000;
          int r = ((fillColor & 0xff0000) >> 16) + gap;
          if (r > 255) r = 255;
          else if (r < 0) r = 0;
          r <<= 16;
          int g = ((fillColor & 0xff00) >> 8) + gap;
          if (g > 255) g = 255;
          else if (g < 0) g = 0;
          g <<= 8;
          int b = (fillColor & 0xff) + gap;
          if (b > 255) b = 255;
          else if (b < 0) b = 0;

          fillColor = (alpha | r | g | b);
        }

        bkgPaint.setColor(fillColor);
        appendOp(canvas, buffer, "f\n", bkgPaint);
        break;
      case 4:
      case 7:
        GradientFill gradient = (GradientFill)fill;
        bkgPaint = new Paint();
        bkgPaint.setStyle(Paint.Style.FILL);
        bkgPaint.setColor(ColorUtil.applyAlpha(gradient.getColor(),
            1.f - gradient.getTransparency()));

        // The shader is fitted to the shape bounds and released right after the fill operation has
        // been drawn.
        Shader shader = ShaderUtil.setup(gradient,
            new RectF(
                bounds.left, bounds.top,
                bounds.right, bounds.bottom
            ));

        bkgPaint.setShader(shader);
        appendOp(canvas, buffer, "f\n", bkgPaint);
        ShaderUtil.release(shader);
        break;
      case 1:
      case 2:
        BitmapFill bitmapFill = (BitmapFill)fill;

        // The bitmap is capped at 600 pixels per side by `loadPicture`. Type 1 casts the fill to
        // TintFill and tints the bitmap with its colour and level.
        Bitmap bitmap = loadPicture(element, bitmapFill.getImageIndex());
        if (bitmap != null) {
          if (bitmapFill.getType() == 1) {
            TintFill tintFill = (TintFill)bitmapFill;
            int tintLevel = tintFill.getTintLevel();
            bitmap = BitmapTinter.tint(bitmap, tintFill.getColor(), tintLevel);
          }
        }

        // The bitmap is locked while the shader uses it. A recycled or missing bitmap draws
        // nothing.
        if (bitmap != null && bitmap.isRecycled() == false) {
          synchronized (bitmap) {
            bkgPaint = new Paint();
            bkgPaint.setStyle(Paint.Style.FILL);
            bkgPaint.setColor(ColorUtil.applyAlpha(fill.getColor(),
                1.f - fill.getTransparency()));

            shader = ShaderUtil.setupBitmap(fill,
                new RectF(
                    bounds.left, bounds.top,
                    bounds.right, bounds.bottom
                ), bitmap);

            bkgPaint.setShader(shader);
            appendOp(canvas, buffer, "f\n", bkgPaint);
            ShaderUtil.release(shader);
            // Only the tinted bitmap of type 1 is recycled after drawing; a type 2 bitmap is left
            // as loaded.
            if (fill.getType() == 1) {
              bitmap.recycle();
            }
          }
        }
        break;
      case 3:
        // An image fill draws a bitmap through a matrix rather than appending a fill operator to
        // the path buffer.
        ImageFill imageFill = (ImageFill)fill;
        bkgPaint = new Paint();
        bkgPaint.setStyle(Paint.Style.FILL);

        Document document = element.getDocument();
        ResourceTable resTable = document.getResourceTable();
        String uniqueId =
            resTable.lookup(imageFill.getImageIndex(), ResourceType.PICTURE);
        PictureImage image = Platform.getImageManager().loadImage(uniqueId);
        if (image == null) {
          break;
        }

        Matrix bkgMatrix = new Matrix();
        bkgMatrix.setTranslate(bounds.left, bounds.top);

        int targetWidth = image.getWidth();
        int targetHeight = image.getHeight();
        int space = 2;

        // Limit the image to at most eight times the shape's size.
        float s = Math.max((float)targetWidth / bounds.width(),
            (float)targetHeight / bounds.height()
        );
        // When the image is more than 8 times the bounds on either side, it is scaled down to that
        // ratio. For example, 4000x1000 in 200x100 bounds gives s = max(20, 10) = 20, then 8/20 =
        // 0.4, so 1600x400.
        if (s > space * 4.f) {
          s =  (space * 4.f) / s;
          targetWidth = (int)((float)targetWidth * s);
          targetHeight = (int)((float)targetHeight * s);
        }

        int maxSize = 2000;
        // Next, the larger side is capped at 2000 with the aspect kept. For example, 3000x1500
        // gives d = 1.5, so 2000x1000.
        if (targetWidth > maxSize || targetHeight > maxSize) {
          float d = Math.max(
              ((float)targetWidth) / (float)maxSize,
              ((float)targetHeight) / (float)maxSize
          );
          targetWidth = (int)(((float)targetWidth) / d);
          targetHeight = (int)(((float)targetHeight) / d);
        }

        DecodedImage decoded =
            Platform.getImageManager().createImage(image, targetWidth, targetHeight);
        if (decoded != null) {
          Bitmap bx = ((BitmapImage)decoded).mBitmap;
          if ((bx != null) && (bx.isRecycled() == false)) {
            // The bitmap is stretched to twice the bounds' width and height (`space` is 2)
            // independently on each axis, so its own aspect ratio is not kept.
            bkgMatrix.setScale(space * bounds.width() / (float)bx.getWidth(),
                space * bounds.height() / (float)bx.getHeight());
            canvas.drawBitmap(bx, bkgMatrix, bkgPaint);
          }
        }
        break;
      default:
        break;
      }
    }
  }

  /**
   * Draws a stroke at the current translated offset and scale.
   *
   * @param canvas an output canvas
   * @param buffer a buffer of path operations
   * @param stroke descriptor of stroke to draw
   */
  private void drawStroke(DrawCanvas canvas,
      StringBuffer buffer, LineStyle stroke) {

    // Width, join, cap and colour with its transparency all come from the line style. The
    // operation reads the buffered path that `beginPath` has set up.
    Paint pen = new Paint();
    pen.setStyle(Paint.Style.STROKE);
    pen.setStrokeWidth(stroke.getWidth());
    pen.setStrokeJoin(StrokeUtil.toJoin(stroke.getJoin()));
    pen.setStrokeCap(StrokeUtil.toCap(stroke.getCap()));
    int strokeColor = ColorUtil.applyAlpha(stroke.getColor(),
        1.f - stroke.getTransparency());

    pen.setColor(strokeColor);
    appendOp(canvas, buffer, "S\n", pen);
  }

  /**
   * Draws the buffered path with the given operator appended,
   * then removes the operator again.
   */
  private static void appendOp(DrawCanvas canvas,
      StringBuffer buffer, String op, Paint paint) {
    // The operator is added only for this one draw and then deleted. For example, appending "f\n"
    // adds 2 characters, and the last 2 are removed afterwards, leaving the path text for the next
    // operation.
    buffer.append(op);
    canvas.drawPath(buffer.toString(), paint);
    int length = buffer.length();
    buffer.delete(length - op.length(), length);
  }

  /**
   * Draws shape arrows.
   * @param canvas with appropriate translation
   * @param writer holding stroke style and shape decorations
   */
  private void drawDecorations(DrawCanvas canvas, PathWriter writer) {

    // The start arrow is drawn first, then the end arrow. Each is drawn only if the writer
    // produced one from the last style it wrote.
    PathMarkers.ArrowHead head = writer.getStartArrow();
    if (head != null) {
      drawArrow(canvas, head);
    }

    head = writer.getEndArrow();
    if (head != null) {
      drawArrow(canvas, head);
    }
  }

  /**
   * Draws a single arrow head.
   * @param canvas the output canvas
   * @param head with appropriate style, location, and path
   */
  private static void drawArrow(DrawCanvas canvas, PathMarkers.ArrowHead head) {
    // The save and restore keep each head's translation and rotation from affecting the other head
    // or later paths.
    canvas.save();

    canvas.translate(head.x, head.y);
    canvas.rotate(head.rotation);

    canvas.drawPath(head.text.toString(), head.paint);
    canvas.restore();
  }

  @Override
  public final void drawChildren() {
    TreeNode node = renderState.getCurrentNode();
    if (node != null) {
      FloatRect size = node.getBounds();

      // Local bounds at the origin with the node's size
      FloatRect clip = new FloatRect(
          0.f, 0.f, size.width(), size.height());

      Element shape = (Element) node.getElement();
      if (shape == null) {
        return;
      }

      ShapeDrawer shapeDrawer = this;
      // The segments are kept in the `segments` field; a null result means there is nothing to
      // draw.
      shapeDrawer.segments = shape.getShapes(clip.width(), clip.height());
      if ((shapeDrawer.segments != null ? 1 : 0) == 0) {
        return;
      }

      FillPaint fill = shape.getFillPaint();
      LineStyle line = shape.getLineStyle();
      boolean decorated = Decorator.hasDecoration(shape);
      // A decorated shape with no visible fill or line takes the plain path branch below instead.
      if (decorated && ((fill != null && fill.isVisible() == true) ||
          (line != null && line.isVisible() == true))) {
        CanvasHolder2 canvasHolder = renderState.getCanvasHolder();

        FloatRect layerBounds = clip;

        float rotation = shape.getRotation();

        // Modes 0, 1 and 2 build tiles from a Decorator created with the shape's rotation. Any
        // other mode draws nothing for a decorated shape.
        switch (shape.getRenderSettings().getRenderMode()) {
        default:
          break;
        case 0:
          Path2[] segments = new Decorator(
              shape, layerBounds, rotation).createTiles();

          if (segments != null) {
            canvasHolder.save();
            float cx = layerBounds.centerX();
            float cy = layerBounds.centerY();
            canvasHolder.translate(cx, cy);

            drawSegmentPaths(canvasHolder.getDrawCanvas(),
                shape, layerBounds, segments);

            canvasHolder.restore();
          }
          break;
        case 1:
          // Outline tiles and fill tiles (mode 2) both go through `drawSegments`, which only
          // strokes and does not fill.
          drawSegments(canvasHolder, shape, layerBounds,
              new Decorator(shape, layerBounds,
                  rotation).createOutlineTiles());
          break;
        case 2:
          drawSegments(canvasHolder, shape, layerBounds,
              new Decorator(shape, layerBounds,
                  rotation).createFillTiles());
          break;
        }

      } else {
        CanvasHolder2 canvasHolder = renderState.getCanvasHolder();
        if (shape != null) {
          canvasHolder.save();
          DrawCanvas output = canvasHolder.getDrawCanvas();
          // Unlike mode 0, no translation to the centre of the bounds is applied before the plain
          // segments are drawn.
          drawSegmentPaths(output, shape, clip, shapeDrawer.segments);
          canvasHolder.restore();
        }
      }

    }
  }

}
