/*
 * Exposes font settings stored in the inherited attribute map, each getter falling back to its own
 * default when the key is unset, such as size 36, weight 1 and false for every style flag.
 */
package unnamed;

public final class FontStyle extends AttributedNode
{
	 public final String getFontFamily(){
		return this.attributes.getString(423, LayoutConstants.keyA);
	 }
	
	 public final int getFontWeight(){
		return this.attributes.getInt(425, 1);
	 }
	
	 public final boolean isUnderlined(){
		return this.attributes.getBoolean(442, false);
	 }
	
	 public final boolean isStrikethrough(){
		return this.attributes.getBoolean(445, false);
	 }
	
	 public final String getLabel(){
		return this.attributes.getString(428, LayoutConstants.keyC);
	 }
	
	
	 @Override
	 public final Object clone() throws CloneNotSupportedException
	 {
		// The cast throws ClassCastException unless copyAttributed returns an instance of this
		// runtime class.
		return (FontStyle)super.copyAttributed();
	 }
	
	 public final boolean getBold(){
		return this.attributes.getBoolean(440, false);
	 }
	
	 public final boolean getItalic(){
		return this.attributes.getBoolean(441, false);
	 }
	
	 public final float getSize(){
		return this.attributes.getFloat(426, 36.0f);
	 }
}
