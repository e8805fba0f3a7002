/*
 * Renders content through a temporary bitmap masked by a path, then draws the result back onto the
 * caller's canvas. needsOffscreen decides whether a shape takes this route, and begin sizes and
 * obtains the bitmap. getOffscreenCanvas paints the mask and switches the paint to SRC_IN, the
 * caller draws into the returned canvas, and finish composites the bitmap onto the target.
 * reset(false) then releases the bitmap to a single static cache that later instances reuse.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.os.Build;

import java.lang.ref.SoftReference;

public final class OffscreenCanvas
{
	 // One bitmap is kept for reuse between passes.
	 private static SoftReference<Bitmap> cachedBitmap;
	 private static PaintFlagsDrawFilter antialiasFilter;
	 private static PorterDuffXfermode srcInXfermode;
	 private static boolean sdkSupported;
	 private RectF bounds;
	 private RectF drawRect;
	 private RectF clipRect;
	 private Canvas targetCanvas;
	 private Paint paint;
	 private Path path;
	 private boolean rotationEnabled;
	 private float rotation;
	 private float offsetX;
	 private float offsetY;
	 private Xfermode savedXfermode;
	 private Bitmap offscreenBitmap;
	 private Canvas offscreenCanvas;
	 private float[] matrixValues;
	 private float scaleX;
	 private float scaleY;
	 /**
	  * True from a successful begin until reset(false); while it is false, finish does nothing and
	  * getOffscreenCanvas returns null.
	  */
	 private boolean active;
	
	 public OffscreenCanvas(){
		super();
		this.scaleX = 1.0f;
		this.scaleY = 1.0f;
		this.offsetX = 0.0f;
		this.offsetY = 0.0f;
		this.matrixValues = new float[2];
		this.active = false;
	 }
	
	 public static boolean needsOffscreen(final ShapeElement2 element, final ShapeRenderer3 renderer){
		final boolean b = false;
		boolean eligible = false;
		// True only when the platform check passed, the element is non-null, enabled and not
		// hidden, the current node's shape type is outside the listed set, and the renderer is not
		// pending while the element has type 1. A null renderer, or one with no current node,
		// skips the shape-type check.
		if (OffscreenCanvas.sdkSupported && element != null && element.isEnabled()) {
		 if (renderer == null || renderer.currentNode == null) {
			eligible = true;
		 }
		 else {
			switch (renderer.currentNode.shapeType) {
			 case 1:
			 case 109:
			 case 189:
			 case 190:
			 case 191:
			 case 192:
			 case 193:
			 case 194:
			 case 195:
			 case 196:
			 case 197:
			 case 198:
			 case 199:
			 case 200: {
				eligible = false;
				break;
			 }
			 default: {
				eligible = true;
				break;
			 }
			}
		 }
		 if (eligible && !element.isHidden()) {
			boolean result;
			if (renderer != null && renderer.pending && element.getType() == 1) {
			 result = b;
			}
			else {
			 result = true;
			}
			return result;
		 }
		}
		return false;
	 }
	
	 private static Bitmap createBitmap(final int width, final int height, final Bitmap.Config config) {
		Bitmap bitmap;
		if ((bitmap = takeCachedBitmap()) != null) {
		 // Reuses the cached bitmap only if its allocation holds width * height * 4 bytes for
		 // ARGB_8888; for 100 x 50 that is 20000 bytes. A smaller one is recycled and a new bitmap
		 // allocated.
		 if (bitmap.getAllocationByteCount() >= width * height << 2) {
			bitmap.reconfigure(width, height, config);
		 }
		 else {
			bitmap.recycle();
			bitmap = null;
		 }
		}
		if (bitmap == null) {
		 try {
			return Bitmap.createBitmap(width, height, config);
		 }
		 catch (OutOfMemoryError outOfMemoryError) {
			// An allocation failure is swallowed and null returned, which makes begin report
			// false.
			outOfMemoryError.printStackTrace();
		 }
		}
		return bitmap;
	 }
	
	 private static synchronized Bitmap takeCachedBitmap() {
		Bitmap bitmap = null;
		if (OffscreenCanvas.cachedBitmap != null) {
		 bitmap = OffscreenCanvas.cachedBitmap.get();
		 OffscreenCanvas.cachedBitmap = null;
		}
		return bitmap;
	 }
	
	 private static boolean isSdkSupported() {
		final boolean b = false;
		int sdkInt = 0;
		try {
		 sdkInt = Integer.valueOf(Build.VERSION.SDK_INT);
		}
		catch (NumberFormatException ex) {}
		boolean supported = b;
		if (sdkInt >= Build.VERSION_CODES.KITKAT) {
		 supported = true;
		}
		return supported;
	 }
	
	 private static synchronized void cacheBitmap(final Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
		 // A previously cached bitmap is recycled before the new one replaces it; the soft
		 // reference lets the garbage collector drop it under memory pressure.
		 final Bitmap cachedBitmap = takeCachedBitmap();
		 if (cachedBitmap != null) {
			cachedBitmap.recycle();
		 }
		 OffscreenCanvas.cachedBitmap = new SoftReference<Bitmap>(bitmap);
		}
	 }
	
	 public final boolean begin(final Canvas currentCanvas, final Paint paint, final Path path, final RectF bounds, final RectF drawRect, final float rotation) {
		boolean started = false;
		if (currentCanvas != null && paint != null && path != null && bounds != null && drawRect != null) {
		 CanvasUtils.getScale(currentCanvas, this.matrixValues);
		 this.scaleX = this.matrixValues[0];
		 this.scaleY = this.matrixValues[1];
		 // The bitmap size is the bounds scaled by the absolute canvas scale and rounded, so
		 // bounds of 100 x 40 at scale 2 and -1.5 give 200 x 60. A zero size, or one above 3145728
		 // pixels, leaves the instance inactive and returns false.
		 final int width = (int)(bounds.width() * Math.abs(this.scaleX) + 0.5f);
		 final int height = (int)(bounds.height() * Math.abs(this.scaleY) + 0.5f);
		 if (width > 0 && height > 0 && width * height <= 3145728) {
			this.offscreenBitmap = createBitmap(width, height, Bitmap.Config.ARGB_8888);
			if (this.offscreenBitmap != null) {
			 this.targetCanvas = currentCanvas;
			 this.paint = paint;
			 this.path = path;
			 this.bounds = bounds;
			 this.drawRect = drawRect;
			 this.rotation = rotation;
			 this.rotationEnabled = true;
			 this.active = true;
			 started = true;
			}
		 }
		 else {
			final String message = "testBitmapCache size," + width + " " + height;
		 }
		}
		return started;
	 }
	
	 public final void setOffset(final float offsetX, final float offsetY) {
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	 }
	
	 public final void finish() {
		if (this.active) {
		 // The saved transfer mode is restored first, so the bitmap is composited with the paint's
		 // original mode instead of SRC_IN.
		 this.paint.setXfermode(this.savedXfermode);
		 this.targetCanvas.save();
		 this.targetCanvas.setDrawFilter(OffscreenCanvas.antialiasFilter);
		 // Turns the target canvas back by the rotation applied offscreen, about the same centre,
		 // unless disableRotation was called.
		 if (this.rotation != 0.0f && this.rotationEnabled) {
			this.targetCanvas.rotate(-this.rotation, this.drawRect.centerX(), this.drawRect.centerY());
		 }
		 this.targetCanvas.drawBitmap(this.offscreenBitmap, null, this.bounds, this.paint);
		 this.targetCanvas.restore();
		 // reset(true) clears only the clip, offsets and offscreen canvas; the bitmap stays held
		 // until reset(false).
		 this.reset(true);
		}
	 }
	
	 final boolean isActive() {
		return this.active;
	 }
	
	 // Draws the path as a mask and switches the paint to SRC_IN for the content drawn next.
	 public final Canvas getOffscreenCanvas() {
		if (!this.active) {
		 return null;
		}
		(this.offscreenCanvas = new Canvas(this.offscreenBitmap)).drawColor(16777215, PorterDuff.Mode.SRC);
		// Scaling by the absolute canvas scale matches the pixel size chosen in begin; each call
		// builds a new canvas on the same bitmap and redraws the mask.
		this.offscreenCanvas.scale(Math.abs(this.scaleX), Math.abs(this.scaleY));
		this.offscreenCanvas.translate(this.drawRect.left - this.bounds.left, this.drawRect.top - this.bounds.top);
		this.offscreenCanvas.rotate(this.rotation, this.drawRect.centerX(), this.drawRect.centerY());
		this.offscreenCanvas.setDrawFilter(OffscreenCanvas.antialiasFilter);
		final int color = this.paint.getColor();
		// The path is drawn in white as the mask, and the paint's own colour is put back right
		// after.
		this.paint.setColor(Color.WHITE);
		this.offscreenCanvas.save(2);
		if (this.clipRect == null) {
		 this.clipRect = this.bounds;
		}
		this.offscreenCanvas.clipRect(this.clipRect.left + this.offsetX, this.clipRect.top + this.offsetY, this.clipRect.right + this.offsetX, this.clipRect.bottom + this.offsetY);
		this.offscreenCanvas.drawPath(this.path, this.paint);
		this.offscreenCanvas.restore();
		this.paint.setColor(color);
		// With rotation disabled, the content is drawn unrotated while the mask keeps the
		// rotation.
		if (!this.rotationEnabled) {
		 this.offscreenCanvas.rotate(-this.rotation, this.drawRect.centerX(), this.drawRect.centerY());
		}
		this.offscreenCanvas.translate(this.offsetX, this.offsetY);
		this.savedXfermode = this.paint.getXfermode();
		// SRC_IN keeps later drawing only where the mask has pixels; finish restores the saved
		// mode.
		this.paint.setXfermode(OffscreenCanvas.srcInXfermode);
		return this.offscreenCanvas;
	 }
	
	 public final void disableRotation(final boolean b) {
		this.rotationEnabled = false;
	 }
	
	 public final void reset(final boolean keepState) {
		this.clipRect = null;
		this.offsetX = 0.0f;
		this.offsetY = 0.0f;
		this.offscreenCanvas = null;
		if (!keepState) {
		 this.active = false;
		 cacheBitmap(this.offscreenBitmap);
		 this.offscreenBitmap = null;
		 this.targetCanvas = null;
		 this.paint = null;
		 this.path = null;
		 this.bounds = null;
		 this.drawRect = null;
		 this.rotationEnabled = true;
		 this.savedXfermode = null;
		 this.rotation = 0.0f;
		 this.scaleX = 1.0f;
		 this.scaleY = 1.0f;
		}
	 }
	
	 public final void setClipRect(final RectF clipRect) {
		this.clipRect = clipRect;
	 }
	
	 static {
		OffscreenCanvas.cachedBitmap = null;
		OffscreenCanvas.antialiasFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG);
		OffscreenCanvas.srcInXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
		OffscreenCanvas.sdkSupported = isSdkSupported();
	 }
}
