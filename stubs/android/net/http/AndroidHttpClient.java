// Stand-in for Android's legacy android.net.http.AndroidHttpClient (gone from the SDK): the
// called members. A request goes out over HttpURLConnection, not through the Apache client, whose
// connection classes clash with the platform's own org.apache.http classes.
package android.net.http;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public final class AndroidHttpClient {
    private final String userAgent;

    private AndroidHttpClient(String userAgent) {
        this.userAgent = userAgent;
    }

    public static AndroidHttpClient newInstance(String userAgent) {
        return new AndroidHttpClient(userAgent);
    }

    public HttpResponse execute(HttpUriRequest request) throws IOException {
        HttpURLConnection http = (HttpURLConnection) request.getURI().toURL().openConnection();
        try {
            http.setRequestMethod(request.getMethod());
            http.setRequestProperty("User-Agent", userAgent);
            int code = http.getResponseCode();
            BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, code, http.getResponseMessage());
            InputStream in = code < 400 ? http.getInputStream() : http.getErrorStream();
            response.setEntity(new ByteArrayEntity(in == null ? new byte[0] : in.readAllBytes()));
            return response;
        } finally {
            http.disconnect();
        }
    }

    public void close() {
        // each request closes its own connection
    }
}
