package cn.norvavio.moffice.common.beans.customfilelistview;

import java.util.Date;

/**
 * An entry of a file list: a file or a folder, which lists its own entries. Tag rows (section
 * titles), icons, pins and disabled entries are for the kinds of entries that have them.
 */
public abstract class FileItem {
    public abstract String getName();

    public abstract String getPath();

    public abstract boolean isDirectory();

    public abstract long getSize();

    public abstract Date getModifyDate();

    /** The entries of a folder; none for a file. */
    public abstract FileItem[] list();

    public boolean isTag() {
        return false;
    }

    public String getTagClickMsg() {
        return null;
    }

    public int getTagTextColor() {
        return 0;
    }

    /** An icon of the entry's own; 0 lets the list choose by name. */
    public int getIconDrawableId() {
        return 0;
    }

    public boolean isRootRecentlyFolder() {
        return false;
    }

    public boolean isDisable() {
        return false;
    }

    public boolean isThumbtack() {
        return false;
    }
}
