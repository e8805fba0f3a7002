/*
 * Keeps a node's properties in one Attributes object, which both constructors create. clone goes
 * through copyAttributed, which subclasses override, so every copy ends in the most specific copy
 * method. The base version shallow-clones the node and gives the copy its own copy of the
 * attributes. Serialization writes only the attributes and reads them into the existing instance.
 */
package unnamed;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

// Base class keeping its properties in an Attributes instance.
public class AttributedNode implements Copyable, Cloneable {
	// The property manager.
	public Attributes attributes;
	
	public AttributedNode() {
		this.setAttributes(new Attributes());
	}

	public AttributedNode(int attributeCount) {
		this.setAttributes(new Attributes(attributeCount));
	}
	
	public final void setAttributeListener(Attributes.AttributeListener attributeListener) {
		this.attributes.attributeListener = attributeListener;
	}

	public final void setAttributes(Attributes attributes) {
		if (attributes != null) {
			this.attributes = attributes;
		}
	}
	
	public final Attributes getAttributes() {
		if (this.attributes == null) {
			// This is reached only when the public field was set to null directly. A view node
			// then takes its host's style attributes as its own.
			if (this instanceof ViewNode2) {
				this.attributes = ((ViewNode2)this).getStyleSource().getStyle();
			}
		}
		return this.attributes;
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		return copyAttributed();
	}
	
	public AttributedNode copyAttributed() throws CloneNotSupportedException {
		AttributedNode node = (AttributedNode)super.clone();
		node.setAttributes(this.getAttributes() != null ? this.getAttributes().copy() : null);
		return node;
	}
	
	public final boolean isEmpty() {
		return this.getAttributes().isEmpty();
	}
	
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		attributes.readExternal(in);
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		attributes.writeExternal(out);
	}
}
