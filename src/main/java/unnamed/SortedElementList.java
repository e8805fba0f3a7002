package unnamed;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Vector;

public class SortedElementList extends Vector
{
	private static final long serialVersionUID = 1L;

	// Makes indices strictly increasing from the given position onward
	private void shiftIndices(int start, int i1)
	{
		for (int i2 = start; i2 < super.size(); i2++)
		{
			Element me = (Element)super.elementAt(i2);
			assert me != null;
			// For example, starting at 4 with indices 3, 3, 5 gives 4, 5, 6.
			if(me.getIndex() < i1)
				me.setIndex(i1);
			i1 = me.getIndex() + 1;
		}
	}

	public final void readEntries(ObjectInput input, Document md) throws IOException, ClassNotFoundException
	{
		int i = input.readInt();
		for (int i1 = 0; i1 < i; i1++)
		{
			Element me = new Element(md);
			me.readExternal(input);
			// Insertion can renumber elements that were already read when their indices collide.
			insertSorted(me);
		}
	}

	public boolean add(Object object)
	{
		return insertSorted((Element)object);
	}

	/**
	 * Inserts before the first element whose index is equal or higher, then pushes later indices
	 * up to stay strictly increasing. Inserting 2 into 1,2,3 gives 1,2,3,4.
	 */
	public final boolean insertSorted(Element e)
	{
		boolean result = false;
		int i = e.getIndex();
		for (int i1 = 0; i1 < super.size(); i1++)
		{
			Element me1 = (Element)super.elementAt(i1);
			assert me1 != null;
			if (i <= me1.getIndex())
			{
				super.add(i1, e);
				shiftIndices(i1 + 1, i + 1);
				result = true;
				break;
			}
		}

		// When no element has an index at least as large, the new element goes at the end.
		if(!result)
			result = super.add(e);

		return result;
	}

	public final void writeExternal(ObjectOutput output) throws IOException
	{
		int i = size();
		output.writeInt(size());
		for (int i1 = 0; i1 < i; i1++)
		{
			Element me = (Element)get(i1);
			if(me != null)
				me.writeExternal(output);
		}
	}

}
