/*
 * Static geometry helpers that rotate points, coordinate arrays and rectangles by degrees, bound
 * rotated or mirrored rectangles, and pick minimum sizes and step lengths. Those sizes are public
 * static fields derived from scale. At load they are 5, 80, 40, 120, 160, 16, 24, 32 and 10.
 * setScale recomputes all of them together, but writing one field directly leaves the others as
 * they were. The rectangle rotations go through rotatedPoint and rotatePointInto, and isSideways
 * decides whether a quarter-turn swap of width and height applies.
 */
package unnamed;

import android.graphics.RectF;

public final class GeometryUtils
{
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

	/**
	 * Returns the axis-aligned box around rf after rotating it about its own center. Taking
	 * absolute cos and sin makes any angle give a positive size. For example, 90 degrees on a 10
	 * wide, 20 high rect gives 20 wide and 10 high, and 45 degrees on a 10 by 10 square gives
	 * about 14.14 by 14.14.
	 */
	public static final RectF getRotatedBounds(RectF rf, float degrees)
	{
		float centerX = rf.centerX();
		float centerY = rf.centerY();
		float cos = Math.abs((float)Math.cos(((double)degrees * Math.PI) / (double)180F));
		float sin = Math.abs((float)Math.sin(((double)degrees * Math.PI) / (double)180F));
		float newHeight = rf.height() * cos + rf.width() * sin;
		float newWidth = rf.width() * cos + rf.height() * sin;
		return new RectF(centerX - newWidth / 2.0F, centerY - newHeight / 2.0F, centerX + newWidth / 2.0F, centerY + newHeight / 2.0F);
	}

	public static FloatPoint rotatePointAround(FloatPoint p, FloatPoint center, float rot)
	{
		return rotatedPoint(p.x, p.y, center.x, center.y, rot);
	}

	/**
	 * A side shorter than baseSize / zoom is widened to exactly that length about its center. zoom is
	 * clamped to at least 1, so at defaults zoom = 2 gives a minimum of 40.
	 */
	public static FloatRect ensureMinSize(FloatRect rf, float zoom)
	{
		if (zoom < 1.0F)
			zoom = 1.0F;
		FloatRect result = new FloatRect(rf);
		if (rf.width() < baseSize / zoom)
		{
			float centerX = rf.centerX();
			result.left = centerX - halfBaseSize / zoom;
			result.right = centerX + halfBaseSize / zoom;
		}
		if (rf.height() < baseSize / zoom)
		{
			float centerY = rf.centerY();
			result.top = centerY - halfBaseSize / zoom;
			result.bottom = centerY + halfBaseSize / zoom;
		}
		return result;
	}

	/**
	 * Rotates all four corners about (cx, cy) and returns the smallest box holding them. A zero
	 * rotation skips the trigonometry and returns a copy.
	 */
	public static FloatRect expandRotatedBounds(FloatRect fr, float cx, float cy, float rot)
	{
		if(rot == 0.0F)
			return new FloatRect(fr);
		
		FloatPoint topLeft = rotatedPoint(fr.left, fr.top, cx, cy, rot);
		FloatPoint topRight = rotatedPoint(fr.right, fr.top, cx, cy, rot);
		FloatPoint bottomRight = rotatedPoint(fr.right, fr.bottom, cx, cy, rot);
		FloatPoint bottomLeft = rotatedPoint(fr.left, fr.bottom, cx, cy, rot);
		
		float topMinX = Math.min(topLeft.x, topRight.x);
		float bottomMinX = Math.min(bottomRight.x, bottomLeft.x);
		float topMinY = Math.min(topLeft.y, topRight.y);
		float bottomMinY = Math.min(bottomRight.y, bottomLeft.y);
		float topMaxX = Math.max(topLeft.x, topRight.x);
		float bottomMaxX = Math.max(bottomRight.x, bottomLeft.x);
		float topMaxY = Math.max(topLeft.y, topRight.y);
		float bottomMaxY = Math.max(bottomRight.y, bottomLeft.y);
		
		return new FloatRect(Math.min(topMinX, bottomMinX), Math.min(topMinY, bottomMinY), Math.max(topMaxX, bottomMaxX), Math.max(topMaxY, bottomMaxY));
	}

	/**
	 * Changes fr in place. Mirroring swaps the distances of the two sides from the center line;
	 * for example, cx 50 with left 30 and right 60 becomes left 40 and right 70. When the
	 * truncated distances are equal, the rect is already symmetric and is left alone. With zero
	 * rotation, fr itself is returned; otherwise a new rect is returned.
	 */
	public static FloatRect mirrorAndRotate(FloatRect fr, float cx, float cy, boolean mx, boolean  my, float rot)
	{
		if (mx)
		{
			float leftDist = cx - fr.left;
			float rightDist = fr.right - cx;
			if ((int)leftDist != (int)rightDist)
			{
				fr.left = cx - rightDist;
				fr.right = cx + leftDist;
			}
		}
		if (my)
		{
			float topDist = cy - fr.top;
			float bottomDist = fr.bottom - cy;
			if((int)topDist != (int)bottomDist)
			{
				fr.top = cy - bottomDist;
				fr.bottom = cy + topDist;
			}
		}
		// A single mirror flips the direction of rotation
		return rot != 0.0F ? expandRotatedBounds(fr, cx, cy, (mx && !my) || (!mx && my)  ? -rot : rot) : fr;
	}

	/**
	 * For sideways angles, swaps width and height about the rect's center; for other angles,
	 * returns an unchanged copy. For example, left 0, top 0, 40 wide and 20 high becomes left 10,
	 * right 30, top -10, bottom 30.
	 */
	public static FloatRect rotateRectBy90(FloatRect fr, int angle)
	{
		FloatRect result = new FloatRect(fr);
		if (isSideways(angle))
		{
			double centerX = ((double)(fr.left * 2.0F) + (double)fr.width()) / 2D;
			double centerY = ((double)(fr.top * 2.0F) + (double)fr.height()) / 2D;
			double width = fr.width();
			double height = fr.height();
			result.left = (float)(centerX - height / 2D);
			result.right = (float)((double)result.left + height);
			result.top = (float)(centerY - width / 2D);
			result.bottom = (float)((double)result.top + width);
		}
		return result;
	}

	/**
	 * Uses the standard rotation matrix about (cx, cy), which turns counterclockwise when y points
	 * up. For example, (1, 0) turned 90 degrees about the origin lands near (0, 1), since float
	 * cosine is not exactly 0.
	 */
	public static void rotatePointInto(float x, float y, float cx, float cy, float rot, FloatPoint out)
	{
		float dx = x - cx;
		float dy = y - cy;
		double radians = (rot * Math.PI) / (double)180F;
       
		float cos = (float)Math.cos(radians);
		float sin = (float)Math.sin(radians);

        out.x = dx * cos - dy * sin;
        out.y = dx * sin + dy * cos;

        out.x += cx;
        out.y += cy;
	}

	/**
	 * Rotates about the origin rather than a given center, and ignores a null point.
	 */
	public static void rotatePointInPlace(FloatPoint p, float rot)
	{
		if (p == null)
			return;
		double radians = (rot * Math.PI) / (double)180F;
		float cos = (float)Math.cos(radians);
		float sin = (float)Math.sin(radians);
		float rotatedX = p.x * cos - p.y * sin;
		float rotatedY = p.x * sin + p.y * cos;
		p.x = rotatedX;
		p.y = rotatedY;
	}

	public static float getScale()
	{
		return scale;
	}

	/**
	 * True only for an ImageFill with at least one nonzero crop; any other fill type gives false.
	 */
	public static boolean hasTransform(BitmapFill fill)
	{
		if (!(fill instanceof ImageFill))
			return false;
		ImageFill imageFill = (ImageFill)fill;
		return imageFill.getCropTop() != 0.0F || imageFill.getCropLeft() != 0.0F || imageFill.getCropBottom() != 0.0F || imageFill.getCropRight() != 0.0F;
	}

	public static void setScale(float newScale)
	{
		scale = newScale;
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
	 * For example, at default sizes zoom 3 gives 16 / 3, truncated to 5, and any zoom below 1
	 * gives 16.
	 */
	public static int getStepForScale(float zoom)
	{
		if (zoom < 1.0F)
			zoom = 1.0F;
		return (int)(smallStep / zoom);
	}

	public static FloatPoint rotatedPoint(float x, float y, float cx, float cy, float rot)
	{
		FloatPoint result = new FloatPoint();
		rotatePointInto(x, y, cx, cy, rot, result);
		return result;
	}

	/**
	 * Treats coords as interleaved x, y pairs rotated about the origin in place. A trailing odd
	 * element is left untouched.
	 */
	public static void rotateCoordinates(float[] coords, float rot)
	{
		int pairCount = coords.length / 2;
		if (pairCount > 0)
		{
			double radians = (rot * Math.PI) / (double)180F;
			float cos = (float)Math.cos(radians);
			float sin = (float)Math.sin(radians);
			for (int k = 0; k < pairCount; k++)
			{
				int sx = k * 2;
				float rotatedX = coords[sx] * cos - coords[sx + 1] * sin;
				float rotatedY = coords[sx] * sin + coords[sx + 1] * cos;
				coords[sx] = rotatedX;
				coords[sx + 1] = rotatedY;
			}
		}
	}

	/**
	 * Swaps width and height about the center, as rotateRectBy90 does for sideways angles, but
	 * unconditionally.
	 */
	public static FloatRect squareRect(FloatRect fr)
	{
		double centerX = ((double)(fr.left * 2.0F) + (double)fr.width()) / 2D;
		double centerY = ((double)(fr.top * 2.0F) + (double)fr.height()) / 2D;
		double width = fr.width();
		double height = fr.height();
		FloatRect result = new FloatRect(fr);
		result.left = (float)(centerX - height / 2D);
		result.right = (float)((double)result.left + height);
		result.top = (float)(centerY - width / 2D);
		result.bottom = (float)((double)result.top + width);
		return result;
	}

	/**
	 * Normalizes angle into 0 to 359 first, so -90 becomes 270 and counts as sideways. 45 is
	 * sideways, but 135 is not.
	 */
	public static boolean isSideways(int angle)
	{
		while (angle < 0)
			angle += 360;
		angle %= 360;
		return angle >= 45 && angle < 135 || angle >= 225 && angle < 315;
	}

	/**
	 * size is a size and zoom a zoom clamped to 1. At defaults, sizes below 120 get 16 and below 160
	 * get 24, otherwise 32, and zoom 2 halves both the thresholds and the steps.
	 */
	public static int getDefaultStep(float size, float zoom)
	{
		if (zoom < 1.0F)
			zoom = 1.0F;
		// Starts from the largest step and replaces it only for smaller sizes; casting truncates,
		// so zoom 3 gives 32 / 3, which is 10.
		int step = (int)(largeStep / zoom);
		if (size < smallThreshold / zoom)
			step = (int)(smallStep / zoom);
		else
		if (size < mediumThreshold / zoom)
			step = (int)(mediumStep / zoom);
		return step;
	}

	/** Whether any of the picture shows: it is visible and its crops leave some of it. */
	public static boolean isImageVisible(ImageFill fill) {
		// Crops are compared against 1, so opposite crops of 0.6 and 0.4 add up to 1 and count as
		// hidden.
		return fill.isVisible() && fill.getCropLeft() + fill.getCropRight() < 1f && fill.getCropTop() + fill.getCropBottom() < 1f;
	}
}
