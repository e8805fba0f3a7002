/*
 * Reads style values from the inherited attribute store. Each value sits under an integer key, and
 * each getter supplies its own fallback when the key is unset. The enabled flag is the one value
 * kept outside that store. It starts false, and writeExternal writes it ahead of the parent's
 * data, so readExternal must consume it in the same order. Copies are made through the parent's
 * duplicate and cast back to this type.
 */
package unnamed;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class BaseStyle extends BaseObject implements Cloneable
{
	 boolean enabled;
	
	 public BaseStyle(){
		this.enabled = false;
	 }
	
	 /** Only the default style holds an adjustment. */
	 public float getAdjustment(){
		return 0.0f;
	 }

	 public final boolean isVisible(){
		return this.attributes.getBoolean(205, true);
	 }
	
	 public final int getBorderColor(){
		return this.attributes.getInt(175, 13355979);
	 }
	
	 public final float getOpacity(){
		return this.attributes.getFloat(176, 1.0f);
	 }
	
	 /**
	  * Returns null when key 191 holds nothing, so callers can tell an unset value from a set one;
	  * a stored value that is not a Float throws ClassCastException.
	  */
	 public final Float getOpacityOverride(){
		final Object value = this.attributes.getObject(191);
		return (value == null) ? null : ((Float)value);
	 }
	
	 /**
	  * Reads the same key as getOpacityOverride but returns 2.0 instead of null when it is unset;
	  * getFadeOverride and getFadeFallback pair up the same way on key 192.
	  */
	 public final float getOpacityFallback(){
		return this.attributes.getFloat(191, 2.0f);
	 }
	
	 public final Float getFadeOverride(){
		final Object value = this.attributes.getObject(192);
		return (value == null) ? null : ((Float)value);
	 }
	
	 public final float getFadeFallback(){
		return this.attributes.getFloat(192, 2.0f);
	 }
	
	 public final float getOffsetX(){
		return this.attributes.getFloat(193, 0.0f);
	 }
	
	 public final float getOffsetY(){
		return this.attributes.getFloat(194, 0.0f);
	 }
	
	 public final float getPaddingLeft(){
		return this.attributes.getFloat(178, 0.0f);
	 }
	
	 public final float getPaddingTop(){
		return this.attributes.getFloat(179, 0.0f);
	 }
	
	 public final float getSpacingScale(){
		return this.attributes.getFloat(180, 1.0f);
	 }
	
	 public final float getMarginLeft(){
		return this.attributes.getFloat(182, 0.0f);
	 }
	
	 public final float getMarginTop(){
		return this.attributes.getFloat(181, 0.0f);
	 }
	
	 public final float getRatioScale(){
		return this.attributes.getFloat(183, 1.0f);
	 }
	
	 public final float getInsetLeft(){
		return this.attributes.getFloat(184, 0.0f);
	 }
	
	 public final float getInsetTop(){
		return this.attributes.getFloat(185, 0.0f);
	 }
	
	 public final float getInsetRight(){
		return this.attributes.getFloat(186, 0.0f);
	 }
	
	 public final float getInsetBottom(){
		return this.attributes.getFloat(187, 0.0f);
	 }
	
	 public final float getAlphaScale(){
		return this.attributes.getFloat(188, 1.0f);
	 }
	
	 public final boolean isFlagSet(){
		return this.enabled;
	 }
	
	 public final int getDepth(){
		return this.attributes.getInt(173, 0);
	 }
	
	 public final boolean isInverted(){
		return this.attributes.getBoolean(190, false);
	 }
	
	 /**
	  * Both clone and copyAttributed go through duplicate, so the two give the same kind of copy.
	  */
	 @Override
	 public Object clone()
			throws CloneNotSupportedException {
		return (BaseStyle)super.duplicate();
	 }
	
	 @Override
	 public final AttributedNode copyAttributed() throws CloneNotSupportedException {
		return (BaseStyle)super.duplicate();
	 }
	
	 public final int getShadowColor(){
		return this.attributes.getInt(174, 8421504);
	 }
	
	 @Override
	 public void readExternal(final ObjectInput objectInput)
			throws IOException, ClassNotFoundException {
		// The read order must mirror writeExternal: the flag first, then the parent's fields.
		this.enabled = objectInput.readBoolean();
		super.readExternal(objectInput);
	 }
	
	 @Override
	 public void writeExternal(final ObjectOutput objectOutput)
			throws IOException {
		objectOutput.writeBoolean(this.enabled);
		super.writeExternal(objectOutput);
	 }
}
