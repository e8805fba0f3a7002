/*
 * Typed accessors over the integer-keyed attributes inherited from AttributedNode: key 63 holds
 * the view box (also written by setShapeRect), 65 the AdjustSet, 67 handle indices, 68 paths, 77
 * guides, 88 path bounds and 79 the scale mode. Both clone and copyAttributed go through
 * copyShape.
 */
package unnamed;

public final class ShapeNode2 extends AttributedNode
{
	private ShapeNode2 copyShape() throws CloneNotSupportedException
	{
		// After the inherited copy, the adjust set is replaced with its own copy so that the two
		// shapes do not share one AdjustSet.
		ShapeNode2 ret = (ShapeNode2)super.copyAttributed();
		AdjustSet av = this.getAdjustValues();
		if(av!=null)
			ret.setAdjust(av.copyAdjusts());
		return ret;
	}
	public final void setPathBounds(FloatRect pathBounds)
	{
		attributes.set(88, pathBounds);
	}
	public final void setAdjust(AdjustSet adjust)
	{
		attributes.set(65,adjust);
	}
	public final void setGuides(ValueList[] guides)
	{
		attributes.set(77,guides);
	}
	public final void setPaths(PathSpec[] paths)
	{
		attributes.set(68,paths);
	}
	public final FloatRect getViewBox()
	{
		FloatRect viewBox = (FloatRect) attributes.get(63);
		// An unset view box defaults to 0,0 to 21600,21600.
		if(viewBox == null)
			viewBox = new FloatRect(0, 0, 21600, 21600);
		return viewBox;
	}
	public final int[] getHandleIndices()
	{
		return (int[]) attributes.get(67);
	}
	public final void setHandleIndices(int[] handles)
	{
		attributes.set(67,handles);
	}
	@Override
	public final Object clone() throws CloneNotSupportedException
	{
		return copyShape();
	}
	public final FloatRect getPathBounds()
	{
		return (FloatRect) attributes.get(88);
	}
	public final AdjustSet getAdjustValues()
	{
		return (AdjustSet) attributes.get(65);
	}
	public final PathSpec[] getPaths()
	{
		return (PathSpec[]) attributes.get(68);
	}
	public final ValueList[] getGuides()
	{
		return (ValueList[]) attributes.get(77);
	}
	@Override
	public final AttributedNode copyAttributed() throws CloneNotSupportedException
	{
		return copyShape();
	}
	public final void setShapeRect(FloatRect rect)
	{
		attributes.set(63, rect);
	}
	public final void setScaleMode(int scaleMode)
	{
		attributes.setInt(79, scaleMode);
	}
}
