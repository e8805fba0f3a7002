/*
 * Draws page content onto an Android Canvas through the DrawTarget methods: text runs, styled
 * lines, arrow heads, brackets, rectangles, circles, pattern fills and a note icon. The public
 * canvas must be set before any drawing call. Three reused Paint objects (stroke, fill, text)
 * carry color, width, font and effects from one call to the next, so text is drawn in two steps:
 * setFont or drawTextScaled configures textPaint, and drawPosTextChars, drawTextChars or
 * drawString then draw with it. A single Path is shared as well. Filled regions are built by
 * setFillColorAlpha, then addRectToPath calls, then flushPath.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;
import android.graphics.Typeface;
import android.text.AndroidCharacter;

import cn.norvavio.core.runtime.Platform;

public final class CanvasPainter implements DrawTarget {
	
	/**
	 * Must be assigned before any drawing call; every draw method uses it directly and no other
	 * canvas is kept.
	 */
	public Canvas canvas;
    private Paint strokePaint;
    private Paint fillPaint;
    /**
     * Reusable point buffer of 256 floats, which is enough x/y pairs for 128 glyphs; longer runs
     * allocate their own array on each call.
     */
    private float[] posBuffer = new float[256];
    /**
     * Reused by fillRoundRect and strokeRoundRect so no RectF is allocated per call.
     */
    private final RectF roundRect = new RectF();
    private Paint textPaint;
    /**
     * Set by setStrokeWidth and read only by drawStyledLine, for styles 15 and 17 when no shader
     * helper exists.
     */
    private float strokeWidth = 1.0f;
    /**
     * Shared by arrow heads, corner marks, styled lines and the add/flush fill sequence. A call
     * that rewinds it between addRectToPath and flushPath discards the pending rectangles.
     */
    private Path path = null;
    /**
     * Built lazily on the first drawDashedLine call and reused afterwards.
     */
    private DashPathEffect dashEffect;
    
    protected FootEndNoteIcon footEndNoteIcon = null;
    /**
     * Stays null with the no-argument constructor; when set, it supplies the path, dash effects
     * and bitmap shaders, and it receives fonts.
     */
    private ShaderHelper shaderHelper = null;

    public CanvasPainter() {
        this.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.strokePaint.setStyle(Style.STROKE);
        this.fillPaint = new Paint();
        this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // setFlags replaces the whole flag set, so after this line the text paint carries only
        // the subpixel flag, which the next line sets again.
        this.textPaint.setFlags(Paint.SUBPIXEL_TEXT_FLAG);
        this.textPaint.setSubpixelText(true);
        this.footEndNoteIcon = new FootEndNoteIcon();
        this.path = new Path();
    }

    /**
     * Unlike the no-argument constructor, the text paint keeps only anti-aliasing, without
     * subpixel text. The path comes from the helper when one is requested.
     */
    public CanvasPainter(boolean shaderHelper) {
        this.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.strokePaint.setStyle(Style.STROKE);
        this.fillPaint = new Paint();
        this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.footEndNoteIcon = new FootEndNoteIcon();
        if (shaderHelper) {
        	this.shaderHelper = ShaderHelperFactory.create();
        	this.path = (Path) this.shaderHelper.createPath();
        } else {
        	this.path = new Path();
        }
    }

    @Override
	public final void drawPosTextChars(char[] buffer, int start, int count, float[] positioning, int pos, float ptY, float defaultAdvance, boolean bold, boolean italic) {
        // Set for each run, so that a bold or italic run does not carry over to the plain one after it.
        this.textPaint.setFakeBoldText(bold);
        this.textPaint.setTextSkewX(italic ? -0.4f : 0f);

        // Each glyph needs an x/y pair, so 128 glyphs fit posBuffer's 256 floats, while for
        // example 200 glyphs get a fresh float[400].
        float[] pts = count > 128 ? new float[count << 1] : posBuffer;
        for (int i = 0; i < count; ++i) {
            // Glyph i of the run reads positioning[pos + i], and every glyph sits on the same
            // baseline ptY.
            pts[2 * i] = positioning[i + pos] + 0.0f;
            pts[2 * i + 1] = ptY;
        }
        this.canvas.drawPosText(buffer, start, count, pts, this.textPaint);
    }
    
    @Override
	public final void drawTextChars(char[] buffer, int start, int count, float startX, float startY, boolean bold, boolean italic) {
    	this.textPaint.setFakeBoldText(bold);
        this.textPaint.setTextSkewX(italic ? -0.4f : 0f);
        this.canvas.drawText(buffer, start, count, startX, startY, this.textPaint);
    }
    
    /**
     * Fills a closed triangle 6 units wide and 6 long at (x, y). Rotation 90 puts the tip right at
     * x + 6, 270 puts it left at x - 6, and any other value points it up to y - 6, since canvas y
     * grows downward. The shared path is rewound first.
     */
    @Override
	public final void drawArrowHead(float x, float y, int color, int rotation) {
    	this.fillPaint.setColor(ColorUtil.toDisplayColor(color));
    	this.path.rewind();
    	switch (rotation) {
    	case 90:
    		this.path.moveTo(x, y - 3.0f);
    		this.path.lineTo(x, y + 3.0f);
    		this.path.lineTo(x + 6.0f, y);
    		break;
    	case 270:
    		this.path.moveTo(x, y - 3.0f);
    		this.path.lineTo(x, y + 3.0f);
    		this.path.lineTo(x - 6.0f, y);
    		break;
    	default:
    		this.path.moveTo(x - 3.0f, y);
    		this.path.lineTo(x + 3.0f, y);
    		this.path.lineTo(x, y - 6.0f);
    		break;
    	}
    	this.path.close();
    	this.canvas.drawPath(this.path, this.fillPaint);
    }
    
    /**
     * Draws one line in an internal style code: 0 draws nothing, 1, 3 and 4 go through
     * drawLineOrArrow, and the rest are built as a path by PathUtils2 and stroked with that
     * style's path effect. The width is first scaled per style by PathUtils2.scaleByLineStyle.
     */
    private void drawStyledLine(int style, int lineColor, float width, float startX, float startY, float endX, float endY) {
        int color = ColorUtil.toDisplayColor(lineColor);
        width = PathUtils2.scaleByLineStyle(style, width);
        if (style != 0) {
            // Styles 1, 3 and 4 are plain lines; the rest are built as paths with an effect
            if (style == 1 || style == 3 || style == 4) {
            	this.drawLineOrArrow(style, color, width, startX, startY, endX, endY);
            } else {

                this.path.rewind();
                PathUtils2.buildLinePath(style, width, startX, startY, endX, endY, this.path);
                PathEffect pe = PathUtils2.createDashEffect(style, width, this.shaderHelper);
                // For styles 15 and 17 without a helper, the stroke uses the stored strokeWidth,
                // while the path and effect above were built with the scaled width.
                if ((style == 15 || style == 17) && this.shaderHelper == null) {
                    width = this.strokeWidth;
                }

                this.strokePaint.setColor(color);
                this.strokePaint.setStrokeWidth(width);
                this.strokePaint.setStyle(Style.STROKE);
                this.strokePaint.setPathEffect(pe);
                this.canvas.drawPath(this.path, this.strokePaint);
                // Cleared so later strokes with strokePaint, such as strokeLine, are not dashed.
                this.strokePaint.setPathEffect((PathEffect) null);
            }
        }

    }

    /**
     * Style 3 draws two parallel strokes; every other style draws one straight stroke of the given
     * width.
     */
    private void drawLineOrArrow(int lineStyle, int color, float width, float startX, float startY, float endX, float endY) {
        if (lineStyle == 3) {
            // Double line: draw the first one, then shift by twice the width along the angle
            this.drawLineOrArrow(1, color, width, startX, startY, endX, endY);
            double angle = PathUtils2.angleBetween(startX, startY, endX, endY);
            startX = (float) ((double) startX + Math.cos(angle) * width * 2.0D);
            startY = (float) ((double) startY + Math.sin(angle) * width * 2.0D);
            endX = (float) ((double) endX + Math.cos(angle) * width * 2.0D);
            endY = (float) (Math.sin(angle) * width * 2.0D + (double) endY);
        }

        this.strokeLine(startX, startY, endX, endY, color, width);
    }

    /**
     * Appends to the path without rewinding, so callers rewind first. Both ends hook upward to y -
     * 3, and the straight run covers startX + 3 to endX - 3, so spans under 6 make it run
     * backward.
     */
    private void drawTopBracket(float startX, float endX, float y, boolean curved) {
        this.path.moveTo(startX, y - 3.0f);
        this.path.quadTo(startX + 1.0f, y - 1.0f, startX + 3.0f, y);
        this.path.lineTo(endX - 3.0f, y);
        this.path.quadTo(endX - 1.0f, y - 1.0f, endX, y - 3.0f);
    }

    /**
     * Mirror of drawTopBracket about y: both ends hook downward to y + 3.
     */
    private void drawBottomBracket(float startX, float endX, float y, boolean curved) {
        this.path.moveTo(startX, y + 3.0f);
        this.path.quadTo(startX + 1.0f, y + 1.0f, startX + 3.0f, y);
        this.path.lineTo(endX - 3.0f, y);
        this.path.quadTo(endX - 1.0f, y + 1.0f, endX, y + 3.0f);
    }
    
    /**
     * Starts a fill sequence: it sets the fill color and empties the shared path so that
     * addRectToPath calls collect only the new region until flushPath.
     */
    @Override
	public final void setFillColorAlpha(int baseColor, float alpha) {
        baseColor = ColorUtil.applyAlpha(baseColor, alpha);
        this.fillPaint.setColor(baseColor);
        this.path.rewind();
    }

    /**
     * Draws gray corner marks of width 0.5 through PathUtils2; strokePaint keeps these settings
     * for later calls that do not reset them.
     */
    @Override
	public final void drawDashedBorder(BoundsRect rect) {
        this.strokePaint.setColor(Color.GRAY);
        this.strokePaint.setStyle(Style.STROKE);
        this.strokePaint.setStrokeWidth(0.5f);
        PathUtils2.drawCornerMarks(this.canvas, this.strokePaint, rect, 15.0f);
    }

    /**
     * Only adds to the pending region; nothing is drawn until flushPath.
     */
    @Override
	public final void addRectToPath(FloatRect rect) {
        this.path.addRect(rect.left, rect.top, rect.right, rect.bottom, Direction.CCW);
    }

    @Override
	public final void fillRect(float left, float top, float right, float bottom, int color) {
        color = ColorUtil.toDisplayColor(color);
        this.fillPaint.setColor(color);
        this.canvas.drawRect(left, top, right, bottom, this.fillPaint);
    }

    @Override
	public final void strokeLine(float startX, float startY, float endX, float endY, int color, float width) {
        color = ColorUtil.toDisplayColor(color);
        this.strokePaint.setColor(color);
        this.strokePaint.setStrokeWidth(width);
        this.canvas.drawLine(startX, startY, endX, endY, this.strokePaint);
    }
    
    /**
     * Corners use a fixed 5-unit radius, and the color goes through applyAlpha at 1.0 rather than
     * toDisplayColor.
     */
    @Override
	public final void fillRoundRect(BoundsRect rect, float width, float height, int color, float paintType) {
    	this.fillPaint.setColor(ColorUtil.applyAlpha(color, 1.0f));
        this.roundRect.set(rect.left, rect.top, rect.right, rect.bottom);
        this.canvas.drawRoundRect(this.roundRect, 5.0f, 5.0f, this.fillPaint);
    }

    /**
     * Stores the width for the two path styles in drawStyledLine; it does not touch strokePaint.
     */
    @Override
	public final void setStrokeWidth(float width) {
    	this.strokeWidth = width;
    }

    @Override
	public final void fillCircle(float cx, float cy, float radius, int color) {
    	this.fillPaint.setColor(ColorUtil.toDisplayColor(color));
        this.canvas.drawCircle(cx, cy, radius, this.fillPaint);
    }
    
    /**
     * The alpha byte of color is forced to opaque before ColorUtil.applyAlpha combines it with
     * alpha.
     */
    @Override
	public final void fillCircleTranslucent(float cx, float cy, float radius, int color, float alpha) {
    	this.fillPaint.setColor(ColorUtil.applyAlpha(0xFF000000 | color, alpha));
        this.canvas.drawCircle(cx, cy, radius, this.fillPaint);
    }

    /**
     * Sets textPaint for later string draws. Only exact opaque black on a dark theme is swapped
     * for the theme foreground; other colors pass as given and skip toDisplayColor.
     */
    @Override
	public final void setFont(int color, float size, LineSet font) {
        this.textPaint.setColor(theme != null && theme.isDark() && color == 0xFF000000 ? theme.getForeground() : color);
        this.textPaint.setTextSize(size);
        this.textPaint.setTypeface(font.typeface);
    }

    @Override
	public final void drawString(String text, float startX, float startY) {
        this.canvas.drawText(text, startX, startY, this.textPaint);
    }

    /**
     * The dash value works out as max(2, 1) = 2, giving intervals of 4 on and 4 off at phase 1;
     * the effect is created once and reused.
     */
    @Override
	public final void drawDashedLine(int color, float width, float startX, float startY, float endX, float endY) {
        if (this.dashEffect == null) {
            float dash = Math.max(2.0f, 1.0f);
            this.dashEffect = new DashPathEffect(new float[]{4.0f, dash * 2.0f}, 1.0f);
        }

        color = ColorUtil.toDisplayColor(color);
        this.strokePaint.setColor(color);
        this.strokePaint.setStrokeWidth(width);
        this.strokePaint.setStyle(Style.STROKE);
        this.strokePaint.setPathEffect(this.dashEffect);
        this.canvas.drawLine(startX, startY, endX, endY, this.strokePaint);
        this.strokePaint.setPathEffect((PathEffect) null);
    }

    /**
     * Draws an open bracket with the shared path for gravity 1 or 2; any other gravity draws
     * nothing and leaves the paint unchanged. Orientation 90 or 270 lays the bracket horizontally;
     * otherwise it runs vertically from y - extend to y.
     */
    @Override
	public final void drawCornerMark(int gravity, float x, float y, float extend, int color, float width, int orientation) {
        switch (gravity) {
            case 1:
            	color = ColorUtil.toDisplayColor(color);
            	this.strokePaint.setColor(color);
            	this.strokePaint.setStrokeWidth(width);
            	this.path.rewind();
                switch (orientation) {
                    case 90:
                        this.drawBottomBracket(x, x + extend, y, false);
                        break;
                    case 270:
                        this.drawTopBracket(x - extend, x, y, false);
                        break;
                    default:
                    	// Vertical bracket on x whose ends hook right to x + 3, at both y - extend
                    	// and y.
                    	this.path.moveTo(x + 3.0f, y - extend);
                        this.path.quadTo(x + 1.0f, y - extend + 1.0f, x, y - extend + 3.0f);
                        this.path.lineTo(x, y - 3.0f);
                        this.path.quadTo(x + 1.0f, y - 1.0f, x + 3.0f, y);
                }

                this.canvas.drawPath(this.path, this.strokePaint);
                break;
            case 2:
            	color = ColorUtil.toDisplayColor(color);
            	this.strokePaint.setColor(color);
            	this.strokePaint.setStrokeWidth(width);
            	this.path.rewind();
                switch (orientation) {
                    case 90:
                        this.drawTopBracket(x, x + extend, y, false);
                        break;
                    case 270:
                        this.drawBottomBracket(x - extend, x, y, false);
                        break;
                    default:
                    	// The same vertical bracket, with the ends hooking left to x - 3.
                    	this.path.moveTo(x - 3.0f, y - extend);
                        this.path.quadTo(x - 1.0f, y - extend + 1.0f, x, y - extend + 3.0f);
                        this.path.lineTo(x, y - 3.0f);
                        this.path.quadTo(x - 1.0f, y - 1.0f, x - 3.0f, y);
                }

                this.canvas.drawPath(this.path, this.strokePaint);
        }

    }
    
    /**
     * Passes paintType on as the text size, with a horizontal scale of 1.0.
     */
    @Override
	public final void drawTextRun(int color, float paintType, TextLayout layout) {
    	this.drawTextScaled(color, paintType, layout, 1.0f);
    }
    
    /**
     * Only configures textPaint and draws nothing itself. Bold and skew are reset, x becomes the
     * text size and paintType the horizontal scale; with a helper, the layout's font is handed to
     * it as well.
     */
    @Override
	public final void drawTextScaled(int color, float x, TextLayout layout, float paintType) {
        Typeface typeface = (Typeface) layout.getNativeTypeface();
        color = ColorUtil.toDisplayColor(color);
        this.textPaint.setColor(color);
        this.textPaint.setTextSize(x);
        this.textPaint.setTypeface(typeface);
        this.textPaint.setTextScaleX(paintType);
        this.textPaint.setFakeBoldText(false);
        this.textPaint.setTextSkewX(0.0F);
        if (this.shaderHelper != null) {
        	this.shaderHelper.setFont(layout.getFont());
        }
    }
    
    /**
     * Returns the bidirectional mirror of c, such as ')' for '(', or c itself when it has none.
     */
    @Override
	public final char mirrorChar(char c) {
        return AndroidCharacter.getMirror(c);
    }
    
    /**
     * Translates an external style code into drawStyledLine's internal codes. For example, 20
     * becomes 15, and any unlisted code, including 0, becomes plain style 1.
     */
    @Override
	public final void drawMappedLine(int style, int color, float width, float startX, float startY, float endX, float endY) {
        switch (style) {
            case 6:
                style = 5;
                break;
            case 7:
                style = 9;
                break;
            case 8:
                style = 11;
                break;
            case 9:
                style = 13;
                break;
            case 20:
                style = 15;
                break;
            case 21:
                style = 17;
                break;
            case 22:
                style = 7;
                break;
            case 23:
                style = 18;
                break;
            default:
                style = 1;
        }

        this.drawStyledLine(style, color, width, startX, startY, endX, endY);
    }

    /**
     * Uses the rectangle's top-left and bottom-right corners as the two ends of the line, so this
     * draws one diagonal and not a frame.
     */
    @Override
	public final void drawRectLine(int style, int color, float width, BoundsRect rect) {
        this.drawMappedLine(style, color, width, rect.left, rect.top, rect.right, rect.bottom);
    }
    
    @Override
	public final void strokeRoundRect(BoundsRect rect, float radiusX, float radiusY, int color, float lineWidth) {
    	this.strokePaint.setColor(ColorUtil.toDisplayColor(color));
    	this.strokePaint.setStrokeWidth(lineWidth);
        this.roundRect.set(rect.left, rect.top, rect.right, rect.bottom);
        this.canvas.drawRoundRect(this.roundRect, 5.0f, 5.0f, this.strokePaint);
    }

    /**
     * When BitmapTinter reports a solid color, fills with it and stores it in bgColor[0] if an
     * array is given. Otherwise it tiles a freshly built pattern bitmap across the rectangle,
     * leaves bgColor untouched, and draws nothing if no bitmap comes back.
     */
    @Override
	public final void fillPatternRect(BoundsRect rect, int pattern, int color, int imageSize, int[] bgColor) {
        color = ColorUtil.toDisplayColor(color);
        Integer solidColor = BitmapTinter.getSolidColor(pattern, color, imageSize);
        if (solidColor != null) {
            this.fillRectColor(rect, solidColor.intValue());
            if (bgColor != null) {
            	bgColor[0] = solidColor.intValue();
            }
        } else {
            Bitmap pic = BitmapTinter.createPatternBitmap(pattern, color, imageSize);
            if (pic != null) {
                BitmapShader bitmapShader;
                if (this.shaderHelper != null) {
                	bitmapShader = (BitmapShader) this.shaderHelper.createBitmapShader(pic, TileMode.REPEAT, TileMode.REPEAT);
                } else {
                	bitmapShader = new BitmapShader(pic, TileMode.REPEAT, TileMode.REPEAT);
                }
                
                this.fillPaint.setShader(bitmapShader);
                this.canvas.drawRect(rect.left, rect.top, rect.right, rect.bottom, this.fillPaint);
                // The shader is removed so later fills are solid, and the bitmap, built for this
                // call, is recycled once drawn.
                this.fillPaint.setShader((Shader) null);
                pic.recycle();
            }
        }
    }
    
    /**
     * Draws count glyphs starting at buffer[0] in one column at x, each at its y from sequence.
     * Fake bold is only switched on here, so it stays on until a later text call resets it.
     */
    @Override
	public final void drawVerticalGlyphs(char[] buffer, int count, float x, int length, float[] sequence, float baseline, boolean tintEnable, boolean assumeRTB) {
        if (tintEnable) {
        	this.textPaint.setFakeBoldText(tintEnable);
        }

        if (assumeRTB) {
            // Skewing back by -0.4 afterwards restores the matrix exactly, since the two shears
            // cancel.
            this.canvas.skew(0.0F, 0.4F);
        }

        float[] pts = count > 128 ? new float[count << 1] : posBuffer;
        for (int i = 0; i < count; ++i) {
            pts[2 * i] = x;
            pts[2 * i + 1] = sequence[i] + 0.0F;
        }

        this.canvas.drawPosText(buffer, 0, count, pts, this.textPaint);
        if (assumeRTB) {
            this.canvas.skew(0.0F, -0.4F);
        }
    }
    
    /**
     * Draws the four sides clockwise from the top-left, each in internal style 7 with imageSize as
     * the width.
     */
    @Override
	public final void drawRectOutline(int pattern, int color, float imageSize, BoundsRect rect) {
        this.drawStyledLine(7, color, imageSize, rect.left, rect.top, rect.right, rect.top);
        this.drawStyledLine(7, color, imageSize, rect.right, rect.top, rect.right, rect.bottom);
        this.drawStyledLine(7, color, imageSize, rect.right, rect.bottom, rect.left, rect.bottom);
        this.drawStyledLine(7, color, imageSize, rect.left, rect.bottom, rect.left, rect.top);
    }
    
    /**
     * Draws the icon as a square whose side is the rounded bounds width; for example, left 10.4,
     * top 20.6 and width 15.5 give the rect (10, 21, 26, 37). The bitmap is decoded once from
     * resources and cached on footEndNoteIcon.
     */
    @Override
	public final void drawFootEndNote(int kind, BoundsRect bounds) {
    	FootEndNoteIcon footEndNoteIcon = this.footEndNoteIcon;
        Canvas canvas = this.canvas;
        footEndNoteIcon.rect.left = Math.round(bounds.left);
        footEndNoteIcon.rect.top = Math.round(bounds.top);
        int size = Math.round(bounds.width());
        footEndNoteIcon.rect.right = footEndNoteIcon.rect.left + size;
        footEndNoteIcon.rect.bottom = footEndNoteIcon.rect.top + size;
        if (footEndNoteIcon.mBitmap == null) {
        	ResourceLookup resources = Platform.getResourceManager();
            Context context = (Context) Platform.getApplicationContext();
            footEndNoteIcon.mBitmap = BitmapFactory.decodeResource(context.getResources(), resources.getDrawableId("writer_btn_foot_end_note"));
        }
        // With a null source rect, the whole bitmap is scaled into the square.
        canvas.drawBitmap(footEndNoteIcon.mBitmap, null, footEndNoteIcon.rect, null);
    }

    /**
     * ptType is passed on as the color and bFace as the rotation.
     */
    @Override
	public final void drawArrow(float ptX, float ptY, int ptType, int bFace) {
    	drawArrowHead(ptX, ptY, ptType, bFace);
    }

    @Override
	public final void fillRectColor(BoundsRect rect, int color) {
        color = ColorUtil.toDisplayColor(color);
        this.fillPaint.setColor(color);
        this.canvas.drawRect(rect.left, rect.top, rect.right, rect.bottom, this.fillPaint);
    }

    /**
     * Fills everything added since the last rewind with the current fill color, then empties the
     * path for the next region.
     */
    @Override
	public final void flushPath() {
        this.canvas.drawPath(this.path, this.fillPaint);
        this.path.rewind();
    }
    
    /**
     * Draws a thin outline of width 0.5 in a fixed color.
     */
    @Override
	public final void strokeRect(BoundsRect rect, int color) {
        this.strokePaint.setColor(ColorUtil.toDisplayColor(-1431655766));
        this.strokePaint.setStrokeWidth(0.5F);
        this.canvas.drawRect(rect.left, rect.top, rect.right, rect.bottom, this.strokePaint);
    }

    /**
     * Maps style 2 to plain style 1; other codes reach drawStyledLine unchanged.
     */
    @Override
	public final void drawStyledLineScaled(int sType, int color, float imageSize, float startX, float startY, float endX, float endY) {
        sType = sType == 2 ? 1 : sType;
        this.drawStyledLine(sType, color, imageSize, startX, startY, endX, endY);
    }

    /**
     * Null until setState is called; setFont then uses the given color as it is.
     */
    private Theme theme;

    /**
     * The theme of the pass: on a dark page, text set in plain black is drawn in the theme's
     * foreground so that it stays readable.
     */
    public final void setState(Theme theme) {
        this.theme = theme;
    }
}
