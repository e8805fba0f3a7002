/*
 * Tracks device connectivity and sends synchronous messages to the share server. startPolling runs
 * a PollingThread that calls updateNetworkState about once a second. Each update classifies the
 * active network into networkType, sets sendState from whether syncClient exists, and tells
 * connectHandler when connectivity is gained or lost. stopPolling clears the flag and the thread
 * reference, either of which ends the thread's loop. The ShareContext supplies the Android Context
 * and the server host.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkManager {
	private volatile byte networkType = 0;
	private byte sendState = 16;
	private int extraNetworkType = 14;
	public FileServer relayConnection = null;
	public SocketClient transferClient = null;
	public SocketClient syncClient = null;
	boolean connected = true;
	public ConnectHandler connectHandler = null;
	volatile boolean stopped = true;
	volatile PollingThread pollingThread = null;
	private ShareContext context;

	public NetworkManager(ShareContext context) {
		this.context = context;
	}

	public static SocketClient createClient(String host, int port) {
		// A failed connect closes the client and returns null, so callers test for null.
		SocketClient client = new SocketClient();
		if (!client.connect(host, port)) {
			client.close();
			client = null;
		}

		return client;
	}

	private ConnectivityManager getConnectivityManager() {
		// The ShareContext must hold an Android Context under key 1329; otherwise the cast yields
		// null and getSystemService throws NullPointerException.
		return this.context != null
				? (ConnectivityManager) ((Context) this.context.get(1329, (Object) null)).getSystemService("connectivity")
				: null;
	}

	public final boolean isSendReady() {
		return this.sendState == 0;
	}

	public final boolean hasNetwork() {
		return this.networkType != 7;
	}

	public final void startPolling() {
		this.stopped = false;
		if (this.pollingThread == null) {
			this.pollingThread = new PollingThread(1000);
			this.pollingThread.start();
		}

		this.updateNetworkState();
	}

	public final void stopPolling() {
		this.stopped = true;
		this.pollingThread = null;
	}

	public final void updateNetworkState() {
		boolean hasAnyConnected = false;
		ConnectivityManager manager = this.getConnectivityManager();
		boolean matchesType = false;
		if (manager != null) {
			NetworkInfo[] infos = manager.getAllNetworkInfo();
			if (infos != null) {
				for (NetworkInfo info : infos) {
					if (info.isConnected()) {
						hasAnyConnected = true;
						break;
					}
				}
			}
		}

		if (hasAnyConnected) {
			manager = this.getConnectivityManager();
			matchesType = false;
			NetworkInfo activeInfo;
			// Active type 1 is ConnectivityManager.TYPE_WIFI, giving code 0. The next checks map
			// TYPE_MOBILE (0) to 1, TYPE_ETHERNET (9) to 4, extraNetworkType to 5, and anything
			// else to 6.
			if (manager != null && (activeInfo = manager.getActiveNetworkInfo()) != null && activeInfo.getType() == 1) {
				matchesType = true;
			}

			if (matchesType) {
				this.networkType = 0;
			} else {
				manager = this.getConnectivityManager();
				matchesType = false;
				if (manager != null && (activeInfo = manager.getActiveNetworkInfo()) != null
						&& activeInfo.getType() == 0) {
					matchesType = true;
				}

				if (matchesType) {
					this.networkType = 1;
				} else {
					manager = this.getConnectivityManager();
					matchesType = false;
					if (manager != null && (activeInfo = manager.getActiveNetworkInfo()) != null
							&& activeInfo.getType() == 9) {
						matchesType = true;
					}

					if (matchesType) {
						this.networkType = 4;
					} else {
						manager = this.getConnectivityManager();
						matchesType = false;
						if (manager != null && (activeInfo = manager.getActiveNetworkInfo()) != null
								&& activeInfo.getType() == this.extraNetworkType) {
							matchesType = true;
						}

						if (matchesType) {
							this.networkType = 5;
						} else {
							this.networkType = 6;
						}
					}
				}
			}
		} else {
			// No network reports connected, so hasNetwork turns false.
			this.networkType = 7;
		}

		if (this.syncClient != null) {
			this.sendState = 0;
		} else {
			this.sendState = 16;
		}

		// connected starts true, so a first update with no network fires onNetError, while a first
		// update with a network fires nothing.
		if (hasAnyConnected != this.connected) {
			if (this.connectHandler != null) {
				if (hasAnyConnected) {
					this.connectHandler.onNetRestore();
				} else {
					this.connectHandler.onNetError();
				}
			}

			this.connected = hasAnyConnected;
		}

	}

	public final boolean syncsendmsg(byte[] data) {
		boolean result = false;
		String host;
		// Reuses the client while it reports connected. Otherwise it builds a new one to port 9888
		// on the context's server host, returning false when the host is missing or the connection
		// fails.
		if (this.syncClient == null || !this.syncClient.connected) {
			host = this.context.getServerHost();
			if (host == null || host.length() == 0) {
				return result;
			}

			this.syncClient = createClient(host, 9888);
			if (this.syncClient == null) {
				return result;
			}
		}

		this.syncClient.setTimeout(10);
		result = this.syncClient.send(data, null);
		return result;
	}

	final class PollingThread extends Thread {
		private int interval = 500;

		public PollingThread(int interval) {
			this.interval = 1000;
		}

		@Override
		public final void run() {
			// Comparing pollingThread with this ends an old thread once stopPolling clears the
			// reference or a later start replaces it; an interrupt is printed and polling
			// continues.
			while (!NetworkManager.this.stopped && NetworkManager.this.pollingThread == this) {
				NetworkManager.this.updateNetworkState();
				try {
					sleep((long) this.interval);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

		}
	}
}
