package cn.norvavio.moffice.common.cloud.history.datamodel;

/**
 * A file in the history of opened files: its path, name, when it was last changed (ms, as text)
 * and its cloud file id ("" for a local file). A row that only holds an ad has isAdItem set.
 */
public class HistoryRecord {
    public final String path;
    public final String name;
    public final String modifyDate;
    public final String fileId;
    public boolean isAdItem;

    public HistoryRecord(String path, String name, String modifyDate, String fileId) {
        this.path = path;
        this.name = name;
        this.modifyDate = modifyDate;
        this.fileId = fileId;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    /** The time of the last change in ms; 0 when unknown. */
    public long getDate() {
        try {
            return Long.parseLong(modifyDate);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
