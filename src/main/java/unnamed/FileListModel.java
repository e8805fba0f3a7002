/*
 * Describes a list of FileItem2 entries that can be loaded in pages, extended, refreshed and
 * disposed, and that is tagged with a type, an action and a title.
 */
package unnamed;

import java.util.List;

public interface FileListModel {
    List<FileItem2> loadItems(boolean more, FileItem2.ItemAction action);

    void setAction(FileItem2.ItemAction action);

    void addItem(FileItem2 item);

    boolean hasMore();

    void refresh();

    void dispose();

    FileItem2.ItemType getType();

    FileItem2.ItemAction getAction();

    String getTitle();
}
