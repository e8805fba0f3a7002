/*
 * Marks itself enabled and its attributes as default, and adds getters for keys the base style
 * leaves at fixed values, such as the adjustment.
 */
package unnamed;

public final class DefaultStyle extends BaseStyle
{
	 public DefaultStyle(){
		this.enabled = true;
		this.getAttributes().setDefault(true);
	 }
	
	 @Override
	 public final float getAdjustment(){
		return this.attributes.getFloat(202, 0.0f);
	 }
	
	 /** The blur radius of the shadow (key 203). */
	 public final float getBlur(){
		return this.attributes.getFloat(203, 0.0f);
	 }

	 public final int getRepeatCount(){
		return this.attributes.getInt(206);
	 }
	
	 public final Placement2 getPlacement(){
		final Object nn = this.attributes.getObject(207);
		return (nn != null) ? ((Placement2)nn) : null;
	 }
}
