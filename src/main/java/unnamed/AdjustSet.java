/*
 * Keeps up to ten integer adjust values, keyed 0–9 in an IntMap, plus a flag that putAdjust sets
 * and resetAdjusted clears, so a reader can tell whether values changed since it last copied them.
 * Static predicates test ids against fixed sets, and remapForShape reverses the first n values
 * according to the shape type. Only the map is externalized, not the flag.
 */
package unnamed;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class AdjustSet implements Copyable, Cloneable
{
	IntMap adjustValues;
	
	private boolean adjusted;
	
	public AdjustSet()
	{
		adjustValues = new IntMap();
		adjusted = false;
	}

	public static boolean isArcCommand(int id)
	{
		return 41<=id && id<=52
			|| 178<=id && id<=181;
	}
	public static boolean isAdjustCommand(int id)
	{
		return id==13
			|| id==68
			|| id==67
			|| id==66
			|| id==89
			|| id==90
			|| id==76
			|| id==69
			|| id==182
			|| id==93
			|| id==94
			|| id==54
			|| id==53
			|| id==108
			|| id==107
			|| id==102
			|| id==103
			|| id==104
			|| id==105;
	}
	public static boolean isPresetCommand(int id)
	{
		return id==78
			|| id==80
			|| id==77
			|| id==79
			|| id==81
			|| id==82
			|| id==83
		    || id==99;
	}
	public final boolean isAdjusted()
	{
		return adjusted;
	}
	public final void putAdjust(int i, int value)
	{
		// An out-of-range index is logged and otherwise ignored, leaving both the map and the
		// adjusted flag unchanged.
		if(i<0||i>9)
		{
			String err= "" + i + " is out of range of adjust values";
			ErrorLogger.log();
		}
		else
		{
			adjustValues.put(i, value);
			adjusted = true;
		}
	}
	@Override
	public Object clone() throws CloneNotSupportedException
	{
		return copyAdjusts();
	}
	public final AdjustSet copyAdjusts() throws CloneNotSupportedException
	{
		// super.clone copies fields shallowly, so the map reference is replaced with a new IntMap
		// built from this one before the copy is returned.
		AdjustSet c = (AdjustSet)super.clone();
		c.adjustValues = new IntMap(this.adjustValues);
		return c;
	}
	/**
	 * @return The number of items put in the adjust set.
	 */
	public final int getSize()
	{
		return adjustValues.size;
	}
	public final void resetAdjusted(boolean flag)
	{
		adjusted = false;
	}
	public final int getAdjustOr(int i, int value)
	{
		// Unlike the other accessors, an out-of-range index returns -1 without logging; an
		// in-range index with no entry returns the given fallback.
		if(i<0||i>9)
			return -1;
		return adjustValues.get(i)!=null
			? (Integer)adjustValues.get(i)
			:value;
	}
	public final boolean hasAdjust(int i)
	{
		boolean ret = false;
		if(i<0||i>9)
			ErrorLogger.log();
		else
			ret = adjustValues.get(i)!=null;
		return ret;
	}
	/**
	 * @param i the index of the adj parameter
	 * @return the value of the adjust with index i
	 */
	public final Integer getAdjustValue(int i)
	{
		// Out of range yields -1 boxed as an Integer; an in-range index with no entry yields null,
		// so callers check hasAdjust first.
		if(i<0||i>9)
		{
			ErrorLogger.log();
			return -1;
		}
		else
			return (Integer)adjustValues.get(i);
	}
	public final void removeAdjust(int i)
	{
		if(i<0||i>9)
			ErrorLogger.log();
		else
			adjustValues.remove(i);
	}
	public final void remapForShape(int shapeType)
	{
		// Types not listed keep n=8; e.g. type 42 gives n=6, moving index 0 to 5 and index 2 to 3,
		// and any value at index 6 or above is dropped because only the first n are copied into
		// the fresh set.
		int n = 8;
		AdjustSet av = new AdjustSet();
		switch(shapeType)
		{
		case 41:
		case 44:
		case 47:
		case 50:
		case 178:
		case 179:
		case 180:
		case 181:
			n = 4;
			break;
		case 42:
		case 45:
		case 48:
		case 51:
			n = 6;
			break;
		case 61:
		case 62:
		case 63:
		case 106:
			n = 2;
			break;
		default:
			break;
		}
		// reverse the order of the first n adjust values
		for(int i=0; i<n; i++)
			if(hasAdjust(i))
				av.putAdjust(n-i-1, getAdjustValue(i));
		// Only the map is taken from av; this.adjusted keeps its current value.
		adjustValues = av.adjustValues;
	}
	
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		adjustValues.readExternal(in);
	}
	
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		adjustValues.writeExternal(out);
	}
}
