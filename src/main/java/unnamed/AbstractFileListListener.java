package unnamed;

import cn.norvavio.moffice.common.beans.KCustomFileListView;
import cn.norvavio.moffice.common.beans.customfilelistview.FileItem;

/**
 * A file list listener for lists without pins or radio choices: only taps and new contents.
 */
public abstract class AbstractFileListListener implements KCustomFileListView.CustomFileListViewListener {
    /** An event on an entry other than a tap; none by default. */
    public void onOtherEvent(FileItem3 item) {
    }

    @Override
    public void onDataChanged(FileListEvent event) {
    }

    @Override
    public void onThumbtackClick(boolean thumbtackEnabled, FileItem fileItem, boolean checked) {
    }

    @Override
    public void onSelectRadioChecked(int position, FileItem fileItem) {
    }
}
