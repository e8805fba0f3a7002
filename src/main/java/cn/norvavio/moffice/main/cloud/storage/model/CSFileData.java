/*
 * Holds one item's fields as plain getters and setters, with no checks. The id and parent id are
 * fixed at construction; everything else, name included, can be changed later. Flags start false,
 * numbers 0 and the tag message null until a setter runs.
 */
package cn.norvavio.moffice.main.cloud.storage.model;

/**
 * One item of a cloud storage: a folder (such as a notebook), a tag (such as a note heading
 * its files) or a file, with how the list shows it.
 */
public class CSFileData {
    /**
     * The storage's id of the item; file items use it as their path, and service calls put it in
     * the request address.
     */
    private String fileId;
    private String name;
    private String parentId;
    private boolean folder;
    private boolean tag;
    private boolean hidden;
    private boolean renamable;
    private long fileSize;
    /**
     * Milliseconds since the epoch, as the file list turns it straight into a Date.
     */
    private long modifyTime;
    private long refreshTime;
    /**
     * Copied from the service's permission field, 0 when absent; its values are not interpreted
     * here.
     */
    private int permission;
    /**
     * Resource ids the file list uses for the item's icon and tag text; 0 until set.
     */
    private int drawableIconId;
    private int tagTextColor;
    private String tagClickMsg;

    public CSFileData(String fileId, String name, String parentId) {
        this.fileId = fileId;
        this.name = name;
        this.parentId = parentId;
    }

    public String getFileId() {
        return fileId;
    }

    public String getName() {
        return name;
    }

    /**
     * The name is the only identifying field with a setter; id and parent id stay as constructed.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getParentId() {
        return parentId;
    }

    public boolean isFolder() {
        return folder;
    }

    public void setFolder(boolean folder) {
        this.folder = folder;
    }

    public boolean isTag() {
        return tag;
    }

    public void setTag(boolean tag) {
        this.tag = tag;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /** Whether the item may be renamed (a note). */
    public boolean isRenamable() {
        return renamable;
    }

    public void setRenamable(boolean renamable) {
        this.renamable = renamable;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public long getRefreshTime() {
        return refreshTime;
    }

    public void setRefreshTime(long refreshTime) {
        this.refreshTime = refreshTime;
    }

    public int getPermission() {
        return permission;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    public int getDrawableIconId() {
        return drawableIconId;
    }

    public void setDrawableIconId(int drawableIconId) {
        this.drawableIconId = drawableIconId;
    }

    public int getTagTextColor() {
        return tagTextColor;
    }

    public void setTagTextColor(int tagTextColor) {
        this.tagTextColor = tagTextColor;
    }

    /** The toast a tapped tag shows, null for none. */
    public String getTagClickMsg() {
        return tagClickMsg;
    }

    public void setTagClickMsg(String tagClickMsg) {
        this.tagClickMsg = tagClickMsg;
    }
}
