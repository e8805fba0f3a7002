/*
 * Base item type with a public name field, bounding ItemLoader's type parameter.
 */
package unnamed;

public class NamedItem {
    public String mName;
}
