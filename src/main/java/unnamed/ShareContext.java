/*
 * Stores session settings in one HashMap under integer keys, or a ShareConstants key for the
 * server address, with typed setters and getters over the generic put and get. Each getter casts
 * to String, so storing a non-String under one of its keys makes that getter throw
 * ClassCastException. Some keys, such as the app version and package name, have getters with
 * defaults but no setter here, and are filled through put.
 */
package unnamed;

import java.util.HashMap;

public final class ShareContext {
	private HashMap<Object, Object> values = new HashMap<>();

	public final void setAccessCode(String value) {
		this.put(257, value);
	}

	public final void setServerAddress(String value) {
		this.put(ShareConstants.KEY_SERVER_ADDRESS, value);
	}

	public final void setFileName(String value) {
		this.put(263, value);
	}

	public final void setServerHost(String value) {
		this.put(277, value);
	}

	public final void setDeviceId(String value) {
		this.put(1331, value);
	}

	public final void setSessionToken(String value) {
		this.put(269, value);
	}

	public final void remove(Object key) {
		if (this.values.containsKey(key)) {
			this.values.remove(key);
		}

	}

	public final String getSessionToken() {
		return (String) this.get(269, "");
	}

	public final String getServerAddress() {
		return (String) this.get(ShareConstants.KEY_SERVER_ADDRESS, (Object) null);
	}

	public final String getFileName() {
		return (String) this.get(263, (Object) null);
	}

	public final String getServerHost() {
		return (String) this.get(277, (Object) null);
	}

	public final String getAppVersion() {
		return (String) this.get(267, "9.5");
	}

	public final String getAccessCode() {
		return (String) this.get(257, (Object) null);
	}

	public final String getDeviceId() {
		return (String) this.get(1331, "");
	}

	public final String getFilePath() {
		return (String) this.get(264, (Object) null);
	}

	public final String getOpenPassword() {
		return (String) this.get(789, "");
	}

	public final String getPackageName() {
		return (String) this.get(268, "example.docsuite");
	}

	public final String getUserId() {
		return (String) this.get(258, "");
	}

	public final void put(Object key, Object value) {
		this.values.put(key, value);
	}

	public final Object get(Object key, Object defaultValue) {
		Object value = this.values.get(key);
		// A key mapped to null counts as absent: getAppVersion returns "9.5" both when key 267 was
		// never put and when it was put as null.
		if (value != null) {
			defaultValue = value;
		}

		return defaultValue;
	}

	public final void setFilePath(String value) {
		this.put(264, value);
	}

	public final void setOpenPassword(String value) {
		this.put(789, value);
	}

	public final void setUserId(String value) {
		this.put(258, value);
	}

	public final void setFileMd5(String value) {
		this.put(262, value);
	}

	/** The name of this device, as the session's other users see it. */
	public final String getDeviceName() {
		// Read from the platform, not the map, so put cannot change it.
		return android.os.Build.MODEL;
	}
}
