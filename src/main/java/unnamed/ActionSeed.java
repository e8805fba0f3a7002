package unnamed;

/**
 * The first step of a slide's entry: for its short duration the picture pair shows one of its
 * pictures, the slide before (start) while an effect follows, else the slide shown (a cut).
 */
public final class ActionSeed extends ActionBuilder {
    public ActionSeed(int actionType, boolean start) {
        super(actionType, SHOW, 0, start ? 1 : 0);
    }
}
