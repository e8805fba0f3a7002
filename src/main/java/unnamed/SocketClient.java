/*
 * Wraps one TCP socket: connect opens it with a three-second timeout, then send writes raw bytes
 * and uploadFile writes a header and a file through the same socket. The volatile flags let other
 * threads see a lost connection or stop an upload, and close ends the socket.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * A socket to a share-play device on the local network: sync messages, and the file sent to a
 * FileServer (access code, file name, app type, open password, length, then the bytes).
 */
public class SocketClient {
    /**
     * Set by connect, and cleared by a failed send or by close.
     */
    public volatile boolean connected;
    public volatile boolean stopped;
    public TransferStateListener stateListener;
    private Socket socket;

    public boolean connect(String host, int port) {
        // A null or empty host returns false and leaves the socket and the connected flag as they
        // were.
        if (host == null || host.isEmpty()) {
            return false;
        }
        try {
            socket = new Socket();
            socket.connect(new InetSocketAddress(host, port), 3000);
            connected = true;
        } catch (IOException e) {
            connected = false;
        }
        return connected;
    }

    public void setTimeout(int seconds) {
        try {
            if (socket != null) {
                socket.setSoTimeout(seconds * 1000);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public boolean send(byte[] data, TransferStateListener listener) {
        try {
            socket.getOutputStream().write(data);
            socket.getOutputStream().flush();
            return true;
        } catch (IOException | RuntimeException e) {
            connected = false;
            return false;
        }
    }

    /** Sends the file; true when all of it went, false when stopped or broken. */
    public boolean uploadFile(String path, String accessCode, String openPassword, int appType, UploadListener listener) {
        File file = new File(path);
        boolean done = false;
        try (InputStream in = new FileInputStream(file)) {
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            // Header order is the access code and the file name as writeUTF strings, the app type
            // as a 4-byte int, the password string, then the 8-byte file length; a null code or
            // password goes as an empty string.
            out.writeUTF(accessCode == null ? "" : accessCode);
            out.writeUTF(file.getName());
            out.writeInt(appType);
            out.writeUTF(openPassword == null ? "" : openPassword);
            out.writeLong(file.length());
            byte[] buffer = new byte[8192];
            // stopped is checked before each read, so a stop takes effect after the current 8 KB
            // chunk, and the method then returns false.
            for (int n; !stopped && (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            out.flush();
            done = !stopped;
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (stateListener != null) {
            // The listener hears 1 when every byte went and -1 otherwise, including after an I/O
            // error.
            stateListener.onStateChanged(done ? 1 : -1);
        }
        return done;
    }

    public void close() {
        connected = false;
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
