package cn.norvavio.moffice.main.local.filebrowser.model;

import cn.norvavio.moffice.common.beans.customfilelistview.FileItem;

import java.util.Date;

import unnamed.FileItem3;

/**
 * A roaming (cloud) file in a search result, ahead of the local ones; the first is the head of
 * the roaming part and the last, when more can be loaded, its end.
 */
public class RoamingAndFileNode extends FileItem {
    public final FileItem3 mWPSRoamingRecord;
    public boolean isRoamingFileHead;
    public boolean isRoamingFileEnd;

    public RoamingAndFileNode(FileItem3 record) {
        this.mWPSRoamingRecord = record;
    }

    public boolean isRoamingFileHead() {
        return isRoamingFileHead;
    }

    public boolean isRoamingFileEnd() {
        return isRoamingFileEnd;
    }

    @Override
    public String getName() {
        return mWPSRoamingRecord.name;
    }

    /** The local copy's path, empty when there is none. */
    @Override
    public String getPath() {
        return mWPSRoamingRecord.path;
    }

    @Override
    public boolean isDirectory() {
        return mWPSRoamingRecord.folder;
    }

    @Override
    public long getSize() {
        return mWPSRoamingRecord.size;
    }

    @Override
    public Date getModifyDate() {
        return new Date(mWPSRoamingRecord.modifyDate);
    }

    @Override
    public FileItem[] list() {
        return new FileItem[0];
    }
}
