/*
 * Adapts one cloud storage item to the file list's FileItem: each getter reads straight through to
 * the wrapped data, so later changes to that data show on the next call, and list() exposes the
 * children that outside code fills in.
 */
package cn.norvavio.moffice.main.cloud.storage.cser.common.model;

import cn.norvavio.moffice.common.beans.customfilelistview.FileItem;
import cn.norvavio.moffice.main.cloud.storage.model.CSFileData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A cloud storage item in a file list: its data and, for a folder that was loaded, its items.
 */
public class CSFileItem extends FileItem {
    public final CSFileData data;
    /**
     * Empty until a caller adds the items of a loaded folder; a file or an unloaded folder keeps
     * it empty.
     */
    public final List<CSFileItem> children = new ArrayList<>();

    public CSFileItem(CSFileData data) {
        this.data = data;
    }

    @Override
    public String getName() {
        return data.getName();
    }

    /** The item's id in its storage. */
    @Override
    public String getPath() {
        return data.getFileId();
    }

    @Override
    public boolean isDirectory() {
        return data.isFolder();
    }

    @Override
    public long getSize() {
        return data.getFileSize();
    }

    @Override
    public Date getModifyDate() {
        // The stored time counts milliseconds from the epoch; an item whose time was never set
        // shows as the epoch itself.
        return new Date(data.getModifyTime());
    }

    @Override
    public FileItem[] list() {
        // Copies into a new array on each call, so callers can't change children through it; no
        // children gives a zero-length array.
        return children.toArray(new FileItem[0]);
    }

    @Override
    public boolean isTag() {
        return data.isTag();
    }

    @Override
    public String getTagClickMsg() {
        return data.getTagClickMsg();
    }

    @Override
    public int getTagTextColor() {
        return data.getTagTextColor();
    }

    @Override
    public int getIconDrawableId() {
        return data.getDrawableIconId();
    }
}
