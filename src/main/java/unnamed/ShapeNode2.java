package unnamed;

/**
 * Typed accessors over attribute slots. Every getter returns null for an unset slot except
 * getViewBox.
 */
public final class ShapeNode2 extends AttributedNode
{
	private ShapeNode2 copyShape() throws CloneNotSupportedException
	{
		// The adjust set is copied so adjust edits on the clone do not reach the original.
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
		Object ng = attributes.get(63);
		FloatRect nig = ng==null?null:(FloatRect)ng;
		// An unset view box defaults to 0,0 to 21600,21600.
		if(nig == null)
			nig = new FloatRect(0, 0, 21600, 21600);
		return nig;
	}
	public final int[] getHandleIndices()
	{
		Object r = attributes.get(67);
		int [] ra = r==null?null:(int[])r;
		return ra;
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
		Object ng = attributes.get(88);
		FloatRect nig = ng==null?null:(FloatRect)ng;
		return nig;
	}
	public final AdjustSet getAdjustValues()
	{
		Object ng = attributes.get(65);
		AdjustSet nig = ng==null?null:(AdjustSet)ng;
		return nig;
	}
	public final PathSpec[] getPaths()
	{
		Object ng = attributes.get(68);
		PathSpec[] nig = ng==null?null:(PathSpec[])ng;
		return nig;
	}
	public final ValueList[] getGuides()
	{
		Object ng = attributes.get(77);
		ValueList[] nig = ng==null?null:(ValueList[])ng;
		return nig;
	}
	@Override
	public final AttributedNode copyAttributed() throws CloneNotSupportedException
	{
		return copyShape();
	}
	/**
	 * Writes the same slot that getViewBox reads.
	 */
	public final void setShapeRect(FloatRect rect)
	{
		attributes.set(63, rect);
	}
	public final void setScaleMode(int scaleMode)
	{
		attributes.setInt(79, scaleMode);
	}
}
