/*
 * Waits on the server's monitor for a socket from FileServerAcceptTask, reads one transfer from
 * it, then frees the slot and wakes the accept task. Each transfer is a header in DataInput
 * formats (access code, file name, app type number, open password and byte count) followed by that
 * many bytes.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * Reads each file that a sender sends to the file server: reports who sent which file, then hands
 * on its bytes, until the transfer ends or is cancelled.
 */
public class FileServerReceiveTask implements Runnable {
    private final FileServer server;

    public FileServerReceiveTask(FileServer server) {
        this.server = server;
    }

    @Override
    public void run() {
        try {
            while (true) {
                Socket socket;
                synchronized (server) {
                    while (server.receiveSocket == null) {
                        server.wait();
                    }
                    socket = server.receiveSocket;
                }
                receive(socket);
                synchronized (server) {
                    // Clears the slot only if it still holds this socket, so a socket placed there
                    // meanwhile is kept.
                    if (server.receiveSocket == socket) {
                        server.receiveSocket = null;
                        server.notifyAll();
                    }
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void receive(Socket socket) {
        try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
            String accessCode = in.readUTF();
            String fileName = in.readUTF();
            AppType appType = AppType.valueOf(in.readInt());
            String openPassword = in.readUTF();
            long left = in.readLong();
            FileServerListener listener = server.fileServerListener;
            if (listener != null) {
                listener.onFileEvent(accessCode, fileName, appType, openPassword);
            }
            byte[] buffer = new byte[8192];
            // Reset at the start of each file; setting it during the loop stops the copy after the
            // current chunk.
            server.cancelled = false;
            while (left > 0 && !server.cancelled) {
                // Reads at most what is left, so bytes past the announced length stay unread; with
                // 10000 left, the reads ask for 8192 and then 1808.
                int n = in.read(buffer, 0, (int) Math.min(buffer.length, left));
                if (n < 0) {
                    break;
                }
                left -= n;
                if (listener != null) {
                    byte[] data = new byte[n];
                    System.arraycopy(buffer, 0, data, 0, n);
                    listener.writeBytes(data);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
