package unnamed;

import android.graphics.RectF;

public final class GeometryUtils
{
	/**
	 * These sizes are derived from each other. setScale recomputes them all together, and with the
	 * defaults unitSize 5 gives baseSize 80, halfBaseSize 40, and thresholds 120 and 160.
	 */
	public static float unitSize = 5.0F;

	public static float scale = 1.0F;

	public static float baseSize = unitSize * 16.0F;

	public static float halfBaseSize = baseSize / 2.0F;

	public static float smallThreshold = baseSize * 1.5F;

	public static float mediumThreshold = baseSize * 2.0F;

	public static float smallStep = (float)16 * scale;

	public static float mediumStep = (float)24 * scale;

	public static float largeStep = (float)32 * scale;

	public static float doubleUnit = unitSize * 2.0F;

	public static final RectF getRotatedBounds(RectF rf, float f)
	{
		float f1 = rf.centerX();
		float f2 = rf.centerY();
		// Converts degrees to radians. Absolute values make the box independent of the rotation
		// direction, so 90 degrees swaps width and height, and a 10 by 10 square at 45 degrees
		// grows to about 14.14 on each side.
		float f3 = Math.abs((float)Math.cos(((double)f * 3.1415926535897931D) / (double)180F));
		float f4 = Math.abs((float)Math.sin(((double)f * 3.1415926535897931D) / (double)180F));
		float f5 = rf.height() * f3 + rf.width() * f4;
		float f6 = rf.width() * f3 + rf.height() * f4;
		return new RectF(f1 - f6 / 2.0F, f2 - f5 / 2.0F, f1 + f6 / 2.0F, f2 + f5 / 2.0F);
	}

	public static FloatPoint rotatePointAround(FloatPoint p, FloatPoint center, float f)
	{
		return rotatedPoint(p.x, p.y, center.x, center.y, f);
	}

	/**
	 * A side shorter than baseSize / f is widened to exactly that length about its center. f is
	 * clamped to at least 1, so at defaults f = 2 gives a minimum of 40.
	 */
	public static FloatRect ensureMinSize(FloatRect rf, float f)
	{
		if (f < 1.0F)
			f = 1.0F;
		FloatRect FloatRect = new FloatRect(rf);
		if (rf.width() < baseSize / f)
		{
			float f3 = rf.centerX();
			FloatRect.left = f3 - halfBaseSize / f;
			FloatRect.right = f3 + halfBaseSize / f;
		}
		if (rf.height() < baseSize / f)
		{
			float f4 = rf.centerY();
			FloatRect.top = f4 - halfBaseSize / f;
			FloatRect.bottom = f4 + halfBaseSize / f;
		}
		return FloatRect;
	}

	public static FloatRect expandRotatedBounds(FloatRect fr, float cx, float cy, float rot)
	{
		// Even with no rotation a copy is returned, so the caller may modify the result freely.
		if(rot == 0.0F)
			return new FloatRect(fr);
		
		FloatPoint p1 = rotatedPoint(fr.left, fr.top, cx, cy, rot);
		FloatPoint p2 = rotatedPoint(fr.right, fr.top, cx, cy, rot);
		FloatPoint p3 = rotatedPoint(fr.right, fr.bottom, cx, cy, rot);
		FloatPoint p4 = rotatedPoint(fr.left, fr.bottom, cx, cy, rot);
		
		// The result is the axis-aligned box around the four rotated corners.
		float f1 = Math.min(p1.x, p2.x);
		float f2 = Math.min(p3.x, p4.x);
		float f3 = Math.min(p1.y, p2.y);
		float f4 = Math.min(p3.y, p4.y);
		float f5 = Math.max(p1.x, p2.x);
		float f6 = Math.max(p3.x, p4.x);
		float f7 = Math.max(p1.y, p2.y);
		float f8 = Math.max(p3.y, p4.y);
		
		return new FloatRect(Math.min(f1, f2), Math.min(f3, f4), Math.max(f5, f6), Math.max(f7, f8));
	}

	public static FloatRect mirrorAndRotate(FloatRect fr, float cx, float cy, boolean mx, boolean  my, float rot)
	{
		// This changes fr in place, and fr itself is returned when rot is 0. Distances are swapped
		// only when their integer parts differ, so 2.3 and 2.7 from the center are left as they
		// are.
		if (mx)
		{
			float f = cx - fr.left;
			float f5 = fr.right - cx;
			if ((int)f != (int)f5)
			{
				fr.left = cx - f5;
				fr.right = cx + f;
			}
		}
		if (my)
		{
			float f1 = cy - fr.top;
			float f6 = fr.bottom - cy;
			if((int)f1 != (int)f6)
			{
				fr.top = cy - f6;
				fr.bottom = cy + f1;
			}
		}
		// A single mirror flips the direction of rotation
		return rot != 0.0F ? expandRotatedBounds(fr, cx, cy, (mx && !my) || (!mx && my)  ? -rot : rot) : fr;
	}

	public static FloatRect rotateRectBy90(FloatRect fr, int i)
	{
		FloatRect FloatRect = new FloatRect(fr);
		// Swaps width and height about the same center. For example, 0,0,10,4 becomes 3,-3,7,7.
		if (isSideways(i))
		{
			double d = ((double)(fr.left * 2.0F) + (double)fr.width()) / 2D;
			double d1 = ((double)(fr.top * 2.0F) + (double)fr.height()) / 2D;
			double d2 = fr.width();
			double d3 = fr.height();
			FloatRect.left = (float)(d - d3 / 2D);
			FloatRect.right = (float)((double)FloatRect.left + d3);
			FloatRect.top = (float)(d1 - d2 / 2D);
			FloatRect.bottom = (float)((double)FloatRect.top + d2);
		}
		return FloatRect;
	}

	public static void rotatePointInto(float x, float y, float cx, float cy, float rot, FloatPoint out)
	{
		// In Android's downward y axis a positive angle turns clockwise on screen, so (1,0) at 90
		// degrees becomes (0,1).
		float f5 = x - cx;
		float f6 = y - cy;
		double d = (rot * 3.1415926535897931D) / (double)180F;
       
		float f7 = (float)Math.cos(d);
		float f8 = (float)Math.sin(d);

        out.x = f5 * f7 - f6 * f8;
        out.y = f5 * f8 + f6 * f7;

        out.x += cx;
        out.y += cy;
	}

	/**
	 * Rotates about the origin. A null point is ignored.
	 */
	public static void rotatePointInPlace(FloatPoint p, float rot)
	{
		if (p == null)
			return;
		double d = (rot * 3.1415926535897931D) / (double)180F;
		float f1 = (float)Math.cos(d);
		float f2 = (float)Math.sin(d);
		float f3 = p.x * f1 - p.y * f2;
		float f4 = p.x * f2 + p.y * f1;
		p.x = f3;
		p.y = f4;
	}

	public static float getScale()
	{
		return scale;
	}

	/**
	 * This is true only for an ImageFill that has at least one nonzero crop edge.
	 */
	public static boolean hasTransform(BitmapFill f)
	{
		if (!(f instanceof ImageFill))
			return false;
		ImageFill imageFill = (ImageFill)f;
		return imageFill.getCropTop() != 0.0F || imageFill.getCropLeft() != 0.0F || imageFill.getCropBottom() != 0.0F || imageFill.getCropRight() != 0.0F;
	}

	/**
	 * Rebuilds every derived size from the new scale. For example, scale 2 gives unitSize 10,
	 * baseSize 160, and steps 32, 48 and 64.
	 */
	public static void setScale(float f)
	{
		scale = f;
		unitSize = 5F * scale;
		baseSize = unitSize * 16F;
		halfBaseSize = baseSize / 2.0F;
		smallThreshold = baseSize * 1.5F;
		mediumThreshold = baseSize * 2.0F;
		smallStep = 16F * scale;
		mediumStep = 24F * scale;
		largeStep = 32F * scale;
		doubleUnit = unitSize * 2.0F;
	}

	/**
	 * Zoom is clamped to at least 1 and the result truncated, so smallStep 16 at zoom 3 gives 5.
	 */
	public static int getStepForScale(float f)
	{
		if (f < 1.0F)
			f = 1.0F;
		return (int)(smallStep / f);
	}

	public static FloatPoint rotatedPoint(float x, float y, float cx, float cy, float rot)
	{
		FloatPoint result = new FloatPoint();
		rotatePointInto(x, y, cx, cy, rot, result);
		return result;
	}

	/**
	 * Values are interleaved x,y pairs rotated about the origin. With an odd length, the last
	 * value is left unchanged.
	 */
	public static void rotateCoordinates(float[] coords, float f)
	{
		int i = coords.length / 2;
		if (i > 0)
		{
			double d = (f * 3.1415926535897931D) / (double)180F;
			float f1 = (float)Math.cos(d);
			float f2 = (float)Math.sin(d);
			for (int k = 0; k < i; k++)
			{
				int sx = k * 2;
				float f3 = coords[sx] * f1 - coords[sx + 1] * f2;
				float f4 = coords[sx] * f2 + coords[sx + 1] * f1;
				coords[sx] = f3;
				coords[sx + 1] = f4;
			}
		}
	}

	/**
	 * Swaps width and height about the center unconditionally, with the same arithmetic as
	 * rotateRectBy90.
	 */
	public static FloatRect squareRect(FloatRect fr)
	{
		double d = ((double)(fr.left * 2.0F) + (double)fr.width()) / 2D;
		double d1 = ((double)(fr.top * 2.0F) + (double)fr.height()) / 2D;
		double d2 = fr.width();
		double d3 = fr.height();
		FloatRect sfloatRect = new FloatRect(fr);
		sfloatRect.left = (float)(d - d3 / 2D);
		sfloatRect.right = (float)((double)sfloatRect.left + d3);
		sfloatRect.top = (float)(d1 - d2 / 2D);
		sfloatRect.bottom = (float)((double)sfloatRect.top + d2);
		return sfloatRect;
	}

	public static boolean isSideways(int i)
	{
		// Negative angles are normalized first, so -90 becomes 270. An angle counts as sideways
		// within 45 degrees of 90 or 270.
		while (i < 0)
			i += 360;
		i %= 360;
		return i >= 45 && i < 135 || i >= 225 && i < 315;
	}

	/**
	 * f is a size and f1 a zoom clamped to 1. At defaults, sizes below 120 get 16 and below 160
	 * get 24, otherwise 32, and zoom 2 halves both the thresholds and the steps.
	 */
	public static int getDefaultStep(float f, float f1)
	{
		if (f1 < 1.0F)
			f1 = 1.0F;
		int i = (int)(largeStep / f1);
		if (f < smallThreshold / f1)
			i = (int)(smallStep / f1);
		else
		if (f < mediumThreshold / f1)
			i = (int)(mediumStep / f1);
		return i;
	}

	/** Whether any of the picture shows: it is visible and its crops leave some of it. */
	public static boolean isImageVisible(ImageFill fill) {
		return fill.isVisible() && fill.getCropLeft() + fill.getCropRight() < 1f && fill.getCropTop() + fill.getCropBottom() < 1f;
	}
}
