/*
 * Restorer for the phone view mode; restore does nothing and always returns false.
 */
package unnamed;

public final class PhoneViewRestorer extends ViewStateRestorer {
    public PhoneViewRestorer(Document2 doc, XmlNode state) {
        super(doc, state);
    }

    @Override
    public final boolean restore() {
        return false;
    }
}
