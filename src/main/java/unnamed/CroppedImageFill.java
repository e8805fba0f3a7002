package unnamed;

/**
 * The stroke fill of a view node; without a layer of its own it takes the root node's stroke.
 * As a picture fill it holds how far each side is cropped (fractions of the picture), the
 * picture's colour adjustments and a colour made transparent.
 */
public class CroppedImageFill extends GradientStyle2 implements ImageAware {
	 private ColorMatrix3 colorMatrix;
	 private boolean rasterImage;

	 public CroppedImageFill(){
	 }

	 /** A picture fill of the given picture (its resource id; -1 for none). */
	 public CroppedImageFill(final int layer){
		super(layer);
	 }

	 public final float getCropLeft(){
		return this.attributes.getFloat(520, 0.0f);
	 }

	 public final float getCropTop(){
		return this.attributes.getFloat(521, 0.0f);
	 }

	 public final float getCropRight(){
		return this.attributes.getFloat(522, 0.0f);
	 }

	 public final float getCropBottom(){
		return this.attributes.getFloat(523, 0.0f);
	 }

	 public final void setCrop(final float left, final float top, final float right, final float bottom){
		this.attributes.setFloat(520, left);
		this.attributes.setFloat(521, top);
		this.attributes.setFloat(522, right);
		this.attributes.setFloat(523, bottom);
	 }

	 @Override
	 public final float getAlpha(){
		return this.attributes.getFloat(524, 0.0f);
	 }

	 public final void setAlpha(final float alpha){
		this.attributes.setFloat(524, alpha);
	 }

	 @Override
	 public final float getRedBlue(){
		return this.attributes.getFloat(525, 0.0f);
	 }

	 @Override
	 public final boolean isRetro(){
		return this.attributes.getBoolean(526, false);
	 }

	 @Override
	 public final boolean isGray(){
		return this.attributes.getBoolean(527, false);
	 }

	 @Override
	 public final float getSaturation(){
		return this.attributes.getFloat(528, 1.0f);
	 }

	 @Override
	 public final boolean isColorReplaceEnabled(){
		return this.attributes.getBoolean(532, false);
	 }

	 @Override
	 public final int getOriginColor(){
		return this.attributes.getInt(533, 0);
	 }

	 @Override
	 public final int getFinalColor(){
		return this.attributes.getInt(534, 0);
	 }

	 /** The colour that turns transparent (key 529), if any. */
	 public final boolean hasTransparentColor(){
		return this.attributes.getObject(529) != null;
	 }

	 public final int getTransparentColor(){
		return this.attributes.getInt(529, 0);
	 }

	 public final void setTransparentColor(final int color){
		this.attributes.setInt(529, color);
	 }

	 /** Whether the transparent colour takes near colours too (a wider tolerance). */
	 public final boolean isHighTolerance(){
		return this.attributes.getBoolean(530, false) || this.rasterImage;
	 }

	 /** Whether an SVG picture keeps its own size rather than its frame's. */
	 public final boolean usesSvgSize(){
		return this.attributes.getBoolean(531, false);
	 }

	 /** A raster picture (JPEG) needs the wider tolerance for its transparent colour. */
	 public final void setRasterImage(final boolean raster){
		this.rasterImage = raster;
	 }

	 public final boolean needsColorFilter(){
		return this.getAlpha() != 0.0f || this.getRedBlue() != 0.0f || this.isGray() || this.isRetro() || this.getSaturation() != 1.0f;
	 }

	 /** Per-pixel work that a colour filter can't do: cutting out the transparent colour. */
	 public final boolean needsBitmapFilter(){
		return this.hasTransparentColor();
	 }

	 public final ColorMatrix3 getColorMatrix(){
		return this.colorMatrix;
	 }

	 public final void setColorMatrix(final ColorMatrix3 matrix){
		this.colorMatrix = matrix;
	 }

	 public final void setCropLeft(final float left){
		this.attributes.setFloat(520, left);
	 }

	 public final void setCropTop(final float top){
		this.attributes.setFloat(521, top);
	 }

	 public final void setCropRight(final float right){
		this.attributes.setFloat(522, right);
	 }

	 public final void setCropBottom(final float bottom){
		this.attributes.setFloat(523, bottom);
	 }

	 public final void setGrayscale(final boolean gray){
		this.attributes.setBoolean(527, gray);
	 }

	 /** Whether one colour of the picture (the origin colour) is drawn as another (the final colour). */
	 public final void setColorChange(final boolean change){
		this.attributes.setBoolean(532, change);
	 }

	 public final void setColorChangeFrom(final int color){
		this.attributes.setInt(533, color);
	 }

	 public final void setColorChangeTo(final int color){
		this.attributes.setInt(534, color);
	 }

	 /** The picture recoloured between two colours (ARGB). */
	 public final void setDuotone(final boolean duotone){
		this.attributes.setBoolean(535, duotone);
	 }

	 public final void setDuotoneColor1(final int color){
		this.attributes.setInt(536, color);
	 }

	 public final void setDuotoneColor2(final int color){
		this.attributes.setInt(537, color);
	 }

	 /** The picture's blur radius and growth, as the file gives them. */
	 public final void setBlurRadius(final float radius){
		this.attributes.setFloat(538, radius);
	 }

	 public final void setBlurGrow(final float grow){
		this.attributes.setFloat(539, grow);
	 }
}
