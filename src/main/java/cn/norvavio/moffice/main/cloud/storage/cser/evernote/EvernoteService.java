/*
 * Talks to the note service over HTTP: call sends each request to the host chosen by the site
 * setting, with the token as a bearer header, and turns the answer into JSON or a CSException.
 * login turns a web-login verifier into a stored token and account details, list and listFiles map
 * returned items to CSFileData through data, and upload attaches a local file to a note.
 */
package cn.norvavio.moffice.main.cloud.storage.cser.evernote;

import cn.norvavio.moffice.main.cloud.storage.model.CSFileData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.CSException;
import unnamed.EvernotePrefs;
import unnamed.NetworkUtil;
import unnamed.PrefKey;
import unnamed.PrefManager;

/**
 * The Evernote note service (site 1 Yinxiang, 2 Evernote) through the app's server setting: the
 * login token exchange, the account, the lists of notebooks, notes and their files, and uploads.
 * The root folder's id is "root".
 */
public final class EvernoteService {
    public final EvernoteNoteClient client = new EvernoteNoteClient(this);

    static String base() {
        // Read on each call, so a change of site takes effect with the next request; only 1 picks
        // the first host, any other value the second.
        return EvernotePrefs.getSite() == 1 ? "https://app.yinxiang.example" : "https://www.evernote.example";
    }

    /** The web login page, which ends at callback with an oauth_verifier. */
    public String authorizeUrl(String callback) {
        return NetworkUtil.resolve(base() + "/oauth/authorize?callback=" + encode(callback));
    }

    /** Turns the login's verifier into a token and keeps it with the account's kind and quota. */
    public String login(String verifier) throws CSException {
        // The token request goes without a token header; a missing token field yields an empty
        // string.
        String token = call("GET", "/oauth/token?oauth_verifier=" + encode(verifier), null, null).optString("token");
        JSONObject user = call("GET", "/api/user", token, null);
        EvernotePrefs.setAccount(user.optBoolean("premium"), user.optBoolean("business"));
        PrefManager.get(PrefManager.PrefType.SP).putLong(PrefKey.CLOUD_CS_EVERNOTE_QUOTA_REMAINING, user.optLong("quota_remaining"));
        // Stored last: if the user request throws, neither the account details, the quota nor the
        // token are kept.
        EvernotePrefs.setToken(token);
        return token;
    }

    /** The folder's items: the root's notebooks, or each note of a notebook followed by its files. */
    public List<CSFileData> listFiles(String token, CSFileData folder) throws CSException {
        return list(token, folder.getFileId(), false);
    }

    List<CSFileData> list(String token, String parentId, boolean deep) throws CSException {
        JSONArray items = call("GET", "/api/list?parent=" + encode(parentId) + "&deep=" + deep, token, null)
                .optJSONArray("items");
        List<CSFileData> list = new ArrayList<>();
        // A missing items array gives an empty list rather than an error.
        for (int i = 0; items != null && i < items.length(); i++) {
            list.add(data(items.optJSONObject(i)));
        }
        // Only a deep listing of the root updates the stored note count, counting the items marked
        // as tags, that is the notes: two notes with three files each give eight items and a count
        // of two.
        if (deep && parentId.equals("root")) {
            int notes = 0;
            for (CSFileData item : list) {
                notes += item.isTag() ? 1 : 0;
            }
            EvernotePrefs.setNoteCount(notes);
        }
        return list;
    }

    /** Attaches the file to the note under name, in place of replaceId when given; keeps the quota left. */
    public CSFileData upload(String token, String noteId, String name, File file, String replaceId) throws CSException {
        byte[] data;
        try {
            // The whole file is read into memory and sent as the request body; a read failure
            // becomes a CSException with code -1.
            data = NetworkUtil.readAll(new FileInputStream(file));
        } catch (IOException e) {
            throw new CSException(-1, e.getMessage());
        }
        JSONObject answer = call("POST", "/api/notes/" + encode(noteId) + "/files?name=" + encode(name)
                + (replaceId == null ? "" : "&replace=" + encode(replaceId)), token, data);
        PrefManager.get(PrefManager.PrefType.SP).putLong(PrefKey.CLOUD_CS_EVERNOTE_QUOTA_REMAINING,
                answer.optLong("quota_remaining"));
        return data(answer);
    }

    static CSFileData data(JSONObject json) {
        // Maps the kind field: "notebook" becomes a folder, "note" a renamable tag, and any other
        // kind an ordinary file. Missing fields come out as empty strings or 0.
        String kind = json.optString("kind");
        CSFileData data = new CSFileData(json.optString("id"), json.optString("name"), json.optString("parent"));
        data.setFolder(kind.equals("notebook"));
        data.setTag(kind.equals("note"));
        data.setRenamable(kind.equals("note"));
        data.setFileSize(json.optLong("size"));
        data.setModifyTime(json.optLong("mtime"));
        data.setPermission(json.optInt("permission"));
        return data;
    }

    JSONObject call(String method, String path, String token, byte[] body) throws CSException {
        HttpURLConnection connection = null;
        try {
            connection = NetworkUtil.connect(base() + path, method,
                    token == null ? null : Collections.singletonMap("Authorization", "Bearer " + token), body, 15000);
            switch (connection.getResponseCode()) {
                case 200:
                    // Only status 200 is parsed; the body is read here, before finally disconnects
                    // the connection.
                    return new JSONObject(new String(NetworkUtil.readAll(connection.getInputStream()), "UTF-8"));
                case 401:
                    throw new CSException(-801, "login expired");
                case 403:
                    throw new CSException(-803, "no permission");
                case 404:
                    throw new CSException(-2, "not found");
                case 413:
                    throw new CSException(-800, "quota used up");
                case 429:
                    throw new CSException(-802, "too many requests");
                default:
                    // Each status above maps to its own error code; any other status gives -1 with
                    // the status in the message.
                    throw new CSException(-1, "HTTP " + connection.getResponseCode());
            }
        } catch (IOException | JSONException e) {
            // Network and parse failures alike become code -1 with the underlying message.
            throw new CSException(-1, e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    static String encode(String value) {
        try {
            // Form encoding, so a space becomes "+": "My note" is sent as "My+note". The checked
            // exception is turned unchecked so callers need no catch.
            return URLEncoder.encode(value, "UTF-8");
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
