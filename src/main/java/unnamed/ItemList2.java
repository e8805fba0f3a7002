/*
 * Keeps an ordered list of ColorLayer objects in a Vector, with index-checked lookup and sorting
 * by ascending layer offset through the inner comparator. Externalization writes the element count
 * followed by each layer, and readExternal reads that same layout back, appending to whatever the
 * list already holds. Cloning gives the copy a Vector of its own that still refers to the same
 * layers.
 */
package unnamed;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

public final class ItemList2
implements Copyable,
           Cloneable {
  Vector items = new Vector();

  /**
   * Orders layers by getOffset ascending; equal offsets compare as 0, and because Collections.sort
   * is stable, such layers keep their insertion order.
   */
  final class ItemComparator implements Comparator {
    @Override
    public final int compare(Object lhs, Object rhs) {
      int result;
      ColorLayer leftLayer = (ColorLayer)lhs;
      ColorLayer rightLayer = (ColorLayer)rhs;
      if (leftLayer.getOffset() > rightLayer.getOffset()) {
        result = 1;
      } else if (leftLayer.getOffset() < rightLayer.getOffset()) {
        result = -1;
      } else {
        result = 0;
      }
      return result;
    }
  }

  private ItemList2 duplicate() {
    ItemList2 copy;
    try {
      // Object.clone copies only field references, so the copy is given a Vector of its own
      // below. The layers themselves stay shared.
      copy = (ItemList2)super.clone();
      copy.items = (Vector) this.items.clone();
    }
    catch (CloneNotSupportedException e) {
      e.printStackTrace();
      // A failed clone is reported and turns into a null result, so clone() can return null
      // instead of throwing.
      copy = null;
    }
    return copy;
  }

  public final void add(ColorLayer item) {
    this.items.add(item);
  }

  /**
   * An out-of-range index yields null instead of an exception; with three items, get(3) and
   * get(-1) both return null.
   */
  public final ColorLayer get(int index) {
    ColorLayer result;
    if (index < 0 || index >= this.items.size()) {
      result = null;
    } else {
      result = (ColorLayer) this.items.elementAt(index);
    }
    return result;
  }

  @Override
  public final Object clone() throws CloneNotSupportedException {
    return this.duplicate();
  }

  @Override
  public final void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    // The list is not cleared first, so reading into a non-empty list appends the stored layers
    // after the existing ones.
    int count = in.readInt();
    int i = 0;
    while (i < count) {
      this.add((ColorLayer)in.readObject());
       ++i;
    }
  }

  public final int size() {
    return this.items.size();
  }

  public final void sort() {
    Collections.sort(this.items, new ItemComparator());
  }

  @Override
  public final void writeExternal(ObjectOutput out) throws IOException {
    int count = this.items.size();
    out.writeInt(count);
    int i = 0;
    while (i < count) {
      out.writeObject(this.get(i));
      ++i;
    }
  }
}
