/*
 * Vector of Elements kept in ascending index order. add goes through insertSorted, which places an
 * element before the first one whose index is not smaller, then raises later indices so they stay
 * strictly increasing. readEntries rebuilds the list from a count followed by serialized elements.
 * writeExternal writes the count and then each non-null element.
 */
package unnamed;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Vector;

public class SortedElementList extends Vector
{
	private static final long serialVersionUID = 1L;

	// Makes indices strictly increasing from the given position onward
	private void shiftIndices(int start, int nextIndex)
	{
		// For example, inserting index 3 into indices 3 and 4 gives 3, 3, 4. Called with start 1
		// and nextIndex 4, the old 3 becomes 4 and the old 4 becomes 5, giving 3, 4, 5.
		for (int pos = start; pos < super.size(); pos++)
		{
			Element me = (Element)super.elementAt(pos);
			assert me != null;
			if(me.getIndex() < nextIndex)
				me.setIndex(nextIndex);
			nextIndex = me.getIndex() + 1;
		}
	}

	public final void readEntries(ObjectInput input, Document md) throws IOException, ClassNotFoundException
	{
		int count = input.readInt();
		for (int k = 0; k < count; k++)
		{
			// Each loaded element is inserted in sorted order, so stored indices can be raised on
			// load when they collide.
			Element me = new Element(md);
			me.readExternal(input);
			insertSorted(me);
		}
	}

	public boolean add(Object object)
	{
		// Only this add overload is routed through the ordering; Vector's other insertion methods
		// keep the position the caller gives.
		return insertSorted((Element)object);
	}

	public final boolean insertSorted(Element e)
	{
		boolean result = false;
		int index = e.getIndex();
		// On a tie, the new element goes first, and the existing ones are pushed to higher
		// indices.
		for (int pos = 0; pos < super.size(); pos++)
		{
			Element existing = (Element)super.elementAt(pos);
			assert existing != null;
			if (index <= existing.getIndex())
			{
				super.add(pos, e);
				shiftIndices(pos + 1, index + 1);
				result = true;
				break;
			}
		}

		// Appended when the list is empty or every index is smaller; nothing is renumbered.
		if(!result)
			result = super.add(e);

		return result;
	}

	public final void writeExternal(ObjectOutput output) throws IOException
	{
		int count = size();
		output.writeInt(size());
		for (int k = 0; k < count; k++)
		{
			Element me = (Element)get(k);
			if(me != null)
				me.writeExternal(output);
		}
	}

}
