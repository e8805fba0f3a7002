/*
 * Abstract base for path generators: subclasses supply createPaths, getPointArrays and getCoord,
 * which turns an encoded coordinate into a float. This class holds the adjust array, the current
 * bounds and a width cache, which is cleared whenever the size changes or the path rectangle is
 * re-evaluated.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public abstract class PathBuilder2
{
	protected int[] pathRect;
	int type;
	protected int[] adjustValues;
	protected FloatRect bounds = new FloatRect();
	protected Map<Integer, Float> widthCache = new HashMap<Integer, Float>();

	protected boolean dirty = false;
	
	public abstract int[][] getPointArrays();
	
	public final FloatRect getPathBounds()
	{
		// An empty pathRect yields null; otherwise its four codes are read as left, top, right and
		// bottom, each resolved through getCoord after the cache is cleared.
		if(pathRect.length==0)
			return null;
		assert(pathRect.length==4);
		widthCache = new HashMap<Integer, Float>();
		float l = getCoord(pathRect[0]);
		float t = getCoord(pathRect[1]);
		float r = getCoord(pathRect[2]);
		float b = getCoord(pathRect[3]);	
		assert(r>l && b>t);
		return new FloatRect(l,t,r,b);
	}
	public final FloatRect getCachedBounds()
	{
		return bounds;
	}
	public abstract float getCoord(int code);
	
	public final void setAdjust(int index, int value)
	{
		if(index<adjustValues.length)
		{
			adjustValues[index] = value;
			dirty = true;
		}
	}
	public abstract PathData[] createPaths();
	public final int getType()
	{
		return type;
	}

	public void setSize(float w, float h)
	{
		// Only right and bottom move, so the top-left corner stays fixed.
		if(w!=bounds.width() || h!=bounds.height())
		{
			bounds.right = bounds.left + w;
			bounds.bottom = bounds.top + h;
			widthCache = new HashMap<Integer, Float>();
		}
	}
    
}
