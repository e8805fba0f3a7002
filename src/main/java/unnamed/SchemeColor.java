package unnamed;

/** A colour of the theme's scheme by its name (dk1, lt1, accent1... or a map key tx1, bg1...). */
public final class SchemeColor extends ColorSource {
    public final Name impl;

    public SchemeColor(String name) {
        impl = new Name(name);
    }

    public static final class Name {
        private final String name;

        Name(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
