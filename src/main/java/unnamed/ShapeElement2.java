/*
 * Abstract base for drawable shape elements. Their type, size, colours, paint styles and flags sit
 * in the inherited attribute store under integer keys, and each getter supplies a fallback when
 * its key is unset. borderWidth is the only value kept in a field. The one-argument constructor
 * stores the shape type. clone, copyAttributed and copy all end in copy, so a subclass that
 * overrides copy controls every copy path.
 */
package unnamed;

public abstract class ShapeElement2 extends AttributedNode
{
	 float borderWidth;
	
	 public ShapeElement2(){
		this.borderWidth = 0.0f;
	 }
	
	 public ShapeElement2(final int type){
		this.borderWidth = 0.0f;
		this.setType(type);
	 }
	
	 // For gradients the first stop's color is used.
	 public static int colorOf(final ShapeElement2 shapeElement2){
		// A null element yields the same fallback as an unset colour key.
		if (shapeElement2 == null) {
		 return 16777215;
		}
		int n2;
		final int n = n2 = shapeElement2.getColor();
		// A GroupElement with a non-empty gradient list reports the colour of its first item; an
		// empty or missing list keeps the element's own colour.
		if (shapeElement2 instanceof GroupElement) {
		 final ItemList2 gradient = ((GroupElement)shapeElement2).getGradient();
		 n2 = n;
		 if (gradient != null) {
			n2 = n;
			if (gradient.items.size() > 0) {
			 n2 = gradient.get(0).getColor();
			}
		 }
		}
		return n2;
	 }
	
	 public final void setHidden(final boolean b){
		this.attributes.setBoolean(508, b);
	 }
	
	 public final void setEnabled(final boolean b){
		this.attributes.setBoolean(512, b);
	 }
	
	 public void setShadow(final PaintStyle style){
		this.attributes.setObject(484, style);
	 }
	
	 public final PaintStyle getOutline(){
		final Object nn = this.attributes.getObject(509);
		return (nn == null) ? null : ((PaintStyle)nn);
	 }
	
	 public final void setType(final int n){
		this.attributes.setInt(472, n);
	 }
	
	 public final int getType(){
		return this.attributes.getInt(472, 0);
	 }
	
	 public final float getSize(){
		return this.attributes.getFloat(477, 0.0f);
	 }
	
	 public final PaintStyle getFill(){
		final Object nn = this.attributes.getObject(482);
		return (nn == null) ? null : ((PaintStyle)nn);
	 }
	
	 public final PaintStyle getStroke(){
		final Object nn = this.attributes.getObject(483);
		return (nn == null) ? null : ((PaintStyle)nn);
	 }
	
	 public final int getBackgroundColor(){
		return this.attributes.getInt(487, 16777215);
	 }
	
	 /**
	  * Defaults to true when unset, unlike isEnabled and isHidden, which default to false.
	  */
	 public final boolean isDrawable(){
		return this.attributes.getBoolean(503, true);
	 }
	
	 public final void setBorderWidth(final float borderWidth){
		this.borderWidth = borderWidth;
	 }
	
	 public final void setSize(final float n){
		this.attributes.setFloat(477, n);
	 }
	
	 public final void setSpacing(final float n){
		this.attributes.setFloat(478, n);
	 }
	
	 @Override
	 public Object clone() throws CloneNotSupportedException {
		return this.copy();
	 }
	
	 @Override
	 public AttributedNode copyAttributed() throws CloneNotSupportedException {
		return this.copy();
	 }
	
	 public final float getWidthScale(){
		return this.attributes.getFloat(510, 0.0f);
	 }
	
	 public final float getHeightScale(){
		return this.attributes.getFloat(511, 0.0f);
	 }
	
	 public final boolean isEnabled(){
		return this.attributes.getBoolean(512, false);
	 }
	
	 public ShapeElement2 copy() throws CloneNotSupportedException {
		// Calls AttributedNode.copyAttributed directly, bypassing this class's override, so copy
		// and copyAttributed do not call each other endlessly.
		return (ShapeElement2)super.copyAttributed();
	 }
	
	 /**
	  * True for every type but 6, including the unset default 0.
	  */
	 public final boolean isNotSpecialType(){
		return this.getType() != 6;
	 }
	
	 public final boolean isHidden(){
		return this.attributes.getBoolean(508, false);
	 }
	
	 public PaintStyle getShadow(){
		final Object nn = this.attributes.getObject(484);
		return (nn == null) ? null : ((PaintStyle)nn);
	 }
	
	 public final void setOutline(final PaintStyle style){
		this.attributes.setObject(509, style);
	 }
	
	 public final int getColor(){
		return this.attributes.getInt(486, 16777215);
	 }
	
	 public final void setWidthScale(final float n){
		this.attributes.setFloat(510, n);
	 }
	
	 public final void setHeightScale(final float n){
		this.attributes.setFloat(511, n);
	 }
	
	 public final void setFill(final PaintStyle style){
		this.attributes.setObject(482, style);
	 }
	
	 public final void setStroke(final PaintStyle style){
		this.attributes.setObject(483, style);
	 }
	
	 public final void setBackgroundColor(final int n){
		this.attributes.setInt(487, n);
	 }
	
	 public final void setColor(final int n){
		this.attributes.setInt(486, n);
	 }

	 public final boolean isVisible(){
		// Only the hidden flag is consulted; isEnabled plays no part.
		return !this.isHidden();
	 }

	 public boolean isOutlined(){
		// Not final, so GroupElement overrides it; both read key 476 with false as the default.
		return this.attributes.getBoolean(476, false);
	 }

	 /** 0 is opaque, 1 fully transparent. */
	 public final float getTransparency(){
		return this.attributes.getFloat(513, 0.0f);
	 }

	 public final void setTransparency(final float n){
		this.attributes.setFloat(513, n);
	 }

	 /** Whether the fill turns with the shape. */
	 public final boolean isScaled(){
		return this.attributes.getBoolean(514, true);
	 }

	 public final boolean hasStroke(){
		// True when key 483 holds any non-null value.
		return this.getStroke() != null;
	 }

	 public final void setRotateWithShape(final boolean b){
		// Writes the key that isScaled reads, which is true when unset.
		this.attributes.setBoolean(514, b);
	 }
}
