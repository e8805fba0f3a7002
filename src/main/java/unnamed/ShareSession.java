/*
 * Declares the operations of a share-play session: starting the service, and joining, rejoining
 * and quitting by access code. It also covers running a file server, sending messages to one
 * target or to everyone, and uploading and downloading files with cancellation. Finally, it gives
 * access to the ShareContext and to connection and event callbacks.
 */
package unnamed;

public interface ShareSession {
	void reset();

	void regeditEventHandle(PlayEventListener listener, AppType appType);

	void startFileServer(FileServerListener listener);

	void stopFileServer();

	boolean startSharePlayService(int mode);

	int joinSharePlay(String accessCode);

	int reJoinSharePlay(String accessCode, String userId);

	void quitSharePlay();

	String getFileFromMd5(String md5);

	boolean isNetConnected();

	boolean sendMessage(ShareMessage message, String target);

	boolean broadcastMessage(ShareMessage message);

	boolean isLan();

	PushDataReceiver getPushDataReceived();

	boolean downloadShareFile(String path);

	void cancelDownload();

	int upload(String path, UploadListener listener);

	void cancelUpload();

	void setContext(ShareContext context);

	ShareContext getContext();

	void onReceived(ShareMessage message);

	void setConnectHandler(ConnectHandler handler);

	void setOpenPassword(String password);

	int checkAccessCode(String accessCode);

	void sendEvent(int event, Object data);
}
