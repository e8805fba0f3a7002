package unnamed;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ExecutorService;

/** The share-play file server of a receiving device on the local network (port 8888). */
public class FileServer {
    public static final int PORT = 8888;
    public volatile FileServerListener fileServerListener;
    public volatile boolean cancelled;
    public ExecutorService listenExecutor;
    public ExecutorService receiveExecutor;
    public ServerSocket listenSocket;
    public Socket receiveSocket;
}
