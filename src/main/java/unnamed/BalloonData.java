package unnamed;

/**
 * A comment or revision balloon that a layer shows: the text written in it.
 */
public class BalloonData {
    private final CharSequence body;

    public BalloonData(CharSequence body) {
        this.body = body;
    }

    /** The balloon's text, or null for a balloon with none. */
    public final CharSequence getBody() {
        return body;
    }
}
