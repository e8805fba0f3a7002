package unnamed;

/** Drawing switches: with deferLayout set, drawn charts keep the ranges they last read. */
public final class RenderFlags {
	public static boolean deferLayout;

	/** Bit 0x04 of a text draw's flags: only the text is drawn, without the bullets. */
	public static boolean isTextSuppressed(int flags) {
		return (flags & 0x4) != 0;
	}

	/** With disabled set, elements are drawn without waiting for their pictures. */
	public static boolean disabled;

	public static boolean isDisabled() {
		return disabled;
	}
}
