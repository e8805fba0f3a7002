/*
 * Uploads a share session's file to a fixed file server with an HTTP POST and reports success as a
 * boolean. The client and request sit in public fields, and volatile cancel flags are read after
 * the response. resetTransfers clears the flags and drops the transfer objects.
 */
package unnamed;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.FileEntity;

import java.io.File;

/** The shared file's transfers over the share-play file server, which a cancel aborts. */
public class ResourceCenter {
    static final String FILE_SERVER = "http://shareplay.example:8081";
    public final NetworkManager connectManager;
    /**
     * upload reads this only after the server answers, so a cancel turns even a 200 into false.
     */
    public volatile boolean cancelUpload;
    public volatile boolean cancelDownload;
    public HttpClient downloadClient;
    public HttpGet downloadRequest;
    public HttpClient uploadClient;
    public HttpPost uploadRequest;

    public ResourceCenter(NetworkManager connectManager) {
        this.connectManager = connectManager;
    }

    /** Uploads the session's file under its access code; true when the server took it all. */
    public boolean upload(ShareContext context, UploadListener listener) {
        // The local copy lets the finally block shut down this very client even if uploadClient is
        // replaced or nulled meanwhile.
        HttpClient client = null;
        try {
            uploadClient = client = HttpClientFactory.create(30000);
            uploadRequest = new HttpPost(NetworkUtil.resolve(FILE_SERVER + "/upload?category=cloudmessage&fileId="
                    + context.getAccessCode()));
            uploadRequest.setEntity(new FileEntity(new File(context.getFilePath()), "application/octet-stream"));
            // The listener may be null; the start is reported before the request is sent.
            if (listener != null) {
                listener.onUploadStart();
            }
            HttpResponse response = uploadClient.execute(uploadRequest);
            return response.getStatusLine().getStatusCode() == 200 && !cancelUpload;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
        }
    }

    /** Forgets the last transfers and their cancels. */
    public void resetTransfers() {
        // upload never clears a cancel itself, so a set flag makes every later upload return false
        // until this runs.
        cancelUpload = false;
        cancelDownload = false;
        downloadClient = null;
        downloadRequest = null;
        uploadClient = null;
        uploadRequest = null;
    }
}
