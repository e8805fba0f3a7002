package unnamed;

import cn.norvavio.core.runtime.Platform;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Downloads of shared files and their MD5 sums. */
public final class FileTransferUtil {
    /** The folder where shared files are kept. */
    public static File getShareFolder() {
        File folder = new File(Platform.getTempDirectory(), "shareplay");
        folder.mkdirs();
        return folder;
    }

    /**
     * Fetches the request's path from server (through the server setting) into the share folder,
     * named as the server's File-Name header says ("time|name"); null unless it answers 200.
     */
    public static File download(HttpClient client, ServerAddress server, HttpGet request) throws IOException {
        request.setURI(URI.create(NetworkUtil.resolve(server.scheme + "://" + server.address + ":" + server.port
                + request.getURI())));
        HttpResponse response = client.execute(request);
        if (response.getStatusLine().getStatusCode() != 200 || response.getEntity() == null) {
            return null;
        }
        Header header = response.getFirstHeader("File-Name");
        String name = header == null ? "shared" : header.getValue().substring(header.getValue().indexOf('|') + 1);
        File file = new File(getShareFolder(), new File(name).getName());
        try (InputStream in = response.getEntity().getContent(); OutputStream out = new FileOutputStream(file)) {
            FileMimeTypes.copy(in, out);
        }
        return file;
    }

    /** The MD5 sum of the file's bytes as lower-case hex. */
    public static String md5(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                digest.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }
}
