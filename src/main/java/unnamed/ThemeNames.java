package unnamed;

/**
 * The names a picture's colours refer to a theme by: a scheme slot's name, or a colour-map key
 * (tx1, bg1...) as written. Names are shared, so they compare by reference.
 */
public final class ThemeNames {
	public static String slotName(String kind) {
		return ThemeSlot.Kind.valueOf(kind).name();
	}

	public static String literalName(String key) {
		return key.intern();
	}
}
