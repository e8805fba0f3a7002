/*
 * Accepts one connection at a time and parks it in server.receiveSocket for FileServerReceiveTask.
 * While an earlier socket still occupies that slot, it waits on the server's monitor; the receive
 * task clears the field and notifies when it is done.
 */
package unnamed;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/** Listens on the file server's port and hands each sender's connection to the receive task. */
public class FileServerAcceptTask implements Runnable {
    private final FileServer server;

    public FileServerAcceptTask(FileServer server) {
        this.server = server;
    }

    @Override
    public void run() {
        try {
            server.listenSocket = new ServerSocket(FileServer.PORT);
            while (server.listenSocket != null) {
                Socket socket = server.listenSocket.accept();
                synchronized (server) {
                    while (server.receiveSocket != null) {
                        // Waiting in a loop guards against wakeups that arrive before the slot is
                        // free.
                        server.wait();
                    }
                    server.receiveSocket = socket;
                    server.notifyAll();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
