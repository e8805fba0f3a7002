package unnamed;

/** What the presentation window keeps for the presenter's view of a play (the thumbnail strip's). */
public final class PresenterInfo {
}
