package unnamed;

/** Drawing switches: with deferLayout set, drawn charts keep the ranges they last read. */
public final class RenderFlags {
	public static boolean deferLayout;
}
