/*
 * Cloneable holder of a list of unsupported properties. A clone gets its own Vector, so adding or
 * removing entries in one copy leaves the other as it was, while the Prop objects themselves are
 * shared.
 */
package unnamed;

import cn.norvavio.moffice.drawing.UnSupportProp;

import java.util.Vector;

public class PropertyList implements Cloneable
{
    private Vector<UnSupportProp.Prop> props;
    
    public PropertyList()
    {
        super();
        this.props = new Vector<UnSupportProp.Prop>();
    }
    
    public final PropertyList deepCopy() throws CloneNotSupportedException
    {
        PropertyList copy = (PropertyList)super.clone();
        // A null list stays null in the copy instead of failing.
        copy.props = (props != null ? (Vector<UnSupportProp.Prop>) props.clone() : null);
        return copy;
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        return deepCopy();
    }
}
