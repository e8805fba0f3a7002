package unnamed;

import android.content.Context;

/**
 * Asks the ad sources in turn (the app's ad server, cmcm, Xiaomi) for one ad and hands on the
 * first that comes; a source without an ad answers onStart, and the next is asked. When none has
 * one, the listener gets onStart. The host reports the shown ad and its click to getSource().
 */
public final class AdSourceChain implements ItemLoader.Listener {
    private final ItemLoader[] sources;
    private final ItemLoader.Listener listener;
    private int current;

    public AdSourceChain(Context context, ItemLoader.Listener listener) {
        this.sources = new ItemLoader[] {new RecommendAppPresenter(context), new CmAdProvider(context), new XiaomiAdProvider(context)};
        this.listener = listener;
    }

    public void load() {
        sources[current].load(true, this);
    }

    /** The source of the ad handed on (or of the one being asked). */
    public ItemLoader getSource() {
        return sources[current];
    }

    @Override
    public void onStart() {
        if (++current < sources.length) {
            load();
        } else {
            current = sources.length - 1;
            listener.onStart();
        }
    }

    @Override
    public void onResult(NamedItem item) {
        listener.onResult(item);
    }
}
