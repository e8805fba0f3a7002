/*
 * Draws one shape node onto the renderer by trying three routes in turn: a bitmap exported from
 * the shape's texture, a custom painter attached to the shape, and vector drawing of the shape's
 * laid-out path parts. renderShape is the entry point. For vector drawing it calls drawNode
 * directly, or drawWithEffects when the shape has a glow spec; drawWithEffects renders drawNode
 * into an offscreen bitmap and draws it back together with a flipped, gradient-faded copy.
 * drawNode sends shapes that need GL to outline-only drawing, to flat drawing of the 3D parts, or
 * to drawGlLayer, which renders through an offscreen EGL surface and copies the pixels back. Other
 * shapes are layered as blurred background, outer shadow, fill, inner shadow and outline. Every
 * step brackets its work in save/restore on the renderer and clears any style, effects or paint it
 * set, so settings never carry over to the next part.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.util.Log;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL10;

/**
 * Relies on the inherited `state` render context for the current canvas, renderer, rotation, clip
 * rectangle and current node; the private methods below read it but only drawWithEffects changes
 * where the renderer draws.
 */
public final class ShapeRenderer5 extends ShapeRenderer6 {
  ShapeRenderer5() {
  }

  /**
   * Picks the bounds used to render a part. When the node is not a ViewNode2 (null included) the
   * input bounds come back unchanged. Otherwise the style target is the line format's transform
   * when forLayout is set and that transform is a GroupElement, or else the node's active marker.
   * A found target gets its outline set to the input bounds, and the result comes from
   * ViewNode2.renderBounds.
   */
  private FloatRect resolveTarget(FloatRect geomBounds,
      DrawNode targetNode, RenderCanvas canvas, boolean forLayout) {

    if (targetNode == null || !(targetNode instanceof ViewNode2)) return geomBounds;

    ShapeElement2 target = null;
    if (forLayout) {
      LineFormat geom = targetNode.getTransform();
      if (geom != null && geom.getTransform() instanceof GroupElement) {
        target = geom.getTransform();
      }
    }
    else {
      target = targetNode.getActiveMarker();
    }

    if (target != null) {
      FloatRect b = target.getOutline();
      // An existing outline object is overwritten with the bounds' values; only when none exists
      // is a new PaintStyle built from the bounds and attached.
      if (b != null) b.set(geomBounds.left, geomBounds.top, geomBounds.right, geomBounds.bottom);
      else { PaintStyle outline = new PaintStyle(); outline.setRect(geomBounds); target.setOutline(outline); }
      geomBounds = ((ViewNode2)targetNode).renderBounds(geomBounds);
      // A hidden target with nonzero width and height scales is sized by those scales and placed
      // at the negative of the current node's top-left. Example: node bounds starting at (30, 40)
      // and scales 100 by 50 give (-30, -40, 70, 10).
      if (target != null && target.isHidden() && state.getCurrentNode() != null && canvas != null) {
        FloatRect nb = state.getCurrentNode().getBounds();
        float width = target.getWidthScale();
        float height = target.getHeightScale();
        if (nb != null && width != 0.0f && height != 0.0f)
          geomBounds.set(-nb.left, -nb.top, -nb.left + width, -nb.top + height);
      }
    }
    return geomBounds;
  }

  /**
   * Returns a copy of the line format recoloured for a shadow, so the caller's format keeps its
   * own colour. The alpha is the complement of the shadow opacity: opacity 0.3 gives alpha 0.7.
   */
  private static LineFormat tintedPaint(final BaseStyle shadow, final int color, LineFormat outline) {
    LineFormat paint = null;
    try {
      paint = outline.copyState();
    } catch (CloneNotSupportedException err) {
      err.printStackTrace();
    }
    paint.setColor(color);
    paint.setAlpha(1.0F - shadow.getOpacity());
    return paint;
  }

  /**
   * Mirrors the canvas vertically about a horizontal line half the flip offset below the outline's
   * bottom, centred on its x centre. Example: bottom 100 and offset 20 put the mirror line at y =
   * 110, so a point at y = 100 lands at y = 120. Both switch arms apply the same mirror.
   */
  private static void flipVertical(final RenderCanvas canvas, final ClipSpec glow, FloatRect outline) {
    int vert = glow.getFlipMode();
    float offset = glow.getFlipOffset();
    switch (vert) {
      case 0:
        canvas.scale(1.0f, -1.0f, outline.centerX(), offset / 2.0F + outline.bottom);
        break;
      default:
        float mid = outline.centerX();
        float bottom = offset / 2.0F + outline.bottom;
        canvas.scale(1.0f, -1.0f, mid, bottom);
        break;
    }
  }

  /**
   * The style is set on the renderer only for this one path and cleared straight after, so the
   * next segment starts without a style.
   */
  private void drawSegment(RenderCanvas canvas, PathData seg, ShapeElement2 target, float rotation, FloatRect geomBounds) {
    canvas.setStyle(target);
    canvas.renderPath(seg, rotation, geomBounds);
    canvas.setStyle(null);
    notifyFill(canvas.getTarget(), target, geomBounds);
  }

  /**
   * Main per-shape drawing. Everything runs between one outer save and restore, with the renderer
   * flags taken from the panel and the state's clipping and hidden settings. Shapes that DrawParts
   * says need GL branch on the effect's render mode. All other shapes are painted in a fixed
   * back-to-front order: blurred background, outer shadow, fill, inner shadow, then outline. Each
   * later layer therefore covers the earlier ones.
   */
  private void drawNode(RenderCanvas canvas, DrawNode panel, FloatRect geomInitial, float rotation) {
    if (panel == null) return;
    canvas.save();
    boolean clipping = state.isClipping();
    boolean hidden = state.isHidden();
    canvas.setFlags(panel.isComplex(), clipping, hidden);
    boolean require3D = DrawParts.requiresGl(panel);
    if (require3D) {
      // Mode 2 draws only the outlines of the trailing parts, mode 1 only those of the leading
      // parts, and mode 0 draws the full 3D result; any other mode draws nothing.
      switch (panel.getEffect().getRenderMode()) {
      case 2:
        drawOutlines(canvas, panel, geomInitial, rotation, (new DrawParts(panel, geomInitial, rotation)).getTrailingParts());
        break;
      case 1:
        drawOutlines(canvas, panel, geomInitial, rotation, (new DrawParts(panel, geomInitial, rotation)).getLeadingParts());
        break;
      case 0:
        // With timeDraw3D set, the GL rendering is drawn first. The flat part drawing below still
        // runs when useGlNormalDraw is also set.
        if (timeDraw3D) {
          long start = System.currentTimeMillis();
          drawGlLayer(canvas, panel, geomInitial, rotation);
          String message = "gl draw3DSolid time: " + (System.currentTimeMillis() - start);
          PerfLogger.flush();
        }
        // Draws every 3D part as a flat path. A part with no style of its own falls back to the
        // panel's active marker, and a part with neither is skipped.
        if (useGlNormalDraw) {
          long start = System.currentTimeMillis();
          PathData[] data = (new DrawParts(panel, geomInitial, rotation)).getParts();
          if (data != null) {
            canvas.save();
            // The canvas origin moves to the centre of the geometry for the whole loop and is put
            // back by the matching restore after it.
            canvas.translate(geomInitial.centerX(), geomInitial.centerY());
            ShapeElement2 defElem = panel.getActiveMarker();
            for (int i = 0; i < data.length; i++) {
              PathData seg = data[i];
              ShapeElement2 sEl = seg.style;
              if (sEl == null) sEl = defElem;
              if (sEl != null) {
                sEl.setBorderWidth(rotation);
                canvas.setStyle(sEl);

                // Effects are set only for parts that use them, but they are cleared after every
                // part so none leak into the next.
                if (seg.usesEffects) {
                  canvas.setEffects(seg.effect);
                }
                geomInitial.width();
                geomInitial.height();
                canvas.drawPath(seg, 0.0F);
                canvas.setStyle(null);
                canvas.setEffects(null);

                notifyFill(canvas.getTarget(), sEl, geomInitial);
              }
            }
            canvas.restore();
          }
          String s = "gl normal draw time: " + (System.currentTimeMillis() - start);
          PerfLogger.flush();
          // timeDrawAlways adds the GL rendering on top of the flat parts just drawn.
          if (timeDrawAlways) drawGlLayer(canvas, panel, geomInitial, rotation);
        }
        break;
      default:
        break;
      }

    } else {
      // The blurred background goes down first so every later layer is painted over it.
      drawBackground(canvas, panel, geomInitial, rotation);
      BaseStyle shadow = panel.getShadow();
      // Shadows are drawn behind the fill only when the shadow is inverted. A flagged (compound)
      // shadow is handled here only for Outer placement; Inner placement is drawn after the fill
      // further below.
      if (shadow != null && shadow.isInverted()) {
        canvas.save();
        if (shadow.isFlagSet()) {
          DefaultStyle compound = (DefaultStyle)shadow;
          Placement2 placement = compound.getPlacement();
          if (placement != null && placement != Placement2.None) {
            if (placement == Placement2.Outer) {
              Placement2 pl = compound.getPlacement();
              // Placement is Outer in this branch, so the inner flag passed to the anchor
              // computation is false.
              PointF offset = ShapeGeometry2.computeAnchorPoint(compound, state.getRotation(), geomInitial, false, (pl == Placement2.Inner), panel.getFlags());
              PointF repeat = ShapeGeometry2.getAnchorPoint(compound.getRepeatCount());
              float[] shadowValues = ShapeGeometry2.buildMatrixValues(compound, geomInitial, offset, repeat.x, repeat.y, panel.getFlags());
              // The whole shadow offset, repeat and placement live in this matrix, which is why
              // drawEffect is then called with a zero translation.
              canvas.concatMatrix(shadowValues);
              drawEffect(canvas, panel, geomInitial, rotation, shadow, Float.valueOf(0.0F), 0.0F, false, false);
            }
          }
        } else {
          // Depth selects the shadow layout. Depths 1 and 5 first draw a border-coloured copy at
          // the secondary anchor. Depths 0, 1 and 5 then draw the main shadow at the primary
          // anchor, and depths 2, 3 and 4 use a full matrix. Any other depth draws no shadow.
          int depth = shadow.getDepth();
          if (depth == 1 || depth == 5) {
            PointF offset = ShapeGeometry2.computeAnchorPoint(shadow, state.getRotation(), geomInitial, true, false, panel.getFlags());
            drawEffect(canvas, panel, geomInitial, rotation, shadow, Float.valueOf(offset.x), offset.y, true, false);
          }
          if (depth == 0 || depth == 1 || depth == 5) {
            PointF offset = ShapeGeometry2.computeAnchorPoint(shadow, state.getRotation(), geomInitial, false, false, panel.getFlags());
            drawEffect(canvas, panel, geomInitial, rotation, shadow, Float.valueOf(offset.x), offset.y, false, false);
          }
          if (depth == 2 || depth == 3 || depth == 4) {
            float[] shadowValues = ShapeGeometry2.computeMatrix(shadow, panel, geomInitial, state.getRotation());
            canvas.save();
            // Unrotating around the geometry centre before the matrix and rotating back after
            // applies the shadow matrix in the shape's unrotated frame.
            canvas.rotate(-state.getRotation(), geomInitial.centerX(), geomInitial.centerY());
            canvas.concatMatrix(shadowValues);
            canvas.rotate(state.getRotation(), geomInitial.centerX(), geomInitial.centerY());
            drawEffect(canvas, panel, geomInitial, rotation, shadow, Float.valueOf(0.0F), 0.0F, false, false);
            canvas.restore();
          }
        }
        canvas.restore();
      }
      // The fill is drawn after outer shadows and before inner shadows and outlines.
      drawInner(canvas, panel, geomInitial, rotation);
      shadow = panel.getShadow();
      // Inner shadows are drawn after the fill so they lie over it, and they stay inside the shape
      // through the clip below.
      if (shadow != null && shadow.isInverted() && shadow.isFlagSet()) {
        canvas.save();
        DefaultStyle compound = (DefaultStyle)shadow;
        Placement2 placement = compound.getPlacement();
        if (placement != null && placement != Placement2.None) {
          if (placement == Placement2.Inner) {
            // An inner shadow is drawn only when something is filled: either the panel has an
            // image stroke or its active marker is drawable.
            boolean tracking = false;
            if (panel.getStroke() != null) {
              tracking = true;
            } else {
              ShapeElement2 carry = panel.getActiveMarker();
              if (carry != null && carry.isDrawable()) tracking = true;
            }
            if (tracking) {
              PointF outsideOffset = ShapeGeometry2.computeAnchorPoint(compound, state.getRotation(), geomInitial, false, true, panel.getFlags());
              // Clips the canvas to the shape's own path at the geometry size; when no path can be
              // built, the shadow is drawn without a clip.
              Path target = ShapeGeometry2.buildPath(panel, geomInitial.width(), geomInitial.height());
              if (target != null)
                ((Canvas)canvas.getCanvas()).clipPath(target);
              drawEffect(canvas, panel, geomInitial, rotation, shadow, Float.valueOf(outsideOffset.x), outsideOffset.y, false, true);
            }
          }
        }
        canvas.restore();
      }
      // Outlines go last so line effects sit on top of the fill and every shadow.
      drawOuter(canvas, panel, geomInitial, rotation);
    }
    canvas.restore();
  }

  /**
   * Draws one shadow copy of the panel's parts, translated by (dx, dy). Its colour goes through
   * ColorMapper and is put into a MarkerEnd fill that carries the shadow opacity. Typed parts are
   * filled with that shadow fill when any style source exists. Parts that only use effects get
   * their line format redrawn in the shadow colour.
   */
  private void drawEffect(RenderCanvas canvas, DrawNode panel, FloatRect geomBounds, float rotation, BaseStyle shadow,
      Float dx, float dy, boolean secondary, boolean inner) {
    canvas.save();
    canvas.translate(dx, dy);
    PathData[] data = panel.layoutAt(geomBounds.width(), geomBounds.height());
    if (data != null) {
      // A secondary copy takes the shadow's border colour; the main copy takes the shadow colour.
      int color = secondary ? shadow.getBorderColor() : shadow.getShadowColor();
      int mapped = new ColorMapper(panel).mapColor(color, 0);
      MarkerEnd fill = new MarkerEnd();
      fill.setColor(mapped);
      fill.setTransparency(shadow.getOpacity());
      if (shadow.isFlagSet()) {
        // The blur is truncated to an int, so a radius of 0.9 becomes 0 and no blur paint is set.
        int blur = (int) ((DefaultStyle) shadow).getBlur();
        if (blur > 0) {
          BlurStyle blurStyle = new BlurStyle();
          blurStyle.setRadius(blur);
          blurStyle.setColor(mapped);
          blurStyle.setAlpha(1.0F - shadow.getOpacity());
          canvas.setPaint(blurStyle);
        }
      }
      ShapeElement2 target = panel.getActiveMarker();
      GradientStyle2 fillSrc = panel.getStroke();
      LineFormat transform = panel.getTransform();
      for (int i = 0; i < data.length; i++) {
        PathData seg = data[i];
        ShapeElement2 segStyle = seg.style;
        // The shadow fill replaces the part's real style. The check on marker, stroke or part
        // style only decides whether the part would be filled at all.
        if (seg.isTyped() && (target != null || fillSrc != null || segStyle != null)) {
          if (inner) {
            // Inner shadows are drawn without the blur paint.
            canvas.setPaint((BlurStyle) null);
            // Temporarily switch the fill mode so the shadow is drawn inside the shape
            int mode = seg.fillMode;
            // Any mode other than 0 becomes 3. The original mode is written back right after
            // drawPart, so the shared PathData is left as it was found.
            seg.fillMode = mode == 0 ? 2 : 3;
            drawPart(canvas, seg, fill, rotation, geomBounds);
            seg.fillMode = mode;
          } else {
            drawPart(canvas, seg, fill, rotation, geomBounds);
          }
        } else if (seg.usesEffects) {
          // A part without its own line format uses the panel's format; when both are missing the
          // part is skipped.
          LineFormat effects = seg.effect;
          if (effects == null) effects = transform;
          if (effects != null) {
            canvas.setEffects(tintedPaint(shadow, mapped, effects));
            geomBounds.width();
            geomBounds.height();
            canvas.drawPath(seg, rotation);
            canvas.setEffects(null);
          }
        }
      }
      // Clears the blur paint that the compound-shadow branch may have set, so later drawing is
      // not blurred.
      canvas.setPaint((BlurStyle) null);
    }
    canvas.restore();
  }

  /**
   * Draws only the line effects of the given parts, centred on the geometry. Parts without effects
   * are skipped, as are parts whose line format is invisible. A null array draws nothing.
   */
  private static void drawOutlines(RenderCanvas canvas, DrawNode panel, FloatRect geomBounds, float rotation, PathData[] data) {
    if (data != null) {
      canvas.save();
      canvas.translate(geomBounds.centerX(), geomBounds.centerY());
      LineFormat transform = panel.getTransform();
      for (int i = 0; i < data.length; i++) {
        PathData seg = data[i];
        if (seg.usesEffects) {
          LineFormat effects = seg.effect;
          if (effects == null) effects = transform;
          if (effects != null && effects.isVisible()) {
            canvas.setEffects(effects);

            geomBounds.width();
            geomBounds.height();
            canvas.drawPath(seg, rotation);
            canvas.setEffects(null);
          }
        }
      }
      canvas.restore();
    }
  }

  /**
   * Paints the captured bitmap through a shader that multiplies it by a white alpha gradient, with
   * an optional blur mask. The canvas is moved to the capture's top-left and scaled by the inverse
   * of the capture scale, so drawing happens in the bitmap's own pixel units.
   */
  private static void drawGradientBitmap(RenderCanvas canvas, DrawNode panel, FloatRect geomBounds, FloatRect clipBounds, float rotation, Bitmap avatar, float scaleX, float scaleY) {

    Canvas c = (Canvas) canvas.getCanvas();
    Paint paint = new Paint();
    paint.setAntiAlias(true);
    paint.setStyle(Paint.Style.FILL);

    canvas.translate(clipBounds.left, clipBounds.top);
    canvas.scale(1.0f / scaleX, 1.0f / scaleY, 0.0f, 0.0f);

    // paintBounds spans the whole bitmap in pixels. clip is the geometry rectangle expressed in
    // those pixels. Example: capture left 10, geometry centre x 60 and width 80 at scale 2 give
    // clipX 100 and half-width 80, so clip spans x 20 to 180.
    RectF paintBounds = new RectF(0.0F, 0.0F, clipBounds.width() * scaleX, clipBounds.height() * scaleY);
    float clipX = (geomBounds.centerX() - clipBounds.left) * scaleX;
    float clipY = (geomBounds.centerY() - clipBounds.top) * scaleY;
    float halfWid = geomBounds.width() * scaleX / 2.0f;
    float halfHgt = geomBounds.height() * scaleY / 2.0f;
    FloatRect clip = new FloatRect(clipX - halfWid, clipY - halfHgt, clipX + halfWid, clipY + halfHgt);

    ClipSpec clipSpec = panel.getGlow();
    LinearGradient glowMock;
    if (clipSpec == null) {
      glowMock = null;
    } else {
      // Alphas from 0 to 1 become 0 to 255 by truncation, so 0.5 becomes 127. They go in the top
      // byte over white RGB, so multiplying leaves the bitmap's hues and fades it by the gradient
      // alpha.
      int endAlpha = (int) (clipSpec.getAlphaEnd() * 255.0F);
      int startAlpha = (int) (clipSpec.getAlphaStart() * 255.0F);
      int rgb = 0xffffff;
      int startColor = startAlpha << 24 | rgb;
      int endColor = endAlpha << 24 | rgb;
      // Each stop is one minus the spec's offset, so offsets are measured from the far end of the
      // gradient.
      float endStop = 1.0F - clipSpec.getOffsetEnd();
      float startStop = 1.0F - clipSpec.getOffsetStart();
      int[] colors = { startColor, endColor };
      float[] stops = { startStop, endStop };
      // The gradient runs down the clip rectangle's height. With a rotation, its endpoints are
      // rotated by the negated angle around the clip centre so the fade follows the shape's
      // unrotated vertical axis.
      if (rotation == 0.0F) {
        glowMock = new LinearGradient(0.0F, 0.0F, 0.0F, clip.height(), colors, stops, Shader.TileMode.CLAMP);
      } else {
        float[] xy = { 0.0F, 0.0F, 0.0F, clip.height() };
        Matrix valueShift = new Matrix();
        valueShift.setRotate(-rotation, clip.centerX(), clip.centerY());
        valueShift.mapPoints(xy);
        glowMock = new LinearGradient(xy[0], xy[1], xy[2], xy[3], colors, stops, Shader.TileMode.CLAMP);
      }
    }

    BitmapShader bitmapShader = new BitmapShader(avatar, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    ComposeShader shader = new ComposeShader(bitmapShader, glowMock, PorterDuff.Mode.MULTIPLY);
    paint.setShader(shader);
    // A blur mask is added only for radii above 0.1.
    float blurRadius = clipSpec.getBlur();
    if (blurRadius > 0.1f)
      paint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
    c.drawRect(paintBounds, paint);
  }

  /**
   * Draws nothing itself; its only action is a call to state.getStyleHolder() when the style is a
   * ShapeElement.
   */
  private void notifyFill(LayoutSpec target, ShapeElement2 text, FloatRect geomBounds) {
    if (text != null && (Object) text instanceof ShapeElement) {
      state.getStyleHolder();
    }
  }

  /**
   * Draws a bitmap exported from the panel's texture, stretched into the geometry bounds on the
   * state's canvas; the null source rectangle means the whole bitmap is used. It returns true only
   * when a bitmap was drawn. Missing textures, null exports and any exception (including a failed
   * cast of the rotatable) give false, so renderShape moves on to the next route.
   */
  private boolean drawBitmapContent(DrawNode panel, FloatRect geomBounds) {
    boolean paintMore = false;
    try {
      Exporter renderer = panel.getTexture();
      if (renderer == null) {
        paintMore = false;
      } else {
        float wid = geomBounds.width();
        float hgt = geomBounds.height();
        RotatableNode rotation = (RotatableNode) panel.getRotatable();
        FloatRect rotatableBounds = rotation.getBounds();
        // The export size grows to the rotatable's percentage-scaled bounds when those are larger.
        // Example: geometry 100 wide, rotatable bounds 300 wide and width percent 50 give 150, so
        // the bitmap is exported 150 wide and scaled down into 100. A null percent counts as 100.
        if (rotatableBounds != null) {
          Float wpct = rotation.getWidthPercent();
          float virtualWidth = (wpct != null ? wpct.floatValue() / 100.0F : 1.0F) * rotatableBounds.width();
          if (virtualWidth > wid) wid = virtualWidth;
          Float hpct = rotation.getHeightPercent();
          float virtualHeight = (hpct != null ? hpct.floatValue() / 100.0F : 1.0F) * rotatableBounds.height();
          if (virtualHeight > hgt) hgt = virtualHeight;
        }
        Bitmap avatar = renderer.export(wid, hgt, 1.0F, state.getPaintState());
        if (avatar == null) {
          paintMore = false;
        } else {
          Canvas c = state.getCanvas();
          Rect source = null;
          RectF target = new RectF(geomBounds.left, geomBounds.top, geomBounds.right, geomBounds.bottom);
          c.drawBitmap(avatar, source, target, null);
          paintMore = true;
        }
      }
    } catch (Exception err) { }
    return paintMore;
  }

  /**
   * Thin wrapper so every fill drawn by drawInner and drawEffect goes through drawSegment.
   */
  private void drawPart(RenderCanvas canvas, PathData path, ShapeElement2 activeElement, float rotation, FloatRect bounds) {
    drawSegment(canvas, path, activeElement, rotation, bounds);
  }

  /**
   * Renders the 3D form of the panel off screen with EGL and GLES 2 and copies the pixels back
   * onto the canvas in strips. It then draws the pass's flat result part on top. It returns true
   * only when a GL context was set up and used. Every GL and EGL object it creates is released
   * before returning.
   */
  private boolean drawGlLayer(RenderCanvas md, DrawNode panel, FloatRect geomInitial, float rotation) {
    long start = System.currentTimeMillis();
    int minSize = 50;
    Canvas canvas = (Canvas)md.getCanvas();
    Matrix cMatrix = canvas.getMatrix();
    float[] cvals = new float[9];
    cMatrix.getValues(cvals);
    // Pixels per geometry unit are the display density times the canvas's x scale. Example:
    // density 2 and scale 1.5 give 3, so bounds 100 wide need a texture 300 pixels wide.
    float factor = Units.density * cvals[0];
    GlContext context = new GlContext();
    GlPass pass = new GlPass(panel, geomInitial, rotation);
    FloatRect bounds = pass.computeBounds();
    int texWidth = (int)Math.ceil((bounds.width() * factor));
    int texHeight = (int)Math.ceil((bounds.height() * factor));
    // Set up an offscreen GL surface, shrinking it while setup fails
    do {
      // Each attempt builds everything again, from the display up to the framebuffer, at the
      // current texture size.
      context.width = texWidth;
      context.height = texHeight;
      int surfaceWidth = context.width;
      int surfaceHeight = context.height;
      int[] version = new int[2];
      int[] configCount = new int[1];
      // Asks for a pbuffer surface with 8-bit RGBA, a 16-bit depth buffer, no stencil and GLES 2
      // rendering.
      int[] configAttribs = {EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT, EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8, EGL10.EGL_ALPHA_SIZE, 8, EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_STENCIL_SIZE, 0, EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL10.EGL_NONE};
      int[] surfaceAttribs = {EGL10.EGL_WIDTH, surfaceWidth, EGL10.EGL_HEIGHT, surfaceHeight, EGL10.EGL_NONE};
      int[] contextAttribs = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE};
      EGL10 egl = (EGL10) EGLContext.getEGL();
      context.display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
      egl.eglInitialize(context.display, version);
      // The first call passes no array and only counts matching configs; the second fills an array
      // of that size, and the first entry is used.
      egl.eglChooseConfig(context.display, configAttribs, null, 0, configCount);
      int numConfigs = configCount[0];
      GL10 gl;
      if (numConfigs <= 0) {
        gl = null;
      } else {
        EGLConfig[] configs = new EGLConfig[numConfigs];
        egl.eglChooseConfig(context.display, configAttribs, configs, numConfigs, configCount);
        EGLConfig config = configs[0];
        context.eglContext = egl.eglCreateContext(context.display, config, EGL10.EGL_NO_CONTEXT, contextAttribs);
        if (context.eglContext == EGL10.EGL_NO_CONTEXT) {
          Log.d("opengl", "EGL Context create failed!");
          gl = null;
        } else {
          context.surface = egl.eglCreatePbufferSurface(context.display, config, surfaceAttribs);
          if (context.surface == EGL10.EGL_NO_SURFACE) {
            Log.d("opengl", "EGL Surface create error: " + egl.eglGetError());
            gl = null;
          } else if (!egl.eglMakeCurrent(context.display, context.surface, context.surface, context.eglContext)) {
            egl.eglDestroyContext(context.display, context.eglContext);
            context.eglContext = null;
            Log.d("oepngl", "EGL bind error: " + egl.eglGetError());
            gl = null;
          } else {
            gl = (GL10) context.eglContext.getGL();
          }
        }
      }
      context.gl = gl;
      boolean ready;
      if (context.gl == null) {
        ready = false;
      } else {
        // Setup needs shaders 2, 0 and 1 to load; shader 2 is later used to copy the framebuffer
        // texture onto the surface.
        context.program = new GlProgram();
        if (context.program.loadShader(2) == null || context.program.loadShader(0) == null
            || context.program.loadShader(1) == null) {
          ready = false;
        } else {
          int fbWidth = context.width;
          int fbHeight = context.height;
          // Builds a framebuffer whose colour attachment is an RGBA texture and whose depth
          // attachment is a 16-bit renderbuffer, both the size of the surface, so the 3D pass
          // renders into a texture that can be sampled afterwards.
          context.framebuffer = IntBuffer.allocate(1);
          GLES20.glGenFramebuffers(1, context.framebuffer);
          GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, context.framebuffer.get(0));
          context.texture = IntBuffer.allocate(1);
          GLES20.glGenTextures(1, context.texture);
          int textureId = context.texture.get(0);
          GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
          GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
          GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
          GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
          GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
          // Null pixel data reserves the texture storage without uploading anything.
          GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, fbWidth, fbHeight, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
          GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
          GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textureId, 0);
          context.renderbuffer = IntBuffer.allocate(1);
          GLES20.glGenRenderbuffers(1, context.renderbuffer);
          GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, context.renderbuffer.get(0));
          GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER, GLES20.GL_DEPTH_COMPONENT16, fbWidth, fbHeight);
          GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER, GLES20.GL_DEPTH_ATTACHMENT, GLES20.GL_RENDERBUFFER, context.renderbuffer.get(0));
          GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, 0);
          if (GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER) == GLES20.GL_FRAMEBUFFER_COMPLETE) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
          }
          GLES20.glViewport(0, 0, context.width, context.height);
          ready = true;
        }
      }
      // A failed attempt releases the program, context and surface it made, then shrinks the scale
      // by 0.8: 300 by 200 becomes 240 by 160. Retries go on while either size is still at least
      // 50 pixels.
      if (ready) break;
      if (context.program != null) {
        context.program.clear();
        context.program = null;
      }
      context.gl = null;
      if (context.eglContext != null && context.eglContext != EGL10.EGL_NO_CONTEXT) {
        egl.eglMakeCurrent(context.display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        egl.eglDestroyContext(context.display, context.eglContext);
      }
      context.eglContext = null;
      if (context.surface != null && context.surface != EGL10.EGL_NO_SURFACE) egl.eglDestroySurface(context.display, context.surface);
      context.surface = null;
      factor *= 0.8F;
      texWidth = (int)Math.ceil((bounds.width() * factor));
      texHeight = (int)Math.ceil((bounds.height() * factor));
    } while (texWidth >= minSize || texHeight >= minSize);
    long time = System.currentTimeMillis() - start;
    String message = "gl init time: " + time;
    PerfLogger.flush();

    boolean drawn = false;
    if (context.gl != null) {
      start = System.currentTimeMillis();
      // The pass clears to white with zero alpha and draws with depth test LESS and back-face
      // culling.
      GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, context.framebuffer.get(0));
      GLES20.glClearColor(1.0f, 1.0f, 1.0f, 0.0f);
      GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
      GLES20.glEnable(GLES20.GL_DEPTH_TEST);
      GLES20.glDepthFunc(GLES20.GL_LESS);
      GLES20.glEnable(GLES20.GL_CULL_FACE);
      GLES20.glCullFace(GLES20.GL_BACK);
      boolean flagV = pass.view.isFlagV();
      boolean flagW = pass.view.isFlagW();
      // When exactly one of the two view flags is set, front faces switch to clockwise winding;
      // both set or neither keep counter-clockwise.
      if ((flagV && !flagW) || (!flagV && flagW)) {
        GLES20.glFrontFace(GLES20.GL_CW);
      } else {
        GLES20.glFrontFace(GLES20.GL_CCW);
      }
      pass.drawInto(context.program, factor);
      GLES20.glDisable(GLES20.GL_DEPTH_TEST);
      GLES20.glDisable(GLES20.GL_CULL_FACE);
      // With the framebuffer unbound, the rendered texture is drawn onto the pbuffer surface by
      // shader 2, on texture unit 0, given the reciprocal surface size. Example: 300 wide gives
      // 1/300.
      GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
      GlShader shader = context.program.getShader(2);
      AssertUtil.assertNotNull(shader);
      int texUnit = GLES20.GL_TEXTURE0;
      GLES20.glActiveTexture(texUnit);
      texUnit = GLES20.GL_TEXTURE_2D;
      GLES20.glBindTexture(texUnit, context.texture.get(0));
      String id = "uSourceTex";
      int loc = shader.locate(id);
      int o = 0;
      GLES20.glUniform1i(loc, o);
      String frameId = "RCPFrame";
      int frameLoc = shader.locate(frameId);
      float rcpWidth = 1.0F / context.width;
      float rcpHeight = 1.0F / context.height;
      GLES20.glUniform2f(frameLoc, rcpWidth, rcpHeight);
      id = "aPosition";
      loc = shader.locate(id);
      String texCoordId = "aTexCoord";
      int texCoordLoc = shader.locate(texCoordId);

      // Four clip-space corners drawn as a triangle strip cover the whole surface. The texture
      // coordinates follow the same order, so (1, -1) samples (1, 0).
      float[] verts = { 1, -1, -1, -1, 1, 1, -1, 1 };
      FloatBuffer positionBuffer = GlBuffers.createFloatBuffer(verts);
      verts = new float[] { 1, 0, 0, 0, 1, 1, 0, 1 };
      FloatBuffer texCoordBuffer = GlBuffers.createFloatBuffer(verts);
      o = 0;
      int coordCount = 2;
      int type = GLES20.GL_FLOAT;
      boolean normalize = false;
      int stride = o;
      Buffer texs = positionBuffer;
      GLES20.glVertexAttribPointer(loc, coordCount, type, normalize, stride, texs);
      coordCount = 2;
      type = GLES20.GL_FLOAT;
      normalize = false;
      stride = 0;
      texs = texCoordBuffer;
      GLES20.glVertexAttribPointer(texCoordLoc, coordCount, type, normalize, stride, texs);
      int idxSet = loc;
      GLES20.glEnableVertexAttribArray(idxSet);
      idxSet = texCoordLoc;
      GLES20.glEnableVertexAttribArray(idxSet);
      int first = 0;
      int vertexCount = 4;
      int drawMode = GLES20.GL_TRIANGLE_STRIP;
      GLES20.glDrawArrays(drawMode, first, vertexCount);
      idxSet = loc;
      GLES20.glDisableVertexAttribArray(idxSet);
      idxSet = texCoordLoc;
      GLES20.glDisableVertexAttribArray(idxSet);

      time = System.currentTimeMillis() - start;
      message = "gl draw time: " + time;
      PerfLogger.flush();

      start = System.currentTimeMillis();
      // The copy region is the pass bounds cut to the state clip, shifted so bounds.left and
      // bounds.top become 0, then scaled to pixels. Starts round down and sizes round up.
      FloatRect clip = state.getClipRect();
      FloatRect targetBounds = new FloatRect(bounds);
      if (clip != null) targetBounds.intersect(clip);
      targetBounds.offset(-bounds.left, -bounds.top);
      int x0 = (int) Math.floor((targetBounds.left * factor));
      int y0 = (int) Math.floor((targetBounds.top * factor));
      int copyWidth = (int) Math.ceil((targetBounds.width() * factor));
      int copyHeight = (int) Math.ceil((targetBounds.height() * factor));
      // A region not starting at row 0 gains a row above and one below, plus one more when the
      // surface has room. Example: y0 10 and height 40 become y0 9 and height 41, then 42 when the
      // surface is taller than 51.
      int ytemp = y0;
      int height = copyHeight;
      if (ytemp > 0) {
        y0 = ytemp - 1;
        copyHeight = height + 1;
        if (context.height > y0 + copyHeight + 1) copyHeight++;
      }
      // Moving to the bounds origin and scaling by 1/factor maps surface pixel coordinates back to
      // geometry units.
      canvas.save();
      canvas.translate(bounds.left, bounds.top);
      canvas.scale(1.0F / factor, 1.0F / factor);
      long getprep = 0L;
      long drawprep = 0L;
      // Rows are read and drawn in strips of at most 50 using one reused buffer, and the leftover
      // rows get a buffer of their own size. Example: 120 rows go as 50, 50, then 20.
      int max = 50;
      height = (copyHeight > max) ? max : copyHeight;
      int size = copyWidth * height;
      int[] pixelData = new int[size];
      ytemp = y0;
      int len = copyHeight;
      // Copy the rendered pixels back in strips
      while (height > 0 && height <= len) {
        long tickA = System.currentTimeMillis();
        context.readPixels(x0, ytemp, copyWidth, height, pixelData);
        getprep += System.currentTimeMillis() - tickA;
        tickA = System.currentTimeMillis();
        boolean assets = true;

        canvas.drawBitmap(pixelData, 0, copyWidth, x0, ytemp, copyWidth, height, assets, null);
        drawprep += System.currentTimeMillis() - tickA;
        ytemp += height;
        len -= height;
      }
      if (len > 0) {
        size = copyWidth * len;
        pixelData = new int[size];
        long tickA = System.currentTimeMillis();
        context.readPixels(x0, ytemp, copyWidth, len, pixelData);
        getprep += System.currentTimeMillis() - tickA;
        tickA = System.currentTimeMillis();
        canvas.drawBitmap(pixelData, 0, copyWidth, x0, ytemp, copyWidth, len, true, null);
        drawprep += System.currentTimeMillis() - tickA;
      }
      message = "gl get time: " + getprep + " draw time: " + drawprep;
      PerfLogger.flush();
      canvas.restore();
      time = System.currentTimeMillis() - start;
      message = "gl copy time: " + time;
      PerfLogger.flush();

      // The pass's result part is drawn flat over the copied image, centred on the geometry. The
      // part's own style wins over the panel's active marker.
      PathData resultPath = pass.getResultPart();
      if (resultPath != null) {
        md.save();
        md.translate(geomInitial.centerX(), geomInitial.centerY());
        ShapeElement2 defElem = panel.getActiveMarker();
        ShapeElement2 sEl = resultPath.style;
        if (sEl != null) defElem = sEl;
        if (defElem != null || resultPath.usesEffects) {
          if (defElem != null) defElem.setBorderWidth(rotation);
          md.setStyle(defElem);

          if (resultPath.usesEffects) {
            md.setEffects(resultPath.effect);
          }
          geomInitial.width();
          geomInitial.height();
          md.drawPath(resultPath, 0.0F);
          md.setStyle(null);
          md.setEffects(null);

          notifyFill(md.getTarget(), defElem, geomInitial);

        }
        md.restore();

      }

      drawn = true;
    }

    // Release the GL objects and the EGL surface
    if (context.framebuffer != null) {
      // The framebuffer, renderbuffer and texture are created together in setup, so a non-null
      // framebuffer means all three exist. This cleanup runs whether or not drawing happened.
      GLES20.glDeleteFramebuffers(1, context.framebuffer);
      GLES20.glDeleteRenderbuffers(1, context.renderbuffer);
      GLES20.glDeleteTextures(1, context.texture);
      context.framebuffer.clear();
      context.framebuffer = null;
      context.renderbuffer.clear();
      context.renderbuffer = null;
      context.texture.clear();
      context.texture = null;
    }
    if (context.program != null) {
      context.program.clear();
      context.program = null;
    }
    if (context.surface != null) {
      EGL10 egl = (EGL10) EGLContext.getEGL();
      egl.eglDestroySurface(context.display, context.surface);
      context.surface = null;
      egl.eglDestroyContext(context.display, context.eglContext);
      context.eglContext = null;
      context.display = null;
    }
    return drawn;
  }

  /**
   * When the panel has an extra, its painter draws on the state's canvas with the origin at the
   * geometry's top-left. The lazily created fillPaint and fillPath are reused, with the path reset
   * each call. True is returned as soon as an extra exists, even if the painter throws, and the
   * canvas is restored to its saved count in every case.
   */
  private boolean drawPathContent(DrawNode panel, FloatRect geomInitial) {
    if (!panel.hasExtra()) return false;

    if (fillPaint == null) fillPaint = new Paint();
    if (fillPath == null) fillPath = new Path();
    fillPath.reset();
    Canvas c = state.getCanvas();
    int count = c.save();
    try {
      boolean locked = state.dirty;
      Painter painter = panel.getExtra().getPainter();
      c.translate(geomInitial.left, geomInitial.top);

      painter.draw(c, fillPaint, fillPath, geomInitial.width(), geomInitial.height(), 0.4F, locked, true);
    } catch (Exception err) {
    } finally {
      c.restoreToCount(count);
    }
    return true;
  }

  /**
   * Draws the fill of each typed part. The part's own style, or else the active marker, is drawn
   * first when drawable, and then the panel's image stroke. The bounds come from resolveTarget
   * with forLayout false.
   */
  private void drawInner(RenderCanvas md, DrawNode initialPanel, FloatRect jb, float rotation) {
    ShapeElement2 target = initialPanel.getActiveMarker();
    CroppedImageFill fillSrc;
    fillSrc = initialPanel.getStroke();

    md.save();
    PathData[] data = initialPanel.layoutAt(jb.width(), jb.height());
    FloatRect cachedBounds = resolveTarget(jb, initialPanel, md, false);
    if (target != null) {
      LineFormat transform = initialPanel.getTransform();
      // The marker is enabled only when there is no visible line format.
      target.setEnabled(transform == null || !transform.isVisible());
    }

    if (data != null) {
      for (int i = 0; i < data.length; i++) {
        PathData seg = data[i];
        if (seg.isTyped()) {
          ShapeElement2 segStyle = seg.style;
          if (segStyle == null) segStyle = target;
          if (segStyle != null && segStyle.isDrawable()) {
            drawPart(md, seg, segStyle, rotation, cachedBounds);
          }

          RenderContext2 snap = state;
          if (fillSrc != null) {
            // On a flipped state, the whole uncropped image is drawn at half alpha before the
            // cropped fill, so the cut-away area shows as a faint extension. The crop fractions
            // used come from the current shape's stroke in the state.
            if (snap.isFlipped()) {
              FloatRect tempBounds = FloatRect.obtain();
              tempBounds.set(0.0F, 0.0F, cachedBounds.width(), cachedBounds.height());
              state.isClipping();
              RenderCanvas renderer = state.getRenderer();

              CroppedImageFill stroke = state.getCurrentShape().getStroke();
              float lc = stroke.getCropLeft();
              float rc = stroke.getCropRight();
              float tc = stroke.getCropTop();
              float bc = stroke.getCropBottom();
              FloatRect override = null;
              if (lc != 0.0D || rc != 0.0D || tc != 0.0D || bc != 0.0D) {
                float width = tempBounds.width();
                float height = tempBounds.height();
                // Crop fractions scale the visible size back to the full image. Example: width 100
                // with left 0.2 and right 0.3 gives 200, so the rectangle runs from x -40 to 160.
                float wadj = width / (1.0F - lc - rc);
                float hadj = height / (1.0F - tc - bc);
                override = new FloatRect(tempBounds.left - lc * wadj, tempBounds.top - tc * hadj, tempBounds.right + rc * wadj, tempBounds.bottom + bc * hadj);
              } else {
                override = new FloatRect(tempBounds);
              }
              renderer.save();
              Canvas canvas = state.getCanvas();
              Rect crp = canvas.getClipBounds();
              // Widen the clip to fit the uncropped image
              if (crp.width() != 0) {
                // Only sides where the full image sticks out past the geometry are moved; a clip
                // of zero width is left alone.
                float protrusion = override.left - tempBounds.left;
                if (protrusion < 0.0F) crp.left = (int)(protrusion + crp.left);
                protrusion = override.top - tempBounds.top;
                if (protrusion < 0.0F) crp.top = (int)(protrusion + crp.top);
                protrusion = override.right - tempBounds.right;
                if (protrusion > 0.0F) crp.right = (int)(protrusion + crp.right);
                protrusion = override.bottom - tempBounds.bottom;
                if (protrusion > 0.0F) crp.bottom = (int)(protrusion + crp.bottom);
                canvas.clipRect(crp);
              }
              float saveLC = fillSrc.getCropLeft();
              float saveRC = fillSrc.getCropRight();
              float saveTC = fillSrc.getCropTop();
              float saveBC = fillSrc.getCropBottom();
              float saveAlpha = fillSrc.getAlpha();
              // The crop is zeroed and alpha set to 0.5 only for this draw; the saved values are
              // put back in the same left, top, right, bottom order afterwards.
              fillSrc.setCrop(0.0F, 0.0F, 0.0F, 0.0F);
              fillSrc.setAlpha(0.5F);
              renderer.drawRect(fillSrc, override.left, override.top, override.width(), override.height(), rotation);
              fillSrc.setCrop(saveLC, saveTC, saveRC, saveBC);
              fillSrc.setAlpha(saveAlpha);
              renderer.restore();
              tempBounds.recycle();
            }
            // The real cropped fill is drawn after the ghost image so it lies on top.
            drawSegment(md, seg, fillSrc, rotation, cachedBounds);
          }
        }
      }
    }
    md.restore();
  }

  /**
   * Draws the visible line effects of each part against bounds from resolveTarget with forLayout
   * true. A part without its own line format uses the panel's.
   */
  private void drawOuter(RenderCanvas md, DrawNode initialPanel, FloatRect jb, float rotation) {
    md.save();
    PathData[] data = initialPanel.layoutAt(jb.width(), jb.height());
    FloatRect cachedBounds = resolveTarget(jb, initialPanel, md, true);
    if (data != null) {
      LineFormat transform = initialPanel.getTransform();
      for (int i = 0; i < data.length; i++) {
        PathData seg = data[i];
        if (seg.usesEffects) {
          LineFormat effects = seg.effect;
          if (effects == null) effects = transform;
          if (effects != null && effects.isVisible()) {
            md.setEffects(effects);
            md.renderPath(seg, rotation, cachedBounds);
            md.setEffects(null);
          }
        }
      }
    }
    md.restore();
  }

  /**
   * When the panel has a blur style, that blur is set as the paint and each effect-using part is
   * drawn through drawPathComputed with its own line format or the panel's. The paint is cleared
   * at the end.
   */
  private static void drawBackground(RenderCanvas md, DrawNode initialPanel, FloatRect jb, float rotation) {
    BlurStyle opacity = initialPanel.getOpacity();
    if (opacity != null) {
      md.save();

      md.setPaint(opacity);
      PathData[] data = initialPanel.layoutAt(jb.width(), jb.height());
      if (data != null) {
        LineFormat transform = initialPanel.getTransform();
        for (int i = 0; i < data.length; i++) {
          PathData seg = data[i];
          if (seg.usesEffects) {
            LineFormat effects = seg.effect;
            if (effects == null) effects = transform;
            md.setEffects(effects);

            md.drawPathComputed(seg, rotation);
            md.setEffects(null);
          }
        }
      }
      md.setPaint((BlurStyle)null);

      md.restore();

    }
  }

  /**
   * Finds the full area the shape can reach, renders drawNode into an offscreen bitmap covering it
   * at the canvas scale, and draws the glow reflection before the bitmap itself.
   */
  private void drawWithEffects(RenderCanvas md, DrawNode shape, FloatRect jb, float rotation) {
    // The shape outline is the path's geometric dimensions without
    // any regard for style effects
    FloatRect outline = shape.layoutFit(jb);

    // A line style will super-impose a margin outside the geometry that
    // accounts for the pen width and the arrow heads
    LineFormat line = shape.getTransform();
    // Example: pen 2 with begin arrow scaled to 6 and end arrow to 9 gives a margin of 9 + 2 = 11
    // on every side.
    FloatRect senseLine = outline;
    if (line != null) {
      float penw = line.getWidth();
      LineEnd beginArrow = line.getBeginArrow();
      float margin = 0.0F;
      if (beginArrow != null) margin = beginArrow.scaleWidth(penw);
      LineEnd endArrow = line.getEndArrow();
      if (endArrow != null) {
        float endArrowWidth = endArrow.scaleWidth(penw);
        if (endArrowWidth > margin) margin = endArrowWidth;
      }
      margin += penw;
      senseLine = new FloatRect(outline.left - margin, outline.top - margin, outline.right + margin, outline.bottom + margin);
    }
    if (senseLine != null) outline.unionWith(senseLine);

    // Blurred fills have margins around the bounds of the shape for
    // the area of the glow that leaks past the edges
    BlurStyle fillGlow = shape.getOpacity();

    FloatRect senseBlur = null;
    if (fillGlow != null) {
      float amount = fillGlow.getRadius();
      // The blur radius is added on all four sides of the outline grown so far.
      senseBlur = new FloatRect(outline.left - amount, outline.top - amount, outline.right + amount, outline.bottom + amount);
    }
    if (senseBlur != null) outline.unionWith(senseBlur);

    // A shadow might be offset outside the x,y bounds of the shape geometry
    // and thereby influence the bounds of the overall target canvas
    BaseStyle shadow = shape.getShadow();
    FloatRect shadowBounds = null;
    if (shadow == null) {
      shadowBounds = null;
    } else {
      // The shadow rectangle starts as a copy of the already grown outline and is then offset or
      // transformed using the same depth and placement rules drawNode uses.
      shadowBounds = new FloatRect(outline);
      if (shadow.isFlagSet()) {
        DefaultStyle compound = (DefaultStyle)shadow;
        Placement2 placement = compound.getPlacement();
        if (placement != null) {
          if (placement == Placement2.Outer) {
            Placement2 pl = compound.getPlacement();
            PointF offset = ShapeGeometry2.computeAnchorPoint(compound, shape.getRotation(), outline, false, (pl == Placement2.Inner), null);
            PointF repeat = ShapeGeometry2.getAnchorPoint(compound.getRepeatCount());
            float[] data = ShapeGeometry2.buildMatrixValues(compound, outline, offset, repeat.x, repeat.y, null);
            ShapeGeometry2.transformBounds(data, outline, shadowBounds);
          }
        }
      } else {
        int depth = shadow.getDepth();
        if (depth == 0 || depth == 1 || depth == 5) {
          PointF offset = ShapeGeometry2.computeAnchorPoint(shadow, shape.getRotation(), outline, false, false, null);
          shadowBounds.offset(offset.x, offset.y);
        }
        if (depth == 1 || depth == 5) {
          PointF offset = ShapeGeometry2.computeAnchorPoint(shadow, shape.getRotation(), outline, true, false, null);
          FloatRect offsetBounds = new FloatRect(outline);
          offsetBounds.offset(offset.x, offset.y);
          shadowBounds.unionWith(offsetBounds);
        }
        if (depth == 2 || depth == 3 || depth == 4) {
          ShapeGeometry2.transformBounds(ShapeGeometry2.computeMatrix(shadow, null, outline, shape.getRotation()), outline, shadowBounds);
        }
      }
    }
    if (shadowBounds != null) outline.unionWith(shadowBounds);

    // The renderer must be a ShapeRenderer3, because its canvas is swapped for the bitmap's canvas
    // while drawNode runs.
    ShapeRenderer3 renderer = (ShapeRenderer3) md;

    Canvas baseCanvas = renderer.canvas;

    // Size the offscreen bitmap by the current scale, shrinking it
    // whenever the allocation runs out of memory
    float[] cvals = new float[9];
    Matrix cm = baseCanvas.getMatrix();
    // The state rotation is removed before reading the scales, so the size follows the unrotated x
    // and y scales; the absolute values drop the sign of any mirroring. Example: scale 2 on bounds
    // 150 by 80 gives a 300 by 160 bitmap.
    cm.postRotate(-state.getRotation());
    cm.getValues(cvals);
    float factor = Math.abs(cvals[0]);
    float factorY = Math.abs(cvals[4]);
    int twidth = (int)(outline.width() * factor);
    int theight = (int)(outline.height() * factorY);
    Bitmap bitmap = null;
    // Each OutOfMemoryError shrinks the scales and the pixel size by 0.8, so 300 by 160 becomes
    // 240 by 160×0.8 = 128, and allocation is tried again.
    while (bitmap == null) {
      try { bitmap = Bitmap.createBitmap(twidth, theight, Bitmap.Config.ARGB_8888); }
      catch (OutOfMemoryError err) {  factor *= 0.8f; factorY *= 0.8f; twidth *= 0.8f; theight *= 0.8f; }
    }
    Canvas bc = new Canvas(bitmap);
    // Scaling and then translating maps the outline's top-left onto pixel (0, 0).
    bc.scale(factor, factorY);
    bc.translate(-outline.left, -outline.top);

    // drawNode runs with rotation 0 into the bitmap, and the base canvas is attached again before
    // anything else is drawn.
    renderer.attachCanvas(bc, 1.0F);
    drawNode(md, shape, jb, 0.0F);
    renderer.attachCanvas(baseCanvas, 1.0F);

    // Draw the captured image again, flipped and faded by the glow gradient
    ClipSpec glow = shape.getGlow();
    if (glow != null) {
      md.save();
      float rot = state.getRotation();
      boolean axisAligned = true;
      // The reflection is flipped directly about the geometry when there is no rotation or the
      // glow is axis-aligned. Otherwise it is flipped in the unrotated frame about the rotated
      // bounds, and the angle is passed on to the gradient.
      if (rot != 0 && !glow.isAxisAligned()) axisAligned = false;
      if (axisAligned) {
        flipVertical(md, glow, jb);
        drawGradientBitmap(md, shape, jb, outline, 0.0F, bitmap, factor, factorY);
      }
      else {
        md.rotate(-rot, jb.centerX(), jb.centerY());
        FloatRect rotg = ShapeGeometry2.rotatedBounds(shape, jb, state.getRotation());
        flipVertical(md, glow, rotg);
        md.rotate(rot, jb.centerX(), jb.centerY());
        drawGradientBitmap(md, shape, rotg, outline, rot, bitmap, factor, factorY);
      }
      md.restore();
    }
    // The captured image is drawn after the reflection, stretched from bitmap pixels back to
    // outline units, and the bitmap is then recycled.
    baseCanvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new RectF(outline.left, outline.top, outline.right, outline.bottom), null);
    bitmap.recycle();
  }

  /**
   * Paint and path reused by drawPathContent across calls; both are created on first use.
   */
  private Paint fillPaint;
  private Path fillPath;

  /**
   * Tries the exported bitmap first and the custom painter second, and falls back to vector
   * drawing only when neither drew. The geometry is placed at the origin with the node's size.
   * Rotation comes from the shape's rotatable and is 0 when there is none. The renderer is saved
   * and reset before drawing and restored afterwards.
   */
  @Override
  public final void renderShape(ShapeNode node) {
    if (node == null) return;

    FloatRect jb = node.getBounds();
    FloatRect geomBounds = new FloatRect(0.0F, 0.0F, jb.width(), jb.height());

    DrawNode shape = node.getShape();
    if (shape == null) return;
    boolean resolved = drawBitmapContent(shape, geomBounds);
    if (resolved) return;
    boolean painted = drawPathContent(shape, geomBounds);
    if (painted) return;

    float rotation = 0.0F;
    Rotatable rotatable = shape.getRotatable();
    if (rotatable != null) rotation = rotatable.getRotation();

    RenderContext2 state = this.state;
    DrawNode panel = shape;
    RenderCanvas md = state.getRenderer();
    md.save();
    md.reset();
    ClipSpec clipSpec = panel.getGlow();
    // A glow spec needs the offscreen capture in drawWithEffects; any other shape is drawn
    // straight onto the renderer.
    if (clipSpec != null) { drawWithEffects(md, panel, geomBounds, rotation); }
    else { this.drawNode(md, panel, geomBounds, rotation); }
    md.restore();

  }

  /**
   * When set, mode-0 GL shapes are first drawn through drawGlLayer.
   */
  public static boolean timeDraw3D = false;

  /**
   * When set together with useGlNormalDraw, drawGlLayer also runs after the flat parts.
   */
  public static boolean timeDrawAlways = false;

  private static final String TAG = null;

  /**
   * When set, mode-0 GL shapes are drawn as flat 2D parts from DrawParts.
   */
  public static boolean useGlNormalDraw = true;

}
