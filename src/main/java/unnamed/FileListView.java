/*
 * Extends the list model with a way to fill a TextView from one item.
 */
package unnamed;

import android.widget.TextView;

public interface FileListView extends FileListModel {
    void bindItem(FileItem2 item, TextView itemView);
}
