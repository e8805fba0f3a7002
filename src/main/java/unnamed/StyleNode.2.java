package unnamed;

/**
 * Keeps the set values in a Slot and per-key overrides in Bits; the get methods walk the parent
 * chain to find an inherited key.
 */
public class StyleNode implements Styled
{
	 protected Context2 defaults = Context2.getDefault();
	 private StyleNode parent;
	 private Slot values;
	 private Bits flags;
	
	 public StyleNode(){
		this.values = new Slot();
		this.flags = new Bits();
	 }
	
	 public StyleNode(final PropertyBag parent){
		this.values = new Slot(parent);
		this.flags = new Bits(parent);
	 }
	
	 // Walks up the parent chain until a node has the value set; 0 when none has it.
	 public final int getInheritedValue1(){
		 StyleNode parent;
		 Bits flags;
		 StyleNode node;
		 for (node = this, flags = node.flags; !flags.has(1); flags = node.flags){
			parent = node.parent;
			if (parent == null){
			 return 0;
			}
			node = parent;
		 }
		 return((node.flags).get(1).asInt());
	 }
	
	 /**
	  * Same walk as getInheritedValue1 but for key 2; returns 0 when no node up the chain has it.
	  */
	 public final int getInheritedValue2(){
		 StyleNode parent;
		 Bits flags;
		 StyleNode node;
		 for (node = this, flags = node.flags; !flags.has(2); flags = node.flags){
			parent = node.parent;
			if (parent == null) {
			 return 0;
			}
			node = parent;
		 }
		 return((node.flags).get(2).asInt());
	 }
	
	 /**
	  * Same walk for key 3; returns 0 when no node up the chain has it.
	  */
	 public final int getInheritedValue3(){
		
		 StyleNode parent;
		 Bits flags;
		 StyleNode node;
		 for (node = this, flags = node.flags; !flags.has(3); flags = node.flags) {
			parent = node.parent;
			if (parent == null) {
			 return 0;
			}
			node = parent;
		 }
		 return((node.flags).get(3).asInt());
	 }
	
	 /**
	  * With overrides present, their resolved form is merged into the values and that merge result
	  * is returned; otherwise the current values are returned unchanged.
	  */
	 public final PropertyBag resolveValue(final Context2 context){
		 Bits bits;
		 if ((bits = this.flags).hasValues()){
			return this.values.merge(bits.resolve(context));
		 }
		 return this.values.current();
	 }
	
	 @Override
	 public final void setValue(final PropertyBag v, final Context2 context){
		// Merge first, then copy the merged state into the flags, so the flags reflect the
		// combined values rather than only the new bag.
		final Slot values2 = this.values;
		values2.merge(v);
		PropertyBag propertyBag = values2.current();
		this.flags.assign(propertyBag);
	 }
	
	 public final void setValueOne(final int v){
		// Wraps the raw int with this node's defaults so it can be resolved later.
		this.flags.put(1, PropertyBag.Value.of(v, this.defaults));
	 }
	
	 public final void setValueTwo(final int v){
		this.flags.put(2, PropertyBag.Value.of(v, this.defaults));
	 }
	
	 public final void setValueThree(final int v){
		this.flags.put(3, PropertyBag.Value.of(v, this.defaults));
	 }
	
	 public final boolean isSet(){
		return this.flags.hasValues();
	 }
}
