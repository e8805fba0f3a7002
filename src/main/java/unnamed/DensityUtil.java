package unnamed;

import android.content.res.Resources;

/** Screen sizes of a sheet's view: dips and points to pixels at the view's zoom. */
public final class DensityUtil {
	private final float zoom;

	public DensityUtil(float zoom) {
		this.zoom = zoom;
	}

	public static float dipToPx(int dip) {
		return dip * Resources.getSystem().getDisplayMetrics().density;
	}

	/** Points (1/72 inch) to pixels at the zoom. */
	public final float toPixels(float points) {
		return Units.toPixels(points) * zoom;
	}

	/** A screen size at the zoom. */
	public final float scaleValue(float value) {
		return value * zoom;
	}
}
