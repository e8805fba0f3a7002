/*
 * Contract for loaders of NamedItem subtypes: load reports its start and result through Listener,
 * and impressions and clicks are reported per item.
 */
package unnamed;

public abstract class ItemLoader<T extends NamedItem> {
    public interface Listener {
        void onStart();

        void onResult(NamedItem item);
    }

    public abstract String getName();

    public abstract void setUserAgent(String userAgent);

    public abstract void load(boolean fetchFresh, Listener listener);

    public abstract void onImpression(T item);

    public abstract void onClick(T item);
}
