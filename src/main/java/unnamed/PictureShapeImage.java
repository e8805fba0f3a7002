package unnamed;

/**
 * A picture on a sheet: its image in the book's image pool and how much is cropped off each
 * side (fractions of the image).
 */
public final class PictureShapeImage extends DrawingShape {
	private final int imageIndex;
	float cropLeft, cropRight, cropTop, cropBottom;

	public PictureShapeImage(int imageIndex, ShapeAnchor anchor) {
		this.imageIndex = imageIndex;
		this.anchor = anchor;
	}

	public final int getImageIndex() { return imageIndex; }
	public final float getCropLeft() { return cropLeft; }
	public final float getCropRight() { return cropRight; }
	public final float getCropTop() { return cropTop; }
	public final float getCropBottom() { return cropBottom; }
}
