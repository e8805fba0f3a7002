package unnamed;

/** What the text bodies of all documents share: the pool of paragraphs. */
public final class TextRuntime {
    public static final RunPool runPool = new RunPool();

    private TextRuntime() {
    }
}
