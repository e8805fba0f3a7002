package unnamed;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Typed accessors over keys 114 to 125 of the inherited store. Each getter returns its default
 * until the matching setter stores a value.
 */
public final class LineProperties extends Base
{
	public LineProperties() { }

	/**
	 * Behaves the same as clone, but with the narrower return type.
	 */
	public final LineProperties copy() throws CloneNotSupportedException { return (LineProperties)super.cloneProperties(); }

	public final boolean isShadowed() { return props.getBoolean(125, false); }

	/**
	 * An unset width reads as 6, arrow size as 9, end arrow as 3 and start arrow as 0.
	 */
	public final float getStrokeWidth() { return props.getFloat(114, 6F); }

	public final int getStartArrow() { return props.getInt(115, 0); }

	public final int getEndArrow() { return props.getInt(116, 3); }

	public final float getArrowSize() { return props.getFloat(117, 9F); }

	public final boolean isHeadVisible() { return props.getBoolean(119, false); }

	/**
	 * The tail defaults to visible and the head to hidden, so by default only one end is drawn.
	 */
	public final boolean isTailVisible() { return props.getBoolean(120, true); }

	public final boolean isDashedLine() { return props.getBoolean(121, false); }

	public final boolean isFilled() { return props.getBoolean(122, false); }

	public final boolean isCurved() { return props.getBoolean(123, false); }

	public final boolean isRounded() { return props.getBoolean(124, false); }

	public final void setStrokeWidth(float v) { props.setFloat(114, v); }

	public final void setArrowSize(float v) { props.setFloat(117, v); }

	public final void setLength(float v) { props.setFloat(118, v); }

	@Override
	public final Object clone() throws CloneNotSupportedException
	{
		return (LineProperties)super.cloneProperties();
	}

	public final void setShadowed(boolean flag) { props.setBoolean(125, flag); }

	public final void setHeadVisible(boolean flag) { props.setBoolean(119, flag); }

	public final void setTailVisible(boolean flag) { props.setBoolean(120, flag); }

	public final void setDashedLine(boolean flag) { props.setBoolean(121, flag); }

	public final void setFilled(boolean flag) { props.setBoolean(122, flag); }

	public final void setCurved(boolean flag) { props.setBoolean(123, flag); }

	public final void setRounded(boolean flag) { props.setBoolean(124, flag); }

	/**
	 * Key 118 is written by setLength, and when unset it reads as 0.
	 */
	public final float getLength() { return props.getFloat(118, 0.0F); }

	public final void setStartArrow(int i) { props.setInt(115, i); }

	public final void setEndArrow(int i) { props.setInt(116, i); }

	/**
	 * Only the inherited store is serialized because this class adds no fields of its own.
	 */
	@Override
	public final void readExternal(ObjectInput input) throws IOException, ClassNotFoundException
	{
		super.readExternal(input);
	}

	@Override
	public final void writeExternal(ObjectOutput output) throws IOException
	{
		super.writeExternal(output);
	}
}
