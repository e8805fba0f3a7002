package unnamed;

import org.json.JSONObject;

/**
 * One roaming (cloud) file as the record and star lists show it. Two items are equal when they
 * name the same cloud file; ad placeholders (no file id) equal only themselves.
 */
public class FileItem3 {
    public String fileId;
    public String name;
    /** The local copy's path, empty when there is none. */
    public String path = "";
    public String parentId = "0";
    public boolean folder;
    public long size;
    public String subtitle;
    /** Where the file was last saved from (a device's name), as search results give it. */
    public String location = "";
    public long modifyDate;
    public boolean star;
    /** Why the last upload of this file failed, empty when it did not. */
    public String uploadError;
    /** The item's upload state may still be kept under its bare file id. */
    public boolean needsKeyMigration;
    public boolean isAdItem;

    public boolean isStar() {
        return star;
    }

    static FileItem3 fromJson(JSONObject json) {
        FileItem3 item = new FileItem3();
        item.fileId = json.optString("id");
        item.name = json.optString("name");
        item.parentId = json.optString("parent", "0");
        item.folder = json.optBoolean("folder");
        item.size = json.optLong("size");
        item.modifyDate = json.optLong("mtime");
        item.star = json.optBoolean("star");
        item.path = json.optString("path", "");
        return item;
    }

    JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", fileId).put("name", name).put("parent", parentId).put("folder", folder)
                    .put("size", size).put("mtime", modifyDate).put("star", star).put("path", path);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        return fileId != null && o instanceof FileItem3 && fileId.equals(((FileItem3) o).fileId);
    }

    @Override
    public int hashCode() {
        return fileId == null ? System.identityHashCode(this) : fileId.hashCode();
    }

    @Override
    public String toString() {
        return fileId + ":" + name + (star ? " *" : "");
    }
}
