package unnamed;

/**
 * The loads of the file browser's lists: a first load, a refresh, more of a list; listeners do
 * them for the lists whose bits the type mask sets.
 */
public final class LoadEvents {
    public enum LoadType {
        OnFirst, OnFresh, OnMore
    }

    public interface LoadListener {
        void load(LoadType loadType, int typeMask);

        void loadAll(LoadType loadType);

        void loadMore(LoadType loadType, int typeMask);

        void dispose();
    }
}
