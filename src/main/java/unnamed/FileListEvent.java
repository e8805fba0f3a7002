package unnamed;

import cn.norvavio.moffice.common.beans.customfilelistview.FileItem;

/**
 * A file list got new contents: the folder shown and how many entries it lists.
 */
public final class FileListEvent {
    public final FileItem folder;
    public final int count;

    public FileListEvent(FileItem folder, int count) {
        this.folder = folder;
        this.count = count;
    }
}
