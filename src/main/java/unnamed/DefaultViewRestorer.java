/*
 * Restorer that performs no restoration: restore always returns false, reporting failure.
 */
package unnamed;

public final class DefaultViewRestorer extends ViewStateRestorer {
    public DefaultViewRestorer(Document2 doc, XmlNode state) {
        super(doc, state);
    }

    @Override
    public final boolean restore() {
        return false;
    }
}
