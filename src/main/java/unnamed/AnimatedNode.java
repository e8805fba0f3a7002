package unnamed;

/**
 * A slide shape as a slide show plays it: its current rotation, the layout mode its text is drawn
 * in, and whether an animation runs on it now.
 */
public class AnimatedNode {
    private final Props props = new Props();
    private final Settings settings = new Settings();
    public boolean active;

    public final Props getProps() {
        return props;
    }

    public final Settings getSettings() {
        return settings;
    }

    public final boolean isActive() {
        return active;
    }

    public static class Props {
        private final Transform transform = new Transform();

        public final Transform getTransform() {
            return transform;
        }
    }

    public static class Transform {
        /** Degrees clockwise. */
        public float angle;

        public final float getAngle() {
            return angle;
        }
    }

    public static class Settings {
        /** 1 when the text is laid out in screen units and placed on the page. */
        public int layoutMode;
    }
}
