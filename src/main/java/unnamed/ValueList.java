/*
 * Externalizable pair of an int name and an int array, written as the name, then the count, then
 * each value.
 */
package unnamed;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Arrays;

public final class ValueList implements Copyable
{
	public int[] values;
	public int name;
	
	@Override
	public final void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		name = in.readInt();
		int size;
		size = in.readInt();
		// A count of zero or less leaves values as it was, so a null array, written as count 0,
		// reads back unchanged.
		if(size>0)
		{
			// grow the array as values arrive so that storage follows the data actually present
			int[] buf = new int[Math.min(size, 1024)];
			for(int i=0; i<size; i++)
			{
				if(i==buf.length)
					buf = Arrays.copyOf(buf, (int)Math.min((long)buf.length*2, size));
				buf[i] = in.readInt();
			}
			values = buf;
		}
	}

	@Override
	public final void writeExternal(ObjectOutput out) throws IOException
	{
		out.writeInt(name);
		int n = values==null?0:values.length;
		out.writeInt(n);
		for(int i=0; i<n; i++)
			out.writeInt(values[i]);
	}
}
