/*
 * A shape element that adds an angle, a gradient item list, and radius, focus and transparency
 * settings to the shared attribute store.
 */
package unnamed;

public final class GroupElement extends ShapeElement2
{
	 public final void setOutlined(final boolean b){
		this.attributes.setBoolean(476, b);
	 }
	
	 /**
	  * Writes the same key 484 as the base method, so getShadow sees the value on either type.
	  */
	 @Override
	 public final void setShadow(final PaintStyle style){
		this.attributes.setObject(484, style);
	 }
	
	 public final void setGradient(final ItemList2 itemList2){
		this.attributes.setObject(492, itemList2);
	 }
	
	 public final float getAngle(){
		return this.attributes.getFloat(488, 0.0f);
	 }
	
	 public final int getAngleQuadrant(){
		// Buckets the angle folded into 0 to 180: below 45 gives 1, below 90 gives 3, below 135
		// gives 0, otherwise 2. Example: 100 degrees gives 280 % 180 = 100, so 0. Angles under
		// -180 leave a negative remainder and land in 1.
		final float n = (this.getAngle() + 180.0f) % 180.0f;
		return (n < 45.0f) ? 1 : ((n < 90.0f) ? 3 : ((n < 135.0f) ? 0 : 2));
	 }
	
	 public final void setAngle(final float n){
		this.attributes.setFloat(488, n);
	 }
	
	 public final void setRadiusPercent(final float n){
		this.attributes.setFloat(489, n);
	 }
	
	 public final ItemList2 getGradient(){
		final Object nn = this.attributes.getObject(492);
		return ((nn == null) ? null : ((ItemList2)nn));
	 }
	
	 public final boolean isOutlined(){
		return this.attributes.getBoolean(476, false);
	 }
	
	 @Override
	public final PaintStyle getShadow(){
		final Object nn = this.attributes.getObject(484);
		return (nn == null) ? null : ((PaintStyle)nn);
	 }

	 /** Where the gradient's colours meet, in percent of its length, as the file gives it. */
	 public final void setFocus(final float n){
		this.attributes.setFloat(490, n);
	 }

	 /** The transparency of the gradient's second colour (its back colour). */
	 public final void setSecondTransparency(final float n){
		this.attributes.setFloat(491, n);
	 }
}
