/*
 * Wraps each roaming server request as one static call. Every public call goes through call, which
 * refuses to run without a signed-in user, sends the user id as a header and returns the raw
 * response body. Responses are then parsed by json, which also turns an "error" field into an
 * exception, and item or items build FileItem3 values from it. Failures reach callers as
 * ApiException: 401 or 403 gives ERROR_SESSION, an "exists" error gives ERROR_EXISTS, and any
 * other failure gives ERROR_NETWORK.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The roaming (cloud) server's calls, made as the signed-in user through the app's server
 * setting. A failed call throws ApiException with the code the roaming lists act on.
 */
public final class RoamingApi {
    /**
     * Every request path below is appended to this base.
     */
    static final String BASE = "https://roaming.qing.example/api";
    /** No user is signed in. */
    public static final int ERROR_NOT_SIGNED_IN = -2;
    /** The server refused the session. */
    public static final int ERROR_SESSION = -13;
    /** The server could not be reached or did not answer. */
    public static final int ERROR_NETWORK = -1;
    /** A file of that name is already there. */
    public static final int ERROR_EXISTS = -5;

    /**
     * Subclasses IOException, so the catch blocks in call and json must rethrow it before their
     * generic IOException branch; code holds one of the ERROR_ values above.
     */
    public static final class ApiException extends IOException {
        public final int code;

        public ApiException(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** Roaming records outside the span [start, end] that the caller holds (0, 0: from the newest). */
    public static ArrayList<FileItem3> records(long start, long end, int count) throws ApiException {
        // The times and count are numbers and go into the query unencoded; for example, records(0,
        // 0, 20) asks for /records?start=0&end=0&count=20.
        return items(call("GET", "/records?start=" + start + "&end=" + end + "&count=" + count, null));
    }

    /** Starred files up to the later of the two times, skipping offset, newest first. */
    public static ArrayList<FileItem3> stars(long start, int offset, int count, long end) throws ApiException {
        return items(call("GET", "/stars?start=" + start + "&end=" + end + "&offset=" + offset + "&count=" + count, null));
    }

    /** Files whose name holds the keyword, of the comma-separated extensions (empty: any), newest first. */
    public static ArrayList<FileItem3> search(String keyword, String types, int count) throws ApiException {
        // A null types is sent as an empty string here, because encode would otherwise turn null
        // into "0".
        return items(call("GET", "/search?keyword=" + encode(keyword) + "&types=" + encode(types == null ? "" : types)
                + "&count=" + count, null));
    }

    /** The files and folders in a folder ("0" is the root). */
    public static ArrayList<FileItem3> list(String folderId) throws ApiException {
        return items(call("GET", "/files?parent=" + encode(folderId), null));
    }

    public static FileItem3 upload(File file, String name, String parentId, boolean overwrite) throws ApiException {
        byte[] data;
        try {
            // The whole file is read into memory before the request; a read failure is reported as
            // ERROR_NETWORK, like a failed request.
            data = NetworkUtil.readAll(new FileInputStream(file));
        } catch (IOException e) {
            throw new ApiException(ERROR_NETWORK, e.getMessage());
        }
        return item(call("POST", "/files?name=" + encode(name) + "&parent=" + encode(parentId)
                + "&overwrite=" + overwrite, data));
    }

    /** Writes the file's content to target. */
    public static void download(String fileId, File target) throws ApiException {
        byte[] data = call("GET", "/files/" + encode(fileId) + "/content", null);
        // The body has already been fully received, so a failed request never reaches this point
        // and leaves target untouched; missing parent folders are created first.
        target.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(target)) {
            out.write(data);
        } catch (IOException e) {
            throw new ApiException(ERROR_NETWORK, e.getMessage());
        }
    }

    public static FileItem3 info(String fileId) throws ApiException {
        return item(call("GET", "/files/" + encode(fileId), null));
    }

    public static FileItem3 createFolder(String parentId, String name) throws ApiException {
        return item(call("POST", "/folders?parent=" + encode(parentId) + "&name=" + encode(name), new byte[0]));
    }

    public static FileItem3 delete(String fileId) throws ApiException {
        return item(call("DELETE", "/files/" + encode(fileId), null));
    }

    /** Takes the file off the record list; the file stays. */
    public static FileItem3 deleteRecord(String fileId) throws ApiException {
        return item(call("DELETE", "/files/" + encode(fileId) + "/record", null));
    }

    public static FileItem3 rename(String fileId, String name) throws ApiException {
        return item(call("POST", "/files/" + encode(fileId) + "/rename?name=" + encode(name), new byte[0]));
    }

    public static FileItem3 move(String fileId, String targetId, boolean overwrite) throws ApiException {
        return item(call("POST", "/files/" + encode(fileId) + "/move?target=" + encode(targetId)
                + "&overwrite=" + overwrite, new byte[0]));
    }

    public static FileItem3 copy(String fileId, String targetId) throws ApiException {
        return item(call("POST", "/files/" + encode(fileId) + "/copy?target=" + encode(targetId), new byte[0]));
    }

    public static FileItem3 star(String fileId, boolean on) throws ApiException {
        return item(call("POST", "/files/" + encode(fileId) + "/star?on=" + on, new byte[0]));
    }

    public static FileItem3 share(String fileId, boolean on) throws ApiException {
        return item(call("POST", "/files/" + encode(fileId) + "/share?on=" + on, new byte[0]));
    }

    /** Used and total bytes. */
    public static long[] quota() throws ApiException {
        JSONObject json = json(call("GET", "/quota", null));
        // optLong gives 0 for a field the server leaves out, so a bare object reads as {0, 0}.
        return new long[] {json.optLong("used"), json.optLong("total")};
    }

    public static void report(JSONObject values) throws ApiException {
        call("POST", "/report", values.toString().getBytes());
    }

    /** Where the local copy of a roaming file is kept. */
    public static File localCopy(Context context, FileItem3 item) {
        // For example, user u1, file id f9 and name a.docx give files/roaming/u1/files/f9/a.docx
        // under the app's files directory.
        return new File(context.getFilesDir(), "roaming/" + AccountManager.getUserId() + "/files/" + item.fileId + "/" + item.name);
    }

    private static byte[] call(String method, String path, byte[] body) throws ApiException {
        String userId = AccountManager.getUserId();
        if (TextUtils.isEmpty(userId)) {
            throw new ApiException(ERROR_NOT_SIGNED_IN, "not signed in");
        }
        HttpURLConnection connection = null;
        try {
            // The user id is read again for each call, so signing out stops later calls with
            // ERROR_NOT_SIGNED_IN before any connection is made.
            connection = NetworkUtil.connect(BASE + path, method, Collections.singletonMap("X-User-Id", userId), body, 15000);
            int code = connection.getResponseCode();
            // Checked before the general status test so that a refused session gets its own code
            // rather than ERROR_NETWORK.
            if (code == 401 || code == 403) {
                throw new ApiException(ERROR_SESSION, "session refused");
            }
            // Integer division accepts the whole 2xx range: 204 / 100 is 2 and passes, while 304
            // gives 3 and fails.
            if (code / 100 != 2) {
                throw new ApiException(ERROR_NETWORK, "HTTP " + code);
            }
            return NetworkUtil.readAll(connection.getInputStream());
        } catch (ApiException e) {
            // Rethrown as is; otherwise the IOException branch below would catch it and replace
            // its code with ERROR_NETWORK.
            throw e;
        } catch (IOException e) {
            throw new ApiException(ERROR_NETWORK, e.getMessage());
        } finally {
            if (connection != null) {
                // Runs on success too, after the body has been read in full.
                connection.disconnect();
            }
        }
    }

    private static JSONObject json(byte[] data) throws ApiException {
        try {
            JSONObject json = new JSONObject(new String(data, "UTF-8"));
            // A response with a 2xx status can still carry an "error" field, and that field takes
            // precedence over the rest of the response.
            if (json.has("error")) {
                throw new ApiException("exists".equals(json.optString("error")) ? ERROR_EXISTS : ERROR_NETWORK,
                        json.optString("error"));
            }
            return json;
        } catch (ApiException e) {
            // Rethrown for the same reason as in call: ApiException is an IOException.
            throw e;
        } catch (JSONException | IOException e) {
            throw new ApiException(ERROR_NETWORK, e.getMessage());
        }
    }

    private static FileItem3 item(byte[] data) throws ApiException {
        return FileItem3.fromJson(json(data));
    }

    private static ArrayList<FileItem3> items(byte[] data) throws ApiException {
        // A response without a "files" array yields an empty list, not an error.
        JSONArray files = json(data).optJSONArray("files");
        ArrayList<FileItem3> items = new ArrayList<>();
        for (int i = 0; files != null && i < files.length(); i++) {
            items.add(FileItem3.fromJson(files.optJSONObject(i)));
        }
        return items;
    }

    private static String encode(String value) {
        try {
            // A null value becomes "0", which list reads as the root folder; URLEncoder writes a
            // space as "+", so "a b" is sent as "a+b".
            return URLEncoder.encode(value == null ? "0" : value, "UTF-8");
        } catch (IOException e) {
            // UTF-8 is always available, so this branch is not expected to run; it turns the
            // checked exception into an unchecked one.
            throw new IllegalArgumentException(e);
        }
    }
}
