package unnamed;

/**
 * What the slide's element records say of an element.
 */
public final class ItemSpec {
    private ItemSpec() {
    }

    /** An element's kind (0 group, 1 text, 2 picture, 3 line, 4 media); a negative kind is unknown. */
    public static class Info {
        private final int type;

        public Info(int type) {
            this.type = type;
        }

        public final int type() {
            return type;
        }

        public final boolean isValid() {
            return type >= 0;
        }
    }
}
