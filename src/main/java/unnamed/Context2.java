package unnamed;

/**
 * The context that style records are read and written in.
 */
public class Context2 {
    private static final Context2 DEFAULT = new Context2();

    public static Context2 defaultContext() {
        return DEFAULT;
    }

    public static Context2 newContext() {
        return new Context2();
    }

    /** A new, empty record of the given class. */
    public static <T> T newInstance(Class<T> type) {
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
