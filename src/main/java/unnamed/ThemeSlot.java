package unnamed;

/** The slots of a theme's colour scheme. */
public final class ThemeSlot {
	public enum Kind {
		dk1, lt1, dk2, lt2, accent1, accent2, accent3, accent4, accent5, accent6, hlink, folHlink
	}
}
