package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;

/** A vector picture on a sheet (a recorded drawing), turned into a bitmap of the drawn size. */
public final class PictureShape extends DrawingShape {
	private final Picture picture;

	public PictureShape(Picture picture) {
		this.picture = picture;
	}

	/** The picture scaled to width x height; the theme's names are those its colours refer to. */
	public final Bitmap renderBitmap(ThemeDefaults theme, float width, float height, float detail, Object options) {
		if (width < 1 || height < 1 || picture.getWidth() <= 0 || picture.getHeight() <= 0)
			return null;
		Bitmap bitmap = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.scale(width / picture.getWidth(), height / picture.getHeight());
		picture.draw(canvas);
		return bitmap;
	}
}
