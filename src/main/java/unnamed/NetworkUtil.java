package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Network state and plain HTTP for the app. Every request goes to the server setting: the scheme
 * and host of the URL that the caller names are replaced by the setting's (string server_base).
 */
public final class NetworkUtil {
    private static String serverBase;

    /** Points the app's requests at another server, such as a test's local one. */
    public static void setServerBase(String base) {
        serverBase = base;
    }

    /** The URL that a request for url really goes to. */
    public static String resolve(String url) {
        String base = serverBase;
        if (base == null) {
            base = OfficeApp.getInstance().getString(R.string.server_base);
        }
        int hostStart = url.indexOf("://");
        if (hostStart < 0 || base.isEmpty()) {
            return url;
        }
        int pathStart = url.indexOf('/', hostStart + 3);
        return base + (pathStart < 0 ? "" : url.substring(pathStart));
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileNetwork(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /** Connected, and not through a 2G mobile network (GPRS, EDGE, CDMA, 1xRTT, iDEN). */
    public static boolean isFastNetwork(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return false;
        }
        return info.getType() != ConnectivityManager.TYPE_MOBILE || !is2G(info.getSubtype());
    }

    /** A mobile network subtype of 2G: GPRS, EDGE, CDMA, 1xRTT or iDEN. */
    public static boolean is2G(int subtype) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return true;
            default:
                return false;
        }
    }

    /** Airplane mode is on: the device is offline on purpose. */
    public static boolean isAirplaneMode() {
        return Settings.Global.getInt(OfficeApp.getInstance().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    /** The active network, or null. */
    public static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * Opens the body of url for reading (request headers may be null); closing the stream ends
     * the request.
     */
    public static InputStream openStream(String url, Map<String, String> headers) throws IOException {
        return request(url, null, headers, 15000);
    }

    /** Opens the body of a GET of url, waiting at most timeoutMs to connect and to read. */
    public static InputStream getHttp(String url, Map<String, String> headers, int timeoutMs) throws IOException {
        return request(url, null, headers, timeoutMs);
    }

    /** Opens the answer to a POST of the form body to url, waiting at most timeoutMs. */
    public static InputStream postHttp(String url, String formBody, Map<String, String> headers, int timeoutMs) throws IOException {
        return request(url, formBody == null ? "" : formBody, headers, timeoutMs);
    }

    private static InputStream request(String url, String formBody, Map<String, String> headers, int timeoutMs) throws IOException {
        Map<String, String> all = new LinkedHashMap<>();
        if (headers != null) {
            all.putAll(headers);
        }
        if (formBody != null) {
            all.put("Content-Type", "application/x-www-form-urlencoded");
        }
        HttpURLConnection connection = connect(url, formBody == null ? "GET" : "POST", all,
                formBody == null ? null : formBody.getBytes("UTF-8"), timeoutMs);
        int code = connection.getResponseCode();
        if (code / 100 != 2) {
            connection.disconnect();
            throw new IOException("HTTP " + code + " for " + url);
        }
        return connection.getInputStream();
    }

    /**
     * Sends a request for url with the request headers (may be null) and the body (none when null),
     * waiting at most timeoutMs to connect and to read. The caller reads the answer and disconnects.
     */
    public static HttpURLConnection connect(String url, String method, Map<String, String> headers, byte[] body,
            int timeoutMs) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(resolve(url)).openConnection();
        connection.setConnectTimeout(timeoutMs);
        connection.setReadTimeout(timeoutMs);
        connection.setRequestMethod(method);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
        }
        return connection;
    }

    /** GETs url with the given request headers (may be null) and returns the body. */
    public static String get(String url, Map<String, String> headers) throws IOException {
        return convertStreamToString(request(url, null, headers, 15000));
    }

    /** POSTs the form body to url with the given request headers (may be null) and returns the body. */
    public static String post(String url, String body, Map<String, String> headers) throws IOException {
        return convertStreamToString(request(url, body, headers, 15000));
    }

    /** Downloads a URL into a file, sending the given request headers (may be null). */
    public static final class Downloader {
        private final Map<String, String> headers;

        public Downloader(Map<String, String> headers) {
            this.headers = headers;
        }

        /** Whether the whole body was written to the file at path. */
        public boolean download(String url, String path) {
            try (InputStream in = openStream(url, headers); OutputStream out = new FileOutputStream(path)) {
                FileMimeTypes.copy(in, out);
                return true;
            } catch (IOException e) {
                return false;
            }
        }
    }

    public static String convertStreamToString(InputStream in) throws IOException {
        return new String(readAll(in), "UTF-8");
    }

    /** Reads the stream to its end and closes it. */
    public static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            FileMimeTypes.copy(in, out);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
