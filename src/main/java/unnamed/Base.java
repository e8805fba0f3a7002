package unnamed;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Base of the property holders: their values live in one numeric-keyed store, which a clone
 * copies so that the two holders change apart.
 */
public class Base implements Copyable, Cloneable {
    protected Attributes properties = new Attributes();

    public Base cloneBase() throws CloneNotSupportedException {
        Base copy = (Base) super.clone();
        copy.properties = properties.copy();
        return copy;
    }

    public Base cloneProperties() throws CloneNotSupportedException {
        return cloneBase();
    }

    public Base copy() throws CloneNotSupportedException {
        return cloneBase();
    }

    public void dispose() {
        properties = new Attributes();
    }

    @Override
    public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
        properties.readExternal(input);
    }

    @Override
    public void writeExternal(ObjectOutput output) throws IOException {
        properties.writeExternal(output);
    }
}
