package unnamed;

/** A slide element's animated attributes (visibility, bold, ...), by attribute id. */
public interface AttributeStore {
    /** True when the element changed. */
    boolean setAttribute(int attrName, Object value);

    void removeAttribute(int attrName);
}
