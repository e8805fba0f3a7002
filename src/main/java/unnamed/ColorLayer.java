/*
 * Holds one colour layer as an offset, an integer colour and an alpha, which start at 0, 0 and 1.
 * readExternal and writeExternal stream these three fields. The class-wide defaultOffset and
 * defaultScale are set to 0 and 1 once, when the class loads.
 */
package unnamed;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public final class ColorLayer implements Copyable
{
	 public static float defaultOffset;
	 public static float defaultScale;
	 float offset;
	 int color;
	 float alpha;
	
	 public ColorLayer(){
		super();
		this.offset = 0.0f;
		this.color = 0;
		this.alpha = 1.0f;
	 }
	
	 public final float getOffset(){
		return this.offset;
	 }
	
	 public final void setOffset(final float offset){
		this.offset = offset;
	 }
	
	 public final float getAlpha(){
		return this.alpha;
	 }
	
	 public final int getColor(){
		return this.color;
	 }
	
	 public final void setColor(final int color){
		this.color = color;
	 }
	
	 @Override
	 public final void readExternal(final ObjectInput objectInput)
			throws IOException, ClassNotFoundException {
		// Fields are read in the order writeExternal writes them; changing one side without the
		// other shifts every later value.
		this.offset = objectInput.readFloat();
		this.color = objectInput.readInt();
		this.alpha = objectInput.readFloat();
	 }
	
	 public final void setAlpha(final float alpha){
		this.alpha = alpha;
	 }
	
	 @Override
	 public final void writeExternal(final ObjectOutput objectOutput)
			throws IOException {
		objectOutput.writeFloat(this.offset);
		objectOutput.writeInt(this.color);
		objectOutput.writeFloat(this.alpha);
	 }
	
	 static {
		ColorLayer.defaultOffset = 0.0f;
		ColorLayer.defaultScale = 1.0f;
	 }
}
