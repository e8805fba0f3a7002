/*
 * Callback for file events and for raw bytes to be written.
 */
package unnamed;

public interface FileServerListener {
	void onFileEvent(String source, String target, AppType appType, String info);

	void writeBytes(byte[] data);
}
