/*
 * A view node that keeps an ordered list of child view nodes and sets itself as the parent of each
 * child it adds. Every copy path ends in copyChildren, which gives the copy a new list holding the
 * same child objects. Serialization writes the children before the node's own zOrder and
 * attributes.
 */
package unnamed;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Iterator;

/** A group node holding a list of child nodes. */
public final class GroupNode2 extends ViewNode2 {
	// sub-nodes
	private NodeList children = new NodeList();
	
	public GroupNode2(ElementHost host) {
		super(host);
		this.setDisplayFlags(0);
	}
	
	private GroupNode2 copyChildren() throws CloneNotSupportedException {
		GroupNode2 grp = (GroupNode2)super.copyNode();
		// Without a new list, the shallow clone would share one NodeList, and adding a child to
		// either node would change both. The children themselves are not copied and still name the
		// original as their parent.
		grp.children = new NodeList();
		for (Iterator iterator = children.iterator(); iterator.hasNext();) {
			ViewNode2 ve = (ViewNode2) iterator.next();
			grp.children.add(ve);
		}
		return grp;
	}
	
	public final ViewNode2 getChild(int index) {
		// An out-of-range index returns null instead of throwing.
		if (index >= 0 && index < children.size()) {
			return children.elementAt(index);
		}
		else return null;
	}
	
	@Override
	public final Object clone() throws CloneNotSupportedException {
		return copyChildren();
	}

	public final void addChild(ViewNode2 child) {
		// Setting the parent lets getAccumulatedRotation include this group's rotation; duplicate
		// children are not checked.
		child.parentNode = this;
		children.add(child);
	}
	
	@Override
	public final ViewNode2 copyNode() throws CloneNotSupportedException {
		return copyChildren();
	}

	@Override
	public final AttributedNode copyAttributed() throws CloneNotSupportedException {
		return copyChildren();
	}
	
	public final int getChildCount() {
		return children.size();
	}

	@Override
	public final void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		children.readNodes(in, host);
		super.readExternal(in);
	}


	@Override
	public final void writeExternal(ObjectOutput out) throws IOException {
		children.writeExternal(out);
		super.writeExternal(out);
	}
}
