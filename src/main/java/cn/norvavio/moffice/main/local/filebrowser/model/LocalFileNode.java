package cn.norvavio.moffice.main.local.filebrowser.model;

import cn.norvavio.moffice.common.beans.customfilelistview.FileItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * A file or folder of the device's storage. A folder lists its visible entries, folders first,
 * each group by name. The first local entry of a search result is marked as the head of the
 * local part.
 */
public class LocalFileNode extends FileItem {
    public final File file;
    public boolean isLocalFileHead;

    public LocalFileNode(File file) {
        this.file = file;
    }

    public boolean isLocalFileHead() {
        return isLocalFileHead;
    }

    @Override
    public String getName() {
        return file.getName();
    }

    @Override
    public String getPath() {
        return file.getPath();
    }

    @Override
    public boolean isDirectory() {
        return file.isDirectory();
    }

    @Override
    public long getSize() {
        return file.length();
    }

    @Override
    public Date getModifyDate() {
        return new Date(file.lastModified());
    }

    @Override
    public FileItem[] list() {
        File[] files = file.listFiles();
        if (files == null) {
            return new FileItem[0];
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                if (a.isDirectory() != b.isDirectory()) {
                    return a.isDirectory() ? -1 : 1;
                }
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
        List<FileItem> items = new ArrayList<>();
        for (File child : files) {
            if (!child.isHidden()) {
                items.add(new LocalFileNode(child));
            }
        }
        return items.toArray(new FileItem[0]);
    }
}
