package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;

public final class CanvasUtils {
	/**
	 * Shared static scratch objects; this is why every method is synchronized.
	 */
	private static Matrix matrix = new Matrix();
	private static float[] values = new float[9];
	private static float[] scaleTmp = new float[2];
	

	public synchronized static boolean isRotated(Canvas canvas) {
		canvas.getMatrix(matrix);
		matrix.getValues(values);
		return values[Matrix.MSKEW_X] != 0;
	}
	
	public synchronized static Size computeSize(Canvas canvas, float width, float height, Size outSize, float scaleX, float scaleY) {
		if(outSize == null)
			outSize = new Size();
		
		if(scaleX == 0 || scaleY == 0) {
			// If either scale is zero, both are taken from the canvas matrix.
			getScale(canvas, scaleTmp);
			scaleX = scaleTmp[0];
			scaleY = scaleTmp[1];
		}
		// Rounds to nearest: scale 1.5 and width 101 give 151.5 + 0.5, which is 152.
		outSize.width  = (int) (Math.abs(scaleX) * width + 0.5f);
		outSize.height = (int) (Math.abs(scaleY) * height + 0.5f);
		
		return outSize;
	}

	public synchronized static void getScale(Canvas canvas, float[] out) {
		canvas.getMatrix(matrix);
		matrix.getValues(values);
		
		float scaleX = values[Matrix.MSCALE_X];
		float skewX = values[Matrix.MSKEW_X];
		float scaleY = values[Matrix.MSCALE_Y];
		
		// With skew present, rotate back by the derived angle so MSCALE_X and MSCALE_Y hold pure
		// scale; scaleX == 0 means 90 degrees.
		if(skewX != 0) {
			float angle = scaleX == 0 ? 90 : (float)(Math.atan(-skewX / scaleX) * 180 / Math.PI);  
			
			matrix.preRotate(-angle);

			matrix.getValues(values);
			scaleX=values[Matrix.MSCALE_X];
			scaleY=values[Matrix.MSCALE_Y];
		}

		out[0] = scaleX;
		out[1] = scaleY;
	}

	/** A hardware canvas shows translucent ink through a bitmap drawn first, so strokes don't blend with themselves. */
	public static boolean needsOffscreenBuffer(Canvas canvas) {
		return canvas.isHardwareAccelerated();
	}
}
