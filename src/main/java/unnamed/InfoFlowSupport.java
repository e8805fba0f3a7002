package unnamed;

/**
 * The info flow's support in an editor: a checker tells whether the info flow may show.
 */
public final class InfoFlowSupport {
    public interface Checker {
        boolean isAvailable();
    }
}
