/*
 * Paints a shape element onto the canvas holder owned by the inherited render state. drawChildren
 * reads the current tree node and first lets ShapeRenderer2 draw it. If ShapeRenderer2 declines,
 * elements with a gradient go through drawRotatedItem, which renders the element into an offscreen
 * bitmap and adds a flipped, gradient-faded copy. All other elements go straight to drawItem.
 * drawItem takes one of two routes: a plain route that layers outline fill properties, outer
 * shadows and effects, fills, image fills, inner shadows and strokes in that order, or a decorated
 * route that draws Decorator tiles by render mode, optionally after an OpenGL ES 2 pass into an
 * offscreen pbuffer whose pixels are copied back. Transforms are bracketed by save and restore on
 * the holder, and every drawPath call sets the holder's fill or stroke just before it and clears
 * it right after, so no paint leaks into the next draw.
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

import cn.norvavio.core.runtime.Platform;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL10;

/**
 * Has no instance state of its own; everything it draws comes from the inherited renderState and
 * the element passed down, plus the two static switches below.
 */
public final class ShapeRenderer extends NodeRenderer {
    /**
     * Read on each mode-0 draw: when true, drawItem first tries the offscreen OpenGL route for
     * decorated elements.
     */
    public static boolean enableGlPath = false;
    /**
     * When true, mode 0 also draws the Decorator tiles on the canvas. With both switches on, these
     * tiles are painted after the GL result. With both off, mode 0 draws nothing.
     */
    public static boolean enableNormalPath = true;
    private static final String TAG = null;

    ShapeRenderer() {
    }

    /**
     * Renders the item into a bitmap at the canvas's current pixel scale, then draws a flipped
     * copy of that bitmap faded by the gradient, and finally draws the bitmap itself back over
     * itemBounds. The faded copy is drawn first, so the item ends up on top of it.
     */
    private void drawRotatedItem(CanvasHolder2 canvasHolder2, Element item, FloatRect bounds, float angle) {
        // The bitmap covers these layer bounds rather than the plain shape bounds, and every later
        // mapping (scale, translate, final drawBitmap) is relative to them.
        FloatRect itemBounds = LayerGeometry.computeLayerBounds(item, bounds);

        // The cast requires the holder to be a CanvasHolderImpl; any other implementation throws
        // ClassCastException here. The parent canvas is kept so it can be put back after the
        // offscreen draw.
        CanvasHolderImpl holderImpl = (CanvasHolderImpl) canvasHolder2;
        Canvas parentCanvas = holderImpl.canvas;

        float[] matrixValues = new float[9];
        Matrix matrix = parentCanvas.getMatrix();
        // Post-rotating by the negated render-state rotation cancels that rotation when the matrix
        // is a rotation times a scale, so MSCALE_X and MSCALE_Y hold the scale alone. For example,
        // a scale of 2 rotated 90 degrees would otherwise read as 0 in MSCALE_X.
        matrix.postRotate(-this.renderState.getRotationDegrees());
        matrix.getValues(matrixValues);
        // abs keeps a mirrored axis (negative scale) from producing a negative bitmap size.
        float scaleX = Math.abs(matrixValues[Matrix.MSCALE_X]);
        float scaleY = Math.abs(matrixValues[Matrix.MSCALE_Y]);
        // Pixel size is the layer size times scale, truncated: a width of 100.7 at scale 1.5 gives
        // 151.05, so 151 pixels.
        int width = (int) (itemBounds.width() * scaleX);
        int height = (int) (itemBounds.height() * scaleY);

        // On OutOfMemoryError, both the scales and the pixel size shrink by 20% and allocation is
        // retried until it succeeds. The compound assignment truncates, so 151 becomes 120. Scales
        // and size shrink together so the later mapping stays consistent.
        Bitmap bmp = null;
        while (bmp == null) {
            try {
                bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e) {
                scaleX *= 0.8f;
                scaleY *= 0.8f;
                width *= 0.8f;
                height *= 0.8f;
            }
        }
        Canvas canvas = new Canvas(bmp);

        // Scale before translate, so item-space point (left, top) lands on bitmap pixel (0, 0) and
        // itemBounds fills the bitmap.
        canvas.scale(scaleX, scaleY);
        canvas.translate(-itemBounds.left, -itemBounds.top);

        // Swapping the holder's canvas makes drawItem, which only knows the holder, draw into the
        // bitmap. The parent canvas must be restored before the gradient step, because
        // drawGradientBitmap paints on the holder's canvas.
        holderImpl.setCanvas(canvas, 1.0f);
        // Passes 0 as the angle, so the item is drawn unrotated inside the bitmap.
        drawItem(canvasHolder2, item, bounds, 0);
        holderImpl.setCanvas(parentCanvas, 1.0f);

        GradientStyle gradient = item.getGradient();
        if (gradient != null) {
            canvasHolder2.save();

            float rotation = this.renderState.getRotationDegrees();
            // With no rotation, or a gradient marked rotatable, the flip is applied in the
            // canvas's own frame.
            if (rotation == 0.0f || gradient.isRotatable()) {
                applyGradientFlip(canvasHolder2, gradient, bounds);
                drawGradientBitmap(canvasHolder2, item, bounds, itemBounds, 0.0f, bmp, scaleX, scaleY);
            } else {
                // The flip is placed between a rotation by -rotation and one by +rotation about
                // the bounds centre. This turns the mirror axis with the element instead of
                // leaving it on the canvas horizontal, and rotatedBounds supplies the axis
                // position in that frame.
                canvasHolder2.rotate(-rotation, bounds.centerX(), bounds.centerY());
                FloatRect rotatedBounds = LayerGeometry.rotateBounds(item, bounds, this.renderState.getRotationDegrees());
                applyGradientFlip(canvasHolder2, gradient, rotatedBounds);
                canvasHolder2.rotate(rotation, bounds.centerX(), bounds.centerY());
                drawGradientBitmap(canvasHolder2, item, rotatedBounds, itemBounds, rotation, bmp, scaleX, scaleY);
            }

            // Undoes the flip and rotations, so the final drawBitmap below sees the parent canvas
            // as it was.
            canvasHolder2.restore();
        }

        // Drawing the whole bitmap into itemBounds undoes the pixel scale. A bitmap shrunk by the
        // retry loop is stretched back to full size. The bitmap is recycled right away because
        // nothing keeps it after this draw.
        Rect src = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
        RectF dst = new RectF(itemBounds.left, itemBounds.top, itemBounds.right, itemBounds.bottom);
        parentCanvas.drawBitmap(bmp, src, dst, null);
        bmp.recycle();
    }

    /**
     * Fills the bitmap area with a ComposeShader that multiplies the bitmap by a vertical linear
     * gradient. The gradient colours are white with varying alpha, so the multiply keeps the
     * bitmap's colours and fades its alpha along the gradient. The caller has already flipped the
     * holder, so this draws the mirrored copy.
     */
    private static void drawGradientBitmap(CanvasHolder2 canvasHolder2, Element element, FloatRect bounds, FloatRect clipBounds, float rotation, Bitmap bmp, float scaleX, float scaleY) {
        Shader linearShader;
        Canvas canvas = canvasHolder2.getCanvas();
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        // Translating to the clip corner and scaling by the inverse pixel scale lets the rect and
        // shader below work in bitmap pixels while landing on item-space coordinates.
        canvasHolder2.translate(clipBounds.left, clipBounds.top);
        canvasHolder2.scale(1.0f / scaleX, 1.0f / scaleY, 0.0f, 0.0f);

        // clipRect is exactly the bitmap's pixel extent, so the CLAMP bitmap shader covers it
        // without edge repeats.
        RectF clipRect = new RectF(0.0f, 0.0f, clipBounds.width() * scaleX, clipBounds.height() * scaleY);

        // destRect is the shape bounds expressed in bitmap pixels. With bounds centre x 60, clip
        // left 10, scaleX 2 and width 80: left = 100, halfW = 80, so x runs 20 to 180. Only its
        // height and centre feed the gradient.
        float left = (bounds.centerX() - clipBounds.left) * scaleX;
        float top = (bounds.centerY() - clipBounds.top) * scaleY;
        float halfW = (bounds.width() * scaleX) / 2.0f;
        float halfH = (bounds.height() * scaleY) / 2.0f;
        FloatRect destRect = new FloatRect(left - halfW, top - halfH, left + halfW, top + halfH);

        GradientStyle gradient = element.getGradient();
        if (gradient == null) {
            linearShader = null;
        } else {
            // The alpha in 0..1 becomes the top byte over white. 0.5 gives 127, so 0x7FFFFFFF; 1.0
            // gives 255 shifted into the sign bit, which is still the intended opaque white.
            int endColor = ((int) (gradient.getEndAlpha() * 255.0f) << 24) | 0xFFFFFF;
            int startColor = ((int) (gradient.getStartAlpha() * 255.0f) << 24) | 0xFFFFFF;
            // Colours are listed end first, so both positions are mirrored to keep them ascending.
            // Start 0 and end 0.6 give stops 0.4 and 1.0.
            float endStop = 1.0f - gradient.getEndPosition();
            float startStop = 1.0f - gradient.getStartPosition();
            if (rotation == 0.0f) {
                // Unrotated, the gradient runs straight down from y 0 to the dest height in bitmap
                // pixels.
                linearShader = new LinearGradient(0.0f, 0.0f, 0.0f, destRect.height(),
                        new int[]{endColor, startColor}, new float[]{endStop, startStop}, Shader.TileMode.CLAMP);
            } else {
                // For a rotated element, the gradient's end points are turned by -rotation about
                // the dest centre, so the fade follows the element's own vertical.
                float[] points = new float[]{0.0f, 0.0f, 0.0f, destRect.height()};
                Matrix matrix = new Matrix();
                matrix.setRotate(-rotation, destRect.centerX(), destRect.centerY());
                matrix.mapPoints(points);

                linearShader = new LinearGradient(points[0], points[1], points[2], points[3],
                        new int[]{endColor, startColor}, new float[]{endStop, startStop}, Shader.TileMode.CLAMP);
            }
        }

        Shader bitmapShader = new BitmapShader(bmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Shader compositeShader = new ComposeShader(bitmapShader, linearShader, PorterDuff.Mode.MULTIPLY);
        paint.setShader(compositeShader);

        // Only a radius above 0.1 adds a blur. BlurMaskFilter rejects non-positive radii, and tiny
        // ones have no visible effect.
        float blur = gradient.getBlurRadius();
        if (blur > 0.1f) {
            paint.setMaskFilter(new BlurMaskFilter(blur, BlurMaskFilter.Blur.NORMAL));
        }

        canvas.drawRect(clipRect, paint);
    }

    /**
     * Mirrors the holder vertically about the line y = bottom + offset/2, which puts the
     * reflection offset units below the shape. With bottom 100 and offset 10, the axis is 105: y
     * 100 maps to 110 and y 0 maps to 210. Both branches apply the same flip.
     */
    private static void applyGradientFlip(CanvasHolder2 canvasHolder2, GradientStyle gradient, FloatRect bounds) {
        int mode = gradient.getMode();
        float height = gradient.getOffset();
        switch (mode) {
            case 0:
                canvasHolder2.scale(1.0f, -1.0f, bounds.centerX(), bounds.bottom + (height / 2.0f));
                return;
            default:
                canvasHolder2.scale(1.0f, -1.0f, bounds.centerX(), (height / 2.0f) + bounds.bottom);
                return;
        }
    }

    /**
     * Draws one element into the holder's current canvas. A null item draws nothing. The whole
     * draw sits between one save and the restore at the end, so the layer started by beginLayer
     * and any transforms are dropped together.
     */
    private void drawItem(CanvasHolder2 canvasHolder2, Element item, FloatRect bounds, float angle) {
        FillPaint fill;
        LineStyle outline;
        if (item != null) {
            canvasHolder2.save();
            boolean layered;
            // Kind 204 is always drawn layered; any other kind asks the item.
            if (item.getKind() == 204) {
                layered = true;
            } else {
                layered = item.isLayered();
            }
            boolean alphaEnabled = this.renderState.isAlphaEnabled();
            boolean offscreenRequired = this.renderState.isOffscreenRequired();
            // The layer flags come from the render state, so the same item may get a different
            // layer setup under a different render state.
            canvasHolder2.beginLayer(layered, alphaEnabled, offscreenRequired);

            fill = item.getFillPaint();
            outline = item.getLineStyle();

            // The plain route is taken when the item has no decoration, or when it has one but
            // neither a visible fill nor a stroke. Only a decorated item that actually paints
            // something takes the render-mode switch below.
            if (!Decorator.hasDecoration(item) || ((fill == null || !fill.isVisible()) && (outline == null || !outline.hasStroke()))) {
                // Fill-property outlines are drawn first, so the shadow, fills and strokes that
                // follow paint over them.
                drawOutline(canvasHolder2, item, bounds, angle);

                EffectStyle effect = item.getEffectStyle();
                if (effect != null && effect.isVisible()) {
                    PointF point;
                    float[] matrixValues;
                    canvasHolder2.save();
                    // For a shadow, only the Outer mode is drawn here; the condition reduces to
                    // shadowMode == Outer. Inner shadows wait until after the fills, further down.
                    if (effect.isShadow()) {
                        ShadowStyle shadow = (ShadowStyle) effect;
                        ShadowMode shadowMode = shadow.getShadowMode();
                        if (shadowMode != null && shadowMode != ShadowMode.None && shadowMode == ShadowMode.Outer) {
                            float rotation = this.renderState.getRotationDegrees();
                            // The anchor point and pivot build a matrix concatenated onto the
                            // holder, so drawShadowEdge is called with no extra translation and
                            // takes its placement from the matrix alone.
                            point = LayerGeometry.computeAnchorPoint(shadow, rotation, bounds, false, shadow.getShadowMode() == ShadowMode.Inner, item.getFlipState());
                            PointF pivot = LayerGeometry.anchorPointForPosition(shadow.getPosition());
                            matrixValues = LayerGeometry.buildAnchorMatrix(shadow, bounds, point, pivot.x, pivot.y, item.getFlipState());
                            canvasHolder2.concat(matrixValues);
                            drawShadowEdge(canvasHolder2, item, bounds, angle, effect, Float.valueOf(0.0f), 0.0f, false, false);
                        }
                    } else {
                        // Non-shadow effects are placed by anchor type. Types 1 and 5 draw two
                        // passes (edge colour, then shadow colour), type 0 draws only the second
                        // pass, and types 2, 3 and 4 draw one matrix-placed pass. Any other type
                        // draws nothing.
                        int direction = effect.getAnchorType();
                        if (direction == 1 || direction == 5) {
                            // Passing true here makes drawShadowEdge use the edge colour; the pass
                            // below passes false and uses the shadow colour.
                            point = LayerGeometry.computeAnchorPoint(effect, this.renderState.getRotationDegrees(), bounds, true, false, item.getFlipState());
                            drawShadowEdge(canvasHolder2, item, bounds, angle, effect, Float.valueOf(point.x), point.y, true, false);
                        }
                        if (direction == 0 || direction == 1 || direction == 5) {
                            point = LayerGeometry.computeAnchorPoint(effect, this.renderState.getRotationDegrees(), bounds, false, false, item.getFlipState());
                            drawShadowEdge(canvasHolder2, item, bounds, angle, effect, Float.valueOf(point.x), point.y, false, false);
                        }
                        if (direction == 2 || direction == 3 || direction == 4) {
                            // The shape matrix is concatenated between an un-rotate and a
                            // re-rotate about the bounds centre, so it acts in the element's
                            // unrotated frame. The inner save and restore drop all three before
                            // the next step.
                            matrixValues = LayerGeometry.buildShapeMatrix(effect, item, bounds, this.renderState.getRotationDegrees());
                            canvasHolder2.save();
                            canvasHolder2.rotate(-this.renderState.getRotationDegrees(), bounds.centerX(), bounds.centerY());
                            canvasHolder2.concat(matrixValues);
                            canvasHolder2.rotate(this.renderState.getRotationDegrees(), bounds.centerX(), bounds.centerY());
                            drawShadowEdge(canvasHolder2, item, bounds, angle, effect, Float.valueOf(0.0f), 0.0f, false, false);
                            canvasHolder2.restore();
                        }
                    }
                    canvasHolder2.restore();
                }
                // Fills come after the outer effects so the shape covers its own shadow.
                drawImageFill(canvasHolder2, item, bounds, angle);

                effect = item.getEffectStyle();
                if (effect != null && effect.isVisible() && effect.isShadow()) {
                    canvasHolder2.save();
                    ShadowStyle shadow = (ShadowStyle) effect;
                    ShadowMode shadowMode = shadow.getShadowMode();
                    // The condition reduces to shadowMode == Inner.
                    if (!(shadowMode == null || shadowMode == ShadowMode.None || shadowMode != ShadowMode.Inner)) {
                        boolean hasFill = false;
                        // An inner shadow is drawn only over something filled: an image fill, or a
                        // visible fill paint.
                        if (item.getFill() != null) {
                            hasFill = true;
                        } else {
                            fill = item.getFillPaint();
                            if (fill != null && fill.isVisible()) {
                                hasFill = true;
                            }
                        }
                        if (hasFill) {
                            float rotation = this.renderState.getRotationDegrees();
                            PointF point = LayerGeometry.computeAnchorPoint(shadow, rotation, bounds, false, true, item.getFlipState());
                            // Clipping to the shape path keeps the inner shadow inside the shape.
                            // A null path draws the shadow unclipped.
                            Path clipPath = LayerGeometry.buildShapePath(item, bounds.width(), bounds.height());
                            if (clipPath != null) {
                                canvasHolder2.getCanvas().clipPath(clipPath);
                            }
                            // bFillEffect true makes drawShadowEdge draw filled tiles in mode 2
                            // and without blur.
                            drawShadowEdge(canvasHolder2, item, bounds, angle, effect, Float.valueOf(point.x), point.y, false, true);
                        }
                    }
                    canvasHolder2.restore();
                }
                // Strokes are drawn last, so they sit above fills and inner shadows.
                drawTileOverlays(canvasHolder2, item, bounds, angle);
            } else {
                // Mode 0 draws the full decoration through the GL route, the canvas tile route, or
                // both. Modes 1 and 2 pass different Decorator tile sets to drawTileEffects, which
                // strokes only the tiles marked stroked. Any other mode draws nothing.
                switch (item.getRenderSettings().getRenderMode()) {
                    case 0:
                        if (enableGlPath) {
                            long msStart = System.currentTimeMillis();
                            long msGlStart = System.currentTimeMillis();
                            Canvas canvas = canvasHolder2.getCanvas();
                            Matrix currentMatrix = canvas.getMatrix();
                            float[] values = new float[9];
                            currentMatrix.getValues(values);
                            // Pixel scale is the display density times the matrix's x scale entry.
                            // Density 2 with a canvas scale of 1.5 gives 3.
                            float scale = Units.density * values[0];
                            GlResources resources = new GlResources();
                            GlPassRunner elementRunner = new GlPassRunner(item, bounds, angle);
                            FloatRect sourceBounds = elementRunner.getSourceBounds();
                            // Texture size rounds up, so the source is never cut: 33.4 units at
                            // scale 3 is 100.2, so 101 pixels.
                            int texWidth = (int) Math.ceil(sourceBounds.width() * scale);
                            int texHeight = (int) Math.ceil(sourceBounds.height() * scale);
                            // shrink the offscreen target until GL setup succeeds or it becomes too small
                            do {
                                resources.width = texWidth;
                                resources.height = texHeight;
                                int width = resources.width;
                                int height = resources.height;
                                int[] version = new int[2];
                                int[] configsCount = new int[1];
                                // Asks for a pbuffer-capable, ES 2 renderable config with 8-bit
                                // RGBA, a 16-bit depth buffer and no stencil.
                                int[] configSpec = new int[]{EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT, EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8, EGL10.EGL_ALPHA_SIZE, 8, EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_STENCIL_SIZE, 0,
                                        EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL10.EGL_NONE};
                                int[] surfaceAttribList = new int[]{EGL10.EGL_WIDTH, width, EGL10.EGL_HEIGHT, height, EGL10.EGL_NONE};
                                int[] contextAttribList = new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE};
                                EGL10 egl = (EGL10) EGLContext.getEGL();
                                resources.eglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
                                egl.eglInitialize(resources.eglDisplay, version);
                                // The first call passes no array and only counts matching configs;
                                // the second fills an array of that size. The first match is used.
                                egl.eglChooseConfig(resources.eglDisplay, configSpec, null, 0, configsCount);
                                int configCount = configsCount[0];
                                GL10 gl = null;
                                if (configCount > 0) {
                                    EGLConfig[] configs = new EGLConfig[configCount];
                                    egl.eglChooseConfig(resources.eglDisplay, configSpec, configs, configCount, configsCount);
                                    EGLConfig currentConfig = configs[0];
                                    resources.eglContext = egl.eglCreateContext(resources.eglDisplay, currentConfig, EGL10.EGL_NO_CONTEXT, contextAttribList);
                                    if (resources.eglContext == EGL10.EGL_NO_CONTEXT) {
                                        Log.d("opengl", "EGL Context create failed!");
                                    } else {
                                        resources.eglSurface = egl.eglCreatePbufferSurface(resources.eglDisplay, currentConfig, surfaceAttribList);
                                        if (resources.eglSurface == EGL10.EGL_NO_SURFACE) {
                                            Log.d("opengl", "EGL Surface create error: " + egl.eglGetError());
                                        } else if (!egl.eglMakeCurrent(resources.eglDisplay, resources.eglSurface, resources.eglSurface, resources.eglContext)) {
                                            egl.eglDestroyContext(resources.eglDisplay, resources.eglContext);
                                            resources.eglContext = null;
                                            Log.d("oepngl", "EGL bind error: " + egl.eglGetError());
                                        } else {
                                            gl = (GL10) resources.eglContext.getGL();
                                        }
                                    }
                                }
                                resources.gl = gl;
                                boolean success;
                                if (resources.gl == null) {
                                    success = false;
                                } else {
                                    // The shader set is created only once a context is current.
                                    // The attempt fails unless the set returns shaders for indices
                                    // 0, 1 and 2.
                                    resources.shaders = new GlShaderSet();
                                    if (!(resources.shaders.getShader(2) != null && resources.shaders.getShader(0) != null
                                            && resources.shaders.getShader(1) != null)) {
                                        success = false;
                                    } else {
                                        int texWidth2 = resources.width;
                                        int texHeight2 = resources.height;
                                        resources.framebuffers = IntBuffer.allocate(1);
                                        GLES20.glGenFramebuffers(1, resources.framebuffers);
                                        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, resources.framebuffers.get(0));
                                        resources.textures = IntBuffer.allocate(1);
                                        GLES20.glGenTextures(1, resources.textures);
                                        int textureID = resources.textures.get(0);
                                        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureID);
                                        // The raw values are the GL enums for linear filtering and
                                        // clamp-to-edge wrapping.
                                        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, 9729.0f);
                                        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, 9729.0f);
                                        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, 33071.0f);
                                        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, 33071.0f);
                                        // A null data pointer allocates an empty RGBA texture of
                                        // the target size; it becomes the framebuffer's colour
                                        // attachment.
                                        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, texWidth2, texHeight2, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
                                        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
                                        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textureID, 0);
                                        resources.renderbuffers = IntBuffer.allocate(1);
                                        GLES20.glGenRenderbuffers(1, resources.renderbuffers);
                                        GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, resources.renderbuffers.get(0));
                                        // A 16-bit depth renderbuffer of the same size is
                                        // attached, because the element pass enables depth
                                        // testing.
                                        GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER, GLES20.GL_DEPTH_COMPONENT16, texWidth2, texHeight2);
                                        GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER, GLES20.GL_DEPTH_ATTACHMENT, GLES20.GL_RENDERBUFFER, resources.renderbuffers.get(0));
                                        GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, 0);
                                        // Only a complete framebuffer is unbound here; the draw
                                        // phase binds it again before use.
                                        if (GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER) == GLES20.GL_FRAMEBUFFER_COMPLETE) {
                                            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                                        }
                                        GLES20.glViewport(0, 0, resources.width, resources.height);
                                        success = true;
                                    }
                                }
                                // On success, the loop exits with every GL resource still alive
                                // for the draw below.
                                if (success) {
                                    break;
                                }
                                // On failure, everything created in this attempt is torn down
                                // before a smaller size is tried, so each attempt starts from a
                                // fresh context.
                                if (resources.shaders != null) {
                                    resources.shaders.clear();
                                    resources.shaders = null;
                                }
                                if (resources.eglSurface != null && resources.eglSurface != EGL10.EGL_NO_SURFACE) {
                                    egl.eglDestroySurface(resources.eglDisplay, resources.eglSurface);
                                }
                                resources.eglSurface = null;
                                if (resources.eglContext != null && resources.eglContext != EGL10.EGL_NO_CONTEXT) {
                                    egl.eglDestroyContext(resources.eglDisplay, resources.eglContext);
                                }
                                resources.eglContext = null;
                                resources.gl = null;
                                // Each retry shrinks the scale by 20%: scale 3 becomes 2.4, and
                                // 33.4 units become ceil(80.16) = 81 pixels.
                                scale *= 0.8f;
                                texWidth = (int) Math.ceil(sourceBounds.width() * scale);
                                texHeight = (int) Math.ceil(sourceBounds.height() * scale);
                            } while (texWidth >= 50 || texHeight >= 50);
                            String initTime = "gl init time: " + (System.currentTimeMillis() - msGlStart);
                            PerfLogger.flush();
                            // Only a successful setup draws; the cleanup below runs either way.
                            if (resources.gl != null) {
                                long msDrawStart = System.currentTimeMillis();
                                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, resources.framebuffers.get(0));
                                // The offscreen target is cleared to white with zero alpha, so
                                // untouched pixels stay transparent when copied.
                                GLES20.glClearColor(1.0f, 1.0f, 1.0f, 0.0f);
                                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                                GLES20.glEnable(GLES20.GL_DEPTH_TEST);
                                GLES20.glDepthFunc(GLES20.GL_LESS);
                                GLES20.glEnable(GLES20.GL_CULL_FACE);
                                GLES20.glCullFace(GLES20.GL_BACK);
                                boolean bFlipX = elementRunner.element.isFlipH();
                                boolean bFlipY = elementRunner.element.isFlipV();
                                // Mirroring exactly one axis reverses triangle winding, so the
                                // front face switches to clockwise. Flipping both axes restores
                                // counter-clockwise, and culling still removes true back faces.
                                if ((bFlipX && !bFlipY) || (!bFlipX && bFlipY)) {
                                    GLES20.glFrontFace(GLES20.GL_CW);
                                } else {
                                    GLES20.glFrontFace(GLES20.GL_CCW);
                                }
                                // The element's first pass renders into the offscreen texture at
                                // the same pixel scale used for the texture size.
                                elementRunner.runPass(resources.shaders, scale);
                                GLES20.glDisable(GLES20.GL_DEPTH_TEST);
                                GLES20.glDisable(GLES20.GL_CULL_FACE);
                                // Binding framebuffer 0 sends the second pass to the pbuffer
                                // surface, which readPixels below reads back.
                                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                                // Program 2 samples the offscreen texture. RCPFrame is one texel
                                // in texture coordinates: 200x100 gives 0.005 and 0.01.
                                GlShader program = resources.shaders.getProgram(2);
                                AssertUtil.assertNotNull(program);
                                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, resources.textures.get(0));
                                GLES20.glUniform1i(program.locate("uSourceTex"), 0);
                                GLES20.glUniform2f(program.locate("RCPFrame"), 1.0f / resources.width, 1.0f / resources.height);
                                int posLoc = program.locate("aPosition");
                                int texCoordLoc = program.locate("aTexCoord");
                                // Four clip-space corners in triangle-strip order cover the whole
                                // viewport, and each texture coordinate matches its corner, so the
                                // texture maps one-to-one onto the surface.
                                FloatBuffer posBuf = GlBuffers.createFloatBuffer(new float[]{1.0f, -1.0f, -1.0f, -1.0f, 1.0f, 1.0f, -1.0f, 1.0f});
                                FloatBuffer texCoordBuf = GlBuffers.createFloatBuffer(new float[]{1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f});
                                GLES20.glVertexAttribPointer(posLoc, 2, GLES20.GL_FLOAT, false, 0, posBuf);
                                GLES20.glVertexAttribPointer(texCoordLoc, 2, GLES20.GL_FLOAT, false, 0, texCoordBuf);
                                GLES20.glEnableVertexAttribArray(posLoc);
                                GLES20.glEnableVertexAttribArray(texCoordLoc);
                                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
                                GLES20.glDisableVertexAttribArray(posLoc);
                                GLES20.glDisableVertexAttribArray(texCoordLoc);
                                String drawTime = "gl draw time: " + (System.currentTimeMillis() - msDrawStart);
                                PerfLogger.flush();
                                long msCopyStart = System.currentTimeMillis();
                                // The copy area is the source bounds cut to the render state's
                                // clip bounds, moved to texture-local units, and converted to
                                // pixels with floor for the origin and ceil for the size, so
                                // partial pixels at the edges are included.
                                FloatRect goodRect = renderState.getClipBounds();
                                FloatRect fillRect = new FloatRect(sourceBounds);
                                if (goodRect != null) {
                                    fillRect.intersect(goodRect);
                                }
                                fillRect.offset(-sourceBounds.left, -sourceBounds.top);
                                int left = (int) Math.floor(fillRect.left * scale);
                                int top = (int) Math.floor(fillRect.top * scale);
                                int copyWidth = (int) Math.ceil(fillRect.width() * scale);
                                int copyHeight = (int) Math.ceil(fillRect.height() * scale);
                                // The copy starts one row above the clipped area and, to keep the
                                // bottom edge covered, grows by two rows when the texture has room
                                // below, or one otherwise. With top 20, copyHeight 60 and texHeight
                                // 100, top becomes 19 and copyHeight becomes 62.
                                if (top > 0) {
                                    top--;
                                    copyHeight = (texHeight > copyHeight + top + 2 ? 2 : 1) + copyHeight;
                                }
                                // With this transform, texture pixel (x, y) lands at
                                // sourceBounds.left + x/scale, which places the copied strips back
                                // at the element's position.
                                canvas.save();
                                canvas.translate(sourceBounds.left, sourceBounds.top);
                                canvas.scale(1.0f / scale, 1.0f / scale);
                                long msGlGetElapsed = 0L;
                                long msDrawElapsed = 0L;
                                int packHeight;
                                // Strips of at most 50 rows keep the pixel buffer at copyWidth * 50
                                // ints.
                                if (copyHeight > 50) {
                                    packHeight = 50;
                                } else {
                                    packHeight = copyHeight;
                                }
                                // copy the offscreen result onto the canvas in horizontal strips
                                int[] argb = new int[copyWidth * packHeight];
                                // Each pass moves top on by the rows just read, and copyHeight
                                // shrinks by the same amount. Every strip has the height of the
                                // first, so the buffer sized for it fits all of them.
                                for (; packHeight > 0 && packHeight <= copyHeight; copyHeight -= packHeight) {
                                    long temp = System.currentTimeMillis();
                                    resources.readPixels(left, top, copyWidth, packHeight, argb);
                                    msGlGetElapsed += System.currentTimeMillis() - temp;
                                    temp = System.currentTimeMillis();
                                    // Each strip is drawn at its texture pixel position with alpha
                                    // kept, so transparent areas of the offscreen result stay
                                    // transparent on the canvas.
                                    canvas.drawBitmap(argb, 0, copyWidth, left, top, copyWidth, packHeight, true, null);
                                    msDrawElapsed += System.currentTimeMillis() - temp;
                                    top += packHeight;
                                }
                                // Rows left over after the full strips get their own exactly sized
                                // buffer: 120 rows copy as 50, 50, then 20 here.
                                if (copyHeight > 0) {
                                    int[] restArgb = new int[copyWidth * copyHeight];
                                    long msGet = System.currentTimeMillis();
                                    resources.readPixels(left, top, copyWidth, copyHeight, restArgb);
                                    msGlGetElapsed += System.currentTimeMillis() - msGet;
                                    long msDraw = System.currentTimeMillis();
                                    canvas.drawBitmap(restArgb, 0, copyWidth, left, top, copyWidth, copyHeight, true, null);
                                    msDrawElapsed = System.currentTimeMillis() - msDraw + msDrawElapsed;
                                }
                                String getTime = "gl get time: " + msGlGetElapsed + " draw time: " + msDrawElapsed;
                                PerfLogger.flush();
                                canvas.restore();
                                String copyTime = "gl copy time: " + (System.currentTimeMillis() - msCopyStart);
                                PerfLogger.flush();
                                // The runner may return one more path. It is drawn over the copied
                                // pixels, centred on the bounds, with its own fill taking
                                // precedence over the item's fill.
                                Path2 path = elementRunner.getTile();
                                if (path != null) {
                                    canvasHolder2.save();
                                    canvasHolder2.translate(bounds.centerX(), bounds.centerY());
                                    FillPaint tileFill = item.getFillPaint();
                                    FillPaint pathFill = path.fill;
                                    if (pathFill != null) {
                                        tileFill = pathFill;
                                    }
                                    if (tileFill != null || path.stroked) {
                                        if (tileFill != null) {
                                            // setRotation changes the fill object itself, so the
                                            // item's shared fill keeps this angle after the draw.
                                            tileFill.setRotation(angle);
                                        }
                                        canvasHolder2.setFill(tileFill);
                                        if (path.stroked) {
                                            canvasHolder2.setStroke(copyPaintForTile(path.stroke));
                                        }
                                        float fillWidth = bounds.width();
                                        float fillHeight = bounds.height();
                                        canvasHolder2.drawPath(path, 0.0f, bounds);
                                        canvasHolder2.setFill(null);
                                        canvasHolder2.setStroke(null);
                                        notifyPictureFill(canvasHolder2.getLayerConfig(), tileFill, bounds);
                                    }
                                    canvasHolder2.restore();
                                }
                            }
                            // GL objects are deleted while their context is still current, so this
                            // must come before the context is destroyed below.
                            if (resources.framebuffers != null) {
                                GLES20.glDeleteFramebuffers(1, resources.framebuffers);
                                GLES20.glDeleteRenderbuffers(1, resources.renderbuffers);
                                GLES20.glDeleteTextures(1, resources.textures);
                                resources.framebuffers.clear();
                                resources.framebuffers = null;
                                resources.renderbuffers.clear();
                                resources.renderbuffers = null;
                                resources.textures.clear();
                                resources.textures = null;
                            }
                            if (resources.shaders != null) {
                                resources.shaders.clear();
                                resources.shaders = null;
                            }
                            // The surface check stands in for the whole EGL setup, because a
                            // surface is only kept when context creation succeeded.
                            if (resources.eglSurface != null) {
                                EGL10 egl = (EGL10) EGLContext.getEGL();
                                egl.eglDestroySurface(resources.eglDisplay, resources.eglSurface);
                                resources.eglSurface = null;
                                egl.eglDestroyContext(resources.eglDisplay, resources.eglContext);
                                resources.eglContext = null;
                                resources.eglDisplay = null;
                            }
                            String totalTime = "gl draw3DSolid time: " + (System.currentTimeMillis() - msStart);
                            PerfLogger.flush();
                        }
                        if (enableNormalPath) {
                            long msNormalStart = System.currentTimeMillis();
                            // The canvas route draws each Decorator tile with its own fill, or
                            // with the item's fill when the tile has none. A tile with no fill at
                            // all is skipped, even if it is stroked.
                            Path2[] tiles = new Decorator(item, bounds, angle).createTiles();

                            if (tiles != null) {
                                canvasHolder2.save();
                                // Tiles are built around the shape's centre, so the holder is
                                // moved there for the whole loop.
                                canvasHolder2.translate(bounds.centerX(), bounds.centerY());
                                FillPaint defaultFill = item.getFillPaint();
                                for (int i = 0; i < tiles.length; i++) {
                                    Path2 path = tiles[i];
                                    FillPaint tileFill = path.fill;
                                    if (tileFill == null) {
                                        tileFill = defaultFill;
                                    }
                                    if (tileFill != null) {
                                        tileFill.setRotation(angle);
                                        canvasHolder2.setFill(tileFill);
                                        if (path.stroked) {
                                            canvasHolder2.setStroke(copyPaintForTile(path.stroke));
                                        }
                                        float fillWidth = bounds.width();
                                        float fillHeight = bounds.height();
                                        canvasHolder2.drawPath(path, 0.0f, bounds);
                                        canvasHolder2.setFill(null);
                                        canvasHolder2.setStroke(null);
                                        notifyPictureFill(canvasHolder2.getLayerConfig(), tileFill, bounds);
                                    }
                                }

                                canvasHolder2.restore();
                            }

                            String normalTime = "gl normal draw time: " + (System.currentTimeMillis() - msNormalStart);
                            PerfLogger.flush();
                        }
                        break;
                    case 1:
                        drawTileEffects(canvasHolder2, item, bounds, angle, new Decorator(item, bounds, angle).createFillTiles());
                        break;
                    case 2:
                        drawTileEffects(canvasHolder2, item, bounds, angle, new Decorator(item, bounds, angle).createOutlineTiles());
                        break;
                    default:
                        break;
                }
            }
            canvasHolder2.restore();
        }
    }

    /**
     * Paints a silhouette of the item, moved by the given offset, in the edge or shadow colour. It
     * first tries to build the silhouette from the item's image pixels. If that yields nothing, it
     * fills and strokes the item's shape tiles instead.
     */
    private void drawShadowEdge(CanvasHolder2 canvasHolder, Element item, FloatRect bounds, float angle, EffectStyle effect, Float translateX, float translateY, boolean shadowClip, boolean bFillEffect) {
        canvasHolder.save();
        canvasHolder.translate(translateX, translateY);
        int edgeColor = shadowClip ? effect.getEdgeColor() : effect.getShadowColor();
        // The colour goes through the item's colour transform before any use, so both the image
        // mask and the tile fill share it.
        int resolvedEdgeColor = new ColorResolver(item).applyColorTransform(edgeColor, 0);
        boolean appendTile = false;

        if (item.hasImage() && item.getFill() != null) {
            try {
                ImageFill imageFill = item.getFill();
                if (imageFill == null) {
                    appendTile = false;
                } else {
                    int width;
                    int height;
                    int pixels;
                    int imageId = imageFill.getImageId();
                    // The image id is resolved to a picture resource and decoded at the view size,
                    // not the image's own size.
                    String uri = item.getDocument().getResourceTable().lookup(imageId, ResourceType.PICTURE);

                    ImageSource imageSource = Platform.getImageFactory().createSource(uri);
                    if (imageSource.getData() == null) {
                        appendTile = false;
                    } else {
                        int viewWidth = (int) bounds.width();
                        int viewHeight = (int) bounds.height();
                        DecodedImage decodedImage = Platform.getImageFactory().decode(imageSource, viewWidth, viewHeight, false, true);
                        if (decodedImage == null) {
                            appendTile = false;
                        } else {

                            // A decoder result that is not a BitmapImage throws
                            // ClassCastException, which the catch below turns into the tile
                            // fallback.
                            BitmapImage bitmapImage = (BitmapImage) decodedImage;
                            Bitmap orgBitmap = bitmapImage.mBitmap;
                            if (orgBitmap == null) {
                                appendTile = false;
                            } else {

                                width = orgBitmap.getWidth();
                                height = orgBitmap.getHeight();
                                pixels = width * height;
                                int[] colors = new int[pixels];
                                orgBitmap.getPixels(colors, 0, width, 0, 0, width, height);

                                // paint every opaque pixel with the shadow color
                                boolean hasTransparent = false;
                                // OR-ing in 0xFF000000 forces full opacity: 0x00336699 becomes
                                // 0xFF336699. Every pixel that is not exactly 0 takes this colour,
                                // including partly transparent ones.
                                int alphaColor = resolvedEdgeColor | -16777216;
                                for (int index = 0; index < colors.length; index++) {
                                    if (colors[index] != 0) {
                                        colors[index] = alphaColor;
                                    } else {
                                        hasTransparent = true;
                                    }
                                }

                                // An image with no fully transparent pixel cannot give a useful
                                // silhouette, so it falls back to the shape tiles.
                                if (!hasTransparent) {
                                    appendTile = false;
                                } else {
                                    Canvas cvs = canvasHolder.getCanvas();
                                    // The mask is drawn stretched over the bounds, with the
                                    // paint's alpha set to the effect alpha times 255.
                                    Bitmap mask = Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_4444);
                                    Rect src = new Rect(0, 0, width, height);
                                    RectF dst = new RectF(bounds.left, bounds.top, bounds.right, bounds.bottom);
                                    Paint paint = new Paint();
                                    paint.setAntiAlias(true);
                                    paint.setAlpha((int) (effect.getAlpha() * 255.0f));
                                    cvs.drawBitmap(mask, src, dst, paint);
                                    appendTile = true;
                                }
                            }
                        }
                    }
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                appendTile = false;
            } catch (Exception e) {
                e.printStackTrace();
                appendTile = false;
            }
        }

        if (!appendTile) {
            Path2[] tiles = item.getShapes(bounds.width(), bounds.height());
            if (tiles != null) {
                FillPaint itemFill = item.getFillPaint();
                ImageFill imgFill = item.getFill();
                LineStyle outline = item.getLineStyle();
                // The fallback fill uses the inverted effect alpha: an effect alpha of 0.3 paints
                // at 0.7.
                FillPaint tempFill = new SolidFill(resolvedEdgeColor);
                tempFill.setAlpha(1.0f - effect.getAlpha());

                if (effect.isShadow()) {
                    int blurRadius = (int) ((ShadowStyle) effect).getBlurRadius();
                    if (blurRadius > 0) {
                        FillProperties fillProps = new FillProperties();
                        fillProps.setOffset(blurRadius);
                        fillProps.setFillColor(resolvedEdgeColor);
                        fillProps.setAlpha(1.0f - effect.getAlpha());
                        canvasHolder.setFillProperties(fillProps);
                    }
                }

                for (int i = 0; i < tiles.length; i++) {
                    Path2 fillPath = tiles[i];
                    FillPaint pathFill = fillPath.fill;
                    // A filled tile is painted only when the item or tile has some fill source,
                    // and always with the solid shadow fill. Otherwise a stroked tile is traced
                    // with a tinted copy of its stroke.
                    if (fillPath.isFilled() && (itemFill != null || imgFill != null || pathFill != null)) {
                        if (bFillEffect) {
                            // For inner fill effects, blur is dropped and the tile is drawn in
                            // mode 2. The tile's own mode is put back afterwards so the path is
                            // left as it was found.
                            canvasHolder.setFillProperties(null);
                            int saveMode = fillPath.mode;
                            fillPath.mode = 2;
                            drawTileWithFill(canvasHolder, fillPath, tempFill, angle, bounds);
                            fillPath.mode = saveMode;
                        } else {
                            drawTileWithFill(canvasHolder, fillPath, tempFill, angle, bounds);
                        }
                    } else if (fillPath.stroked) {
                        LineStyle paint = fillPath.stroke;
                        if (paint == null) {
                            paint = outline;
                        }
                        if (paint != null) {
                            canvasHolder.setStroke(tintPaint(effect, resolvedEdgeColor, paint));
                            float fillWidth = bounds.width();
                            float fillHeight = bounds.height();
                            canvasHolder.drawPath(fillPath, angle);
                            canvasHolder.setStroke(null);
                        }
                    }
                }
                canvasHolder.setFillProperties(null);
            }
        }

        canvasHolder.restore();
    }

    /**
     * Returns a copy of the stroke in the given colour, with alpha set to one minus the effect
     * alpha (0.25 gives 0.75), so the item's own stroke is not changed.
     */
    private static LineStyle tintPaint(EffectStyle effect, int color, LineStyle stroke) {
        LineStyle copy = null;
        try {
            copy = stroke.copy();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        copy.setColor(color);
        copy.setAlpha(1.0f - effect.getAlpha());
        return copy;
    }

    /**
     * Strokes only the tiles marked stroked, centred on the bounds, using each tile's stroke or
     * the item's line style. Shaders and patterns are stripped so the outline draws in plain
     * colour.
     */
    private void drawTileEffects(CanvasHolder2 canvasHolder, Element item, FloatRect bounds, float angle, Path2[] tiles) {
        if (tiles != null) {
            canvasHolder.save();
            canvasHolder.translate(bounds.centerX(), bounds.centerY());
            LineStyle defaultOutline = item.getLineStyle();
            for (int i = 0; i < tiles.length; i++) {
                Path2 path = tiles[i];
                if (path.stroked) {
                    LineStyle line = path.stroke;
                    if (line == null) {
                        line = defaultOutline;
                    }
                    if (line != null && line.hasStroke()) {
                        canvasHolder.setStroke(copyPaintForTile(line));
                        float fillWidth = bounds.width();
                        float fillHeight = bounds.height();
                        canvasHolder.drawPath(path, angle);
                        canvasHolder.setStroke(null);
                    }
                }
            }
            canvasHolder.restore();
        }
    }

    /**
     * Returns the stroke unchanged when it has no shader or pattern. Otherwise it returns a copy
     * with both removed, leaving the original intact. If copying fails, the original is returned
     * with its shader and pattern kept.
     */
    private static LineStyle copyPaintForTile(LineStyle paint) {
        if (paint.getShader() == null && paint.getPattern() == null) {
            return paint;
        }
        try {
            paint = paint.copy();
            paint.setShader(null);
            paint.setPattern(null);
            return paint;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return paint;
        }
    }

    /**
     * Strokes every stroked tile with its own or the item's outline, as is, shader included, and
     * skips outlines without a stroke. Unlike drawTileEffects, it does not move to the bounds
     * centre.
     */
    private static void drawTileOverlays(CanvasHolder2 canvasHolder2, Element item, FloatRect bounds, float angle) {
        canvasHolder2.save();
        Path2[] tiles = item.getShapes(bounds.width(), bounds.height());
        if (tiles != null) {
            LineStyle defOutline = item.getLineStyle();
            for (Path2 path : tiles) {
                if (path.stroked) {
                    LineStyle outline = path.stroke;
                    if (outline == null) {
                        outline = defOutline;
                    }
                    if (outline != null && outline.hasStroke()) {
                        canvasHolder2.setStroke(outline);
                        float fillWidth = bounds.width();
                        float fillHeight = bounds.height();
                        canvasHolder2.drawPath(path, angle);
                        canvasHolder2.setStroke(null);
                    }
                }
            }
        }
        canvasHolder2.restore();
    }

    /**
     * For each filled tile, draws the visible fill paint first, then the image fill over it. When
     * the render state has a cached layer, it also draws a half-alpha, uncropped image over the
     * padded bounds into the cache holder.
     */
    private void drawImageFill(CanvasHolder2 canvasHolder2, Element item, FloatRect bounds, float angle) {

        FillPaint defaultFill = item.getFillPaint();
        ImageFill imageFill = item.getFill();
        canvasHolder2.save();
        Path2[] tiles = item.getShapes(bounds.width(), bounds.height());
        if (tiles != null) {
            for (int i = 0; i < tiles.length; i++) {
                Path2 path = tiles[i];
                if (path.isFilled()) {
                    FillPaint fill = path.fill;
                    if (fill == null) {
                        fill = defaultFill;
                    }
                    if (fill != null && fill.isVisible()) {
                        drawTileWithFill(canvasHolder2, path, fill, angle, bounds);
                    }
                    RenderState renderState = this.renderState;
                    if (imageFill != null) {
                        if (renderState.hasCachedLayer()) {
                            FloatRect rc = FloatRect.obtain();
                            // rc is the shape in local units from the origin; the padded bounds
                            // are measured against it to find how far padding reaches past each
                            // edge.
                            rc.set(0.0f, 0.0f, bounds.width(), bounds.height());
                            this.renderState.isAlphaEnabled();
                            CanvasHolder2 holderCache = this.renderState.getCanvasHolder();
                            FloatRect paddingBounds = ShapeGeometry.getPaddedBounds((Element) this.renderState.getElement(), rc);
                            holderCache.save();
                            Canvas cvs = this.renderState.getCanvas();
                            Rect clip = cvs.getClipBounds();
                            // widen the clip so the padded image is not cut off
                            if (clip.width() != 0) {
                                // A negative delta on the left or top, or a positive one on the
                                // right or bottom, moves that clip edge outward. With padded left
                                // -8 and clip left 0, clip left becomes -8. The int cast
                                // truncates, so -8.5 gives -8. An empty clip (width 0) is left
                                // alone.
                                float delta = paddingBounds.left - rc.left;
                                if (delta < 0.0f) {
                                    clip.left = (int) (delta + clip.left);
                                }
                                delta = paddingBounds.top - rc.top;
                                if (delta < 0.0f) {
                                    clip.top = (int) (delta + clip.top);
                                }
                                delta = paddingBounds.right - rc.right;
                                if (delta > 0.0f) {
                                    clip.right = (int) (delta + clip.right);
                                }
                                delta = paddingBounds.bottom - rc.bottom;
                                if (delta > 0.0f) {
                                    clip.bottom = (int) (delta + clip.bottom);
                                }
                                cvs.clipRect(clip);
                            }

                            float offsetLeft = imageFill.getCropLeft();
                            float offsetTop = imageFill.getCropTop();
                            float offsetRight = imageFill.getCropRight();
                            float offsetBottom = imageFill.getCropBottom();
                            float saveFillAlpha = imageFill.getAlpha();
                            // Crop and alpha are changed on the shared fill object only for this
                            // cached draw, and restored right after, so the regular tile draw
                            // below sees the original values.
                            imageFill.setCrop(0.0f, 0.0f, 0.0f, 0.0f);
                            imageFill.setAlpha(0.5f);

                            holderCache.drawImage(imageFill, paddingBounds.left, paddingBounds.top, paddingBounds.width(), paddingBounds.height(), angle);

                            imageFill.setCrop(offsetLeft, offsetTop, offsetRight, offsetBottom);
                            imageFill.setAlpha(saveFillAlpha);
                            holderCache.restore();

                            // The rect came from a pool via obtain and is handed back here; it
                            // must not be used afterwards.
                            rc.recycle();
                        }

                        drawTileWithFill(canvasHolder2, path, imageFill, angle, bounds);
                    }
                }
            }
        }

        canvasHolder2.restore();
    }

    /**
     * Clearing the fill right after drawPath keeps the next draw from picking it up. Bitmap fills
     * then tell the layer handler.
     */
    private void drawTileWithFill(CanvasHolder2 canvasHolder2, Path2 path, FillPaint fill, float angle, FloatRect bounds) {
        canvasHolder2.setFill(fill);
        canvasHolder2.drawPath(path, angle, bounds);
        canvasHolder2.setFill(null);
        notifyPictureFill(canvasHolder2.getLayerConfig(), fill, bounds);
    }

    /**
     * Only a BitmapFill triggers the layer handler. A null fill, any other fill type, or no
     * handler does nothing.
     */
    private void notifyPictureFill(LayerConfig config, FillPaint fill, FloatRect bounds) {
        if (fill == null) {
            return;
        }
        if (fill instanceof BitmapFill) {
            RenderLayer renderLayer = this.renderState.getLayerHandler();
            if (renderLayer != null) {
                renderLayer.applyLayer(config, bounds);
            }
        }
    }

    /**
     * Runs only when the item has fill properties. It puts them on the holder and traces each
     * stroked tile with drawOutline, falling back to the item's line style. The properties are
     * cleared before restore so they do not reach later draws.
     */
    private static void drawOutline(CanvasHolder2 canvasHolder2, Element item, FloatRect bounds, float angle) {
        FillProperties fillProps = item.getFillProperties();
        if (fillProps != null) {
            canvasHolder2.save();
            canvasHolder2.setFillProperties(fillProps);

            Path2[] tiles = item.getShapes(bounds.width(), bounds.height());
            if (tiles != null) {
                LineStyle defaultOutline = item.getLineStyle();
                for (int i = 0; i < tiles.length; i++) {
                    Path2 path = tiles[i];
                    if (path.stroked) {
                        LineStyle outline = path.stroke;
                        if (outline == null) {
                            outline = defaultOutline;
                        }
                        canvasHolder2.setStroke(outline);
                        canvasHolder2.drawOutline(path, angle);
                        canvasHolder2.setStroke(null);
                    }
                }
            }

            canvasHolder2.setFillProperties(null);
            canvasHolder2.restore();
        }
    }

    /**
     * Entry point for the current tree node. A missing node or element draws nothing, and
     * ShapeRenderer2 gets the first chance through drawRendered and then drawShapePainter. Only
     * when both return false is the element drawn here.
     */
    @Override
    public final void drawChildren() {
        float rotation = 0.0f;
        TreeNode node = this.renderState.getCurrentNode();
        if (node != null) {
            FloatRect nodeBounds = node.getBounds();

            // The element is drawn in local coordinates from the origin, sized to the node's
            // bounds.
            FloatRect bounds = new FloatRect(0.0f, 0.0f, nodeBounds.width(), nodeBounds.height());

            Element element = (Element) node.getElement();
            if (element != null && !ShapeRenderer2.drawRendered(element, bounds, this.renderState) && !ShapeRenderer2.drawShapePainter(element, bounds, this.renderState)) {
                PropertyAccessor properties = element.getProperties();
                if (properties != null) {
                    // The rotation defaults to 0 when the element has no properties.
                    rotation = properties.getRotation();
                }
                RenderState renderState = this.renderState;
                if (element != null) {
                    CanvasHolder2 canvasHolder2 = renderState.getCanvasHolder();
                    canvasHolder2.save();
                    // reset follows save, so the element draws from a clean holder state, and the
                    // outer restore brings back whatever the caller had set.
                    canvasHolder2.reset();

                    // An element with a gradient needs the bitmap route, because its gradient copy
                    // is built from the rendered pixels.
                    if (element.getGradient() != null) {
                        drawRotatedItem(canvasHolder2, element, bounds, rotation);
                    } else {
                        drawItem(canvasHolder2, element, bounds, rotation);
                    }

                    canvasHolder2.restore();
                }
            }
        }
    }
}
