package unnamed;

/**
 * Lazily created singleton; also supplies the default fill.
 */
public final class SharedCache {
	/** default fill; none is provided **/
	public static Fill createDefaultExtra() {
		// Always null, so getFill returns null when key 622 is absent.
		return null;
	}
	
	protected static SharedCache instance = null;
	
	/**
	 * Created on the first call and kept in the static field afterwards.
	 */
	public static SharedCache getInstance() {
		if (instance == null) {
			instance = new SharedCache();
		}
		return instance;
	}
}
