package unnamed;

/**
 * A page of a presentation: its elements and its size in points.
 */
public class Page {
    public Container container = new Container();
    public Size size = new Size();
    /** 0 for a slide; a layout or master is of another type. */
    public int type;
    public SlideShow slideShow;

    public final int type() {
        return type;
    }

    public final SlideShow getSlideShow() {
        return slideShow;
    }

    public final Container getContainer() {
        return container;
    }

    public final Size getSize() {
        return size;
    }

    /** How the page enters in a show (empty when it names none) and its animation steps (null: none). */
    public AnimationContext transition = new AnimationContext();
    public AnimationGroup animation;

    public final AnimationContext getTransition() {
        return transition;
    }

    public final AnimationGroup getAnimation() {
        return animation;
    }
}
