package unnamed;

/** An answer of the share-play server: its error code (0: none) and its result. */
public class ServerResult<T> {
    public int errorCode;
    public T result;
}
