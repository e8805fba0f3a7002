package unnamed;

/**
 * The context that style records are read and written in.
 */
public class Context2 {
    private static final Context2 DEFAULT = new Context2();

    public static Context2 defaultContext() {
        return DEFAULT;
    }
}
